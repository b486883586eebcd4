/*
 * Full-screen dialog that shows the summary list of one source under a title bar, with an optional
 * bottom bar. The caller passes a Bundle to readArguments before the dialog starts, because
 * onStart sizes the window and then initViews builds the title, a SummaryReuseView and its list
 * from those values. The context must be an RssBaseActivity, since initViews casts it to get the
 * connectivity manager.
 */
package com.velvero.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvero.R;
import com.velvero.util.RssUtil;
import com.velvero.view.RssPullToRefListView;
import com.velvero.view.SummaryReuseView;

public class RssSummaryActivity extends Dialog
  implements RssHomeActivity.OnHomeItemClickListener
{
  ImageView headerImage;
  private TextView titleView;
  private ImageView refreshButton;
  private View summaryView;
  private int sourceType;
  private int sourceId;
  private int viewType;
  private SummaryReuseView reuseView;
  private String title;
  private RssPullToRefListView listView;
  private View bottomBar;
  private SharedPreferences prefs;
  private Context context;
  private ConnectivityManager connectivity;
  /**
   * Built at construction with this dialog and attached to the list in initViews.
   */
  private AbsListView.OnScrollListener scrollListener = new ScrollVisibilityListener(
      this);

  public RssSummaryActivity(Context context, int theme)
  {
    super(context, theme);
    this.context = context;
  }

  void initViews()
  {
    setContentView(R.layout.summary_dialog);

    // Failures while building views, Errors included, are logged by the catches below and not
    // rethrown.
    try
    {
      prefs = context.getSharedPreferences("AIREADER_setting",
          Activity.MODE_PRIVATE);

      connectivity = ((RssBaseActivity) context).getConnectivity();
      headerImage = ((ImageView) findViewById(R.id.source_content_header_bg));
      titleView = ((TextView) findViewById(R.id.rss_activity_title));
      refreshButton = ((ImageView) findViewById(R.id.top_refresh));

      // Type 0 shows the title over a "source_bg_" drawable chosen by background index; other
      // types show no text over "title_bg_" plus the source id, so sourceId 7 looks up
      // "title_bg_7".
      if (sourceType == 0)
      {
        titleView.setText(title);
        titleView.setBackgroundResource(RssUtil
            .getDrawableId(
                context,
                new StringBuilder("source_bg_")
                    .append(RssUtil.getBackgroundIndex()).toString()));
      }
      else
      {
        titleView.setText(null);
        titleView.setBackgroundResource(RssUtil.getDrawableId(context,
            new StringBuilder("title_bg_").append(sourceId).toString()));
      }

      refreshButton.setOnClickListener(new SummaryDismissListener(this));

      // The values come from readArguments; the trailing 1 is passed as given.
      reuseView = new SummaryReuseView(context, sourceType, viewType,
          sourceId, 1);

      summaryView = reuseView.getSummaryView();
      listView = ((RssPullToRefListView) summaryView
          .findViewById(R.id.rss_summary_list_view));
      listView.setOnScrollListener(scrollListener);
      ((ViewGroup) findViewById(R.id.summary_content))
          .addView(summaryView);

      bottomBar = findViewById(R.id.bottom_bar);
    }
    catch (Exception e)
    {
      Log.i("RssSummaryActivityDemo", null, e);
    }
    catch (Error e)
    {
      Log.i("RssSummaryActivityDemo", null, e);
    }
  }

  public void readArguments(Bundle bundle)
  {
    // Bundle.getInt returns 0 for a missing key, so an absent SourceType takes the type 0 branch
    // in initViews.
    sourceId = bundle.getInt("SourceId");
    sourceType = bundle.getInt("SourceType");
    viewType = bundle.getInt("ViewType");
    title = bundle.getString("RssTitle");
  }

  public SummaryReuseView getReuseView()
  {
    return reuseView;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {

    // The search key is consumed; every other key gets the default dialog handling.
    if (keyCode == KeyEvent.KEYCODE_SEARCH)
    {
      return true;
    }
    else
    {
      return super.onKeyDown(keyCode, event);
    }
  }

  protected void onStart()
  {
    super.onStart();
    Window dialogWindow = this.getWindow();

    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

    // The window fills the screen both ways.
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;

    lp.height = WindowManager.LayoutParams.MATCH_PARENT;

    dialogWindow.setAttributes(lp);

    // Runs on each start, after the window size is set; setContentView replaces the old content,
    // so the views and the reuse view are rebuilt every time the dialog is shown.
    initViews();

    if (RssBaseActivity.overlayShown)
    {
      // The bar follows RssBaseActivity.overlayShown.
      bottomBar.setVisibility(View.VISIBLE);
    }
    else
    {
      bottomBar.setVisibility(View.GONE);
    }

  }
}
