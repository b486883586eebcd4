/*
 * Carries a request for summaries by group as a JCE struct. It holds an app name, a list of group
 * entries, and optional width, no-proxy and height ints. readFrom and writeTo map the same fields
 * to tags 0 to 4 in the same order, so a tag number changed in one has to change in the other. The
 * group list is decoded against a static template holding one RSS_GroupInfoReq, which is built on
 * the first readFrom.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 作用：获取基于群的摘要
 */
public final class ReqGetSummaryByGroup extends JceStruct
{

    /**
     * 应用名称
     * 必填
     */
    public String appName = "";

    /**
     * 请求摘要的群数组
     * 必填
     */
    public ArrayList groups = null;

    /**
     * 摘要的请求宽度
     * 选填
     */
    public int width = 0;

    /**
     * 决定从不从代理中取数据
     * 选填
     */
    public int noProxy = 0;

    /**
     * 摘要的请求高度
     * 选填
     */
    public int height = 0;

    /**
     * The setters reassign each field its initializer value. A new request therefore has an empty
     * app name, a null group list and zero in all three ints.
     */
    public ReqGetSummaryByGroup()
    {
        setAppName(appName);
        setGroups(groups);
        setWidth(width);
        setNoProxy(noProxy);
        setHeight(height);
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setGroups(ArrayList groups)
    {
        this.groups = groups;
    }

    public void setNoProxy(int noProxy)
    {
        this.noProxy = noProxy;
    }

    public void setHeight(int height)
    {
        this.height = height;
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
        // The labels are the schema's short names, not the Java field names, so a dump keeps them
        // if a field is renamed.
        _ds.display(appName, "sApp_name");
        _ds.display(groups, "vecRSS_GRP_req");
        _ds.display(width, "iWidth");
        _ds.display(noProxy, "bNoProxy");
        _ds.display(height, "iHeight");
    }

    @Override
    public boolean equals(Object o)
    {
        ReqGetSummaryByGroup t = (ReqGetSummaryByGroup) o;
        return (
                JceUtil.equals(appName, t.appName) &&
                        JceUtil.equals(groups, t.groups) &&
                        JceUtil.equals(width, t.width) &&
                        JceUtil.equals(noProxy, t.noProxy) &&
                        JceUtil.equals(height, t.height));
    }

    @Override
    public void readFrom(JceInputStream _is)
    {

        setAppName(_is.readString(0, true));

        // The template is built lazily once and kept in the static field for every later read by
        // any instance. Its single element only tells the stream which element type to decode.
        if (null == groupTemplate)
        {
            groupTemplate = new ArrayList();

            RSS_GroupInfoReq t = new RSS_GroupInfoReq();
            groupTemplate.add(t);
        }

        setGroups((java.util.ArrayList) _is.read(groupTemplate, 1, true));

        // Tags 2 to 4 are optional, and the current field value is passed as the default argument
        // for each read.
        setWidth(_is.read(width, 2, false));

        setNoProxy(_is.read(noProxy, 3, false));

        setHeight(_is.read(height, 4, false));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(appName, 0);
        os.write(groups, 1);
        os.write(width, 2);
        os.write(noProxy, 3);
        os.write(height, 4);
    }

    static ArrayList groupTemplate = null;

}
