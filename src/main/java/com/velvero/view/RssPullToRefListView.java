/*
 * Extends ListView with a pull-to-refresh header whose arrow, tip text, progress bar and
 * last-update text follow a header state: 1 reset, 2 pull-down prompt, 3 release to refresh, 4
 * refreshing. Touch events go first to an OnScrollOverListener, which may consume them and is told
 * of pull-down distances and of over-scrolls at the list end. Scroll callbacks, received by
 * registering this view with super, drive the header text and arrow from offsets read from an
 * OnPullListener. Callers call setHeaderView, then initHeaderViews, and set the pull listener
 * before the header can react; completeRefresh returns the header to state 1.
 */
package com.velvero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvero.R;

public class RssPullToRefListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Caller's scroll listener; it gets every callback after this view has handled it, because
	 * setOnScrollListener stores it here instead of replacing this view as the registered
	 * listener.
	 */
	private OnScrollListener scrollListener;

	private boolean scrolling;

	/**
	 * Last state from onScrollStateChanged; onScroll changes the header only while this is
	 * SCROLL_STATE_TOUCH_SCROLL.
	 */
	private int scrollState;

	/**
	 * While this is 4, moves are consumed without scrolling and onScroll leaves the header alone;
	 * onTouchUp receives it so a refresh starts only from 3.
	 */
	private int headerState;

	private OnScrollOverListener scrollOverListener;

	/**
	 * First visible positions up to this value count as the top for pull-down; init sets it to 0.
	 */
	private int topThreshold;

	/**
	 * Only items from this position onward count when deciding whether the list end is visible for
	 * an over-scroll.
	 */
	private int topPosition;

	private int touchStartY;

	private SimplePull.OnPullListener pullListener;

	private ViewGroup headerView;

	private TextView tipText;

	private RotateAnimation pullDownAnimation;

	private RotateAnimation pullUpAnimation;

	private TextView lastUpdateText;

	private ImageView extraImage;

	private ImageView arrowImage;

	private ProgressBar progressBar;

	private Context context;

	public RssPullToRefListView(Context context) {
		super(context);
		// A non-null default, so onTouchEvent and onScroll can call the listener before
		// setOnScrollOverListener is used.
		scrollOverListener = new EmptyScrollOverListener(this);
		this.context = context;
		init();
	}

	public RssPullToRefListView(Context context, AttributeSet attributes) {
		super(context, attributes);
		scrollOverListener = new EmptyScrollOverListener(this);
		this.context = context;
		init();
	}

	public RssPullToRefListView(Context context, AttributeSet attributes,
			int defStyle) {
		super(context, attributes, defStyle);
		scrollOverListener = new EmptyScrollOverListener(this);
		this.context = context;
		init();
	}

	private void init() {
		topThreshold = 0;
		topPosition = 0;
		// Registers with super directly, because this class overrides setOnScrollListener to store
		// an outer listener instead.
		super.setOnScrollListener(this);
	}

	/**
	 * Returns the header to state 1 with the arrow shown unrotated and the progress bar hidden;
	 * initHeaderViews must have run.
	 */
	private void resetHeader() {
		headerState = 1;
		arrowImage.setImageResource(R.drawable.refresh_arrow);
		arrowImage.setVisibility(View.VISIBLE);
		tipText.setText(R.string.rss_refresh_pull_down_to_refresh);
		arrowImage.clearAnimation();
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Builds two 250 ms rotations about the arrow's centre, 0 to -180 on entering release and -180
	 * back to 0 on dropping back, then looks up the header's children, so setHeaderView must be
	 * called first.
	 */
	public void initHeaderViews() {
		pullDownAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		pullDownAnimation.setInterpolator(new LinearInterpolator());
		pullDownAnimation.setDuration(250);
		// Fill-after keeps the arrow at its end angle until the next animation or clearAnimation.
		pullDownAnimation.setFillAfter(true);
		pullUpAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		pullUpAnimation.setInterpolator(new LinearInterpolator());
		pullUpAnimation.setDuration(250);
		pullUpAnimation.setFillAfter(true);
		tipText = (TextView) headerView.findViewById(R.id.tip_text);
		arrowImage = (ImageView) headerView.findViewById(R.id.arrow_image);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
		lastUpdateText = (TextView) headerView
				.findViewById(R.id.last_update_text);
		extraImage = (ImageView) headerView.findViewById(R.id.extra_image);
		tipText.setText(R.string.rss_refresh_pull_down_to_refresh);
		headerState = 1;
	}

	public void setTopPosition(int topPosition) {
		// The range includes the adapter count, so an adapter must be set; with 10 items, 0
		// through 10 pass and 11 throws.
		if (topPosition < 0 || topPosition > getAdapter().getCount()) {
			throw new IllegalArgumentException(
					"Top position must between 0 - list's count");
		} else {
			this.topPosition = topPosition;
			return;
		}
	}

	public void setHeaderView(ViewGroup headerView) {
		this.headerView = headerView;
	}

	public void setOnScrollOverListener(OnScrollOverListener onScrollOverListener) {
		scrollOverListener = onScrollOverListener;
	}

	public void setOnPullListener(SimplePull.OnPullListener onPullListener) {
		pullListener = onPullListener;
	}

	/**
	 * Shows the text, or hides it when null, and then resets the header to state 1.
	 */
	public void completeRefreshWithText(CharSequence charSequence) {
		setLastUpdateText(charSequence);
		completeRefresh();
	}

	public void completeRefresh() {
		resetHeader();
	}

	public void setLastUpdateText(CharSequence charSequence) {
		if (charSequence != null) {
			lastUpdateText.setVisibility(View.VISIBLE);
			lastUpdateText.setText(charSequence);
		} else {
			lastUpdateText.setVisibility(View.GONE);
		}
	}

	/**
	 * Hysteresis: above 80 the header switches to release once and below 70 back to the pull
	 * prompt once; between 70 and 80 it keeps its state, so offsets of 75, 78 and 76 after
	 * reaching 3 change nothing.
	 */
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			// Header updates need the first item visible and no refresh running; otherwise a touch
			// scroll that shows the last item reports an over-scroll of 80.
			if (firstVisibleItem == 0 && headerState != 4) {
				arrowImage.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.VISIBLE);
				lastUpdateText.setVisibility(View.VISIBLE);
				extraImage.setVisibility(View.VISIBLE);
				// The offset comes from the pull listener, which must be set before a touch scroll
				// at the top.
				if (pullListener.getDownOffset() > 80 && headerState != 3) {
					tipText.setText(R.string.rss_refresh_release_to_refresh);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(pullDownAnimation);
					headerState = 3;
				} else if (pullListener.getDownOffset() < 70
						&& headerState != 2) {
					tipText.setText(R.string.rss_refresh_pull_down_to_refresh);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(pullUpAnimation);
					headerState = 2;
				}
			} else if (totalItemCount > 0
					&& firstVisibleItem + visibleItemCount == totalItemCount) {
				scrollOverListener.onOverScroll(80);
			}
		} else if (scrollState == SCROLL_STATE_FLING && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			scrollOverListener.onOverScroll(80);
		}
		if (scrollListener != null) {
			scrollListener.onScroll(absListView, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Stored for onScroll, which runs later and reads the new state.
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			scrolling = false;
		}
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(absListView, scrollState);
	}

	/**
	 * Raw actions. touchStartY is updated only for events that reach super, so a move distance is
	 * measured from the previous unconsumed event.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean processStatus;
		int action = event.getAction();
		int y = (int) event.getY();
		switch (action) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			// A new gesture resets the reference y; if the listener returns true the down is
			// consumed and super never sees it.
			touchStartY = y;
			processStatus = scrollOverListener.onTouchDown(event);
			if (processStatus)
				return processStatus;
			break;

		case MotionEvent.ACTION_UP:
			// The listener is asked before the header changes, so it still sees state 3 when the
			// finger lifts after a full pull; the header then enters state 4.
			processStatus = scrollOverListener.onTouchUp(event, headerState);
			if (headerState == 3) {
				arrowImage.setVisibility(View.GONE);
				arrowImage.setImageDrawable(null);
				progressBar.setVisibility(View.VISIBLE);
				tipText.setText(R.string.rss_refresh_refreshing);
				headerState = 4;
			}
			if (processStatus)
				return processStatus;
			break;

		case MotionEvent.ACTION_MOVE:
			int childCount = getChildCount();
			// With no children there is nothing to measure, so the list handles the move.
			if (childCount == 0)
				return super.onTouchEvent(event);
			// Counts items past topPosition: with 20 items and topPosition 2, the end is reached
			// once the first visible position plus the child count is at least 18.
			int itemCount = getAdapter().getCount() - topPosition;
			int distance = y - touchStartY;
			int firstChildTop = getChildAt(0).getTop();
			int listPaddingTop = getListPaddingTop();
			int lastChildBottom = getChildAt(childCount - 1).getBottom();
			int listBottom = getHeight() - getPaddingBottom();
			int firstVisiblePosition = getFirstVisiblePosition();
			// The listener goes first; if it consumes the move, touchStartY is not updated, so the
			// next distance is measured from the same earlier y.
			processStatus = scrollOverListener.onTouchMove(event, distance);
			if (processStatus)
				return processStatus;
			// During a refresh moves are swallowed so the list does not scroll.
			if (headerState == 4)
				return true;
			// Pull-down needs the top child at or below the top padding and a downward move since
			// the reference y.
			if (firstVisiblePosition <= topThreshold
					&& firstChildTop >= listPaddingTop && distance > 0)
				scrollOverListener.onPullDown(distance);
			// An end over-scroll needs the last child fully inside the list and an upward move.
			if (firstVisiblePosition + childCount >= itemCount
					&& lastChildBottom <= listBottom && distance < 0)
				scrollOverListener.onOverScroll(50);
			break;
		}
		touchStartY = y;
		return super.onTouchEvent(event);
	}

	/**
	 * The list keeps this view as its real scroll listener; the given one only receives forwarded
	 * calls.
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public interface OnScrollOverListener {

		public abstract void onPullDown(int distance);

		public abstract boolean onTouchDown(MotionEvent event);

		public abstract boolean onTouchUp(MotionEvent event, int headerState);

		public abstract void onOverScroll(int distance);

		public abstract boolean onTouchMove(MotionEvent event, int distance);
	}
}
