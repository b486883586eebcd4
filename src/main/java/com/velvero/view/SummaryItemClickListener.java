/*
 * Passes each tapped row's position unchanged to SummaryReuseView.openArticle, which subtracts the
 * header rows and ignores rows past the items.
 */
package com.velvero.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped summary of a SummaryReuseView.
 */
class SummaryItemClickListener implements AdapterView.OnItemClickListener {
	final SummaryReuseView view;

	SummaryItemClickListener(SummaryReuseView view) {
		this.view = view;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		view.openArticle(position);
	}
}
