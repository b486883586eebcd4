/*
 * Holds a summary request of six tagged fields: group id, last publish time, request count,
 * policy, width and height. It encodes and decodes them in the JCE format. writeTo always emits
 * all six tags 0 to 5, and readFrom reads them back in the same order, treating only iHeight at
 * tag 5 as optional.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReqClassifySum extends JceStruct
{
    public ReqClassifySum()
    {
        iGroupId = 0;
        strLastPubTime = "";
        iReqNum = 0;
        iPolicy = 0;
        // Width defaults to 480 and height to 0. readFrom hands the current values to the stream
        // as fallbacks, so when optional tag 5 is absent a fresh object keeps height 0.
        iWidth = 480;
        iHeight = 0;
    }

    public void setIGroupId(int iGroupId)
    {
        this.iGroupId = iGroupId;
    }

    public void setStrLastPubTime(String strLastPubTime)
    {
        this.strLastPubTime = strLastPubTime;
    }

    public void setIReqNum(int iReqNum)
    {
        this.iReqNum = iReqNum;
    }

    public void setIPolicy(int iPolicy)
    {
        this.iPolicy = iPolicy;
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
        _os.display(iGroupId, "iGroupId");
        _os.display(strLastPubTime, "strLastPubTime");
        _os.display(iReqNum, "iReqNum");
        _os.display(iPolicy, "iPolicy");
        _os.display(iWidth, "iWidth");
        _os.display(iHeight, "iHeight");
    }

    public boolean equals(Object o)
    {
        ReqClassifySum t = (ReqClassifySum)o;
        return JceUtil.equals(iGroupId, t.iGroupId) && JceUtil.equals(strLastPubTime, t.strLastPubTime) && JceUtil.equals(iReqNum, t.iReqNum) && JceUtil.equals(iPolicy, t.iPolicy) && JceUtil.equals(iWidth, t.iWidth) && JceUtil.equals(iHeight, t.iHeight);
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
            // If cloning fails while assertions are disabled, null is returned.
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // The tag order 0 to 5 must match readFrom; renumbering any field breaks decoding of data
        // encoded with the old numbers.
        _os.write(iGroupId, 0);
        _os.write(strLastPubTime, 1);
        _os.write(iReqNum, 2);
        _os.write(iPolicy, 3);
        _os.write(iWidth, 4);
        _os.write(iHeight, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        // Each int read passes the field's present value as its default; tags 0 to 4 are marked
        // required.
        setIGroupId(_is.read(iGroupId, 0, true));
        setStrLastPubTime(_is.readString(1, true));
        setIReqNum(_is.read(iReqNum, 2, true));
        setIPolicy(_is.read(iPolicy, 3, true));
        setIWidth(_is.read(iWidth, 4, true));
        setIHeight(_is.read(iHeight, 5, false));
    }

    public int iGroupId;
    public String strLastPubTime;
    public int iReqNum;
    public int iPolicy;
    public int iWidth;
    public int iHeight;
}
