/*
 * Request for classified and custom summaries as a JCE struct of seven tags. groupIds on 0 and
 * sourceIds on 1 are raw lists of Integer, followed by lastPubTime, reqNum, policy, width and
 * height on 2 to 6. writeTo sends every tag without null checks, and readFrom requires all seven.
 * readFrom learns the list element types from two static prototypes, each built once on the first
 * read and shared by all instances.
 */
package MRSS;

import java.util.ArrayList;

/**
 * 获取分类和自定义新闻 summary 列表请求
 */
public final class ReqClassifyAndCustomS extends com.qq.taf.jce.JceStruct
{

    /**
     * Both lists start null in the constructor and carry no element type in their Java signature;
     * the Integer element type comes from the read prototypes.
     */
    public ArrayList groupIds;
    public ArrayList sourceIds;
    public String lastPubTime;
    public int reqNum;
    public int policy;
    public int width;
    public int height;

    public void setGroupIds(ArrayList groupIds)
    {
        this.groupIds = groupIds;
    }

    public void setSourceIds(ArrayList sourceIds)
    {
        this.sourceIds = sourceIds;
    }

    public void setLastPubTime(String lastPubTime)
    {
        this.lastPubTime = lastPubTime;
    }

    public void setReqNum(int reqNum)
    {
        this.reqNum = reqNum;
    }

    public void setPolicy(int policy)
    {
        this.policy = policy;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream _os)
    {
        _os.write(groupIds, 0);
        _os.write(sourceIds, 1);
        _os.write(lastPubTime, 2);
        _os.write(reqNum, 3);
        _os.write(policy, 4);
        _os.write(width, 5);
        _os.write(height, 6);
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
        _ds.display(groupIds, "vGroupId");
        _ds.display(sourceIds, "vSourceId");
        _ds.display(lastPubTime, "strLastPubTime");
        _ds.display(reqNum, "iReqNum");
        _ds.display(policy, "iPolicy");
        _ds.display(width, "iWidth");
        _ds.display(height, "iHeight");
    }

    @Override
    public boolean equals(Object _o)
    {
        ReqClassifyAndCustomS _t = (ReqClassifyAndCustomS)_o;
        return com.qq.taf.jce.JceUtil.equals(groupIds, _t.groupIds) && com.qq.taf.jce.JceUtil.equals(sourceIds, _t.sourceIds) && com.qq.taf.jce.JceUtil.equals(lastPubTime, _t.lastPubTime) && com.qq.taf.jce.JceUtil.equals(reqNum, _t.reqNum) && com.qq.taf.jce.JceUtil.equals(policy, _t.policy) && com.qq.taf.jce.JceUtil.equals(width, _t.width) && com.qq.taf.jce.JceUtil.equals(height, _t.height);
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {
        if(null == cache_groupIds)
        {
            // element prototype telling the reader the list holds integers
            cache_groupIds = new ArrayList();
            int defaultGroupId = 0;
            cache_groupIds.add(Integer.valueOf(defaultGroupId));
        }
        setGroupIds((ArrayList)_is.read(cache_groupIds, 0, true));
        // Same prototype scheme as the group list, but kept in its own static so each list has a
        // separate prototype.
        if(null == cache_sourceIds)
        {
            cache_sourceIds = new ArrayList();
            int defaultSourceId = 0;
            cache_sourceIds.add(Integer.valueOf(defaultSourceId));
        }
        setSourceIds((ArrayList)_is.read(cache_sourceIds, 1, true));
        setLastPubTime(_is.readString(2, true));
        // Tags 3 to 6 are read as required, unlike the optional int tags in the summary and source
        // structs.
        setReqNum(_is.read(reqNum, 3, true));
        setPolicy(_is.read(policy, 4, true));
        setWidth(_is.read(width, 5, true));
        setHeight(_is.read(height, 6, true));
    }

    /**
     * Static prototypes, each holding one Integer zero, used only as type hints by readFrom and
     * never written out.
     */
    static ArrayList cache_groupIds;
    static ArrayList cache_sourceIds;

    public ReqClassifyAndCustomS()
    {
        groupIds = null;
        sourceIds = null;
        lastPubTime = "";
        reqNum = 0;
        policy = 0;
        // width is the only field with a nonzero default, so a request built without setWidth
        // sends 480 on tag 5 while height sends 0.
        width = 480;
        height = 0;
        setGroupIds(groupIds);
        setSourceIds(sourceIds);
        setLastPubTime(lastPubTime);
        setReqNum(reqNum);
        setPolicy(policy);
        setWidth(width);
        setHeight(height);
    }
}
