/*
 * One RSS group; RssGroupDAO stores only groupId, title, note1 and note5.
 */
package com.velvero.database;

public class RssGroupData extends Data {
	public int groupId;
	public String title;// 群标题
	public String subtitle;
    public String imageUrl;
	public int note1 = 0;
    public int note5;
}
