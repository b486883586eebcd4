// Small working replacement of the JCE/WUP codec, written for this project from its callers.
package com.qq.taf.jce;

public final class JceUtil
{
    /** Null-safe equality; the structs' own equals never sees a null argument. */
    public static boolean equals(Object a, Object b)
    {
        if (a == null || b == null)
            return a == b;
        return a.equals(b);
    }
}
