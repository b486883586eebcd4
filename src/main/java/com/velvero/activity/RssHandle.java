/*
 * A Handler that keeps a caller-chosen type tag and passes messages to default handling.
 */
package com.velvero.activity;

import android.os.Handler;
import android.os.Message;

public class RssHandle extends Handler{
	
	public int handlerType = 0;
	public RssHandle(int type) {
		super();
		handlerType = type;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);		
	}	
}
