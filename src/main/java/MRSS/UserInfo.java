/*
 * Struct describing the requesting device and install, nested at tag 0 of ReqLogin. Six string
 * fields map to tags 0 to 5. simSerial and guid are required on read and always written, while the
 * four others are read as optional and skipped on write when null. The struct has no nested
 * structs, so no decoding templates are needed. display and equals cover the fields in tag order.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * The device and install that asks.
 */
public final class UserInfo extends JceStruct
{

    public String simSerial = "";
    public String guid = "";
    public String channelLC = "";
    public String channelSerial = "";
    public String deviceInfo = "";
    public String reserved = "";

    public UserInfo()
    {
        setSimSerial(simSerial);
        setGuid(guid);
        setChannelLC(channelLC);
        setChannelSerial(channelSerial);
        setDeviceInfo(deviceInfo);
        setReserved(reserved);
    }

    public void setSimSerial(String simSerial)
    {
        this.simSerial = simSerial;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setChannelLC(String channelLC)
    {
        this.channelLC = channelLC;
    }

    public void setChannelSerial(String channelSerial)
    {
        this.channelSerial = channelSerial;
    }

    public void setDeviceInfo(String deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    public void setReserved(String reserved)
    {
        this.reserved = reserved;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert false; // will not happen
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(simSerial, "sSimSerial");
        _ds.display(guid, "sGUID");
        _ds.display(channelLC, "sChannelLC");
        _ds.display(channelSerial, "sChannelSerial");
        _ds.display(deviceInfo, "sDeviceInfo");
        _ds.display(reserved, "sReserved");
    }

    @Override
    public boolean equals(Object o)
    {
        UserInfo t = (UserInfo) o;
        return JceUtil.equals(simSerial, t.simSerial) &&
                JceUtil.equals(guid, t.guid) &&
                JceUtil.equals(channelLC, t.channelLC) &&
                JceUtil.equals(channelSerial, t.channelSerial) &&
                JceUtil.equals(deviceInfo, t.deviceInfo) &&
                JceUtil.equals(reserved, t.reserved);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        setSimSerial(_is.readString(0, true));
        // Both leading tags are required, so a stream missing either simSerial or guid cannot be
        // decoded into this struct.
        setGuid(_is.readString(1, true));
        setChannelLC(_is.readString(2, false));
        setChannelSerial(_is.readString(3, false));
        setDeviceInfo(_is.readString(4, false));
        setReserved(_is.readString(5, false));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        // Neither simSerial nor guid has a null guard; they start as empty strings, so a fresh
        // object encodes both tags.
        os.write(simSerial, 0);
        os.write(guid, 1);
        if (null != channelLC)
        {
            os.write(channelLC, 2);
        }
        if (null != channelSerial)
        {
            os.write(channelSerial, 3);
        }
        if (null != deviceInfo)
        {
            os.write(deviceInfo, 4);
        }
        // Example: with only deviceInfo set to null, the output carries tags 0, 1, 2, 3 and 5, and
        // the reader accepts the gap because tag 4 is optional.
        if (null != reserved)
        {
            os.write(reserved, 5);
        }
    }


}
