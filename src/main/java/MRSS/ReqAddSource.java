/*
 * Request for adding a news source, as a JCE struct of six strings. guid on tag 0 and url on tag 1
 * are required on read, while imei, lc, channel and qua on tags 2 to 5 are optional. The
 * constructor sets all six to empty strings, so a fresh request writes every tag, and an optional
 * field set to null is left out. The fields are declared after the methods, but serialization
 * follows the tag numbers, not the declaration order.
 */
package MRSS;

/**
 * 添加新闻源请求
 */
public final class ReqAddSource extends com.qq.taf.jce.JceStruct
{

    public ReqAddSource()
    {
        guid = "";
        url = "";
        imei = "";
        lc = "";
        channel = "";
        qua = "";
        setGuid(guid);
        setUrl(url);
        setImei(imei);
        setLc(lc);
        setChannel(channel);
        setQua(qua);
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setUrl(String url)
    {
        this.url = url;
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

    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream _os)
    {
        _os.write(guid, 0);
        _os.write(url, 1);
        // The null checks cover only the optional tags 2 to 5; guid and url are written
        // unconditionally.
        if(null != imei)
        {
            _os.write(imei, 2);
        }
        if(null != lc)
        {
            _os.write(lc, 3);
        }
        if(null != channel)
        {
            _os.write(channel, 4);
        }
        if(null != qua)
        {
            _os.write(qua, 5);
        }
    }

    @Override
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

    @Override
    public void display(StringBuilder _os, int _level)
    {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        // display prints the wire labels, e.g. imei as sIMEI and qua as sQUA.
        _ds.display(guid, "sGUID");
        _ds.display(url, "sUrl");
        _ds.display(imei, "sIMEI");
        _ds.display(lc, "sLC");
        _ds.display(channel, "sChannel");
        _ds.display(qua, "sQUA");
    }

    @Override
    public boolean equals(Object _o)
    {
        ReqAddSource _t = (ReqAddSource)_o;
        return com.qq.taf.jce.JceUtil.equals(guid, _t.guid) && com.qq.taf.jce.JceUtil.equals(url, _t.url) && com.qq.taf.jce.JceUtil.equals(imei, _t.imei) && com.qq.taf.jce.JceUtil.equals(lc, _t.lc) && com.qq.taf.jce.JceUtil.equals(channel, _t.channel) && com.qq.taf.jce.JceUtil.equals(qua, _t.qua);
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {
        setGuid(_is.readString(0, true));
        setUrl(_is.readString(1, true));
        // Optional readString calls take no fallback, so an absent tag replaces the previous value
        // with whatever the stream returns.
        setImei(_is.readString(2, false));
        setLc(_is.readString(3, false));
        setChannel(_is.readString(4, false));
        setQua(_is.readString(5, false));
    }

    public String guid;
    public String url;
    public String imei;
    public String lc;
    public String channel;
    public String qua;
}
