/*
 * Carries a summary request as four int tags: sourceId on 0, summaryBeginId on 1, max on 2 and
 * isImg on 3. writeTo always sends all four, while readFrom requires 0 to 2 and treats 3 as
 * optional. All four start at 0.
 */
package MRSS;

/**
 * RSS摘要请求
 */
 public final class RSS_SummaryReqInfo extends com.qq.taf.jce.JceStruct
{

    public int sourceId;
    public int summaryBeginId;
    public int max;
    public int isImg;

    public RSS_SummaryReqInfo()
    {
        sourceId = 0;
        summaryBeginId = 0;
        max = 0;
        isImg = 0;
        setSourceId(sourceId);
        setSummaryBeginId(summaryBeginId);
        setMax(max);
        setIsImg(isImg);
    }

    public void setSourceId(int sourceId)
    {
        this.sourceId = sourceId;
    }

    public void setSummaryBeginId(int summaryBeginId)
    {
        this.summaryBeginId = summaryBeginId;
    }

    /**
     * max is stored as given; no range is checked here, so 0 or a negative count is sent
     * unchanged.
     */
    public void setMax(int max)
    {
        this.max = max;
    }

    public void setIsImg(int isImg)
    {
        this.isImg = isImg;
    }

    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream _os)
    {
        _os.write(sourceId, 0);
        _os.write(summaryBeginId, 1);
        _os.write(max, 2);
        _os.write(isImg, 3);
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
        // Labels are wire names, e.g. sourceId prints as iRSS_SourceID.
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(sourceId, "iRSS_SourceID");
        _ds.display(summaryBeginId, "iRSS_SummaryBeginID");
        _ds.display(max, "iMax");
        _ds.display(isImg, "iIsImg");
    }

    @Override
    public boolean equals(Object _o)
    {
        RSS_SummaryReqInfo _t = (RSS_SummaryReqInfo)_o;
        return com.qq.taf.jce.JceUtil.equals(sourceId, _t.sourceId) && com.qq.taf.jce.JceUtil.equals(summaryBeginId, _t.summaryBeginId) && com.qq.taf.jce.JceUtil.equals(max, _t.max) && com.qq.taf.jce.JceUtil.equals(isImg, _t.isImg);
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {
        setSourceId(_is.read(sourceId, 0, true));
        setSummaryBeginId(_is.read(summaryBeginId, 1, true));
        setMax(_is.read(max, 2, true));
        // The current isImg is the fallback when tag 3 is absent, e.g. a fresh request keeps 0,
        // while one that earlier held 1 keeps 1.
        setIsImg(_is.read(isImg, 3, false));
    }
}
