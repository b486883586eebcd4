/*
 * Base for queued messages: holds a settable int code, a volatile cancel flag and a timestamp.
 */
package com.velvero.net;

public abstract class AbstractMessage implements INetMessage {
    private int code = 0;
    protected volatile boolean canceled = false;
    public long timestamp = 0L;

    @Override
    public final int getCode() {
        return this.code;
    }

    public final int setCode(int n) {
        this.code = n;
        return n;
    }
}
