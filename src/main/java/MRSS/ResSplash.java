/*
 * Carries a splash-screen reply as a JCE struct: an int token, a picture address and a slogan on
 * tags 0 to 2. All three tags are read as required and written unconditionally, in the same order
 * in both directions. The token field and its label iToken match those of ReqSplash.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 开屏返回包
 */
public final class ResSplash extends JceStruct
{

    /**
     * 开屏句柄
     */
    public int token = 0;

    /**
     * 图片地址
     */
    public String picUrl = "";

    /**
     * 标语
     */
    public String slogan = "";

    /**
     * The setters reassign the initializers, so the token is 0 and the picture address and slogan
     * are empty.
     */
    public ResSplash()
    {
        setToken(token);
        setPicUrl(picUrl);
        setSlogan(slogan);
    }

    public void setToken(int token)
    {
        this.token = token;
    }

    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
    }

    public void setSlogan(String slogan)
    {
        this.slogan = slogan;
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
        _ds.display(token, "iToken");
        _ds.display(picUrl, "sPicUrl");
        _ds.display(slogan, "sSlogan");
    }

    @Override
    public boolean equals(Object o)
    {
        ResSplash t = (ResSplash) o;
        // Fields are compared one by one through JceUtil.equals, and the first mismatch ends the
        // check.
        return (
                JceUtil.equals(token, t.token) &&
                        JceUtil.equals(picUrl, t.picUrl) &&
                        JceUtil.equals(slogan, t.slogan));
    }

    @Override
    public void readFrom(JceInputStream _is)
    {

        // The token uses the numeric read with its current value as the default argument, while
        // the two strings use readString.
        setToken(_is.read(token, 0, true));

        setPicUrl(_is.readString(1, true));

        setSlogan(_is.readString(2, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(token, 0);
        os.write(picUrl, 1);
        os.write(slogan, 2);
    }

}
