package com.velvero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvero.database.RssFavoriteData;
import com.velvero.database.RssSourceDAO;

import java.util.ArrayList;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final RssFavoriteActivity activity;

	FavoriteItemClickListener(RssFavoriteActivity rssfavoriteactivity) {
		activity = rssfavoriteactivity;
	}

	/**
	 * Opens the tapped favorite in the body view. Parallel lists of all favorites are passed so
	 * the reader can page between them.
	 */
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		RssFavoriteData rssfavoritedata = (RssFavoriteData) activity.favorites.get(i);
		Intent intent = new Intent(activity, RssMainbodyActivity.class);
		// A favorite without a URL can't be opened, so the tap is ignored.
		if (rssfavoritedata.url == null || rssfavoritedata.url.trim().length() <= 0)
			return;
		ArrayList<String> arraylist = new ArrayList<String>();
		ArrayList<String> arraylist1 = new ArrayList<String>();
		ArrayList<String> arraylist2 = new ArrayList<String>();
		ArrayList<String> arraylist3 = new ArrayList<String>();
		ArrayList<String> arraylist4 = new ArrayList<String>();
		int j = 0, k = 0;
		do {
			if (j >= activity.favorites.size())
				break;
			RssFavoriteData rssfavoritedata1 = (RssFavoriteData) activity.favorites.get(j);
			String s = RssSourceDAO.getInstance().getTitleById(rssfavoritedata1.sourceId);
			// Only favorites with a non-blank URL fill the five lists, one entry in each.
			if (rssfavoritedata1 != null && rssfavoritedata1.url != null && rssfavoritedata1.url.trim().length() > 0) {
				if (j == i) k = arraylist.size();
				arraylist.add(rssfavoritedata1.url);
				arraylist1.add(String.valueOf(rssfavoritedata1.id));
				arraylist2.add(rssfavoritedata1.title);
				arraylist3.add("" + rssfavoritedata1.sourceId);
				arraylist4.add(s);
			}
			j++;
		} while (true);
		intent.putExtra("RSS_NEWS_URL", rssfavoritedata.url);
		// ITEM_POSITION is the tapped row's index in the lists above, which skip blank URLs.
		intent.putExtra("ITEM_POSITION", k);
		intent.putExtra("SOURCEID", String.valueOf(rssfavoritedata.sourceId));
		intent.putExtra("RSSTITLE", "\u6211\u7684\u6536\u85CF");
		intent.putStringArrayListExtra("URL_LIST", arraylist);
		intent.putStringArrayListExtra("UID_LIST", arraylist1);
		intent.putStringArrayListExtra("TITLE_LIST", arraylist2);
		intent.putStringArrayListExtra("SOURCE_ID_LIST", arraylist3);
		intent.putStringArrayListExtra("SOURCE_TITLE_LIST", arraylist4);
		// 0x25c is 604. This request code identifies the result when it comes back.
		activity.startActivityForResult(intent, 0x25c);
	}
}
