/*
 * Wire struct pairing an RSS_Summary at tag 0 with an int count at tag 1; both are read as
 * required and written without checks. Decoding the nested struct uses a static RSS_Summary
 * template, created on the first readFrom and shared by every instance afterwards. equals compares
 * both fields through JceUtil.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A source's newest summary and how many are new.
 */
public final class RSS_SummaryUpdate extends JceStruct
{

    public RSS_Summary summary = null;
    public int count = 0;

    public RSS_SummaryUpdate()
    {
        setSummary(summary);
        setCount(count);
    }

    public void setSummary(RSS_Summary summary)
    {
        this.summary = summary;
    }

    public void setCount(int count)
    {
        this.count = count;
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
        _ds.display(summary, "stRssSummary");
        _ds.display(count, "iCount");
    }

    @Override
    public boolean equals(Object o)
    {
        RSS_SummaryUpdate t = (RSS_SummaryUpdate) o;
        return JceUtil.equals(summary, t.summary) &&
                JceUtil.equals(count, t.count);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == summaryTemplate)
        {
            summaryTemplate = new RSS_Summary();
        }
        setSummary((RSS_Summary) _is.read(summaryTemplate, 0, true));
        setCount(_is.read(count, 1, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        // summary has no null guard here, unlike the optional fields of the other structs, so it
        // needs to be set before writing, since tag 0 is required on the read side.
        os.write(summary, 0);
        os.write(count, 1);
    }

    static RSS_Summary summaryTemplate = null;

}
