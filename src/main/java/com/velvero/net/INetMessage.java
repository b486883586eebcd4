/*
 * Exposes the int code NetClient returns from enqueue and tracks per worker.
 */
package com.velvero.net;

public interface INetMessage {
    public int getCode();
}
