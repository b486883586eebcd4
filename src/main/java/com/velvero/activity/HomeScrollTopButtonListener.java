/*
 * Hides flipIcon while the list rests at its very top and shows it once the list has scrolled at
 * all.
 */
package com.velvero.activity;

import android.view.View;
import android.widget.AbsListView;

class HomeScrollTopButtonListener implements AbsListView.OnScrollListener
{
    final RssHomeActivity activity;

    HomeScrollTopButtonListener(RssHomeActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        // Being at the top means row 0 is first and its top is not above the padding; for example,
        // a first child at top -10 with padding 0 shows the icon. An empty list has no child 0, so
        // the icon is shown.
        if (view.getFirstVisiblePosition() == 0
                && view.getChildAt(0) != null
                && view.getChildAt(0).getTop() >= view.getPaddingTop())
        {
            activity.flipIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
            activity.flipIcon.setVisibility(View.VISIBLE);
        }
    }
}
