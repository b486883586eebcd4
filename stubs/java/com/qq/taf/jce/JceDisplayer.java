// Small working replacement of the JCE/WUP codec, written for this project from its callers.
package com.qq.taf.jce;

import java.util.Collection;

/** Writes a readable, indented dump of a struct's fields, one "name: value" line each. */
public class JceDisplayer
{
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level)
    {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer display(Object v, String name)
    {
        for (int i = 0; i < level; i++)
            sb.append('\t');
        if (name != null)
            sb.append(name).append(": ");
        if (v instanceof JceStruct)
        {
            sb.append("{\n");
            ((JceStruct) v).display(sb, level + 1);
            for (int i = 0; i < level; i++)
                sb.append('\t');
            sb.append("}\n");
        }
        else if (v instanceof Collection)
        {
            sb.append(((Collection<?>) v).size()).append(" items\n");
            for (Object e : (Collection<?>) v)
                new JceDisplayer(sb, level + 1).display(e, null);
        }
        else
            sb.append(v).append('\n');
        return this;
    }
}
