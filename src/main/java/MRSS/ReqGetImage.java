/*
 * Holds an image request, a content URL at tag 0 and a source id at tag 1, that ReqGetIMG nests at
 * its tag 1, and encodes and decodes it with JCE. Both tags are always written and are read as
 * required.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReqGetImage extends JceStruct
{
    public ReqGetImage()
    {
        // The URL starts as an empty string and the source id as 0, so a fresh object encodes
        // without null fields.
        sContentUrl = "";
        iSourceId = 0;
    }

    public void setSContentUrl(String sContentUrl)
    {
        this.sContentUrl = sContentUrl;
    }

    public void setISourceId(int iSourceId)
    {
        this.iSourceId = iSourceId;
    }

    public void display(StringBuilder sb, int l)
    {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display(sContentUrl, "sContentUrl");
        _os.display(iSourceId, "iSourceId");
    }

    public boolean equals(Object o)
    {
        ReqGetImage t = (ReqGetImage)o;
        return JceUtil.equals(sContentUrl, t.sContentUrl) && JceUtil.equals(iSourceId, t.iSourceId);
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
        _os.write(sContentUrl, 0);
        _os.write(iSourceId, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        setSContentUrl(_is.readString(0, true));
        setISourceId(_is.read(iSourceId, 1, true));
    }

    public String sContentUrl;
    public int iSourceId;
}
