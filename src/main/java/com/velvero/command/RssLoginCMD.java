package com.velvero.command;

import android.os.Bundle;

import com.velvero.datamodel.RssBaseData;

public class RssLoginCMD extends RssBaseCMD{
	
	RssBaseData data = null;
	
	public RssLoginCMD(RssBaseData data){
		this.data = data;
	}
	

	public void send(){
		
		Bundle extras = new Bundle();
		// RssNetCMD.execute reads type 100 back from the bundle and sets it on the task.
		extras.putInt("RSS_REQ_TYPE", 100);

		RssNetCMD cmd = new RssNetCMD(extras, data);
		
		cmd.execute();

	}
	
}
