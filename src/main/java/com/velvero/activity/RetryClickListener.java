package com.velvero.activity;

import android.view.View;

import com.velvero.R;

class RetryClickListener
  implements View.OnClickListener
{
  final NewsBodyView item;

  RetryClickListener(NewsBodyView newsBodyView)
  {
    item = newsBodyView;
  }

  /**
   * When isNetworkAvailable returns false, a toast is shown for 500 instead of refreshing.
   */
  public void onClick(View view)
  {
    if (!item.activity.isNetworkAvailable())
      item.activity
          .showToast(R.string.network_error, 500);
    else
      item.refresh(true);
  }
}
