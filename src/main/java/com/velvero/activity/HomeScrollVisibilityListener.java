/*
 * Shows flipIcon whenever the list is away from its top and hides it at the top, checked on every
 * scroll callback.
 */
package com.velvero.activity;

import android.view.View;
import android.widget.AbsListView;

class HomeScrollVisibilityListener implements AbsListView.OnScrollListener
{
    final RssHomeActivity activity;

    HomeScrollVisibilityListener(RssHomeActivity p_activity)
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
        // The check reads the view's own first position rather than the firstVisibleItem argument;
        // for example, a first child at top 0 with padding 0 hides the icon.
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
