/*
 * Turns the list's pull and over-scroll callbacks into pull offsets for an OnPullListener and into
 * handler messages. Finger distances count at half rate, and pull-down and pull-up offsets are
 * kept here and reported through dispatchPullDown and dispatchPullUp. On touch up it sends message
 * 1 when the pull reached the threshold in the release state and 0 otherwise, while startRefresh
 * and stopRefresh send 2 and 3. Instances come from Builder, whose defaults are zero thresholds
 * and a default listener.
 */
package com.velvero.view;

import android.os.Handler;
import android.view.MotionEvent;

public class SimplePull implements
		RssPullToRefListView.OnScrollOverListener {

	final int threshold;

	private final int pullUpThreshold;

	int pullDownOffset;

	boolean refreshing;

	OnPullListener pullListener;

	boolean hasTriggered;

	private boolean touchHandled;
	Handler handler = new SimplePullHandler(this);

	private int pullUpOffset;

	SimplePull(Builder builder) {
		super();
		touchHandled = false;
		threshold = builder.threshold;
		pullUpThreshold = builder.pullUpThreshold;
		pullListener = builder.pullListener;
	}

	final void dispatchPullDown(int dropHeight) {
		pullDownOffset = dropHeight;
		pullListener.onPullDownChanged(dropHeight);
	}

	final void dispatchPullUp(int dropHeight) {
		pullUpOffset = dropHeight;
		pullListener.onPullUpChanged(dropHeight);
	}

	public void startRefresh() {
		handler.sendEmptyMessage(2);
	}

	public void onPullDown(int distance) {
		if (!refreshing && distance >= 2) {
			// Half the move, rounded up, so 7 px gives 4; the listener hears the offset as it
			// stood before this step is added.
			int dropHeight = (int) Math.ceil((double) distance / 2D);
			if (pullDownOffset > 0) {
				dispatchPullDown(pullDownOffset);
			}
			pullDownOffset += dropHeight;
		}
	}

	public boolean onTouchDown(MotionEvent event) {
		touchHandled = false;
		return false;
	}

	public boolean onTouchUp(MotionEvent event, int headerState) {
		if (pullDownOffset - threshold >= 0 && headerState == 3) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(0);
		}
		return false;
	}

	public void stopRefresh() {
		handler.sendEmptyMessage(3);
	}

	public void onOverScroll(int distance) {
		if (Math.abs(distance) >= 2) {
			// Only the first over-scroll calls onRefresh; later ones report pullUpThreshold as the
			// pull-up offset.
			if (hasTriggered) {
				dispatchPullUp(pullUpThreshold);
			} else {
				hasTriggered = true;
				pullListener.onRefresh();
			}
		}
	}

	public boolean onTouchMove(MotionEvent event, int distance) {
		int absDistance = Math.abs(distance);
		int dropDistance = (int) Math.ceil((double) absDistance / 2D);
		boolean status = true;
		// Moves of 10 px or less return true, so the list consumes them and keeps its old
		// reference y until the distance exceeds 10.
		if (absDistance > 10) {
			if (pullListener.getDownOffset() > 0 && distance < 0) {
				if (pullDownOffset > 0) {
					dispatchPullDown(pullDownOffset);
					pullDownOffset -= dropDistance;
				} else {
					pullDownOffset = 0;
					dispatchPullDown(pullDownOffset);
				}
			} else if (pullListener.getUpOffset() > 0 && distance > 0) {
				if (pullUpOffset > 0) {
					dispatchPullUp(pullUpOffset);
					pullUpOffset -= dropDistance;
				} else {
					pullUpOffset = 0;
					dispatchPullUp(pullUpOffset);
				}
			} else {
				// A move that does not undo a pull returns false, so the list goes on to scroll
				// normally.
				status = false;
			}
		}
		return status;
	}

	public interface OnPullListener {

		public abstract void onRefresh();

		public abstract void onPullDownChanged(int dropHeight);

		public abstract void onPullUpChanged(int dropHeight);

		public abstract int getDownOffset();

		public abstract int getUpOffset();

		public abstract void onPullEnd();

		public abstract void onPullCancel();
	}

	public static class Builder {

		int threshold;

		int pullUpThreshold;

		OnPullListener pullListener;

		public Builder setThreshold(int threshold) {
			this.threshold = threshold;
			return this;
		}

		public Builder setPullListener(
				OnPullListener pullListener) {
			this.pullListener = pullListener;
			return this;
		}

		public SimplePull build() {
			return new SimplePull(this);
		}

		public Builder setPullUpThreshold(int pullUpThreshold) {
			this.pullUpThreshold = pullUpThreshold;
			return this;
		}

		public Builder() {
			super();
			threshold = 0;
			pullUpThreshold = 0;
			// A non-null default lets build() work without setPullListener.
			pullListener = new EmptyPullListener(this);
		}
	}
}
