/*
 * Offline flag for one setting id, stored as an int by RssSettingDAO and 0 unless set.
 */
package com.velvero.database;

public class RssSettingData extends Data {
	public int offlineFlag = 0;
}
