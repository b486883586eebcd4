/*
 * Raw image bytes for one id, written to pic_data by RssPicturesDAO.
 */
package com.velvero.database;

public class RssPicturesData extends Data {

	public byte[] picData;
}
