/*
 * Wire struct for one group of sources, encoded and decoded with the JCE stream classes under
 * fixed tags 0 to 5. writeTo and readFrom must use the same tag for each field. id and name at
 * tags 0 and 1 are read as required, while description, icon, sortOrder and the source list at
 * tags 2 to 5 are optional. Decoding the list needs a sample element, which is kept in a static
 * template shared by every instance and built on the first readFrom. display and equals walk the
 * same six fields in tag order.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * A group of sources.
 */
public final class RSS_Group extends JceStruct
{

    public int id = 0;
    public String name = "";
    public String description = "";
    public String icon = "";
    public int sortOrder = 0;
    public ArrayList sources = null;

    public RSS_Group()
    {
        setId(id);
        setName(name);
        setDescription(description);
        setIcon(icon);
        setSortOrder(sortOrder);
        setSources(sources);
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public void setSources(ArrayList sources)
    {
        this.sources = sources;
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
        _ds.display(id, "iID");
        _ds.display(name, "sName");
        _ds.display(description, "sDescription");
        _ds.display(icon, "sIcon");
        _ds.display(sortOrder, "iSortOrder");
        _ds.display(sources, "vecRSS_Source");
    }

    @Override
    public boolean equals(Object o)
    {
        RSS_Group t = (RSS_Group) o;
        return JceUtil.equals(id, t.id) &&
                JceUtil.equals(name, t.name) &&
                JceUtil.equals(description, t.description) &&
                JceUtil.equals(icon, t.icon) &&
                JceUtil.equals(sortOrder, t.sortOrder) &&
                JceUtil.equals(sources, t.sources);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        setId(_is.read(id, 0, true));
        setName(_is.readString(1, true));
        setDescription(_is.readString(2, false));
        setIcon(_is.readString(3, false));
        // For optional int tags the current field value is handed to the reader as the fallback,
        // so a missing tag 4 leaves sortOrder at its present value, 0 on a fresh object.
        setSortOrder(_is.read(sortOrder, 4, false));
        // The template list carries one RSS_Source so the reader knows which struct to build for
        // each element at tag 5; it is created once and reused by later reads.
        if (null == sourcesTemplate)
        {
            sourcesTemplate = new ArrayList();
            sourcesTemplate.add(new RSS_Source());
        }
        setSources((ArrayList) _is.read(sourcesTemplate, 5, false));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(id, 0);
        os.write(name, 1);
        // A null optional field writes no tag at all; for example, with description null and the
        // rest set, the stream holds tags 0, 1, 3, 4 and 5.
        if (null != description)
        {
            os.write(description, 2);
        }
        if (null != icon)
        {
            os.write(icon, 3);
        }
        // sortOrder is an int, so it is written every time even though readFrom treats tag 4 as
        // optional.
        os.write(sortOrder, 4);
        if (null != sources)
        {
            os.write(sources, 5);
        }
    }

    /**
     * Shared decoding template for tag 5, filled lazily in readFrom; its element is only a type
     * sample, not data.
     */
    static ArrayList sourcesTemplate = null;

}
