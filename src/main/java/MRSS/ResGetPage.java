/*
 * Carries a fetched page as a JCE struct of five strings: url, title, author, time and content, on
 * tags 0 to 4. readFrom reads every tag as required, and writeTo writes all five unconditionally
 * in the same tag order. The setters are plain assignments, and display prints each field under
 * its schema label.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 页面返回包
 */
public final class ResGetPage extends JceStruct
{

    /**
     * 页面链接
     */
    public String url = "";

    public String title = "";

    public String author = "";

    public String time = "";

    public String content = "";

    /**
     * The setters reassign the initializers, so all five strings start empty.
     */
    public ResGetPage()
    {
        setUrl(url);
        setTitle(title);
        setAuthor(author);
        setTime(time);
        setContent(content);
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
        // The labels are the schema names printed in dumps, kept separate from the Java field
        // names; this class labels its link strURL.
        _ds.display(url, "strURL");
        _ds.display(title, "strTitle");
        _ds.display(author, "strAuthor");
        _ds.display(time, "strTime");
        _ds.display(content, "strContent");
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    @Override
    public boolean equals(Object o)
    {
        ResGetPage t = (ResGetPage) o;
        return (
                JceUtil.equals(url, t.url) &&
                        JceUtil.equals(title, t.title) &&
                        JceUtil.equals(author, t.author) &&
                        JceUtil.equals(time, t.time) &&
                        JceUtil.equals(content, t.content));
    }

    @Override
    public void readFrom(JceInputStream _is)
    {

        // Tags are read in ascending order, the same order writeTo uses, so a change to one tag
        // number has to be mirrored there.
        setUrl(_is.readString(0, true));

        setTitle(_is.readString(1, true));

        setAuthor(_is.readString(2, true));

        setTime(_is.readString(3, true));

        setContent(_is.readString(4, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        // Every field is written unconditionally, matching readFrom, which reads each tag as
        // required.
        os.write(url, 0);
        os.write(title, 1);
        os.write(author, 2);
        os.write(time, 3);
        os.write(content, 4);
    }

}
