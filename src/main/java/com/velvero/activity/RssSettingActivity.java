/*
 * Settings screen that restores the saved account into RssForwardMicroData, shows the current
 * choices and opens a dialog for each setting row. onCreate reads the "AIREADER_setting"
 * preferences and loads the option string arrays and row views; then loadSettings fills the row
 * texts from the "rss_setting" table and the preferences, and setRowListeners binds each row to a
 * listener object built with this activity. onCreateDialog builds dialogs 1 to 4 once, and
 * onPrepareDialog attaches a fresh dismiss listener before every showing. startCacheClear runs a
 * new CacheClearTask with this activity.
 */
package com.velvero.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvero.R;
import com.velvero.RssContant;
import com.velvero.database.Data;
import com.velvero.database.RssSettingDAO;
import com.velvero.database.RssSettingData;
import com.velvero.datamodel.RssForwardMicroData;
import com.velvero.util.RssUtil;

import java.util.Iterator;
import java.util.List;

public class RssSettingActivity extends RssBaseActivity
{
  /**
   * The row listeners call showDialog with these ids as literals 1 to 4, so change them together.
   */
  private final int imageModeDialogId = 1;
  private final int contentDialogId = 2;
  private final int clearDialogId = 3;
  private final int sizeDialogId = 4;
  private final int defaultImageModeIndex = 1;
  private final int defaultSizeIndex = 3;
  private RelativeLayout contentModeRow, downloadImageRow, sizeRow, cacheRow, accountRow,
      offlineManageRow, helpRow, loginRow, forumRow, aboutRow;
  /**
   * Package-private, so listener classes in this package can reach these texts.
   */
  TextView contentModeText , imageModeText ;
  private TextView clearCacheText, aboutText, versionText ;
  Context context = null;
  /**
   * Checked positions for the image and font dialogs; onCreateDialog reads them when it builds
   * each dialog.
   */
  int imageModeIndex = 0;
  int sizeIndex = 0;
  private int contentIndex = 0;
  String[] contentModes = null;
  String[] imageModes = null;
  String[] sizeOptions = null;

  private RssSettingData currentSetting = null;
  private List settingList = null;
  SharedPreferences.Editor prefsEditor = null ;

  /**
   * The setting type goes into id and the chosen value into offlineFlag; loadSettings reads them
   * back the same way.
   */
  private RssSettingData createSetting(int type, int value)
  {
    RssSettingData data = new RssSettingData();
    data.id = type;
    data.offlineFlag = value;

    return data;
  }

  /**
   * Loads the stored settings from the "rss_setting" table and fills the row texts. It runs from
   * onCreate only after the views and string arrays are assigned, because it indexes imageModes
   * and sizeOptions.
   */
  private void loadSettings()
  {
    RssSettingDAO.getInstance().init(this.context, "rss_setting");
    // With no selection, arguments or order, the query returns every stored row.
    settingList = RssSettingDAO.getInstance().query(null, null, null);
    if ((settingList != null) && (settingList.size() > 0))
    {
      Iterator iterator = settingList.iterator();

      while (iterator.hasNext())
      {
        currentSetting = (RssSettingData) iterator.next();
        // Type 1 holds the image mode choice, and its value indexes imageModes directly. A stored
        // value outside that array throws here. Every other type is skipped.
        if (currentSetting.id == 1)
        {
          imageModeIndex = currentSetting.offlineFlag;

          imageModeText.setText(imageModes[imageModeIndex]);
        }
        else
        {
          if (currentSetting.id != 3)
            continue;
        }
      }
    }
    else
    {
      // no stored settings yet: write the defaults
      RssSettingDAO.getInstance().save(createSetting(1, 2));
      // On this first run imageModeIndex stays 0 and imageModeText is not set from the table. The
      // stored default for type 1 (value 2) is only read on the next load.
      RssSettingDAO.getInstance().save(createSetting(2, 0));
      RssSettingDAO.getInstance().save(createSetting(3, 1));
    }

    // The font choice lives in the preferences, not the table: its stored index, 1 when absent,
    // picks the sizeOptions entry directly.
    sizeIndex = settings.getInt("RSS_CHANGE_SIZE_KEY", 1);
    sizeText.setText(sizeOptions[sizeIndex]);

    // The content row follows the static RssContant.summaryMode, which also sets the checked item
    // in dialog 2.
    contentModeText.setText(contentModes[RssContant.summaryMode]);
    clearCacheText.setText(R.string.setting_clear_cache_text);
    aboutText.setText(R.string.setting_about_text);
    versionText.setText(R.string.setting_version_text);
  }

  /**
   * Maps index 0 to 3 onto 14, 18, 22 or 26 in the static RssContant.fontSize, so 2 gives 22; any
   * other index leaves the size unchanged.
   */
  void applyFontSize(int fontIndex)
  {
    switch (fontIndex)
    {
    case 0:
      RssContant.fontSize = 14;
      break;
    case 1:
      RssContant.fontSize = 18;
      break;
    case 2:
      RssContant.fontSize = 22;
      break;
    case 3:
      RssContant.fontSize = 26;
      break;
    default:
      break;
    }
  }

  /**
   * Builds the same row as createSetting, but is package-visible and typed as Data.
   */
  final Data createSettingData(int type, int value)
  {
    RssSettingData data = new RssSettingData();
    data.id = type;
    data.offlineFlag = value;
    return data;

  }

  /**
   * Needs the row views assigned in onCreate; the listener fields below are created during
   * construction with this activity, before onCreate runs.
   */
  private void setRowListeners()
  {
    this.contentModeRow.setOnClickListener(this.contentModeRowListener);
    this.downloadImageRow.setOnClickListener(this.downloadImageRowListener);
    this.sizeRow.setOnClickListener(this.sizeRowListener);
    this.cacheRow.setOnClickListener(this.cacheRowListener);
    this.accountRow.setOnClickListener(this.accountRowListener);
    this.offlineManageRow.setOnClickListener(this.offlineManageRowListener);
    this.helpRow.setOnClickListener(helpRowListener);
    this.loginRow.setOnClickListener(loginRowListener);
    this.forumRow.setOnClickListener(forumRowListener);
    this.aboutRow.setOnClickListener(aboutRowListener);

  }

  final void startCacheClear()
  {
    // Makes a new task each time, since one AsyncTask instance can run only once; the activity
    // serves as both constructor arguments.
    new CacheClearTask(this, this).execute(new Integer[]
    { Integer.valueOf(0) });
  }

  private View.OnClickListener contentModeRowListener = new NetModeButtonListener(this);
  private View.OnClickListener downloadImageRowListener = new DownloadImageButtonListener(
      this);
  private View.OnClickListener sizeRowListener = new FontSizeButtonListener(this);
  private View.OnClickListener cacheRowListener = new ClearCacheButtonListener(this);
  private View.OnClickListener accountRowListener = new AccountsClickListener(this);
  private View.OnClickListener offlineManageRowListener = new OfflineManageClickListener(this);
  private View.OnClickListener helpRowListener = new HelpClickListener(this);
  private View.OnClickListener loginRowListener = new LoginButtonListener(this);
  private View.OnClickListener forumRowListener = new ForumClickListener(this);
  private View.OnClickListener aboutRowListener = new AboutClickListener(this);

  @Override
  public boolean handleMessage(Message message)
  {
    switch (message.what)
    {
  // Without braces the inner if belongs to the outer one, so the secondary dialog is dismissed
  // only when it exists, is showing and updateChecked is set.
  case 1001:
    if (secondaryDialog != null && secondaryDialog.isShowing())

      if (updateChecked)
      {
        secondaryDialog.dismiss();
      }


    break;
  default:
    break;
  }

  // Every message, handled here or not, still reaches the base handler.
  return super.handleMessage(message);
  }

  @Override
  public boolean isBackKeyEnabled()
  {
    // Back clears rssHandle and finishes the activity, then returns true.
    rssHandle = null ;
    finish();

    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, as Android requires for window features.
    requestWindowFeature( Window.FEATURE_NO_TITLE);
    setContentView(R.layout.setting_main);

    // Application context, used for the preferences and the settings DAO.
    context = this.getApplicationContext() ;
    connectivityManager = getConnectivity() ;
    // RssSummaryActivity reads the same "AIREADER_setting" file, so both names must match.
    settings = context.getSharedPreferences("AIREADER_setting", Context.MODE_PRIVATE);
    // The account, password and sid saved in the preferences go into the shared
    // RssForwardMicroData every time this screen is created; missing keys give empty strings.
    RssForwardMicroData.getInstance().setUin(this.settings.getString("account", ""));
    // The password is kept encrypted under "pwd" and passed through RssUtil.decrypt before it is
    // stored.
    RssForwardMicroData
        .getInstance()
        .setPassword(
            RssUtil.decrypt(
                this.settings.getString("pwd", ""),
                "PLACEHOLDER_KEY_"));
    RssForwardMicroData.getInstance().setSid(
        this.settings.getString("sid", ""));
    contentModes = getResources().getStringArray(R.array.content_modes);
    imageModes = getResources().getStringArray(R.array.image_download_modes);
    sizeOptions = getResources().getStringArray(R.array.font_sizes);
    contentModeRow = (RelativeLayout) findViewById(R.id.setting_scan_interval_row);
    downloadImageRow = (RelativeLayout) findViewById(R.id.setting_download_image_row);
    sizeRow = (RelativeLayout) findViewById(R.id.setting_size_row);
    cacheRow = (RelativeLayout) findViewById(R.id.setting_cache_row);
    accountRow = (RelativeLayout) findViewById(R.id.setting_account_row);
    offlineManageRow = (RelativeLayout) findViewById(R.id.setting_manage_row);
    helpRow = (RelativeLayout)findViewById(R.id.setting_help_row);
    loginRow = (RelativeLayout)findViewById(R.id.setting_login_row);
    forumRow = (RelativeLayout) findViewById(R.id.setting_forum_row);
    aboutRow = (RelativeLayout) findViewById(R.id.setting_about_row);
    contentModeText = (TextView) findViewById(R.id.setting_scan_mode_text);
    imageModeText = (TextView) findViewById(R.id.setting_download_image_text);
    sizeText = (TextView) findViewById(R.id.setting_size_text);
    clearCacheText = (TextView) findViewById(R.id.setting_cache_text);
    aboutText = (TextView) findViewById(R.id.setting_about_text);
    versionText = (TextView) findViewById(R.id.setting_version_text);
    loadSettings();
    setRowListeners();

  }
  TextView sizeText ;

  @Override
  protected Dialog onCreateDialog(int id)
  {
    // The activity keeps each dialog after it is first created. The checked positions taken from
    // imageModeIndex, summaryMode and sizeIndex are therefore the values at first creation.
    Dialog dialog ;
    // The dialog id fields are final with constant initializers, which lets them serve as case
    // labels.
    switch (id)
    {
    case imageModeDialogId:
      // A choice goes to DownloadImageDialogListener; the cancel button gets
      // SettingNoopDialogListener, as in dialogs 2 and 4.
      dialog = new AlertDialog.Builder(this)
      .setTitle(R.string.setting_image_mode_title)
      .setSingleChoiceItems(R.array.image_download_modes, imageModeIndex,
          new DownloadImageDialogListener(this) )
      .setNegativeButton(R.string.dialog_choice_cancel,
          new SettingNoopDialogListener(this) )
          .create();
          break;
      case contentDialogId:
        dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.setting_display_mode_title)
        .setSingleChoiceItems(R.array.content_modes, RssContant.summaryMode,
        new NetModeDialogListener(this))
        .setNegativeButton(R.string.dialog_choice_cancel,
        new SettingNoopDialogListener(this)).create();

        break;
      case clearDialogId:
        dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.setting_clear_cache_title)
        .setMessage("是否清空缓存文件?")
        .setPositiveButton("确定", new ClearCacheConfirmListener(this))
        .setNegativeButton("取消", new ClearCacheCancelListener(this)).create();

        break;
      case sizeDialogId:
        dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.font_size_title)
        .setSingleChoiceItems(R.array.font_sizes, sizeIndex,
        new FontSizeDialogListener(this))
        .setNegativeButton(R.string.dialog_choice_cancel,
        new SettingNoopDialogListener(this)).create();
        break;
      default:
        // Other ids are left to the base activity.
        dialog = super.onCreateDialog(id);
        break;
    }
    return dialog ;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog){
      // Runs before every showing, so each show attaches a new dismiss listener even though the
      // dialog itself is reused.
      switch(id)
      {
      case imageModeDialogId:
        dialog.setOnDismissListener(new DownloadImageDismissListener(this));
        break;
      case contentDialogId:
        dialog.setOnDismissListener(new NetModeDismissListener(this));
        break;
      case clearDialogId:
        dialog.setOnDismissListener(new ClearCacheDismissListener(this));
        break;
      case sizeDialogId:
        dialog.setOnDismissListener(new FontSizeDismissListener(this));
        break;
      default:
        break;
      }
    super.onPrepareDialog(id, dialog);
  }
}
