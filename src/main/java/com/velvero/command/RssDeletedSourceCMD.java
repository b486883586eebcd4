package com.velvero.command;

/**
 * Says which of the two record maps in RssContant takes deleted sources (primary or secondary)
 * and deleted favorites (download or status). The first of each pair is in use.
 */
public class RssDeletedSourceCMD extends RssBaseCMD {

	private static RssDeletedSourceCMD instance = null;

	private int primaryState = 1;
	private int secondaryState = 0;
	private int downloadFlag = 1;
	private int statusFlag = 0;

	public static RssDeletedSourceCMD getInstance() {
		if (instance == null) {
			instance = new RssDeletedSourceCMD();
		}
		return instance;
	}

	public int getPrimaryState() {
		return primaryState;
	}

	public int getSecondaryState() {
		return secondaryState;
	}

	public int getDownloadFlag() {
		return downloadFlag;
	}

	public int getStatusFlag() {
		return statusFlag;
	}

	public void release() {
		instance = null;
	}
}
