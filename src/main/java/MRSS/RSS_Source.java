/*
 * Describes one RSS source as a JCE struct with thirteen fields on tags 0 to 12. writeTo encodes
 * them in tag order, readFrom decodes them through the setters, display prints them under their
 * wire labels, and equals compares all thirteen with JceUtil. isPage, isDefault, isImg, isCoolRead
 * and readFlag are plain ints, so nothing here limits them to 0 and 1. A freshly built object
 * holds zeros and empty strings, so every tag, including 10, is written.
 */
package MRSS;

/**
 * RSS 源信息
 */
 public final class RSS_Source extends com.qq.taf.jce.JceStruct
{

    public int id;
    public int priority;
    public int groupId;
    public String title;
    public String description;
    public String iconUrl;
    public String url;
    public int isPage;
    public int isDefault;
    public int isImg;
    public String iconUrl2;
    public int isCoolRead;
    /** 1 when the server marks the source as already read; optional tag 12. */
    public int readFlag;

    /**
     * Fields get their defaults by assignment first; the setter calls that follow store the same
     * values again, because each setter is a plain assignment.
     */
    public RSS_Source()
    {
        id = 0;
        priority = 0;
        groupId = 0;
        title = "";
        description = "";
        iconUrl = "";
        url = "";
        isPage = 0;
        isDefault = 0;
        isImg = 0;
        iconUrl2 = "";
        isCoolRead = 0;
        readFlag = 0;
        setId(id);
        setPriority(priority);
        setGroupId(groupId);
        setTitle(title);
        setDescription(description);
        setIconUrl(iconUrl);
        setUrl(url);
        setIsPage(isPage);
        setIsDefault(isDefault);
        setIsImg(isImg);
        setIconUrl2(iconUrl2);
        setIsCoolRead(isCoolRead);
        setReadFlag(readFlag);
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setIsPage(int isPage)
    {
        this.isPage = isPage;
    }

    public void setIsDefault(int isDefault)
    {
        this.isDefault = isDefault;
    }

    public void setIsImg(int isImg)
    {
        this.isImg = isImg;
    }

    public void setIconUrl2(String iconUrl2)
    {
        this.iconUrl2 = iconUrl2;
    }

    public void setIsCoolRead(int isCoolRead)
    {
        this.isCoolRead = isCoolRead;
    }

    public void setReadFlag(int readFlag)
    {
        this.readFlag = readFlag;
    }

    /**
     * Tags 0 to 12 must stay in step with readFrom. Peers match fields by tag number, so
     * renumbering one breaks exchange with them.
     */
    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream _os)
    {
        _os.write(id, 0);
        _os.write(priority, 1);
        _os.write(groupId, 2);
        _os.write(title, 3);
        _os.write(description, 4);
        _os.write(iconUrl, 5);
        _os.write(url, 6);
        _os.write(isPage, 7);
        _os.write(isDefault, 8);
        _os.write(isImg, 9);
        // iconUrl2 is the one field skipped when null; if readString leaves it null for a stream
        // without tag 10, a later writeTo omits tag 10 again, so the round trip keeps it absent.
        if(null != iconUrl2)
        {
            _os.write(iconUrl2, 10);
        }
        _os.write(isCoolRead, 11);
        _os.write(readFlag, 12);
    }

    @Override
    public Object clone()
    {
        // clone returns whatever super.clone gives; if that throws, the assert fires only with
        // assertions enabled and null is returned.
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        // The labels are wire-side names, e.g. id prints as iID and priority as iPri, so display
        // output differs from the Java field names.
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(id, "iID");
        _ds.display(priority, "iPri");
        _ds.display(groupId, "iGroupID");
        _ds.display(title, "sTitle");
        _ds.display(description, "sDescription");
        _ds.display(iconUrl, "sIconUrl");
        _ds.display(url, "sUrl");
        _ds.display(isPage, "iIsPage");
        _ds.display(isDefault, "iIsDefault");
        _ds.display(isImg, "iIsImg");
        _ds.display(iconUrl2, "sIconUrl2");
        _ds.display(isCoolRead, "isCoolRead");
        _ds.display(readFlag, "iReadFlag");
    }

    @Override
    public boolean equals(Object _o)
    {
        RSS_Source _t = (RSS_Source)_o;
        return com.qq.taf.jce.JceUtil.equals(id, _t.id) && com.qq.taf.jce.JceUtil.equals(priority, _t.priority) && com.qq.taf.jce.JceUtil.equals(groupId, _t.groupId) && com.qq.taf.jce.JceUtil.equals(title, _t.title) && com.qq.taf.jce.JceUtil.equals(description, _t.description) && com.qq.taf.jce.JceUtil.equals(iconUrl, _t.iconUrl) && com.qq.taf.jce.JceUtil.equals(url, _t.url) && com.qq.taf.jce.JceUtil.equals(isPage, _t.isPage) && com.qq.taf.jce.JceUtil.equals(isDefault, _t.isDefault) && com.qq.taf.jce.JceUtil.equals(isImg, _t.isImg) && com.qq.taf.jce.JceUtil.equals(iconUrl2, _t.iconUrl2) && com.qq.taf.jce.JceUtil.equals(isCoolRead, _t.isCoolRead) && com.qq.taf.jce.JceUtil.equals(readFlag, _t.readFlag);
    }

    /**
     * Tags 0 to 6 are required, so a stream missing any of them is rejected. Tags 7 to 12 are
     * optional.
     */
    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {
        // Each int read passes the field's current value as the fallback for an absent tag, e.g. a
        // fresh object reading a stream with only tags 0 to 6 keeps isPage, isDefault, isImg,
        // isCoolRead and readFlag at 0.
        setId(_is.read(id, 0, true));
        setPriority(_is.read(priority, 1, true));
        setGroupId(_is.read(groupId, 2, true));
        setTitle(_is.readString(3, true));
        setDescription(_is.readString(4, true));
        setIconUrl(_is.readString(5, true));
        setUrl(_is.readString(6, true));
        setIsPage(_is.read(isPage, 7, false));
        setIsDefault(_is.read(isDefault, 8, false));
        setIsImg(_is.read(isImg, 9, false));
        // readString takes no fallback argument, so an absent tag 10 sets iconUrl2 to whatever the
        // stream returns instead of keeping the old value.
        setIconUrl2(_is.readString(10, false));
        setIsCoolRead(_is.read(isCoolRead, 11, false));
        setReadFlag(_is.read(readFlag, 12, false));
    }
}
