// Stand-in for the QQ sign-in SDK (not available here). This is the sign-in service itself: its
// accounts, the accounts signed in, and the answers to the requests GlobalManager hands it.
// Its accounts (uin / password and what happens):
//   12345 / qwerty  signs in at once;
//   23456 / qwerty  first asks for a verify code: the picture shows 7K3M, and that code signs it in;
//   34567 / qwerty  the service never answers, so the request times out.
// Any other uin is unknown (sign-in fails), a wrong password gets the password error, and an
// empty uin or password is refused. A session id is "<time>-<MD5(uin:time:SID_KEY)>", which the
// sharing services' stand-in (stubs/server/stubs/share) checks with the same key.
package com.tencent.qphone.base.kernel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.MD5;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class AccountCenter
{
  static final int PASS_ERROR = 1001;
  static final int VERIFY = 1002;
  static final int FAILED = 1003;
  static final int NOT_LOGINED = 2001;
  static final String SID_KEY = "velvero-sign-in-stand-in";
  // uin, password, mark: "" none, a verify code to ask for, or "-" for no answer
  private static final String[][] ACCOUNTS = { { "12345", "qwerty", "" }, { "23456", "qwerty", "7K3M" }, { "34567", "qwerty", "-" } };
  private static final LinkedHashMap<String, SimpleAccount> users = new LinkedHashMap<String, SimpleAccount>();
  private static final HashMap<String, String> verifying = new HashMap<String, String>();
  private static final Random random = new Random();

  public static synchronized List getUserList()
  {
    return new ArrayList(users.values());
  }

  /** The stand-in maps no uin to another. */
  public static String getUinMapping(String uin)
  {
    return uin;
  }

  static synchronized void delUser(String uin)
  {
    users.remove(uin);
  }

  static synchronized boolean isLogined(String uin)
  {
    return users.containsKey(uin);
  }

  /** The service's answer to a request, or null when it gives none. */
  static synchronized FromServiceMsg serve(ToServiceMsg msg)
  {
    String uin = msg.getUin() == null ? "" : msg.getUin().trim();
    String cmd = msg.serviceCmd;
    String packet = new String(msg.getWupBuffer());
    if ("login.getSid".equals(cmd))
      return users.containsKey(uin) ? signIn(uin, cmd) : new FromServiceMsg(uin, cmd, NOT_LOGINED, "not signed in");
    if (!"login.auth".equals(cmd) && !"login.changeUinAuth".equals(cmd))
      return new FromServiceMsg(uin, cmd, FAILED, "not served by the sign-in stand-in");
    if (packet.startsWith("auth:"))
    {
      String pwd = packet.substring(5);
      if (uin.length() == 0 || pwd.length() == 0 || pwd.equalsIgnoreCase(MD5.toMD5("")))
        return new FromServiceMsg(uin, cmd, FAILED, "empty account or password");
      String[] account = null;
      for (String[] a : ACCOUNTS)
        if (a[0].equals(uin))
          account = a;
      if (account == null)
        return new FromServiceMsg(uin, cmd, FAILED, "no such account");
      if (account[2].equals("-"))
        return null;
      if (!pwd.equalsIgnoreCase(MD5.toMD5(account[1])))
        return new FromServiceMsg(uin, cmd, PASS_ERROR, "wrong password");
      if (account[2].length() == 0)
        return signIn(uin, cmd);
      verifying.put(uin, account[2]);
      return picture(uin, cmd, "enter the verify code");
    }
    if (!verifying.containsKey(uin))
      return new FromServiceMsg(uin, cmd, FAILED, "no verify code asked for");
    if (packet.startsWith("code:") && packet.substring(5).trim().equalsIgnoreCase(verifying.get(uin)))
    {
      verifying.remove(uin);
      return signIn(uin, cmd);
    }
    return picture(uin, cmd, packet.startsWith("code:") ? "wrong verify code" : "new verify code");
  }

  private static FromServiceMsg signIn(String uin, String cmd)
  {
    long time = System.currentTimeMillis();
    String sid = time + "-" + MD5.toMD5(uin + ":" + time + ":" + SID_KEY).toLowerCase();
    users.put(uin, new SimpleAccount(uin, sid, true));
    FromServiceMsg from = new FromServiceMsg(uin, cmd, FromServiceMsg.SUCCESS, "");
    from.extraData.putString("sid", sid);
    return from;
  }

  /** A VERIFY answer carrying a PNG of the awaited code, drawn at a new place each time. */
  private static FromServiceMsg picture(String uin, String cmd, String message)
  {
    Bitmap bitmap = Bitmap.createBitmap(96, 32, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    Paint paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setTextSize(22);
    canvas.drawText(verifying.get(uin), 4 + random.nextInt(24), 24, paint);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    FromServiceMsg from = new FromServiceMsg(uin, cmd, VERIFY, message);
    from.putWupBuffer(out.toByteArray());
    return from;
  }
}
