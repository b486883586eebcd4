/*
 * Body content for one article; the defaults keep html, notes and extras non-null and set
 * offlineFlag to "0" until a caller changes them, and the DAO stores everything except extra1 and
 * extra2.
 */
package com.velvero.database;

public class RssMainbodyData extends Data {
	public int sourceId = 0;
	public String htmlData = ""; //正文
	public String note2 = "";
	public String offlineFlag = "0";
	public String extra1 = "";
	public String extra2 = "";
	public String note3 = "";
}
