/*
 * Holds a page's extracted images and body text as a JCE struct with two required tags: the image
 * list at 0 and the content string at 1. readFrom decodes the list against a static template
 * holding one ImgRss, built on the first call and reused by all instances. writeTo emits both tags
 * in the same order.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 返回结果对象
 */
public final class ResGetImage extends JceStruct
{

    /**
     * Rss源的页面图片
     */
    public ArrayList imgs = null;

    /**
     * Rss内容（正文）
     */
    public String content = "";

    /**
     * A new instance has a null image list and an empty content string.
     */
    public ResGetImage()
    {
        setImgs(imgs);
        setContent(content);
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setImgs(ArrayList imgs)
    {
        this.imgs = imgs;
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
        _ds.display(imgs, "Imgs");
        _ds.display(content, "content");
    }

    @Override
    public boolean equals(Object o)
    {
        ResGetImage t = (ResGetImage) o;
        return (
                JceUtil.equals(imgs, t.imgs) &&
                        JceUtil.equals(content, t.content));
    }

    @Override
    public void readFrom(JceInputStream _is)
    {

        if (null == imgTemplate)
        {
            // The single ImgRss element serves only to tell the stream what type each list element
            // has.
            imgTemplate = new ArrayList();

            ImgRss t = new ImgRss();
            imgTemplate.add(t);
        }

        setImgs((java.util.ArrayList) _is.read(imgTemplate, 0, true));

        setContent(_is.readString(1, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(imgs, 0);
        os.write(content, 1);
    }

    static ArrayList imgTemplate = null;

}
