package com.velvero.util;

import android.view.MotionEvent;
import android.view.View;

public interface RssMenu$OnItemTouchListener
{
  /**
   * Gets every touch event on an item, with the item's position in adapter order.
   */
  public abstract void onItemTouch(int i, View view, MotionEvent motionevent);
}
