/*
 * Handler that refreshes the NewsBodyView whose hash arrives in arg2 and, when that view is the
 * current holder and its content is loaded, marks it read.
 */
package com.velvero.activity;

import android.os.Message;

class MainbodyHandler extends RssHandle {

  final RssMainbodyActivity activity;
	
	public MainbodyHandler(RssMainbodyActivity mainbodyActivity) {
		super(0);
		activity = mainbodyActivity ;
	}

	public void handleMessage(Message message)
	{
		// An unknown hash gives null, and the message then does nothing.
		NewsBodyView html = (NewsBodyView)activity.holdersByHash.get(message.arg2);
		if(html!=null)
		{
			html.refresh(true);
		}
		if(html!=null && html==activity.currentHolder)
		{
		  if(html.contentLoaded)
		  {
		    html.markRead() ;
		  }
		}
	}

}
