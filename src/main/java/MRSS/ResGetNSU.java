/*
 * Reply struct carrying a list of RSS_SummaryUpdate at tag 0. The tag is required on read and
 * written unconditionally. A static template holding one RSS_SummaryUpdate, created on the first
 * readFrom, tells the reader the element type.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Per-source update counts.
 */
public final class ResGetNSU extends JceStruct
{

    public ArrayList updates = null;

    public ResGetNSU()
    {
        setUpdates(updates);
    }

    public void setUpdates(ArrayList updates)
    {
        this.updates = updates;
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
        _ds.display(updates, "vecRSS_SummaryUpdate");
    }

    @Override
    public boolean equals(Object o)
    {
        ResGetNSU t = (ResGetNSU) o;
        return JceUtil.equals(updates, t.updates);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == updatesTemplate)
        {
            updatesTemplate = new ArrayList();
            updatesTemplate.add(new RSS_SummaryUpdate());
        }
        // Each decoded element is an RSS_SummaryUpdate, which in turn needs both of its own tags
        // present in the stream.
        setUpdates((ArrayList) _is.read(updatesTemplate, 0, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(updates, 0);
    }

    static ArrayList updatesTemplate = null;

}
