// Stand-in for the QQ sign-in SDK (not available here): the transport to the sign-in service. The
// service (AccountCenter.serve) answers on the main thread, like a reply from another process;
// a request it leaves unanswered ends in onWaiteRespTimeout once the request's timeout has passed.
package com.tencent.qphone.base.kernel;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GlobalManager
{
  private static final AtomicInteger seqFactory = new AtomicInteger();
  private static final HashMap<Runnable, Integer> pending = new HashMap<Runnable, Integer>();
  private static Handler handler;

  public static AtomicInteger getSeqFactory()
  {
    return seqFactory;
  }

  /** Returns the request's SSO sequence; the answer reaches msg.actionListener later. */
  public static synchronized int sendSsoMsg(final ToServiceMsg msg)
  {
    if (handler == null || handler.getLooper() != Looper.getMainLooper())
      handler = new Handler(Looper.getMainLooper());
    final int seq = msg.getRequestSsoSeq();
    Runnable answer = new Runnable()
    {
      public void run()
      {
        synchronized (GlobalManager.class)
        {
          if (pending.remove(this) == null)
            return;
        }
        FromServiceMsg from = AccountCenter.serve(msg);
        if (msg.actionListener == null)
          return;
        if (from != null)
          msg.actionListener.onRecvResp(msg, from);
        else
          handler.postDelayed(new Runnable()
          {
            public void run()
            {
              msg.actionListener.onWaiteRespTimeout(msg);
            }
          }, msg.getTimeout());
      }
    };
    pending.put(answer, seq);
    handler.post(answer);
    return seq;
  }

  /** Drops the requests with this sequence not yet answered. */
  static synchronized void cancel(int seq)
  {
    for (Runnable answer : new ArrayList<Runnable>(pending.keySet()))
      if (pending.get(answer) == seq)
      {
        pending.remove(answer);
        handler.removeCallbacks(answer);
      }
  }

  public static int report(byte type, String content, ToServiceMsg msg)
  {
    msg.putWupBuffer(content.getBytes());
    return sendSsoMsg(msg);
  }

  // The stand-in service hands out no configuration.
  public static String getCommonConfig()
  {
    return "";
  }

  public static String getAPPIDConfig()
  {
    return "";
  }

  public static String getUserConfig()
  {
    return "";
  }
}
