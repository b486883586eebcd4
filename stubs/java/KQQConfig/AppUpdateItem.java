// Stand-in for the QQ sign-in SDK (not available here): one item of the SDK update answer (JCE).
package KQQConfig;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AppUpdateItem extends JceStruct
{
  public String name = "";
  public String version = "";
  public String url = "";
  public String md5 = "";
  public int size = 0;
  public String description = "";

  public void writeTo(JceOutputStream _os)
  {
    _os.write(name, 0);
    _os.write(version, 1);
    _os.write(url, 2);
    _os.write(md5, 3);
    _os.write(size, 4);
    _os.write(description, 5);
  }

  public void readFrom(JceInputStream _is)
  {
    name = _is.readString(0, true);
    version = _is.readString(1, true);
    url = _is.readString(2, true);
    md5 = _is.readString(3, true);
    size = _is.read(size, 4, true);
    description = _is.readString(5, false);
  }
}
