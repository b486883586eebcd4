package com.velvero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pageCount pages with a ring of three page views, each the root of one inflation of
 * the page layout: child 0 is the previous page, child 1 the current one and child 2 the next one.
 * A horizontal drag or fling, or flip(), moves one page; the ring turns so that the page left
 * behind becomes the new far neighbour and is handed to the listener to be filled again.
 * Photo pages: page size, border and limit listeners, the placeholder and the page click go to
 * every ScaleViewNew inside the pages.
 */
public class FlipPageWidget extends ViewGroup {

	public enum SnapDirectionFlag {
		FLIP_DIRECTION_NEXT, FLIP_DIRECTION_PRE
	}

	/**
	 * Called whenever the pages move, with the current page and the horizontal offset from it.
	 */
	public interface OnScrollListener {
		void onScroll(int page, int offset);
	}

	private static final int FLIP_DURATION = 300;

	private int pageCount = 0;
	private int currentPage = 0;
	private IFlipWidgetListener flipListener;
	private OnScrollListener scrollListener;
	private View.OnClickListener pageClickListener;
	private ScaleViewNew.OnBorderReachListener borderListener;
	private ScaleViewNew.OnReachLimitSize limitListener;
	private Bitmap placeholderBitmap;
	private int pageHeight = 0;
	private int pageWidth = 0;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private float downX;
	private float downY;
	private float lastMotionX;
	private boolean dragging = false;

	public FlipPageWidget(Context context) {
		super(context);
		init(context);
	}

	public FlipPageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FlipPageWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	/**
	 * Replaces the pages with three inflations of layoutId and goes back to page 0.
	 */
	public void setPageLayout(int layoutId) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < 3; i++) {
			View page = inflater.inflate(layoutId, this, false);
			addView(page);
			applyPageSettings(page);
		}
		reset();
	}

	public void setPageCount(int count) {
		pageCount = count;
	}

	/**
	 * Jumps to page without animation. The ring turns one step toward it, so the caller fills the
	 * pages around the new current one; the listener is told as after a flip.
	 */
	public void setCurrentPage(int page) {
		if (page < 0 || page >= pageCount || page == currentPage || getChildCount() < 3)
			return;
		scroller.abortAnimation();
		changePage(page > currentPage ? 1 : -1, page, false);
	}

	public void flip(SnapDirectionFlag direction) {
		if (getChildCount() < 3)
			return;
		scroller.abortAnimation();
		flipTo(direction == SnapDirectionFlag.FLIP_DIRECTION_NEXT);
	}

	/**
	 * Stops any flip in progress and shows the current child at page 0.
	 */
	public void reset() {
		scroller.abortAnimation();
		dragging = false;
		currentPage = 0;
		scrollTo(0, 0);
		invalidate();
	}

	/**
	 * Redraws the pages; with keepZoom false the photos also go back to their fitted size.
	 */
	public void refresh(boolean keepZoom) {
		List views = scaleViews(this);
		for (int i = 0; i < views.size(); i++) {
			ScaleViewNew view = (ScaleViewNew) views.get(i);
			if (!keepZoom)
				view.resetRect();
			view.invalidate();
		}
		invalidate();
	}

	public void setPageSize(int height, int width) {
		pageHeight = height;
		pageWidth = width;
		List views = scaleViews(this);
		for (int i = 0; i < views.size(); i++)
			// ScaleViewNew.setViewSize takes its two values the other way round.
			((ScaleViewNew) views.get(i)).setViewSize(height, width);
	}

	/**
	 * Shown by every photo page that has no picture yet.
	 */
	public void setPlaceholderBitmap(Bitmap bitmap) {
		placeholderBitmap = bitmap;
		List views = scaleViews(this);
		for (int i = 0; i < views.size(); i++) {
			ScaleViewNew view = (ScaleViewNew) views.get(i);
			if (bitmap != null && view.getBitmap() == null)
				view.setBitmap(bitmap);
		}
	}

	public void setOnFlipListener(IFlipWidgetListener listener) {
		flipListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnPageClickListener(View.OnClickListener listener) {
		pageClickListener = listener;
		for (int i = 0; i < getChildCount(); i++)
			applyClickListener(getChildAt(i));
	}

	public void setOnBorderListener(ScaleViewNew.OnBorderReachListener listener) {
		borderListener = listener;
		List views = scaleViews(this);
		for (int i = 0; i < views.size(); i++)
			((ScaleViewNew) views.get(i)).setOnBorderReachListener(listener);
	}

	public void setOnLimitListener(ScaleViewNew.OnReachLimitSize listener) {
		limitListener = listener;
		List views = scaleViews(this);
		for (int i = 0; i < views.size(); i++)
			((ScaleViewNew) views.get(i)).setOnReachLimitSize(listener);
	}

	private void applyPageSettings(View page) {
		List views = scaleViews(page);
		for (int i = 0; i < views.size(); i++) {
			ScaleViewNew view = (ScaleViewNew) views.get(i);
			if (pageWidth > 0)
				view.setViewSize(pageHeight, pageWidth);
			if (borderListener != null)
				view.setOnBorderReachListener(borderListener);
			if (limitListener != null)
				view.setOnReachLimitSize(limitListener);
			if (placeholderBitmap != null && view.getBitmap() == null)
				view.setBitmap(placeholderBitmap);
		}
		applyClickListener(page);
	}

	/**
	 * A photo page takes the click on its ScaleViewNew, which then also receives the whole
	 * gesture; other pages take it on their root.
	 */
	private void applyClickListener(View page) {
		if (pageClickListener == null)
			return;
		List views = scaleViews(page);
		if (views.isEmpty())
			page.setOnClickListener(pageClickListener);
		for (int i = 0; i < views.size(); i++)
			((View) views.get(i)).setOnClickListener(pageClickListener);
	}

	private static List scaleViews(View view) {
		List result = new ArrayList();
		collectScaleViews(view, result);
		return result;
	}

	private static void collectScaleViews(View view, List result) {
		if (view instanceof ScaleViewNew) {
			result.add(view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collectScaleViews(group.getChildAt(i), result);
		}
	}

	private boolean hasPage(boolean next) {
		return next ? currentPage + 1 < pageCount : currentPage > 0;
	}

	private boolean canFlip(boolean next) {
		if (flipListener == null)
			return true;
		return next ? flipListener.canFlipNext() : flipListener.canFlipPrevious();
	}

	/**
	 * Moves one page if there is one that way; otherwise reports the over-flip and springs back.
	 */
	private void flipTo(boolean next) {
		if (hasPage(next)) {
			changePage(next ? 1 : -1, currentPage + (next ? 1 : -1), true);
		} else {
			if (flipListener != null)
				flipListener.onOverFlip(currentPage);
			snapBack();
		}
	}

	private void snapBack() {
		int scrollX = getScrollX();
		if (scrollX != 0) {
			scroller.startScroll(scrollX, 0, -scrollX, 0, FLIP_DURATION);
			invalidate();
		}
	}

	/**
	 * Turns the ring one step (direction 1 forward, -1 back), makes page the current page and tells
	 * the listener; the child moved to the far side is the recycled one.
	 */
	private void changePage(int direction, int page, boolean animate) {
		View recycled;
		if (direction > 0) {
			recycled = getChildAt(0);
			detachViewFromParent(0);
			attachViewToParent(recycled, 2, recycled.getLayoutParams());
		} else {
			recycled = getChildAt(2);
			detachViewFromParent(2);
			attachViewToParent(recycled, 0, recycled.getLayoutParams());
		}
		currentPage = page;
		layoutPages(getWidth(), getHeight());
		if (animate) {
			// The old page stays where it was on screen and slides out from there.
			int scrollX = getScrollX() - direction * getWidth();
			scrollTo(scrollX, 0);
			scroller.startScroll(scrollX, 0, -scrollX, 0, FLIP_DURATION);
		} else {
			scrollTo(0, 0);
		}
		invalidate();
		if (flipListener != null) {
			flipListener.onOverFlip(currentPage);
			flipListener.onPageChanged(currentPage);
			flipListener.onViewRecycled(recycled, direction > 0);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Every page fills the widget.
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutPages(r - l, b - t);
	}

	private void layoutPages(int width, int height) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout((i - 1) * width, 0, i * width, height);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null)
			scrollListener.onScroll(currentPage, l);
	}

	/**
	 * A horizontal move past the touch slop toward a page the listener allows starts a page drag;
	 * a touch during a flip catches the pages.
	 */
	private boolean startsDrag(MotionEvent event) {
		if (event.getPointerCount() > 1)
			return false;
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canFlip(dx < 0)) {
			dragging = true;
			lastMotionX = event.getX();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (getChildCount() < 3)
			return false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = event.getX();
			downY = event.getY();
			dragging = !scroller.isFinished();
			scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging)
				startsDrag(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() < 3)
			return false;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = x;
			downY = event.getY();
			dragging = !scroller.isFinished();
			scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && !startsDrag(event))
				break;
			int scrollX = getScrollX() + (int) (lastMotionX - x);
			lastMotionX = x;
			// No page to show on a side keeps the pages from moving that way.
			int max = hasPage(true) ? getWidth() : 0;
			int min = hasPage(false) ? -getWidth() : 0;
			scrollTo(Math.max(min, Math.min(max, scrollX)), 0);
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				float distance = downX - x;
				boolean next = distance > 0;
				if ((Math.abs(distance) > getWidth() / 3 || Math.abs(velocity) > minFlingVelocity
						&& (velocity < 0) == next) && canFlip(next)) {
					flipTo(next);
				} else {
					snapBack();
				}
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging)
				snapBack();
			endTouch();
			break;
		}
		return true;
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
