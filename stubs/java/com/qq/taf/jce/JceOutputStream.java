// Small working replacement of the JCE/WUP codec, written for this project from its callers.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;

/**
 * Encoding of this replacement: each field is a type byte and a tag byte, then its value
 * (byte: 1 byte; int: 4; long: 8; String and byte[]: a 4-byte length and the bytes; struct: its
 * fields and an END mark; list: a 4-byte count and each element as a field with tag 0).
 * Big-endian. A null value writes nothing, so the field reads back as absent.
 */
public class JceOutputStream
{
    static final int BYTE = 0, INT = 1, LONG = 2, STRING = 3, BYTES = 4, STRUCT = 5, LIST = 6, END = 7;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private Charset charset = Charset.forName("UTF-8");

    public void setEncoding(String name)
    {
        charset = Charset.forName(name);
    }

    public byte[] toByteArray()
    {
        return bytes.toByteArray();
    }

    private void head(int type, int tag) throws IOException
    {
        if (tag < 0 || tag > 255)
            throw new IllegalArgumentException("tag out of range: " + tag);
        out.writeByte(type);
        out.writeByte(tag);
    }

    public void write(byte v, int tag)
    {
        write((Object) Byte.valueOf(v), tag);
    }

    public void write(boolean v, int tag)
    {
        write((Object) Boolean.valueOf(v), tag);
    }

    public void write(int v, int tag)
    {
        write((Object) Integer.valueOf(v), tag);
    }

    public void write(long v, int tag)
    {
        write((Object) Long.valueOf(v), tag);
    }

    public void write(String v, int tag)
    {
        write((Object) v, tag);
    }

    public void write(byte[] v, int tag)
    {
        write((Object) v, tag);
    }

    public void write(JceStruct v, int tag)
    {
        write((Object) v, tag);
    }

    public void write(Collection<?> v, int tag)
    {
        write((Object) v, tag);
    }

    /** Writes any value the structs and packets carry, chosen by its run-time type. */
    public void write(Object v, int tag)
    {
        if (v == null)
            return;
        try
        {
            if (v instanceof Byte || v instanceof Boolean)
            {
                head(BYTE, tag);
                out.writeByte(v instanceof Boolean ? ((Boolean) v ? 1 : 0) : (Byte) v);
            }
            else if (v instanceof Integer || v instanceof Short)
            {
                head(INT, tag);
                out.writeInt(((Number) v).intValue());
            }
            else if (v instanceof Long)
            {
                head(LONG, tag);
                out.writeLong((Long) v);
            }
            else if (v instanceof String || v instanceof byte[])
            {
                byte[] b = v instanceof String ? ((String) v).getBytes(charset) : (byte[]) v;
                head(v instanceof String ? STRING : BYTES, tag);
                out.writeInt(b.length);
                out.write(b);
            }
            else if (v instanceof JceStruct)
            {
                head(STRUCT, tag);
                ((JceStruct) v).writeTo(this);
                head(END, 0);
            }
            else if (v instanceof Collection)
            {
                head(LIST, tag);
                out.writeInt(((Collection<?>) v).size());
                for (Object e : (Collection<?>) v)
                {
                    if (e == null)
                        throw new IllegalArgumentException("null list element at tag " + tag);
                    write(e, 0);
                }
            }
            else
                throw new IllegalArgumentException("cannot encode " + v.getClass().getName());
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
