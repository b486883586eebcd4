/*
 * Wire struct holding a single group id at tag 0, which readFrom reads as required and writeTo
 * writes unconditionally. display labels it iGroupID, and equals compares only that id, so two
 * requests for the same group are equal.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One group asked for in ReqGetSummaryByGroup.
 */
public final class RSS_GroupInfoReq extends JceStruct
{

    public int groupId = 0;

    public RSS_GroupInfoReq()
    {
        setGroupId(groupId);
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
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
        _ds.display(groupId, "iGroupID");
    }

    @Override
    public boolean equals(Object o)
    {
        RSS_GroupInfoReq t = (RSS_GroupInfoReq) o;
        return JceUtil.equals(groupId, t.groupId);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Tag 0 is required, so a stream without it cannot be decoded into this struct; the
        // decoded value replaces the default 0.
        setGroupId(_is.read(groupId, 0, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(groupId, 0);
    }


}
