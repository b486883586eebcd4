/*
 * Carries a refresh or pull reply as a JCE struct: a required list of RSS_SummaryAndPage entries
 * at tag 0 and an optional result string at tag 1. Its fields, labels and tags match ResGetNSP.
 * readFrom decodes the list against a static one-element template built on first use and shared by
 * all instances. writeTo skips the result tag when the result is null.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 刷新/拉取返回包
 */
public final class ResGetSummaryAndPage extends JceStruct
{

    /**
     * 每个链接的摘要内容与原始页面简要信息
     */
    public ArrayList summaries = null;

    /**
     * 用于描述具体问题
     */
    public String result = "";

    /**
     * A fresh reply holds a null list and an empty result string.
     */
    public ResGetSummaryAndPage()
    {
        setSummaries(summaries);
        setResult(result);
    }

    public void setResult(String result)
    {
        this.result = result;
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
        _ds.display(summaries, "vecRSS_SummaryAndPage");
        _ds.display(result, "retString");
    }

    @Override
    public boolean equals(Object o)
    {
        ResGetSummaryAndPage t = (ResGetSummaryAndPage) o;
        return (
                JceUtil.equals(summaries, t.summaries) &&
                        JceUtil.equals(result, t.result));
    }

    @Override
    public void readFrom(JceInputStream _is)
    {

        if (null == summaryTemplate)
        {
            summaryTemplate = new ArrayList();

            RSS_SummaryAndPage t = new RSS_SummaryAndPage();
            summaryTemplate.add(t);
        }

        setSummaries((java.util.ArrayList) _is.read(summaryTemplate, 0, true));

        // This tag is read as not required, pairing with the null check in writeTo that may leave
        // tag 1 out.
        setResult(_is.readString(1, false));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(summaries, 0);
        if (null != result)
        {
            os.write(result, 1);
        }
    }

    static ArrayList summaryTemplate = null;

}
