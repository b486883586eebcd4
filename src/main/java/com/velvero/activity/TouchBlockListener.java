/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener
  implements View.OnTouchListener
{
  final NewsBodyView item;

  TouchBlockListener(NewsBodyView newsBodyView)
  {
    item = newsBodyView;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
