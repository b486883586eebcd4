/*
 * Packs a request made of a guid, a nested ReqClassifyAndCustomS, a width and four optional
 * strings, written as JCE tags 0 to 6. The extra iWidth at tag 2 moves imei, lc, channel and qua
 * to tags 3 to 6, one higher than in the sibling wrappers, so writeTo and readFrom must both keep
 * this shifted numbering. readFrom decodes tag 1 through a static template that it creates on
 * first use.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReqGetCACS extends JceStruct
{
    /**
     * Template instance shared across all objects; the stream uses only its type when decoding tag
     * 1.
     */
    static ReqClassifyAndCustomS cache_stReqClassifyAndCustomS;

    public ReqGetCACS()
    {
        guid = "";
        stReqClassifyAndCustomS = null;
        // Width starts at 0 here, unlike the 480 default in ReqClassifyUp, ReqClassifySum and
        // ReqCustomSum.
        iWidth = 0;
        imei = "";
        lc = "";
        channel = "";
        qua = "";
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setStReqClassifyAndCustomS(ReqClassifyAndCustomS stReqClassifyAndCustomS)
    {
        this.stReqClassifyAndCustomS = stReqClassifyAndCustomS;
    }

    public void setIWidth(int iWidth)
    {
        this.iWidth = iWidth;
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
        _os.display(stReqClassifyAndCustomS, "stReqClassifyAndCustomS");
        _os.display(iWidth, "iWidth");
        _os.display(imei, "sIMEI");
        _os.display(lc, "sLC");
        _os.display(channel, "sChannel");
        _os.display(qua, "sQUA");
    }

    public boolean equals(Object o)
    {
        ReqGetCACS t = (ReqGetCACS)o;
        return JceUtil.equals(guid, t.guid) && JceUtil.equals(stReqClassifyAndCustomS, t.stReqClassifyAndCustomS) && JceUtil.equals(iWidth, t.iWidth) && JceUtil.equals(imei, t.imei) && JceUtil.equals(lc, t.lc) && JceUtil.equals(channel, t.channel) && JceUtil.equals(qua, t.qua);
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
        _os.write(stReqClassifyAndCustomS, 1);
        // iWidth is written on every call, even though readFrom treats tag 2 as optional.
        _os.write(iWidth, 2);
        // Null strings are omitted; readFrom reads tags 3 to 6 as optional, so the omission
        // decodes without error.
        if(imei != null)
            _os.write(imei, 3);
        if(lc != null)
            _os.write(lc, 4);
        if(channel != null)
            _os.write(channel, 5);
        if(qua != null)
            _os.write(qua, 6);
    }

    public void readFrom(JceInputStream _is)
    {
        setGuid(_is.readString(0, true));
        if(cache_stReqClassifyAndCustomS == null)
            cache_stReqClassifyAndCustomS = new ReqClassifyAndCustomS();
        setStReqClassifyAndCustomS((ReqClassifyAndCustomS)_is.read(cache_stReqClassifyAndCustomS, 1, true));
        // If tag 2 is absent, the present iWidth is kept, which is 0 on a fresh object.
        setIWidth(_is.read(iWidth, 2, false));
        setImei(_is.readString(3, false));
        setLc(_is.readString(4, false));
        setChannel(_is.readString(5, false));
        setQua(_is.readString(6, false));
    }

    public String guid;
    public ReqClassifyAndCustomS stReqClassifyAndCustomS;
    public int iWidth;
    public String imei;
    public String lc;
    public String channel;
    public String qua;
}
