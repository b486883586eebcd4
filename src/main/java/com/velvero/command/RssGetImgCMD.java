package com.velvero.command;

import android.os.Bundle;

import com.velvero.datamodel.RssBaseData;

public class RssGetImgCMD extends RssBaseCMD{
	
	RssBaseData data = null;
	
	public RssGetImgCMD(RssBaseData data){
		this.data = data;
	}
	
	public void send(){

		Bundle extras = new Bundle();
		// RssNetCMD.execute reads type 400 back from the bundle and sets it on the task.
		extras.putInt("RSS_REQ_TYPE", 400);
		RssNetCMD cmd = new RssNetCMD(extras,data);

		cmd.execute();

	}

}
