/*
 * Login request struct made of a required UserInfo at tag 0, an int version at tag 1 and an
 * optional list of Statistic counters at tag 2. Both nested types are decoded through static
 * templates that are created on the first readFrom and shared by later calls; the list template
 * holds a single Statistic as the element sample. writeTo drops tag 2 only when statistics is
 * null, and writes userInfo and defaultVersion every time.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Login request: who the device is, its group list version and usage counters.
 */
public final class ReqLogin extends JceStruct
{

    public UserInfo userInfo = null;
    public int defaultVersion = 0;
    public ArrayList statistics = null;

    public ReqLogin()
    {
        setUserInfo(userInfo);
        setDefaultVersion(defaultVersion);
        setStatistics(statistics);
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public void setDefaultVersion(int defaultVersion)
    {
        this.defaultVersion = defaultVersion;
    }

    public void setStatistics(ArrayList statistics)
    {
        this.statistics = statistics;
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
        _ds.display(userInfo, "stUserInfo");
        _ds.display(defaultVersion, "iDefaultVersion");
        _ds.display(statistics, "vecStatistic");
    }

    @Override
    public boolean equals(Object o)
    {
        ReqLogin t = (ReqLogin) o;
        return JceUtil.equals(userInfo, t.userInfo) &&
                JceUtil.equals(defaultVersion, t.defaultVersion) &&
                JceUtil.equals(statistics, t.statistics);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        if (null == userInfoTemplate)
        {
            userInfoTemplate = new UserInfo();
        }
        setUserInfo((UserInfo) _is.read(userInfoTemplate, 0, true));
        setDefaultVersion(_is.read(defaultVersion, 1, false));
        if (null == statisticsTemplate)
        {
            statisticsTemplate = new ArrayList();
            statisticsTemplate.add(new Statistic());
        }
        setStatistics((ArrayList) _is.read(statisticsTemplate, 2, false));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        // userInfo has no null guard, and tag 0 is required when read back, so it should be filled
        // before the request is written.
        os.write(userInfo, 0);
        os.write(defaultVersion, 1);
        if (null != statistics)
        {
            os.write(statistics, 2);
        }
    }

    static UserInfo userInfoTemplate = null;
    /**
     * Element-type sample for tag 2; its Statistic carries no data.
     */
    static ArrayList statisticsTemplate = null;

}
