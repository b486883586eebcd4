package com.velvero.database;

/**
 * One row of rss_summary, rss_c_summary or rss_f_summary.
 */
public class RssSummaryData extends Data {
	public int sourceId;
	public String title;
	public String description;
	public String url;
	/** Image links joined by "||". */
	public String picUrl;
	public byte[] picData;
	/** "yyyy-MM-dd HH:mm" */
	public String lastPubTime;
	/** "0" unread, "1" read. */
	public String unreadFlag = "0";
	/** "1" marks the newest summary of a group. */
	public String note1;
	public String note2;
	/** "1" once the article is saved on the device. */
	public String note3;
	/** Number of images, as text. */
	public String note5 = "0";
	public int globeId;
	public int isImg;
	public String saveDate;
	public String sourceName = "";
}
