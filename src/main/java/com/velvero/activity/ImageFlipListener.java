/*
 * Drives a flip widget that shows a series of bitmap resource ids inside a dialog. It tracks the
 * current index, moves the page indicator on each change, loads neighbouring bitmaps into recycled
 * views, and closes the dialog when flipped past the final image.
 */
package com.velvero.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.velvero.util.RssUtil;
import com.velvero.view.FlipIndicatView;
import com.velvero.view.IFlipWidgetListener;

class ImageFlipListener implements IFlipWidgetListener {
	final RssBaseActivity activity;
	private int[] bitmapIds = null;
	private int currentIndex = 0;
	private int pageCount = 0;
	private Dialog dialog = null;
	private FlipIndicatView indicator;
	private boolean lastPage = false;

	public ImageFlipListener(RssBaseActivity activity, int[] array,
			int index, Dialog dialog, FlipIndicatView indicator,
			boolean lastPage) {
		this.activity = activity;
		this.bitmapIds = array;
		this.currentIndex = index;
		this.indicator = indicator;
		// pageCount comes from the array length, so the array passed in must not be null.
		this.pageCount = bitmapIds.length;
		this.dialog = dialog;
		this.lastPage = lastPage;
	}

	@Override
	public void onViewRecycled(View v, boolean isforward) {

		// A recycled view is refilled only while the current index lies strictly between the first
		// and last page. It gets the bitmap one step in the flip direction: with 5 images at index
		// 2, a forward flip loads id 3.
		if (currentIndex + 1 != pageCount && currentIndex != 0 && v != null) {
			int targetIndex = isforward ? currentIndex + 1
					: currentIndex - 1;
			Bitmap bitmap = RssUtil.loadBitmap(activity, bitmapIds[targetIndex]);
			((ImageView) v).setImageBitmap(bitmap);
		}
	}

	@Override
	public boolean canFlipNext() {
		// Both flip directions depend only on the lastPage flag passed at construction, not on the
		// current index.
		return lastPage;
	}

	@Override
	public boolean canFlipPrevious() {
		return lastPage;
	}

	@Override
	public boolean onOverFlip(int index) {
		// flipping past the last image closes the dialog
		if (lastPage && index == currentIndex && (index + 1) == pageCount) {
			dialog.dismiss();
		}
		// true is returned whether or not the dialog was dismissed.
		return true;
	}

	@Override
	public void onPageChanged(final int screen) {
		if (screen > currentIndex) {
			indicator.next();
		} else if (currentIndex > screen) {
			indicator.previous();
		}
		currentIndex = screen;
	}
}
