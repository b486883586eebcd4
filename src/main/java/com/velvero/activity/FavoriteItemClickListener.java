/*
 * Opens the article reader for a tapped favorite. Every favorite with a non-blank URL is passed
 * along as parallel lists, so the reader receives the whole set and not just one article.
 */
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

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		RssFavoriteData rssfavoritedata = (RssFavoriteData) activity.favorites.get(i);
		Intent intent = new Intent(activity, RssMainbodyActivity.class);
		// A tapped favorite with a null or blank URL opens nothing.
		if (rssfavoritedata.url == null || rssfavoritedata.url.trim().length() <= 0)
			return;
		ArrayList<String> urls = new ArrayList<String>();
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> titles = new ArrayList<String>();
		ArrayList<String> sourceIds = new ArrayList<String>();
		ArrayList<String> sourceTitles = new ArrayList<String>();
		int index = 0, position = 0;
		// The five lists stay in step: each kept favorite adds exactly one entry to each list, so
		// one index refers to the same favorite in all of them.
		do {
			if (index >= activity.favorites.size())
				break;
			RssFavoriteData favorite = (RssFavoriteData) activity.favorites.get(index);
			// The source title is looked up for every favorite, including ones skipped just below.
			String sourceTitle = RssSourceDAO.getInstance().getTitleById(favorite.sourceId);
			if (favorite != null && favorite.url != null && favorite.url.trim().length() > 0) {
				// Example: favorites A (blank URL), B and C with a tap on C (i = 2). A is skipped,
				// so urls holds only B when C is reached, and position becomes 1.
				if (index == i) position = urls.size();
				urls.add(favorite.url);
				ids.add(String.valueOf(favorite.id));
				titles.add(favorite.title);
				sourceIds.add("" + favorite.sourceId);
				sourceTitles.add(sourceTitle);
			}
			index++;
		} while (true);
		intent.putExtra("RSS_NEWS_URL", rssfavoritedata.url);
		// ITEM_POSITION is the tapped row's index in the lists above, which skip blank URLs.
		intent.putExtra("ITEM_POSITION", position);
		intent.putExtra("SOURCEID", String.valueOf(rssfavoritedata.sourceId));
		// The reader title is a fixed string here, not a source name.
		intent.putExtra("RSSTITLE", "\u6211\u7684\u6536\u85CF");
		intent.putStringArrayListExtra("URL_LIST", urls);
		intent.putStringArrayListExtra("UID_LIST", ids);
		intent.putStringArrayListExtra("TITLE_LIST", titles);
		intent.putStringArrayListExtra("SOURCE_ID_LIST", sourceIds);
		intent.putStringArrayListExtra("SOURCE_TITLE_LIST", sourceTitles);
		// This request code identifies the result when it comes back.
		activity.startActivityForResult(intent, 604);
	}
}
