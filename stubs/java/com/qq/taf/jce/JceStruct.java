// Small working replacement of the JCE/WUP codec, written for this project from its callers.
package com.qq.taf.jce;

/** Base of every encoded struct: a struct writes and reads its own fields by tag. */
public abstract class JceStruct implements Cloneable, java.io.Serializable
{
    public abstract void writeTo(JceOutputStream _os);

    public abstract void readFrom(JceInputStream _is);

    public void display(StringBuilder _os, int _level)
    {
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }
}
