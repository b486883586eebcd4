// Stand-in for the QQ sign-in SDK (not available here): the SDK update request (JCE).
package KQQConfig;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SDKUpgradeReq extends JceStruct
{
  static ArrayList<String> cache_uinList;
  static ArrayList<Integer> cache_appidList;
  public int reqType = 0;
  public ArrayList<String> uinList = null;
  public boolean flag = false;
  public ArrayList<Integer> appidList = null;

  public void writeTo(JceOutputStream _os)
  {
    _os.write(reqType, 0);
    _os.write(uinList, 1);
    _os.write(flag, 2);
    _os.write(appidList, 3);
  }

  public void readFrom(JceInputStream _is)
  {
    if (cache_uinList == null)
    {
      cache_uinList = new ArrayList<String>();
      cache_uinList.add("");
      cache_appidList = new ArrayList<Integer>();
      cache_appidList.add(0);
    }
    reqType = _is.read(reqType, 0, true);
    uinList = (ArrayList<String>)_is.read(cache_uinList, 1, true);
    flag = _is.read(flag, 2, true);
    appidList = (ArrayList<Integer>)_is.read(cache_appidList, 3, true);
  }
}
