package com.velvero.view;

import android.view.View;

/**
 * Callbacks of FlipPageWidget. After each page change the widget calls onOverFlip and
 * onPageChanged with the new index, then onViewRecycled with the page that moved to the far side
 * of the ring. A flip tried past the first or last page calls onOverFlip with the unchanged index.
 */
public interface IFlipWidgetListener {

	void onViewRecycled(View v, boolean isForward);

	boolean canFlipNext();

	boolean canFlipPrevious();

	boolean onOverFlip(int index);

	void onPageChanged(int index);
}
