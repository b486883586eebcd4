/*
 * Callbacks that a network task invokes as it starts, receives bytes, fails, and finishes with its
 * extras.
 */
package com.velvero.net;

import android.os.Bundle;

public interface RssNetListener {
	public void onStart(int newType);
	public void onResult(Bundle newExtras);
	public void onError(Bundle newExtras,int newErrorCode,String newMessage);
	public void onData(byte[] newBytes, int newLength);
	public void onFinish();
}
