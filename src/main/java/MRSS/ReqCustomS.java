/*
 * Wraps a ReqCustomSum at tag 1 together with a guid at tag 0 and four optional strings at tags 2
 * to 5, and converts the record to and from the JCE format. readFrom decodes in the same tag order
 * that writeTo emits. display labels fields with wire names such as sGUID and sIMEI instead of the
 * Java names.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReqCustomS extends JceStruct
{
    /**
     * One static template shared by every instance; the first readFrom creates it so the stream
     * knows which struct type to build for tag 1.
     */
    static ReqCustomSum cache_stReqCusSum;

    public ReqCustomS()
    {
        guid = "";
        stReqCusSum = null;
        imei = "";
        lc = "";
        channel = "";
        // Empty strings, not null, so a new object writes all four optional tags.
        qua = "";
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setStReqCusSum(ReqCustomSum stReqCusSum)
    {
        this.stReqCusSum = stReqCusSum;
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
        _os.display(stReqCusSum, "stReqCusSum");
        _os.display(imei, "sIMEI");
        _os.display(lc, "sLC");
        _os.display(channel, "sChannel");
        _os.display(qua, "sQUA");
    }

    public boolean equals(Object o)
    {
        ReqCustomS t = (ReqCustomS)o;
        return JceUtil.equals(guid, t.guid) && JceUtil.equals(stReqCusSum, t.stReqCusSum) && JceUtil.equals(imei, t.imei) && JceUtil.equals(lc, t.lc) && JceUtil.equals(channel, t.channel) && JceUtil.equals(qua, t.qua);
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
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(guid, 0);
        _os.write(stReqCusSum, 1);
        // A string set to null is skipped, which readFrom tolerates because it reads tags 2 to 5
        // as optional.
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
        // guid and the nested struct are read as required, so a stream lacking tag 0 or 1 does not
        // decode into this object.
        setGuid(_is.readString(0, true));
        if(cache_stReqCusSum == null)
            cache_stReqCusSum = new ReqCustomSum();
        setStReqCusSum((ReqCustomSum)_is.read(cache_stReqCusSum, 1, true));
        setImei(_is.readString(2, false));
        setLc(_is.readString(3, false));
        setChannel(_is.readString(4, false));
        setQua(_is.readString(5, false));
    }

    public String guid;
    public ReqCustomSum stReqCusSum;
    public String imei;
    public String lc;
    public String channel;
    public String qua;
}
