/*
 * Holds one request record of six tagged fields, a guid, a nested ReqClassifyUp and four strings,
 * and moves it to and from the JCE binary format. writeTo emits tags 0 to 5 in order, and readFrom
 * reads the same tags back, so the numbers must stay in step on both sides. display prints each
 * field under its wire label rather than its Java name, for example guid as sGUID.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReqClassifySUp extends JceStruct
{
    /**
     * Shared by every instance as the type template the stream needs to decode tag 1; the first
     * readFrom builds it, and no shown code changes it after that.
     */
    static ReqClassifyUp cache_stClsSUp;

    public ReqClassifySUp()
    {
        // Strings start empty rather than null, so writeTo emits tags 2 to 5 on a fresh object;
        // stClsSUp starts null.
        guid = "";
        stClsSUp = null;
        imei = "";
        lc = "";
        channel = "";
        qua = "";
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setStClsSUp(ReqClassifyUp stClsSUp)
    {
        this.stClsSUp = stClsSUp;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    public void setLc(String lc)
    {
        this.lc = lc;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void setQua(String qua)
    {
        this.qua = qua;
    }

    public void display(StringBuilder sb, int l)
    {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display(guid, "sGUID");
        _os.display(stClsSUp, "stClsSUp");
        _os.display(imei, "sIMEI");
        _os.display(lc, "sLC");
        _os.display(channel, "sChannel");
        _os.display(qua, "sQUA");
    }

    public boolean equals(Object o)
    {
        ReqClassifySUp t = (ReqClassifySUp)o;
        return JceUtil.equals(guid, t.guid) && JceUtil.equals(stClsSUp, t.stClsSUp) && JceUtil.equals(imei, t.imei) && JceUtil.equals(lc, t.lc) && JceUtil.equals(channel, t.channel) && JceUtil.equals(qua, t.qua);
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // With assertions disabled, a failed clone falls through here and the method returns
            // null.
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(guid, 0);
        _os.write(stClsSUp, 1);
        // Null optional strings are left out of the stream, while guid and stClsSUp at tags 0 and
        // 1 are written with no check.
        if(imei != null)
            _os.write(imei, 2);
        if(lc != null)
            _os.write(lc, 3);
        if(channel != null)
            _os.write(channel, 4);
        if(qua != null)
            _os.write(qua, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        // Tags 0 and 1 are read as required and tags 2 to 5 as optional, which matches the tags
        // writeTo may omit.
        setGuid(_is.readString(0, true));
        if(cache_stClsSUp == null)
            cache_stClsSUp = new ReqClassifyUp();
        setStClsSUp((ReqClassifyUp)_is.read(cache_stClsSUp, 1, true));
        setImei(_is.readString(2, false));
        setLc(_is.readString(3, false));
        setChannel(_is.readString(4, false));
        setQua(_is.readString(5, false));
    }

    public String guid;
    public ReqClassifyUp stClsSUp;
    public String imei;
    public String lc;
    public String channel;
    public String qua;
}
