/*
 * Holds one news item as a JCE struct on tags 0 to 12. writeTo encodes the fields in tag order,
 * readFrom decodes them through the setters, display prints them under wire labels, and equals
 * compares all thirteen with JceUtil. Tags 0 to 7 are required on read and 8 to 12 are optional.
 * picUrls is a raw list of strings whose element type readFrom learns from the static prototype
 * cache_picUrls, built on the first read.
 */
package MRSS;

import java.util.ArrayList;

/**
 *订阅资讯消息对象
 *
 */
public final class RSS_Summary extends com.qq.taf.jce.JceStruct
{

    public int id;
    public int sourceId;
    public int globeId;
    public String title;
    public String description;
    public String picUrl;
    public String url;
    public String lastPubTime;
    public String source;
    /**
     * Starts null, so a fresh summary sends no tag 9; imgCount is a separate field, and nothing
     * here keeps it equal to the list size.
     */
    public ArrayList picUrls;
    public int imgCount;
    public int groupId;
    public int isImg;

    public void setId(int id)
    {
        this.id = id;
    }

    public void setSourceId(int sourceId)
    {
        this.sourceId = sourceId;
    }

    public void setGlobeId(int globeId)
    {
        this.globeId = globeId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setLastPubTime(String lastPubTime)
    {
        this.lastPubTime = lastPubTime;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setPicUrls(ArrayList picUrls)
    {
        this.picUrls = picUrls;
    }

    public void setImgCount(int imgCount)
    {
        this.imgCount = imgCount;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public void setIsImg(int isImg)
    {
        this.isImg = isImg;
    }

    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream _os)
    {
        _os.write(id, 0);
        _os.write(sourceId, 1);
        _os.write(globeId, 2);
        _os.write(title, 3);
        _os.write(description, 4);
        _os.write(picUrl, 5);
        _os.write(url, 6);
        _os.write(lastPubTime, 7);
        // source and picUrls are the only fields skipped when null, matching their optional tags 8
        // and 9 in readFrom.
        if(null != source)
        {
            _os.write(source, 8);
        }
        if(null != picUrls)
        {
            _os.write(picUrls, 9);
        }
        _os.write(imgCount, 10);
        _os.write(groupId, 11);
        _os.write(isImg, 12);
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is)
    {
        // Int reads pass the current field value as the fallback for an absent tag, so a fresh
        // object reading a stream without tags 10 to 12 keeps imgCount, groupId and isImg at 0.
        setId(_is.read(id, 0, true));
        setSourceId(_is.read(sourceId, 1, true));
        setGlobeId(_is.read(globeId, 2, true));
        setTitle(_is.readString(3, true));
        setDescription(_is.readString(4, true));
        setPicUrl(_is.readString(5, true));
        setUrl(_is.readString(6, true));
        setLastPubTime(_is.readString(7, true));
        setSource(_is.readString(8, false));
        // The prototype is built once per class, not per object, since cache_picUrls is static;
        // later reads of any RSS_Summary reuse it.
        if(null == cache_picUrls)
        {
            // element prototype telling the reader the list holds strings
            cache_picUrls = new ArrayList();
            String defaultPicUrl = "";
            cache_picUrls.add(defaultPicUrl);
        }
        setPicUrls((ArrayList)_is.read(cache_picUrls, 9, false));
        setImgCount(_is.read(imgCount, 10, false));
        setGroupId(_is.read(groupId, 11, false));
        setIsImg(_is.read(isImg, 12, false));
    }

    /**
     * Every string field starts empty and picUrls starts null; the setter calls after the
     * assignments store the same values again.
     */
    public RSS_Summary()
    {
        id = 0;
        sourceId = 0;
        globeId = 0;
        title = "";
        description = "";
        picUrl = "";
        url = "";
        lastPubTime = "";
        source = "";
        picUrls = null;
        imgCount = 0;
        groupId = 0;
        isImg = 0;
        setId(id);
        setSourceId(sourceId);
        setGlobeId(globeId);
        setTitle(title);
        setDescription(description);
        setPicUrl(picUrl);
        setUrl(url);
        setLastPubTime(lastPubTime);
        setSource(source);
        setPicUrls(picUrls);
        setImgCount(imgCount);
        setGroupId(groupId);
        setIsImg(isImg);
    }

    @Override
    public Object clone()
    {
        // If super.clone throws, null is returned, and the assert fires only when assertions are
        // enabled.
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
        // Labels are wire names, e.g. picUrls prints as vPicurl and globeId as iGlobeID.
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(id, "iID");
        _ds.display(sourceId, "iSourceID");
        _ds.display(globeId, "iGlobeID");
        _ds.display(title, "sTitle");
        _ds.display(description, "sDescription");
        _ds.display(picUrl, "sPicUrl");
        _ds.display(url, "sUrl");
        _ds.display(lastPubTime, "sLastPubTime");
        _ds.display(source, "sSource");
        _ds.display(picUrls, "vPicurl");
        _ds.display(imgCount, "iImgCount");
        _ds.display(groupId, "iGroupID");
        _ds.display(isImg, "iIsImg");
    }

    @Override
    public boolean equals(Object _o)
    {
        RSS_Summary _t = (RSS_Summary)_o;
        return com.qq.taf.jce.JceUtil.equals(id, _t.id) && com.qq.taf.jce.JceUtil.equals(sourceId, _t.sourceId) && com.qq.taf.jce.JceUtil.equals(globeId, _t.globeId) && com.qq.taf.jce.JceUtil.equals(title, _t.title) && com.qq.taf.jce.JceUtil.equals(description, _t.description) && com.qq.taf.jce.JceUtil.equals(picUrl, _t.picUrl) && com.qq.taf.jce.JceUtil.equals(url, _t.url) && com.qq.taf.jce.JceUtil.equals(lastPubTime, _t.lastPubTime) && com.qq.taf.jce.JceUtil.equals(source, _t.source) && com.qq.taf.jce.JceUtil.equals(picUrls, _t.picUrls) && com.qq.taf.jce.JceUtil.equals(imgCount, _t.imgCount) && com.qq.taf.jce.JceUtil.equals(groupId, _t.groupId) && com.qq.taf.jce.JceUtil.equals(isImg, _t.isImg);
    }

    /**
     * Only readFrom uses this list; writeTo never sends it, and it holds the single empty-string
     * element added on the first read.
     */
    static ArrayList cache_picUrls;
}
