/*
 * Struct for one pair of a key and an integer value, carried in the statistics list of ReqLogin.
 * Tags 0 and 1 are both required on read and written without checks, and equals compares key and
 * value.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One usage counter.
 */
public final class Statistic extends JceStruct
{

    public String key = "";
    public int value = 0;

    public Statistic()
    {
        setKey(key);
        setValue(value);
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setValue(int value)
    {
        this.value = value;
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
        _ds.display(key, "sKey");
        _ds.display(value, "iValue");
    }

    @Override
    public boolean equals(Object o)
    {
        Statistic t = (Statistic) o;
        return JceUtil.equals(key, t.key) &&
                JceUtil.equals(value, t.value);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        setKey(_is.readString(0, true));
        setValue(_is.read(value, 1, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        // key has no null guard, so a counter needs a key before it is written; value is an int
        // and is always encoded.
        os.write(key, 0);
        os.write(value, 1);
    }


}
