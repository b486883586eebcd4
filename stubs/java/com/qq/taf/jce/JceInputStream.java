// Small working replacement of the JCE/WUP codec, written for this project from its callers.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.qq.taf.jce.JceOutputStream.*;

/**
 * Reads what JceOutputStream writes. The fields of one struct level are indexed by tag first, so
 * they may be read in any order. An absent optional field gives the value passed in (ints), or
 * null (strings, structs, lists); an absent required one throws.
 */
public class JceInputStream
{
    private final ByteBuffer data;
    private final Map<Integer, Integer> fields = new HashMap<Integer, Integer>();
    private Charset charset;

    public JceInputStream(byte[] bytes)
    {
        this(ByteBuffer.wrap(bytes), 0, Charset.forName("UTF-8"));
    }

    /**
     * Unlike the real JCE reader, whose head byte packs the type together with the tag and whose
     * numbers take as few bytes as their value needs, this stub expects a type byte, then a tag
     * byte, then fixed-width big-endian numbers (ByteBuffer's default order).
     */
    private JceInputStream(ByteBuffer data, int pos, Charset charset)
    {
        this.data = data;
        this.charset = charset;
        while (pos < data.limit() && data.get(pos) != END)
        {
            fields.put(data.get(pos + 1) & 0xff, pos);
            pos = skip(pos);
        }
    }

    public void setEncoding(String name)
    {
        charset = Charset.forName(name);
    }

    /** Position just past the field that starts at pos. */
    private int skip(int pos)
    {
        int type = data.get(pos);
        int p = pos + 2;
        switch (type)
        {
        case BYTE: return p + 1;
        case INT: return p + 4;
        case LONG: return p + 8;
        case STRING:
        case BYTES: return p + 4 + data.getInt(p);
        case STRUCT:
            while (data.get(p) != END)
                p = skip(p);
            return p + 2;
        case LIST:
            int n = data.getInt(p);
            p += 4;
            for (int i = 0; i < n; i++)
                p = skip(p);
            return p;
        default: throw new IllegalStateException("bad field type " + type + " at " + pos);
        }
    }

    private Integer find(int tag, boolean required)
    {
        Integer pos = fields.get(tag);
        if (pos == null && required)
            throw new IllegalStateException("required tag " + tag + " is missing");
        return pos;
    }

    /** Decodes the field at pos as the type of proto (for a list: of its first element). */
    private Object value(int pos, Object proto)
    {
        int type = data.get(pos);
        int p = pos + 2;
        switch (type)
        {
        case BYTE: return number(data.get(p), proto);
        case INT: return number(data.getInt(p), proto);
        case LONG: return number(data.getLong(p), proto);
        case STRING:
        case BYTES:
            byte[] b = new byte[data.getInt(p)];
            ((ByteBuffer) data.duplicate().position(p + 4)).get(b);
            return type == STRING ? new String(b, charset) : b;
        case STRUCT:
            if (!(proto instanceof JceStruct))
                throw new IllegalStateException("no struct type known for the field at " + pos);
            try
            {
                JceStruct s = ((JceStruct) proto).getClass().getDeclaredConstructor().newInstance();
                s.readFrom(new JceInputStream(data, p, charset));
                return s;
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
        case LIST:
            Object sample = proto instanceof List && !((List<?>) proto).isEmpty() ? ((List<?>) proto).get(0) : null;
            int n = data.getInt(p);
            ArrayList<Object> list = new ArrayList<Object>(n);
            p += 4;
            for (int i = 0; i < n; i++)
            {
                list.add(value(p, sample));
                p = skip(p);
            }
            return list;
        default: throw new IllegalStateException("bad field type " + type + " at " + pos);
        }
    }

    private static Object number(long v, Object proto)
    {
        if (proto instanceof Byte)
            return (byte) v;
        if (proto instanceof Boolean)
            return v != 0;
        if (proto instanceof Long)
            return v;
        return (int) v;
    }

    public byte read(byte v, int tag, boolean required)
    {
        Integer pos = find(tag, required);
        return pos == null ? v : (Byte) value(pos, v);
    }

    public boolean read(boolean v, int tag, boolean required)
    {
        Integer pos = find(tag, required);
        return pos == null ? v : (Boolean) value(pos, v);
    }

    public int read(int v, int tag, boolean required)
    {
        Integer pos = find(tag, required);
        return pos == null ? v : (Integer) value(pos, v);
    }

    public long read(long v, int tag, boolean required)
    {
        Integer pos = find(tag, required);
        return pos == null ? v : (Long) value(pos, v);
    }

    public String readString(int tag, boolean required)
    {
        Integer pos = find(tag, required);
        return pos == null ? null : (String) value(pos, "");
    }

    public JceStruct read(JceStruct proto, int tag, boolean required)
    {
        Integer pos = find(tag, required);
        return pos == null ? null : (JceStruct) value(pos, proto);
    }

    /** Any other value: a list (element type from its one sample element), byte[], boxed number. */
    public <T> Object read(T proto, int tag, boolean required)
    {
        Integer pos = find(tag, required);
        return pos == null ? null : value(pos, proto);
    }
}
