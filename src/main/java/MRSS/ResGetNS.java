/*
 * Reply struct carrying a list of RSS_Summary at tag 0, which is read as required and written
 * without a null check. readFrom decodes the elements through a static one-element template built
 * on the first call and shared afterwards.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Summaries answer.
 */
public final class ResGetNS extends JceStruct
{

    public ArrayList summaries = null;

    public ResGetNS()
    {
        setSummaries(summaries);
    }

    public void setSummaries(ArrayList summaries)
    {
        this.summaries = summaries;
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
        _ds.display(summaries, "vecRSS_Summary");
    }

    @Override
    public boolean equals(Object o)
    {
        ResGetNS t = (ResGetNS) o;
        return JceUtil.equals(summaries, t.summaries);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == summariesTemplate)
        {
            summariesTemplate = new ArrayList();
            summariesTemplate.add(new RSS_Summary());
        }
        setSummaries((ArrayList) _is.read(summariesTemplate, 0, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        // summaries is written as is, with no null guard, so a reply that is going to be encoded
        // should hold a list, possibly empty.
        os.write(summaries, 0);
    }

    static ArrayList summariesTemplate = null;

}
