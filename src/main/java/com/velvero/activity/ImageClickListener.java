/*
 * Starts an image download when a view in a NewsBodyView is clicked, passing that view's tag with
 * the summary's source and item ids.
 */
package com.velvero.activity;

import android.view.View;

class ImageClickListener
  implements View.OnClickListener
{
  final NewsBodyView item;

  ImageClickListener(NewsBodyView newsBodyView)
  {
    item = newsBodyView;
  }

  public void onClick(View view)
  {
    String tag = (String)view.getTag();
    // Views without a tag are ignored.
    if (tag != null)
      item.activity.downloadImage(tag, item.summaryData.sourceId, item.summaryData.id);
  }
}
