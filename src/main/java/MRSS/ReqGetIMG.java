/*
 * Wraps a ReqGetImage request at tag 1 with a guid at tag 0 and four optional strings at tags 2 to
 * 5, and serialises the record to and from JCE. readFrom follows the tag order of writeTo and uses
 * a static ReqGetImage template to decode the nested struct.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReqGetIMG extends JceStruct
{
    /**
     * Created on the first decode and shared by all instances; it only tells the stream which
     * struct type to build.
     */
    static ReqGetImage cache_stReqImg;

    public ReqGetIMG()
    {
        guid = "";
        stReqImg = null;
        imei = "";
        lc = "";
        channel = "";
        // Non-null empty defaults make writeTo emit every optional tag on a new object.
        qua = "";
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setStReqImg(ReqGetImage stReqImg)
    {
        this.stReqImg = stReqImg;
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
        _os.display(stReqImg, "stReqImg");
        _os.display(imei, "sIMEI");
        _os.display(lc, "sLC");
        _os.display(channel, "sChannel");
        _os.display(qua, "sQUA");
    }

    public boolean equals(Object o)
    {
        ReqGetIMG t = (ReqGetIMG)o;
        return JceUtil.equals(guid, t.guid) && JceUtil.equals(stReqImg, t.stReqImg) && JceUtil.equals(imei, t.imei) && JceUtil.equals(lc, t.lc) && JceUtil.equals(channel, t.channel) && JceUtil.equals(qua, t.qua);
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
        _os.write(stReqImg, 1);
        // Skipping nulls leaves tags 2 to 5 absent, which readFrom accepts because it reads them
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
        // Tags 0 and 1 are required; the cast on tag 1 relies on the template being a ReqGetImage.
        setGuid(_is.readString(0, true));
        if(cache_stReqImg == null)
            cache_stReqImg = new ReqGetImage();
        setStReqImg((ReqGetImage)_is.read(cache_stReqImg, 1, true));
        setImei(_is.readString(2, false));
        setLc(_is.readString(3, false));
        setChannel(_is.readString(4, false));
        setQua(_is.readString(5, false));
    }

    public String guid;
    public ReqGetImage stReqImg;
    public String imei;
    public String lc;
    public String channel;
    public String qua;
}
