package com.velvero.database;

/**
 * One row of rss_source: a channel, or a group shown as a channel when id is negative.
 */
public class RssSourceData extends Data {
	public int groupId;
	public String title;
	public String url;
	public String desp;
	public String iconUrl;
	/** "1" subscribed, "0" not. */
	public String checkFlag;
	public String headlineName;
	public String headlineDesp;
	public String headlineIconUrl;
	public int newUnreadCount;
	public int localUnreadCount;
	public int pvCount;
	public String submitMillionTime;
	public int maxId;
	/** 1 when chosen for offline download. */
	public int note1;
	/** Time of the last refresh. */
	public String note2;
	/** Sort order on the home grid. */
	public String note3;
	/** "1" for an image source, "0" otherwise. */
	public String note4 = "0";
	public int note5;
	public String readFlag;
	public String stateFlag;
	/** "1" asks before opening over a mobile network while images are not allowed there. */
	public String wifiFlag = "1";
}
