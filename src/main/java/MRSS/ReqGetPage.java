/*
 * Describes a page fetch by URL at tag 0 and width at tag 1. Both are written and read in that
 * order as JCE fields and are required on decode.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReqGetPage extends JceStruct
{
    public ReqGetPage()
    {
        strURL = "";
        // Width defaults to 320, unlike the 480 used by the classify structs. Because tag 1 is
        // required, a successful readFrom always replaces this value.
        iWidth = 320;
    }

    public void setStrURL(String strURL)
    {
        this.strURL = strURL;
    }

    public void setIWidth(int iWidth)
    {
        this.iWidth = iWidth;
    }

    public void display(StringBuilder sb, int l)
    {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display(strURL, "strURL");
        _os.display(iWidth, "iWidth");
    }

    public boolean equals(Object o)
    {
        ReqGetPage t = (ReqGetPage)o;
        return JceUtil.equals(strURL, t.strURL) && JceUtil.equals(iWidth, t.iWidth);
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
        _os.write(strURL, 0);
        _os.write(iWidth, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        setStrURL(_is.readString(0, true));
        setIWidth(_is.read(iWidth, 1, true));
    }

    public String strURL;
    public int iWidth;
}
