/*
 * Applies a font size chosen from a dialog list and redraws every open article page.
 */
package com.velvero.activity;

import android.content.DialogInterface;

import java.util.Iterator;
import java.util.Map;

class MainbodyFontSizeListener implements DialogInterface.OnClickListener {
	final RssMainbodyActivity activity;

	MainbodyFontSizeListener(RssMainbodyActivity rssmainbodyactivity) {
		activity = rssmainbodyactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		// Choice index i maps to 14 + 4i, so 0 gives 14 and 2 gives 22. The preference stores the
		// index, not the size.
		activity.fontSize = i * 4 + 14;
		activity.settings.edit().putInt("RSS_CHANGE_SIZE_KEY", i).commit();
		Iterator<Map.Entry<Integer, NewsBodyView>> iterator = activity.holdersByHash.entrySet().iterator();
		do {
			if (!iterator.hasNext())
				break;
			Map.Entry<Integer, NewsBodyView> entry = (Map.Entry<Integer, NewsBodyView>) iterator.next();
			// refresh(false) only redraws the existing items, so no page is reloaded.
			entry.getValue().refresh(false);
		} while (true);
		dialoginterface.dismiss();
	}
}
