/*
 * Carries a width and height pair as a JCE struct at tags 0 and 1; ReqClassifySUp decodes this
 * type from its own tag 1.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReqClassifyUp extends JceStruct
{
    public ReqClassifyUp()
    {
        // A new object is 480 by 0. Both tags are optional in readFrom, so a stream lacking them
        // leaves width 480 and height 0 in place.
        iWidth = 480;
        iHeight = 0;
    }

    public void setIWidth(int iWidth)
    {
        this.iWidth = iWidth;
    }

    public void setIHeight(int iHeight)
    {
        this.iHeight = iHeight;
    }

    public void display(StringBuilder sb, int l)
    {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display(iWidth, "iWidth");
        _os.display(iHeight, "iHeight");
    }

    public boolean equals(Object o)
    {
        ReqClassifyUp t = (ReqClassifyUp)o;
        return JceUtil.equals(iWidth, t.iWidth) && JceUtil.equals(iHeight, t.iHeight);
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
        // Both ints are written every time, even though readFrom accepts their absence.
        _os.write(iWidth, 0);
        _os.write(iHeight, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        setIWidth(_is.read(iWidth, 0, false));
        setIHeight(_is.read(iHeight, 1, false));
    }

    public int iWidth;
    public int iHeight;
}
