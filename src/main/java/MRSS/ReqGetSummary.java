/*
 * Carries a summary request: a list of RSS_SummaryReqInfo entries at tag 0, plus width, sort flag
 * and height at tags 1 to 3. writeTo emits all four tags. readFrom requires the list and treats
 * the three ints as optional, keeping their current values when they are absent.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ReqGetSummary extends JceStruct
{
    /**
     * Static one-element sample list, shared by all instances and filled once, that the stream
     * uses as the template for tag 0.
     */
    static ArrayList cache_vecRSS_SRI;

    public ReqGetSummary()
    {
        vecRSS_SRI = null;
        // Defaults are width 147, iNeedSort 0 and height 0. For example, a stream holding only tag
        // 0 read into a fresh object gives a 147 by 0 request with iNeedSort 0.
        iWidth = 147;
        iNeedSort = 0;
        iHeight = 0;
    }

    public void setVecRSS_SRI(ArrayList vecRSS_SRI)
    {
        this.vecRSS_SRI = vecRSS_SRI;
    }

    public void setIWidth(int iWidth)
    {
        this.iWidth = iWidth;
    }

    public void setINeedSort(int iNeedSort)
    {
        this.iNeedSort = iNeedSort;
    }

    public void setIHeight(int iHeight)
    {
        this.iHeight = iHeight;
    }

    public void display(StringBuilder sb, int l)
    {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display(vecRSS_SRI, "vecRSS_SRI");
        _os.display(iWidth, "iWidth");
        _os.display(iNeedSort, "iNeedSort");
        _os.display(iHeight, "iHeight");
    }

    public boolean equals(Object o)
    {
        ReqGetSummary t = (ReqGetSummary)o;
        return JceUtil.equals(vecRSS_SRI, t.vecRSS_SRI) && JceUtil.equals(iWidth, t.iWidth) && JceUtil.equals(iNeedSort, t.iNeedSort) && JceUtil.equals(iHeight, t.iHeight);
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
        _os.write(vecRSS_SRI, 0);
        _os.write(iWidth, 1);
        _os.write(iNeedSort, 2);
        _os.write(iHeight, 3);
    }

    public void readFrom(JceInputStream _is)
    {
        if(cache_vecRSS_SRI == null)
        {
            // sample element tells the stream which type the list items have
            cache_vecRSS_SRI = new ArrayList();
            RSS_SummaryReqInfo sampleInfo = new RSS_SummaryReqInfo();
            cache_vecRSS_SRI.add(sampleInfo);
        }
        // The list is required, while the three ints after it are optional.
        setVecRSS_SRI((ArrayList)_is.read(cache_vecRSS_SRI, 0, true));
        setIWidth(_is.read(iWidth, 1, false));
        setINeedSort(_is.read(iNeedSort, 2, false));
        setIHeight(_is.read(iHeight, 3, false));
    }

    public ArrayList vecRSS_SRI;
    public int iWidth;
    public int iNeedSort;
    public int iHeight;
}
