/*
 * Login reply struct with seven tagged fields. guid at tag 0 is required, while the proxy list,
 * update type, update alarm, update URL, default version and group list at tags 1 to 6 are
 * optional on read. Two static templates, one with a String sample for the proxy list and one with
 * an RSS_Group sample for the groups, are built on the first readFrom and shared by all instances.
 * writeTo skips null lists and strings but always writes the byte and int fields.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Login answer: guid, proxies, update notice and, when defaultVersion is positive, the groups.
 */
public final class ResLogin extends JceStruct
{

    public String guid = "";
    public ArrayList wupProxy = null;
    public byte updateType = 0;
    public String updateAlarm = "";
    public String updateUrl = "";
    public int defaultVersion = 0;
    /**
     * Decoded as RSS_Group elements at tag 6; each element carries its own source list at its tag
     * 5.
     */
    public ArrayList groups = null;

    public ResLogin()
    {
        setGuid(guid);
        setWupProxy(wupProxy);
        setUpdateType(updateType);
        setUpdateAlarm(updateAlarm);
        setUpdateUrl(updateUrl);
        setDefaultVersion(defaultVersion);
        setGroups(groups);
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setWupProxy(ArrayList wupProxy)
    {
        this.wupProxy = wupProxy;
    }

    public void setUpdateType(byte updateType)
    {
        this.updateType = updateType;
    }

    public void setUpdateAlarm(String updateAlarm)
    {
        this.updateAlarm = updateAlarm;
    }

    public void setUpdateUrl(String updateUrl)
    {
        this.updateUrl = updateUrl;
    }

    public void setDefaultVersion(int defaultVersion)
    {
        this.defaultVersion = defaultVersion;
    }

    public void setGroups(ArrayList groups)
    {
        this.groups = groups;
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
        _ds.display(guid, "sGUID");
        _ds.display(wupProxy, "vecWupProxy");
        _ds.display(updateType, "cUpdateType");
        _ds.display(updateAlarm, "sUpdateAlarm");
        _ds.display(updateUrl, "sUpdateUrl");
        _ds.display(defaultVersion, "iDefaultVersion");
        _ds.display(groups, "vecRSS_Group");
    }

    @Override
    public boolean equals(Object o)
    {
        ResLogin t = (ResLogin) o;
        return JceUtil.equals(guid, t.guid) &&
                JceUtil.equals(wupProxy, t.wupProxy) &&
                JceUtil.equals(updateType, t.updateType) &&
                JceUtil.equals(updateAlarm, t.updateAlarm) &&
                JceUtil.equals(updateUrl, t.updateUrl) &&
                JceUtil.equals(defaultVersion, t.defaultVersion) &&
                JceUtil.equals(groups, t.groups);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        setGuid(_is.readString(0, true));
        // The template's only element is a String, so each entry at tag 1 is decoded as a string;
        // the sample's value is not used as data.
        if (null == wupProxyTemplate)
        {
            wupProxyTemplate = new ArrayList();
            wupProxyTemplate.add("");
        }
        setWupProxy((ArrayList) _is.read(wupProxyTemplate, 1, false));
        setUpdateType(_is.read(updateType, 2, false));
        setUpdateAlarm(_is.readString(3, false));
        setUpdateUrl(_is.readString(4, false));
        // For the optional int and byte tags, the current value is the reader's fallback, so a
        // missing tag 2 or 5 leaves the field at 0 on a fresh object.
        setDefaultVersion(_is.read(defaultVersion, 5, false));
        if (null == groupsTemplate)
        {
            groupsTemplate = new ArrayList();
            groupsTemplate.add(new RSS_Group());
        }
        setGroups((ArrayList) _is.read(groupsTemplate, 6, false));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(guid, 0);
        if (null != wupProxy)
        {
            os.write(wupProxy, 1);
        }
        os.write(updateType, 2);
        if (null != updateAlarm)
        {
            os.write(updateAlarm, 3);
        }
        if (null != updateUrl)
        {
            os.write(updateUrl, 4);
        }
        os.write(defaultVersion, 5);
        // Example: a reply with guid set, groups null and the rest at defaults writes tags 0, 2,
        // 3, 4 and 5, because updateAlarm and updateUrl start as empty strings, not null.
        if (null != groups)
        {
            os.write(groups, 6);
        }
    }

    static ArrayList wupProxyTemplate = null;
    static ArrayList groupsTemplate = null;

}
