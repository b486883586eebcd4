// Small working replacement of the JCE/WUP codec, written for this project from its callers.
package com.qq.jce.wup;

/** A packet whose result code tells the caller whether the server succeeded (0 = success). */
public class TafUniPacket extends UniPacket
{
    public int getTafResultCode()
    {
        return resultCode;
    }

    public void setTafResultCode(int code)
    {
        resultCode = code;
    }
}
