package com.velvero.util;

import android.view.View;

public interface RssMenu$MenuAdapter
{
  /**
   * getView is called once for each index from 0 to getCount()-1 on each layout. getCount must be
   * 1 to 8.
   */
  public abstract int getCount();

  public abstract View getView(int i);
}
