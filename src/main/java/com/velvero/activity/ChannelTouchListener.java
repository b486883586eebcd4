/*
 * On a finger-down touch, switches the channel screen back to its search panel and hides the
 * keyword panel, the URL panel and the keyboard. It also puts back the source list's item-click
 * listener if it is missing.
 */
package com.velvero.activity;

import android.view.MotionEvent;
import android.view.View;

class ChannelTouchListener implements View.OnTouchListener {
	final RssChannelActivity activity;

	ChannelTouchListener(RssChannelActivity rsschannelactivity) {
		activity = rsschannelactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			activity.searchPanel.setVisibility(View.VISIBLE);
			activity.keywordPanel.setVisibility(View.GONE);
			activity.urlPanel.setVisibility(View.GONE);
			activity.hideKeyboard(view);
			if (activity.sourceListView.getOnItemClickListener() == null)
				activity.sourceListView.setOnItemClickListener(activity.sourceClickListener);
		}
		// Returning true consumes every touch event, so the view gets no click of its own.
		return true;
	}
}
