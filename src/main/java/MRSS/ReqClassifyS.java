/*
 * Request for classified summaries as a JCE struct. guid on tag 0 and a nested ReqClassifySum on
 * tag 1 are required on read, while imei, lc, channel and qua on tags 2 to 5 are optional. writeTo
 * skips only the optional strings when null. The nested struct starts null, and readFrom decodes
 * it using a static ReqClassifySum prototype created on the first read and shared by every
 * instance.
 */
package MRSS;

/**
 * 获取分类摘要请求
 */
public final class ReqClassifyS extends com.qq.taf.jce.JceStruct
{

    public String guid;
    public ReqClassifySum classSum;
    public String imei;
    public String lc;
    public String channel;
    public String qua;

    public ReqClassifyS()
    {
        guid = "";
        classSum = null;
        imei = "";
        lc = "";
        channel = "";
        qua = "";
        setGuid(guid);
        setClassSum(classSum);
        setImei(imei);
        setLc(lc);
        setChannel(channel);
        setQua(qua);
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setClassSum(ReqClassifySum classSum)
    {
        this.classSum = classSum;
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
        // classSum is written without a null check, unlike the four optional strings after it.
        _os.write(classSum, 1);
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
        // Labels are wire names, e.g. classSum prints as stClsSum.
        _ds.display(guid, "sGUID");
        _ds.display(classSum, "stClsSum");
        _ds.display(imei, "sIMEI");
        _ds.display(lc, "sLC");
        _ds.display(channel, "sChannel");
        _ds.display(qua, "sQUA");
    }

    @Override
    public boolean equals(Object _o)
    {
        ReqClassifyS _t = (ReqClassifyS)_o;
        return com.qq.taf.jce.JceUtil.equals(guid, _t.guid) && com.qq.taf.jce.JceUtil.equals(classSum, _t.classSum) && com.qq.taf.jce.JceUtil.equals(imei, _t.imei) && com.qq.taf.jce.JceUtil.equals(lc, _t.lc) && com.qq.taf.jce.JceUtil.equals(channel, _t.channel) && com.qq.taf.jce.JceUtil.equals(qua, _t.qua);
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {
        setGuid(_is.readString(0, true));
        // The prototype tells read which struct type tag 1 holds; the returned value is cast and
        // stored through setClassSum.
        if(null == cache_classSum)
        {
            cache_classSum = new ReqClassifySum();
        }
        setClassSum((ReqClassifySum)_is.read(cache_classSum, 1, true));
        // Optional strings get no fallback argument, so an absent tag replaces the old value with
        // what readString returns.
        setImei(_is.readString(2, false));
        setLc(_is.readString(3, false));
        setChannel(_is.readString(4, false));
        setQua(_is.readString(5, false));
    }

    static ReqClassifySum cache_classSum;
}
