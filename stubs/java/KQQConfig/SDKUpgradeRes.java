// Stand-in for the QQ sign-in SDK (not available here): the SDK update answer (JCE).
package KQQConfig;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SDKUpgradeRes extends JceStruct
{
  static ArrayList<AppUpdateItem> cache_updateItems;
  public ArrayList<AppUpdateItem> updateItems = new ArrayList<AppUpdateItem>();

  public ArrayList getUpdateItems()
  {
    return updateItems;
  }

  public void writeTo(JceOutputStream _os)
  {
    _os.write(updateItems, 0);
  }

  public void readFrom(JceInputStream _is)
  {
    if (cache_updateItems == null)
    {
      cache_updateItems = new ArrayList<AppUpdateItem>();
      cache_updateItems.add(new AppUpdateItem());
    }
    updateItems = (ArrayList<AppUpdateItem>)_is.read(cache_updateItems, 0, true);
  }
}
