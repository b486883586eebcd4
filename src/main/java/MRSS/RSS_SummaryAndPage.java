/*
 * Pairs an RSS_Summary with a ResGetPage as two nested JCE structs on tags 0 and 1, both required
 * when read. Both start null, and writeTo passes them to the stream without a null check. readFrom
 * hands the stream a static prototype of each type, created on first use and shared by every
 * instance.
 */
package MRSS;

/**
 * RSS 摘要和正文结构体
 */
public final class RSS_SummaryAndPage extends com.qq.taf.jce.JceStruct
{

    public RSS_Summary summary;
    public ResGetPage page;

    public RSS_SummaryAndPage()
    {
        summary = null;
        page = null;
        setSummary(summary);
        setPage(page);
    }

    public void setSummary(RSS_Summary summary)
    {
        this.summary = summary;
    }

    public void setPage(ResGetPage page)
    {
        this.page = page;
    }

    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream _os)
    {
        _os.write(summary, 0);
        _os.write(page, 1);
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
        _ds.display(summary, "stRssSummary");
        _ds.display(page, "stGetPage");
    }

    @Override
    public boolean equals(Object _o)
    {
        RSS_SummaryAndPage _t = (RSS_SummaryAndPage)_o;
        // equals passes each nested struct to JceUtil.equals, so the result depends on those
        // types' own equals.
        return com.qq.taf.jce.JceUtil.equals(summary, _t.summary) && com.qq.taf.jce.JceUtil.equals(page, _t.page);
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {
        // The prototype tells read which struct type tag 0 holds; whatever read returns is cast
        // and stored through setSummary.
        if(null == cache_summary)
        {
            cache_summary = new RSS_Summary();
        }
        setSummary((RSS_Summary)_is.read(cache_summary, 0, true));
        if(null == cache_page)
        {
            cache_page = new ResGetPage();
        }
        setPage((ResGetPage)_is.read(cache_page, 1, true));
    }

    static RSS_Summary cache_summary;
    static ResGetPage cache_page;
}
