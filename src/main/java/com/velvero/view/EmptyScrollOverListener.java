/*
 * Implements RssPullToRefListView.OnScrollOverListener with empty pull and over-scroll callbacks,
 * and touch callbacks that return false, so no touch event is claimed.
 */
package com.velvero.view;

import android.view.MotionEvent;

/**
 * Default RssPullToRefListView.OnScrollOverListener: ignores every event and consumes none.
 */
class EmptyScrollOverListener implements RssPullToRefListView.OnScrollOverListener {
	final RssPullToRefListView listView;

	EmptyScrollOverListener(RssPullToRefListView listView) {
		this.listView = listView;
	}

	public void onPullDown(int distance) {
	}

	public boolean onTouchDown(MotionEvent event) {
		return false;
	}

	/**
	 * headerState is ignored, so the answer is false in every header state.
	 */
	public boolean onTouchUp(MotionEvent event, int headerState) {
		return false;
	}

	public void onOverScroll(int distance) {
	}

	public boolean onTouchMove(MotionEvent event, int distance) {
		return false;
	}
}
