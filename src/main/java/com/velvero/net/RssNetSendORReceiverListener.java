/*
 * Contract for sending a request object to get response bytes, and for decoding those bytes into a
 * list.
 */
package com.velvero.net;

import java.util.List;

public interface RssNetSendORReceiverListener {
	/**
	 * 将字节流转换成Java对象。多一个参数newExtraObject
	 * @param newExtraObject	只有offline的保存才需要传入，参数是RssOfflineData。
	 */
	public List parseResponse(byte[] newBytes, int newType, Object newExtraObject, List urlList);

	/**
	 * 发送请求数据，返回响应的字节流。
	 */
	public byte[] sendRequest(Object newObject);
}
