package com.velvero.view;

import android.view.MotionEvent;

/**
 * Receives touch and over-scroll events from RssPullToRefListView. The boolean methods return true
 * to consume the event.
 */
public interface RssPullToRefListView$OnScrollOverListener {

	public abstract void onPullDown(int distance);

	public abstract boolean onTouchDown(MotionEvent event);

	public abstract boolean onTouchUp(MotionEvent event, int headerState);

	public abstract void onOverScroll(int distance);

	public abstract boolean onTouchMove(MotionEvent event, int distance);
}
