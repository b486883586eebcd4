package com.velvero.activity;

import MRSS.ReqLogin;
import MRSS.Statistic;
import MRSS.UserInfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.command.RssImageDownloadCMD;
import com.velvero.command.RssLoginCMD;
import com.velvero.command.RssNetCMD;
import com.velvero.database.Data;
import com.velvero.database.RssSettingDAO;
import com.velvero.database.RssSettingData;
import com.velvero.database.RssSourceDAO;
import com.velvero.database.RssSourceData;
import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.datamodel.RssReqLoginData;
import com.velvero.net.HttpClient;
import com.velvero.util.BaseApplicationImpl;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 应用程序的启动Activity 主要完成初始化全局变量
 */
public class RssLanchActivity extends Activity
{

   private Context context;

   protected boolean firstLaunch = true;

   protected RssProcessDialog progressDialog = null;

   SharedPreferences prefs = null;

   private RssHandle handle = null;

   public int state = 0;

   private SharedPreferences.Editor editor = null;

   private Bundle extras = null;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.lanch);
      RssContant.activityHashCode = hashCode();
      context = this.getApplicationContext();

      this.extras = this.getIntent().getExtras();

      prefs = context.getSharedPreferences("AIREADER_setting",
            Context.MODE_PRIVATE);

      // A LOGOUT_FLAG_KEY extra equal to 1 turns this launch into a logout. It cancels
      // notifications, stops network commands, drops the session and the current handler, and
      // stops the listener service. It clears the forward data, then finishes and restarts the
      // package, so the normal launch path below never runs.
      if ((null != extras) && extras.containsKey("LOGOUT_FLAG_KEY")
            && (1 == extras.getInt("LOGOUT_FLAG_KEY")))
      {
         // 退出操作
         NotificationManager nm = (NotificationManager) this
               .getSystemService(Context.NOTIFICATION_SERVICE);
         nm.cancelAll();
         RssNetCMD.shutdown();
         HttpClient.getInstance().stop();
         RssContant.sessionData = null;
         RssContant.currentHandle = null;
         stopService(new Intent(RssLanchActivity.this,
               RssMobileStateListenerService.class));
         RssForwardMicroData.getInstance().setContext(context);
         RssForwardMicroData.getInstance().clear();
         RssLanchActivity.this.finish();
         ActivityManager mActivityManager = (ActivityManager) this
               .getSystemService(Context.ACTIVITY_SERVICE);
         mActivityManager.restartPackage(this.getPackageName());
      } else
      {
         // The channel properties must be loaded before startHome, because buildLoginRequest
         // copies channelLC and channelSerial into the request.
         BaseApplicationImpl.getInstance().setContext(context);
         loadChannelInfo();
         RssForwardMicroData.getInstance().setUin(
               prefs.getString("account", ""));
         // The password is kept encrypted under "pwd" in the same prefs file RssLoginActivity
         // writes after a successful login.
         RssForwardMicroData.getInstance().setPassword(
               RssUtil.decrypt(prefs.getString("pwd", ""),
                     "PLACEHOLDER_KEY_"));
         RssForwardMicroData.getInstance().setSid(
               prefs.getString("sid", ""));

         new Thread(new BackupServerUrlRunnable(this)).start();

         // 缓存图片设置、无图设置、离线设置
         RssSettingDAO.getInstance().init(context, "rss_setting");

         // Settings rows are matched by position, not by id: row 0 feeds RSS_DOWNLOAD_IMAGE_KEY
         // and row 1 feeds RSS_OFFLINE_KEY. Any further rows are ignored, so this depends on the
         // order query returns them in.
         List lis = RssSettingDAO.getInstance().query(null, null, null);
         if (null != lis && lis.size() > 0)
         {
            for (int i = 0; i < lis.size(); i++)
            {
               if (0 == i)
               {
                  // 缓存图片
                  RssSettingData setting = (RssSettingData) lis.get(i);
                  if (null != setting)
                  {
                     editor = prefs.edit();
                     editor.putInt("RSS_DOWNLOAD_IMAGE_KEY",
                           setting.offlineFlag);
                     editor.commit();
                  }
               } else if (1 == i)
               {
                  // 离线
                  RssSettingData setting = (RssSettingData) lis.get(i);
                  if (null != setting)
                  {
                     editor = prefs.edit();
                     editor.putInt("RSS_OFFLINE_KEY", setting.offlineFlag);
                     editor.commit();
                  }
               }
            }
         } else
         {
            // 缓存图片
            RssSettingDAO.getInstance().save(this.createSetting(1, 2));
            RssSettingDAO.getInstance().save(this.createSetting(2, 0));
            RssSettingDAO.getInstance().save(this.createSetting(3, 1));

            editor = prefs.edit();
            editor.putInt("RSS_DOWNLOAD_IMAGE_KEY", 2);
            editor.commit();
            editor = prefs.edit();
            editor.putInt("RSS_OFFLINE_KEY", 0);
            editor.commit();
         }

         // 6291456 bytes is 6 × 1024 × 1024, a 6 MiB minimum heap.
         VMRuntime.getRuntime().setMinimumHeapSize(6291456L);

         handle = new LaunchMessageHandler(this, hashCode());

         ConnectivityManager conMgr = (ConnectivityManager) context
               .getSystemService(Context.CONNECTIVITY_SERVICE);

         // The share SDK is initialised on its own thread, and only when getNetworkType returns
         // non-zero.
         if (0 != RssUtil.getNetworkType(conMgr))
         {
            new Thread(new ShareSdkInitRunnable(this)).start();
         }
         // The handler is published globally before startHome starts the login command.
         RssContant.currentHandle = handle;
         checkVersion();
         startHome();
      }
   }

   private RssSettingData createSetting(int id, int value)
   {
      RssSettingData data = new RssSettingData();
      data.id = id;
      data.offlineFlag = value;

      return data;
   }

   private void checkVersion()
   {
      // A missing APP_VERSION reads as 1.0, so a first install runs every upgrade step. With 1.0
      // stored, both the below-1.1 and below-1.3 steps run. With 1.1 stored, only the below-1.3
      // step runs. Any stored value other than 1.3, including a higher one, resets IS_FIRST_USE to
      // 0.
      float localVersion = prefs.getFloat("APP_VERSION", 1.0f);
      float curVersion = 1.3f;
      if (curVersion != localVersion)
      {
         prefs.edit().putInt("IS_FIRST_USE", 0).commit();
         if (localVersion < 1.1f)
         {
            prefs.edit().putInt("RssDefaultVersion", 0).commit();
         }
         if (localVersion < 1.3f)
         {
            RssSourceDAO.getInstance().init(context, "rss_source");
            RssSourceDAO.getInstance().insertDefaultChannels();
            prefs.edit().putInt("RssDefaultVersion", 0).commit();
         }
         // The new version is written last, so a launch interrupted earlier repeats the upgrade
         // steps next time.
         prefs.edit().putFloat("APP_VERSION", curVersion).commit();
      }
   }

   /**
    * The width is measured only while the stored value is 0, so a stored width is never refreshed.
    */
   private void saveScreenWidth()
   {
      if (null != prefs)
      {
         int screenWidth = prefs.getInt("SCREEN_WIDTH", 0);
         if (0 == screenWidth)
         {
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            screenWidth = display.getWidth();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("SCREEN_WIDTH", screenWidth);
            editor.commit();
         }
      }
   }

   private ReqLogin buildLoginRequest()
   {
      ReqLogin req = new ReqLogin();
      UserInfo user = new UserInfo();
      String imsi = ((TelephonyManager) this
            .getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
      // The SIM serial can be null, for example with no SIM; an empty string is sent instead.
      if (null == imsi)
      {
         imsi = "";
      }
      user.simSerial = imsi;
      user.guid = prefs.getString("RSS_GUID_KEY", "");
      user.channelLC = RssContant.channelLC;
      user.channelSerial = RssContant.channelSerial;
      String devicesInfo = buildDeviceInfo();
      prefs.edit().putString("RSS_QUA_KEY", devicesInfo).commit();
      if (null == devicesInfo)
      {
         user.deviceInfo = "";
      } else
      {
         user.deviceInfo = devicesInfo;
      }
      user.reserved = "";
      req.userInfo = user;
      req.defaultVersion = prefs.getInt("RssDefaultVersion", 0);
      // Building statistics resets every counter it reads, so a second request built afterwards
      // would report zeros.
      req.statistics = buildStatistics();

      return req;
   }

   /**
    * Fields are joined with "&". The screen field is width/16, height/16 and glyph width,
    * concatenated with no separator: 480×800 with a 14 px glyph gives "305014". The request ends
    * in "&&V3".
    */
   private String buildDeviceInfo()
   {
      StringBuilder sBuilder = new StringBuilder("VELVERO2012_");

      sBuilder.append("B1").append("/").append("120035");

      sBuilder.append("&").append("VELVERO2012_0").append("/")
            .append("010045").append("&");

      sBuilder.append("ADR").append("&");

      Paint paint = new Paint();
      paint.setTextSize(14);
      paint.setTypeface(Typeface.create("", Typeface.NORMAL));
      // This is the pixel width of one CJK glyph at text size 14 in the default typeface,
      // truncated to int.
      int charLen = (int) paint.measureText("国");
      sBuilder.append(this.getScreenWidth() / 16)
            .append(this.getScreenHeight() / 16).append(charLen).append("&");
      String model = Build.MODEL;
      // Spaces, "|", "/", "_" and "&" are stripped from the model name so it cannot split the
      // "&"-separated fields.
      sBuilder.append(model.replaceAll("[ |\\/|\\_|\\&|\\|]", "")).append("&");

      sBuilder.append("&V3");

      return sBuilder.toString();
   }

   private int getScreenWidth()
   {
      return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay().getWidth();
   }

   private int getScreenHeight()
   {
      return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay().getHeight();
   }

   /**
    * The login command is started before the home activity opens and this splash finishes. Its
    * results go to the handler passed in loginData.
    */
   private void startHome()
   {
      RssReqLoginData loginData = RssReqLoginData.getInstance();
      loginData.setContext(context);
      loginData.setHandler(handle);
      loginData.setLoginRequest(buildLoginRequest());
      new RssLoginCMD(loginData).send();

      saveScreenWidth();

      Intent serviceIntent = new Intent(this,
            RssMobileStateListenerService.class);
      this.startService(serviceIntent);

      Intent rssHome = new Intent(this, RssHomeActivity.class);
      // CLEAR_TOP reuses an existing home activity and removes anything stacked above it.
      rssHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.startActivity(rssHome);

      RssImageDownloadCMD.init();
      this.finish();
   }

   /**
    * Three groups are collected. Subscribed channels (check_flag = 1) are listed oldest first as
    * ST_CNL_SUB_0, _1 and so on, with the channel id as value. Each channel with a positive view
    * count is sent as ST_CNL_PV<id>. Fixed counters are read from prefs.
    */
   public ArrayList buildStatistics()
   {
      RssSourceDAO.getInstance().init(this.context, "rss_source");
      ArrayList alist = new ArrayList();
      String szidx = "check_flag=?";
      String[] array = new String[] { String.valueOf(1) };
      String orderby = "submit_million_time asc";
      List list = RssSourceDAO.getInstance().querySources(szidx, array, orderby);
      for (int i = 0; i < list.size(); i++)
      {
         Statistic sta = new Statistic();
         sta.key = "ST_CNL_SUB_" + i;
         sta.value = ((Data) list.get(i)).id;
         alist.add(sta);
      }
      list = RssSourceDAO.getInstance().querySources(null, null, orderby);
      for (int i = 0; i < list.size(); i++)
      {
         Statistic sta = new Statistic();
         RssSourceData channaledata = (RssSourceData) list.get(i);
         if (channaledata.pvCount > 0)
         {
            sta.key = "ST_CNL_PV" + channaledata.id;
            sta.value = channaledata.pvCount;
            alist.add(sta);
            // The view count is zeroed in the database once queued, so each view is reported in
            // only one request.
            channaledata.pvCount = 0;
            RssSourceDAO.getInstance().updateCounts(channaledata);
         }
      }
      alist.add(this.takeStatistic("ST_C_TO_SRC_LIST"));
      alist.add(this.takeStatistic("ST_C_ON_PREFETCH"));
      alist.add(this.takeStatistic("ST_C_ET_SRC"));
      alist.add(this.takeStatistic("ST_C_MK_AR"));
      alist.add(this.takeStatistic("ST_C_MK_AUR"));
      alist.add(this.takeStatistic("ST_C_MK_UR"));
      alist.add(this.takeStatistic("ST_C_FL_CNT_"));
      alist.add(this.takeStatistic("ST_C_AD_FAV"));
      alist.add(this.takeStatistic("ST_C_VI_IMG"));
      alist.add(this.takeStatistic("ST_C_CK_UPT"));
      alist.add(this.takeStatistic("ST_C_EX_OK"));
      alist.add(this.takeStatistic("ST_C_MB_RLY"));
      alist.add(this.takeStatistic("ST_C_RF_SUB"));
      alist.add(this.takeStatistic("ST_C_AD_CS"));
      alist.add(this.takeStatistic("ST_C_SH_RSS"));
      alist.add(this.takeStatistic("P_VIEW"));
      alist.add(this.takeStatistic("P_HFLIP"));
      alist.add(this.takeStatistic("P_BFLIP"));
      alist.add(this.takeStatistic("P_TON"));
      alist.add(this.takeStatistic("P_REFRESH"));
      alist.add(this.takeStatistic("P_COLLECT"));
      alist.add(this.takeStatistic("P_SAVE"));
      alist.add(this.takeStatistic("P_ADD"));
      alist.add(this.takeStatistic("P_EDIT"));
      alist.add(this.takeStatistic("P_DCBIG"));
      alist.add(this.takeStatistic("P_FS"));
      alist.add(this.takeStatistic("P_WEIBO"));
      alist.add(this.takeStatistic("P_OFFLINE"));
      alist.add(this.takeStatistic("P_QZONE"));
      alist.add(this.takeStatistic("N_ADD"));
      alist.add(this.takeStatistic("N_EDIT"));
      alist.add(this.takeStatistic("N_TSIZE"));
      alist.add(this.takeStatistic("N_BFLIP"));
      alist.add(this.takeStatistic("N_MASREAD"));
      alist.add(this.takeStatistic("N_OFFLINE"));
      alist.add(this.takeStatistic("N_QZONE"));
      alist.add(this.takeStatistic("NTMODE"));
      alist.add(this.takeStatistic("LOCAL"));
      alist.add(this.takeStatistic("RSSURL"));
      alist.add(this.takeStatistic("NUM_RSSURL"));
      return alist;
   }

   /**
    * This reads a counter and resets it; a key never written reads as 0.
    */
   private Statistic takeStatistic(String szKey)
   {
      Statistic res = new Statistic();
      res.key = szKey;
      res.value = prefs.getInt(szKey, 0);
      prefs.edit().putInt(szKey, 0).commit();

      return res;
   }

   /**
    * On any failure this returns false, and the channel fields keep whatever values they held
    * before.
    */
   public boolean loadChannelInfo()
   {
      Properties p = new Properties();
      try
      {
         java.io.InputStream is = this.getResources().openRawResource(
               R.raw.channelinfo);
         p.load(is);
         is.close();
         if (null != p)
         {
            RssContant.channelSerial = (String) p.get("channelserial");
            RssContant.channelLC = (String) p.get("channelLC");
         }
      } catch (Exception e)
      {
         Log.debugWithThrowable("RssLanchActivity", null, e);
         return false;
      }
      return true;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {

      // The back key is consumed so the splash cannot be dismissed while launch is in progress.
      if (KeyEvent.KEYCODE_BACK == keyCode)
      {
         return true;
      } else
      {
         return super.onKeyDown(keyCode, event);
      }

   }

   boolean started = false;

   @Override
   public void onStop()
   {
      super.onStop();
   }
}
