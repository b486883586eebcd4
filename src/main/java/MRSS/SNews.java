/*
 * Holds one news item as a JCE struct of six strings: link, title, author, publish time, content
 * and a related link, on tags 0 to 5. It has the five fields of ResGetPage in the same tag order,
 * plus relationLink at tag 5. readFrom reads every tag as required and writeTo writes every field
 * unconditionally, both in ascending tag order, so a tag renumbered in one must be renumbered in
 * the other.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 资讯对象
 */
public final class SNews extends JceStruct
{

    /**
     * 链接地址
     */
    public String url = "";

    /**
     * 标题
     */
    public String title = "";

    /**
     * 资讯作者
     */
    public String author = "";

    /**
     * 发布时间
     */
    public String time = "";

    /**
     * 文档内容
     */
    public String content = "";

    /**
     * 关联链接
     */
    public String relationLink = "";

    /**
     * All six strings start empty, because the setter calls reassign the initializers.
     */
    public SNews()
    {
        setUrl(url);
        setTitle(title);
        setAuthor(author);
        setTime(time);
        setContent(content);
        setRelationLink(relationLink);
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setAuthor(String author)
    {
        this.author = author;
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

    public void setTime(String time)
    {
        this.time = time;
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The labels are the schema names printed in dumps, not the Java field names; here the
        // link is labelled strUrl.
        _ds.display(url, "strUrl");
        _ds.display(title, "strTitle");
        _ds.display(author, "strAuthor");
        _ds.display(time, "strTime");
        _ds.display(content, "strContent");
        _ds.display(relationLink, "strRelationLink");
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    @Override
    public boolean equals(Object o)
    {
        SNews t = (SNews) o;
        // Compares all six fields through JceUtil.equals, stopping at the first that differs.
        return (
                JceUtil.equals(url, t.url) &&
                        JceUtil.equals(title, t.title) &&
                        JceUtil.equals(author, t.author) &&
                        JceUtil.equals(time, t.time) &&
                        JceUtil.equals(content, t.content) &&
                        JceUtil.equals(relationLink, t.relationLink));
    }

    public void setRelationLink(String relationLink)
    {
        this.relationLink = relationLink;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {

        setUrl(_is.readString(0, true));

        setTitle(_is.readString(1, true));

        setAuthor(_is.readString(2, true));

        setTime(_is.readString(3, true));

        setContent(_is.readString(4, true));

        // The related link is the last tag read, and it is also required.
        setRelationLink(_is.readString(5, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(url, 0);
        os.write(title, 1);
        os.write(author, 2);
        os.write(time, 3);
        os.write(content, 4);
        // relationLink is written last, at tag 5, after the five fields shared with ResGetPage.
        os.write(relationLink, 5);
    }

}
