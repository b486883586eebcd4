/*
 * Holds a splash-screen request as a JCE struct with a single int token, written and read as
 * required tag 0.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 开屏请求
 */
public final class ReqSplash extends JceStruct
{

    /**
     * 拉取令牌
     */
    public int token = 0;

    /**
     * Reassigns the initializer value, so a new request has token 0.
     */
    public ReqSplash()
    {
        setToken(token);
    }

    public void setToken(int token)
    {
        this.token = token;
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
            // The assert marks that the superclass is expected to support cloning. With assertions
            // disabled, a failed clone would leave o null and return null.
            assert false; // will not happen
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // iToken is the schema label for the token; ResSplash prints its token under the same
        // label.
        _ds.display(token, "iToken");
    }

    @Override
    public boolean equals(Object o)
    {
        ReqSplash t = (ReqSplash) o;
        return (
                JceUtil.equals(token, t.token));
    }

    @Override
    public void readFrom(JceInputStream _is)
    {

        setToken(_is.read(token, 0, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(token, 0);
    }

}
