/*
 * Confirm handler that deletes every favorite held by the favorites screen from the database. It
 * then empties the in-memory list, switches the screen to its empty view and shows a short toast.
 */
package com.velvero.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.velvero.database.RssFavoriteDAO;
import com.velvero.database.RssFavoriteData;
import com.velvero.database.RssSourceDAO;
import com.velvero.util.RssUtil;

class FavoriteClearListener implements DialogInterface.OnClickListener {
	final RssFavoriteActivity activity;

	FavoriteClearListener(RssFavoriteActivity rssfavoriteactivity) {
		activity = rssfavoriteactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		// Both DAO singletons are bound to their tables before the loop, because each item uses
		// both of them.
		RssFavoriteDAO.getInstance().init(activity.getApplicationContext(), "rss_favorite");
		RssSourceDAO.getInstance().init(activity.getApplicationContext(), "rss_source");
		int j = activity.favorites.size();
		for (int k = 0; k < j; k++) {
			RssFavoriteData rssfavoritedata = (RssFavoriteData) activity.favorites.get(k);
			RssFavoriteDAO.getInstance().delete(rssfavoritedata);
			// While logged in, a favorite whose source is not checked in rss_source is passed to
			// recordDeletedSource. While logged out, nothing is recorded.
			if (RssUtil.isLoggedIn() && !RssSourceDAO.getInstance().isCheckedById(String.valueOf(rssfavoritedata.sourceId))) {
				activity.recordDeletedSource(rssfavoritedata);
			}
		}

		// The list is cleared only after the loop, which reads from it by index.
		activity.favorites.clear();
		activity.adapter.notifyDataSetChanged();
		activity.emptyView.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.GONE);
		Toast.makeText(activity.context, "\u6E05\u7A7A\u6210\u529F", Toast.LENGTH_SHORT).show();
	}
}
