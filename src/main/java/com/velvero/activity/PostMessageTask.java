/*
 * Runnable that builds one MicroMessage for each checked share target from the trimmed edit text
 * and the forward URL, and adds one to pendingCount per message. Example: with all four boxes
 * checked, pendingCount rises by 4 and verifyAccount runs once.
 */
package com.velvero.activity;

import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.net.MicroMessage;

class PostMessageTask implements Runnable {
	final EditForwardShareClickListener listener;

	PostMessageTask(EditForwardShareClickListener editforwardshareclicklistener)
	{
		listener = editforwardshareclicklistener;
	}

	@Override
	public void run() {
		// Set by either of the last two targets, so verifyAccount runs at most once per call.
		boolean ownMessages = false;
		String title = listener.activity.editContent.getText().toString().trim();
		// Renren and Sina messages go to the shared RssForwardMicroData queue. They never set
		// flag, so they alone do not call verifyAccount.
		if (listener.activity.renrenCheckBox.isChecked()){
			MicroMessage message = new MicroMessage();
			message.setSender(title);
			message.setMessageBody(listener.activity.forwardUrl);
			message.setMessageType(3);
			RssForwardMicroData.getInstance().enqueueMessage(message);
			listener.activity.pendingCount ++;
		}
		if(listener.activity.sinaWeiboCheckBox.isChecked()){
			MicroMessage message = new MicroMessage();
			message.setSender(title);
			message.setMessageBody(listener.activity.forwardUrl);
			message.setMessageType(2);
			RssForwardMicroData.getInstance().enqueueMessage(message);
			listener.activity.pendingCount ++;
		}

		// QQ and friend messages are sent by the activity itself
		if(listener.activity.qzoneCheckBox.isChecked()){
			MicroMessage imsg = new MicroMessage();
			imsg.setSender(title);
			// Unlike the queued types, this one also carries the URL as its message id, along with
			// the forward title.
			imsg.setMessageId(listener.activity.forwardUrl);
			imsg.setMessageBody(listener.activity.forwardUrl);
			imsg.setTitle(listener.activity.forwardTitle);
			imsg.setMessageType(1);
			listener.activity.pendingMessages.add(imsg);
			listener.activity.pendingCount ++;
			ownMessages = true;
		}

		if(listener.activity.tencentWeiboCheckBox.isChecked()){
			MicroMessage imsg = new MicroMessage();
			// Here the edit text goes in as the message id, not the sender.
			imsg.setMessageId(title);
			imsg.setMessageBody(listener.activity.forwardUrl);
			imsg.setMessageType(0);
			listener.activity.pendingMessages.add(imsg);
			listener.activity.pendingCount ++;
			ownMessages = true;
		}

		if(ownMessages)
			listener.activity.verifyAccount();
	}
}
