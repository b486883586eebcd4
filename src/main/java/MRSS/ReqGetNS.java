/*
 * Request struct that asks for summaries. It carries a guid at tag 0, a list of RSS_SummaryReqInfo
 * at tag 1, then optional client strings at tags 2 to 5 and a width at tag 6. readFrom decodes the
 * list through a static template that holds one RSS_SummaryReqInfo, built on first use and shared
 * by all instances. writeTo emits tags in the same order readFrom consumes them and skips only the
 * optional strings that are null. display and equals cover the seven fields in tag order.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Asks for the newest summaries of sources, one RSS_SummaryReqInfo each.
 */
public final class ReqGetNS extends JceStruct
{

    public String guid = "";
    /**
     * Expected to contain RSS_SummaryReqInfo elements, matching the template readFrom uses for tag
     * 1.
     */
    public ArrayList reqInfos = null;
    public String imei = "";
    public String lc = "";
    public String channel = "";
    public String qua = "";
    public int width = 0;

    public ReqGetNS()
    {
        setGuid(guid);
        setReqInfos(reqInfos);
        setImei(imei);
        setLc(lc);
        setChannel(channel);
        setQua(qua);
        setWidth(width);
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setReqInfos(ArrayList reqInfos)
    {
        this.reqInfos = reqInfos;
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

    public void setWidth(int width)
    {
        this.width = width;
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
        _ds.display(guid, "sGUID");
        _ds.display(reqInfos, "vecRSS_SRI");
        _ds.display(imei, "sIMEI");
        _ds.display(lc, "sLC");
        _ds.display(channel, "sChannel");
        _ds.display(qua, "sQUA");
        _ds.display(width, "iWidth");
    }

    @Override
    public boolean equals(Object o)
    {
        ReqGetNS t = (ReqGetNS) o;
        return JceUtil.equals(guid, t.guid) &&
                JceUtil.equals(reqInfos, t.reqInfos) &&
                JceUtil.equals(imei, t.imei) &&
                JceUtil.equals(lc, t.lc) &&
                JceUtil.equals(channel, t.channel) &&
                JceUtil.equals(qua, t.qua) &&
                JceUtil.equals(width, t.width);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        setGuid(_is.readString(0, true));
        // Built once; its single element only tells the reader to decode each entry at tag 1 as an
        // RSS_SummaryReqInfo.
        if (null == reqInfosTemplate)
        {
            reqInfosTemplate = new ArrayList();
            reqInfosTemplate.add(new RSS_SummaryReqInfo());
        }
        setReqInfos((ArrayList) _is.read(reqInfosTemplate, 1, true));
        setImei(_is.readString(2, false));
        setLc(_is.readString(3, false));
        setChannel(_is.readString(4, false));
        setQua(_is.readString(5, false));
        setWidth(_is.read(width, 6, false));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(guid, 0);
        // reqInfos is written without a null check, and readFrom treats tag 1 as required, so the
        // list needs to be set before sending, even if empty.
        os.write(reqInfos, 1);
        if (null != imei)
        {
            os.write(imei, 2);
        }
        if (null != lc)
        {
            os.write(lc, 3);
        }
        if (null != channel)
        {
            os.write(channel, 4);
        }
        if (null != qua)
        {
            os.write(qua, 5);
        }
        // width is a primitive and goes out every time; with all four optional strings null, the
        // stream carries tags 0, 1 and 6 only.
        os.write(width, 6);
    }

    static ArrayList reqInfosTemplate = null;

}
