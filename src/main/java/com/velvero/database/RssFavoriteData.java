/*
 * Holds a favorite's columns as public fields that callers read and write directly, with no logic.
 */
package com.velvero.database;

/**
 * One row of rss_favorite.
 */
public class RssFavoriteData extends Data {
	public int sourceId;
	public String title;
	public String desp;
	public String url;
	public String picUrl;
	public String lastPubTime;
	public String note2;
	public String note4;
	public int note5;
	public String addMillionTime;
}
