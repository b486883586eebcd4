package com.velvero.activity;

import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.net.MicroMessage;

/**
 * Turns each checked share target into a MicroMessage. Every checked box adds one to the
 * activity's pendingCount, whether or not sending starts here.
 */
class PostMessageTask implements Runnable {
	final EditForwardShareClickListener listener;

	PostMessageTask(EditForwardShareClickListener editforwardshareclicklistener)
	{
		listener = editforwardshareclicklistener;
	}

	@Override
	public void run() {
		boolean flag = false;
		String title = listener.activity.titleInput.getText().toString().trim();
		// Renren and Sina messages go to the shared RssForwardMicroData queue. They never set
		// flag, so they alone do not call startSending.
		if (listener.activity.renrenBox.isChecked()){
			MicroMessage message = new MicroMessage();
			message.setSender(title);
			message.setMessageBody(listener.activity.content);
			message.setMessageType(3);
			RssForwardMicroData.getInstance().enqueueMessage(message);
			listener.activity.pendingCount ++;
		}
		if(listener.activity.sinaBox.isChecked()){
			MicroMessage message = new MicroMessage();
			message.setSender(title);
			message.setMessageBody(listener.activity.content);
			message.setMessageType(2);
			RssForwardMicroData.getInstance().enqueueMessage(message);
			listener.activity.pendingCount ++;
		}

		// QQ and friend messages are sent by the activity itself
		if(listener.activity.qqBox.isChecked()){
			MicroMessage imsg = new MicroMessage();
			imsg.setSender(title);
			// The QQ message uses the content as both its id and its body.
			imsg.setMessageId(listener.activity.content);
			imsg.setMessageBody(listener.activity.content);
			imsg.setTitle(listener.activity.qqTitle);
			imsg.setMessageType(1);
			listener.activity.messages.add(imsg);
			listener.activity.pendingCount ++;
			flag = true;
		}

		if(listener.activity.localBox.isChecked()){
			MicroMessage imsg = new MicroMessage();
			imsg.setMessageId(title);
			imsg.setMessageBody(listener.activity.content);
			imsg.setMessageType(0);
			listener.activity.messages.add(imsg);
			listener.activity.pendingCount ++;
			flag = true;
		}

		// Sending starts only when a QQ or local message was added to the activity's own list.
		if(flag)
			listener.activity.startSending();
	}
}
