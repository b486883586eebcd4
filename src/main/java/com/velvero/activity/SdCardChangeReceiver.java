/*
 * Reacts to storage broadcasts only while RssContant.mainHandle is set. A mount clears the
 * downloading flag and posts 9000; any other action resets RssOfflineCMD and, unless downloading
 * is already set, posts 9001 and sets the flag, so repeated non-mount broadcasts post 9001 once
 * until a mount clears it.
 */
package com.velvero.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvero.RssContant;
import com.velvero.command.RssOfflineCMD;

public class SdCardChangeReceiver extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    if (RssContant.mainHandle != null)
    {
      if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED))
      {
        RssContant.downloading = false ;
        if(RssContant.mainHandle!=null)
        {
          RssContant.mainHandle.sendEmptyMessage(9000) ;
        }
      }
      else
      {
       RssOfflineCMD.getInstance().reset();
       if(!RssContant.downloading)
       {
         RssContant.mainHandle.sendEmptyMessage(9001) ;
         RssContant.downloading = true ;
       }
      }   
    }
  }
}
