/*
 * A long press clears the home activity's ready flag, which blocks page flips until a drop sets it
 * again. It returns false, so the event is not consumed.
 */
package com.velvero.activity;

import android.view.View;
import android.widget.AdapterView;

class HomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RssHomeActivity activity;

	HomeItemLongClickListener(RssHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.ready = false;
		return false;
	}
}
