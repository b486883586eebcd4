/*
 * Carries an image address and an optional text as a JCE struct. writeTo and readFrom map imgUrl
 * to tag 0 and describe to tag 1, display prints both under their wire labels, and equals compares
 * both with JceUtil. The constructor starts both as empty strings.
 */
package MRSS;

/**
 * 图文内容
 */
public final class ImgRss extends com.qq.taf.jce.JceStruct
{

    public String imgUrl;
    public String describe;

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setDescribe(String describe)
    {
        this.describe = describe;
    }

    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream _os)
    {
        _os.write(imgUrl, 0);
        // describe is sent only when non-null, which matches readFrom treating tag 1 as optional
        // while tag 0 is required.
        if(null != describe)
        {
            _os.write(describe, 1);
        }
    }

    public ImgRss()
    {
        imgUrl = "";
        describe = "";
        setImgUrl(imgUrl);
        setDescribe(describe);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // If super.clone throws, the assert fires only when assertions are enabled; otherwise
            // clone returns null.
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(imgUrl, "sImgUrl");
        _ds.display(describe, "sDescribe");
    }

    @Override
    public boolean equals(Object _o)
    {
        ImgRss _t = (ImgRss)_o;
        return com.qq.taf.jce.JceUtil.equals(imgUrl, _t.imgUrl) && com.qq.taf.jce.JceUtil.equals(describe, _t.describe);
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {
        setImgUrl(_is.readString(0, true));
        setDescribe(_is.readString(1, false));
    }
}
