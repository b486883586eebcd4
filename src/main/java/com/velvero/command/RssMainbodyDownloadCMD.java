package com.velvero.command;

import android.os.Bundle;

import com.velvero.datamodel.RssBaseData;

public class RssMainbodyDownloadCMD extends RssBaseCMD{	
	RssBaseData data = null;
	
	public RssMainbodyDownloadCMD(RssBaseData data){
		this.data = data;
	}
	
	
	public void send(){
		Bundle extras = new Bundle();
		// RssNetCMD.execute reads type 500 back from the bundle and sets it on the task.
		extras.putInt("RSS_REQ_TYPE", 500);
		RssNetCMD cmd = new RssNetCMD(extras,data);
		
		cmd.execute();
	}

}
