/*
 * Application subclass that the qphone base library asks for its app id, helper callback and
 * sub-services. onCreate stores the instance, so getInstance returns null before then.
 */
package com.velvero.util;

import android.content.Context;

import com.velvero.datamodel.RssForwardMicroData;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.HelperCallbacker;

import java.util.ArrayList;

public class BaseApplicationImpl extends BaseApplication{
	private static BaseApplicationImpl instance = null;
	private Context context;
	private boolean ready;
	String name = "";

	public static BaseApplicationImpl getInstance() {

		return instance;
	}

	public void setContext(Context c){
		context = c;
	}


	public void setReady(boolean rdy) {
		ready = rdy;
	}


	public boolean getReady() {
		return ready;
	}


/**
 * Returns a new empty list on each call, so no sub-services are requested.
 */
@Override
	public ArrayList needInitSubServie() {
		ArrayList servicList = new ArrayList();
		return servicList;
	}

@Override
	public HelperCallbacker getHelpCallbacker() {
		// A new callback object is built on every call.
		return new AppHelperCallbacker(this);
	}

	@Override
	public int getAppid() {
		return RssForwardMicroData.appId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
