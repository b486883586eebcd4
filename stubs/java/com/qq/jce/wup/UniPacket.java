// Small working replacement of the JCE/WUP codec, written for this project from its callers.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request or response: servant and function names, a request id, a result code and named
 * values. Each value travels with a type name (a class name, "list:" + the first element's type
 * name for a list), so get(name) gives back an object of the class that was put.
 */
public class UniPacket
{
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final Map<String, String> types = new LinkedHashMap<String, String>();
    private final Map<String, byte[]> encoded = new LinkedHashMap<String, byte[]>();
    private String encodeName = "UTF-8";
    private String servantName = "";
    private String funcName = "";
    private int requestId;
    protected int resultCode;

    public UniPacket()
    {
    }

    /** The flag is accepted for callers that pass it; this encoding has a single version. */
    public UniPacket(boolean flag)
    {
    }

    public void setEncodeName(String encodeName)
    {
        this.encodeName = encodeName;
    }

    public void setServantName(String servantName)
    {
        this.servantName = servantName;
    }

    public String getServantName()
    {
        return servantName;
    }

    public void setFuncName(String funcName)
    {
        this.funcName = funcName;
    }

    public String getFuncName()
    {
        return funcName;
    }

    public void setRequestId(int requestId)
    {
        this.requestId = requestId;
    }

    public <T> void put(String name, T value)
    {
        if (name == null || value == null)
            throw new IllegalArgumentException("put needs a name and a value");
        values.put(name, value);
        types.put(name, typeName(value));
        encoded.remove(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name)
    {
        if (!values.containsKey(name) && encoded.containsKey(name))
            values.put(name, decodeValue(name, prototype(types.get(name))));
        return (T) values.get(name);
    }

    /** Like get, with the type given by proxy; null when the packet has no such value. */
    @SuppressWarnings("unchecked")
    public <T> T getByClass(String name, T proxy)
    {
        if (encoded.containsKey(name))
            return (T) decodeValue(name, proxy);
        return (T) values.get(name);
    }

    /**
     * Unlike the real WUP UniPacket, whose encode writes a 4-byte length followed by a
     * RequestPacket, this stub writes its own layout with no length prefix. It puts request id,
     * servant, function, encoding and result code at tags 0 to 4, then names, type names and
     * encoded values as three parallel lists, which only this stub's decode reads back.
     */
    public byte[] encode()
    {
        ArrayList<String> names = new ArrayList<String>(types.keySet());
        ArrayList<String> typeNames = new ArrayList<String>();
        ArrayList<byte[]> data = new ArrayList<byte[]>();
        for (String name : names)
        {
            typeNames.add(types.get(name));
            if (values.containsKey(name))
            {
                JceOutputStream os = new JceOutputStream();
                os.setEncoding(encodeName);
                os.write(values.get(name), 0);
                data.add(os.toByteArray());
            }
            else
                data.add(encoded.get(name));
        }
        JceOutputStream os = new JceOutputStream();
        os.write(requestId, 0);
        os.write(servantName, 1);
        os.write(funcName, 2);
        os.write(encodeName, 3);
        os.write(resultCode, 4);
        os.write(names, 5);
        os.write(typeNames, 6);
        os.write(data, 7);
        return os.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public void decode(byte[] buffer)
    {
        JceInputStream is = new JceInputStream(buffer);
        requestId = is.read(0, 0, false);
        servantName = is.readString(1, false);
        funcName = is.readString(2, false);
        String sentEncoding = is.readString(3, false);
        if (sentEncoding != null)
            encodeName = sentEncoding;
        resultCode = is.read(0, 4, false);
        List<String> names = (List<String>) is.read(sample(""), 5, false);
        List<String> typeNames = (List<String>) is.read(sample(""), 6, false);
        List<byte[]> data = (List<byte[]>) is.read(sample(new byte[0]), 7, false);
        values.clear();
        types.clear();
        encoded.clear();
        for (int i = 0; names != null && i < names.size(); i++)
        {
            types.put(names.get(i), typeNames.get(i));
            encoded.put(names.get(i), data.get(i));
        }
    }

    private Object decodeValue(String name, Object proto)
    {
        JceInputStream is = new JceInputStream(encoded.get(name));
        is.setEncoding(encodeName);
        return is.read(proto, 0, true);
    }

    private static ArrayList<Object> sample(Object element)
    {
        ArrayList<Object> list = new ArrayList<Object>();
        list.add(element);
        return list;
    }

    private static String typeName(Object value)
    {
        if (value instanceof Collection)
        {
            Collection<?> c = (Collection<?>) value;
            return "list:" + (c.isEmpty() ? "" : typeName(c.iterator().next()));
        }
        return value.getClass().getName();
    }

    /** A sample object of the type a type name names; null for an empty list's elements. */
    private static Object prototype(String typeName)
    {
        if (typeName == null || typeName.length() == 0)
            return null;
        if (typeName.startsWith("list:"))
            return sample(prototype(typeName.substring(5)));
        try
        {
            Class<?> c = Class.forName(typeName);
            if (c == Integer.class) return 0;
            if (c == Long.class) return 0L;
            if (c == Byte.class) return (byte) 0;
            if (c == Boolean.class) return false;
            if (c == String.class) return "";
            if (c == byte[].class) return new byte[0];
            return c.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("cannot make a " + typeName, e);
        }
    }
}
