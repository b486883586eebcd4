/*
 * Keeps the article reader's flip pages in step with the summary list. onViewRecycled clamps
 * position at either end, or rebinds the recycled page to the neighbouring summary, and marks the
 * current page read once its content is loaded. Holders are looked up in holdersByHash by the hash
 * code of their summary URL, and onPageChanged simply stores the new position.
 */
package com.velvero.activity;

import android.view.View;

import com.velvero.database.RssSummaryData;
import com.velvero.util.Log;
import com.velvero.view.IFlipWidgetListener;

class MainbodyFlipListener implements IFlipWidgetListener {
	final RssMainbodyActivity activity;

	MainbodyFlipListener(RssMainbodyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Resets the flip widget and rebuilds the pages when no holder is mapped to the current
	 * summary.
	 */
	private void reloadPage() {
		Log.debug("TAG","当前页为空，重新加载");
		activity.flipPage.reset();
		activity.refreshPages();
	}


	@Override
	public void onViewRecycled(View v, boolean isforward) {
		// At or past the last page, position is clamped to pageCount - 1. For example, pageCount 5
		// with position 5 becomes 4. At or below 0 it is clamped to 0.
		if (activity.position + 1 >= activity.pageCount) {
			activity.position = activity.pageCount - 1;
			activity.currentHolder = activity.holdersByHash
					.get(activity.summaries.get(activity.position).url
							.hashCode());
			if (activity.currentHolder == null)
				reloadPage();
			if (activity.currentHolder.contentLoaded)
				activity.currentHolder.markRead();

		} else if (activity.position <= 0) {
			activity.position = 0;
			activity.currentHolder = activity.holdersByHash
					.get(activity.summaries.get(activity.position).url
							.hashCode());
			if (activity.currentHolder == null)
				reloadPage();
			if (activity.currentHolder.contentLoaded)
				activity.currentHolder.markRead();

		} else if (activity.atLastPage) {
			activity.atLastPage = false;
		} else {

			// reuse the recycled page for the neighbouring summary
			NewsBodyView holder = (NewsBodyView) v.getTag();
			// The recycled holder's old URL hash key is removed before it is stored under the key
			// of the summary one step in the flip direction. This keeps each holder under a single
			// key.
			activity.holdersByHash.remove(Integer.valueOf(holder.summaryData.url.hashCode()));

			RssSummaryData newsSummary;
			if (isforward) {
				newsSummary = activity.summaries.get(activity.position + 1);
			} else {
				newsSummary = activity.summaries.get(activity.position - 1);
			}

			activity.holdersByHash.put(newsSummary.url.hashCode(),
					holder);
			activity.currentHolder = activity.holdersByHash
					.get(activity.summaries.get(activity.position).url
							.hashCode());
			if (activity.currentHolder == null)
				reloadPage();
			if (activity.currentHolder.contentLoaded)
				activity.currentHolder.markRead();
			// The recycled holder shows the neighbouring summary after the current holder has been
			// looked up and marked read.
			holder.showSummary(newsSummary);
			Log.debug("RssMainbodyActivity", "当前页面为 " +activity.summaries.get(activity.position).id + " "+activity.summaries.get(activity.position).title);

		}
	}

	@Override
	public boolean canFlipNext() {
		return true;
	}

	@Override
	public boolean canFlipPrevious() {
		return true;
	}

	@Override
	public boolean onOverFlip(int index) {
		return false;
	}

	@Override
	public void onPageChanged(final int screen) {

		// A jump of more than one page is only logged; position still takes the new screen value.
		if (Math.abs(screen - activity.position) > 1) {
			Log.debug("test", "flip tow pages");
		}
		activity.position = screen;
	}
}
