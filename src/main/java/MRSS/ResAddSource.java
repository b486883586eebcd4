/*
 * Carries the result of adding a source as a JCE struct: the new source's id, title, small icon
 * and an error text. The id and title are required tags 0 and 1, while the icon and error are
 * optional tags 2 and 3. writeTo skips either optional string when it is null, so that tag never
 * reaches the stream. readFrom reads both of those tags as not required.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 返回添加结果
 */
public final class ResAddSource extends JceStruct
{

    /**
     * 添加源的ID
     */
    public int sourceId = 0;

    /**
     * 添加源的标题
     */
    public String title = "";

    /**
     * 添加源的小图标
     */
    public String image = "";

    /**
     * 错误信息
     */
    public String error = "";

    /**
     * The setters reassign the initializers, so a fresh result has id 0 and three empty strings.
     */
    public ResAddSource()
    {
        setSourceId(sourceId);
        setTitle(title);
        setImage(image);
        setError(error);
    }

    public void setSourceId(int sourceId)
    {
        this.sourceId = sourceId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setError(String error)
    {
        this.error = error;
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
        _ds.display(sourceId, "iId");
        _ds.display(title, "sTitle");
        _ds.display(image, "sImage");
        _ds.display(error, "sError");
    }

    @Override
    public boolean equals(Object o)
    {
        ResAddSource t = (ResAddSource) o;
        return (
                JceUtil.equals(sourceId, t.sourceId) &&
                        JceUtil.equals(title, t.title) &&
                        JceUtil.equals(image, t.image) &&
                        JceUtil.equals(error, t.error));
    }

    @Override
    public void readFrom(JceInputStream _is)
    {

        // Tags are read in ascending order 0 to 3, matching the order in which writeTo emits them.
        setSourceId(_is.read(sourceId, 0, true));

        setTitle(_is.readString(1, true));

        setImage(_is.readString(2, false));

        setError(_is.readString(3, false));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(sourceId, 0);
        os.write(title, 1);
        // Only the two optional tags are null-checked; the title is written unconditionally as
        // required tag 1.
        if (null != image)
        {
            os.write(image, 2);
        }
        if (null != error)
        {
            os.write(error, 3);
        }
    }

}
