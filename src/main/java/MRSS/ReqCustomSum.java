/*
 * Holds a custom summary request at JCE tags 0 to 5: a list of source ids, last publish time,
 * request count, policy, width and height. writeTo emits every tag. readFrom needs a typed sample
 * list to decode tag 0 and then reads the remaining tags in order; only iHeight at tag 5 is
 * optional. ReqCustomS carries this struct at its tag 1.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ReqCustomSum extends JceStruct
{
    /**
     * Static sample list shared by all instances and filled once with a single Integer 0; it
     * serves as a decoding template, not as data.
     */
    static ArrayList cache_vSourceId;

    public ReqCustomSum()
    {
        // vSourceId starts null; width defaults to 480 and height to 0, the same as in
        // ReqClassifySum.
        vSourceId = null;
        strLastPubTime = "";
        iReqNum = 0;
        iPolicy = 0;
        iWidth = 480;
        iHeight = 0;
    }

    /**
     * Takes a raw ArrayList, so no element type is checked here; on decode its elements follow the
     * Integer sample in cache_vSourceId.
     */
    public void setVSourceId(ArrayList vSourceId)
    {
        this.vSourceId = vSourceId;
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
        _os.display(vSourceId, "vSourceId");
        _os.display(strLastPubTime, "strLastPubTime");
        _os.display(iReqNum, "iReqNum");
        _os.display(iPolicy, "iPolicy");
        _os.display(iWidth, "iWidth");
        _os.display(iHeight, "iHeight");
    }

    public boolean equals(Object o)
    {
        ReqCustomSum t = (ReqCustomSum)o;
        return JceUtil.equals(vSourceId, t.vSourceId) && JceUtil.equals(strLastPubTime, t.strLastPubTime) && JceUtil.equals(iReqNum, t.iReqNum) && JceUtil.equals(iPolicy, t.iPolicy) && JceUtil.equals(iWidth, t.iWidth) && JceUtil.equals(iHeight, t.iHeight);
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
        _os.write(vSourceId, 0);
        _os.write(strLastPubTime, 1);
        _os.write(iReqNum, 2);
        _os.write(iPolicy, 3);
        _os.write(iWidth, 4);
        _os.write(iHeight, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        if(cache_vSourceId == null)
        {
            // sample element tells the stream which type the list items have
            cache_vSourceId = new ArrayList();
            Integer sampleId = Integer.valueOf(0);
            cache_vSourceId.add(sampleId);
        }
        // The null check above ensures the sample keeps exactly one element, however many times
        // readFrom runs.
        setVSourceId((ArrayList)_is.read(cache_vSourceId, 0, true));
        setStrLastPubTime(_is.readString(1, true));
        setIReqNum(_is.read(iReqNum, 2, true));
        setIPolicy(_is.read(iPolicy, 3, true));
        setIWidth(_is.read(iWidth, 4, true));
        // Height is optional: with no tag 5 the current iHeight, 0 on a new object, is kept.
        setIHeight(_is.read(iHeight, 5, false));
    }

    public ArrayList vSourceId;
    public String strLastPubTime;
    public int iReqNum;
    public int iPolicy;
    public int iWidth;
    public int iHeight;
}
