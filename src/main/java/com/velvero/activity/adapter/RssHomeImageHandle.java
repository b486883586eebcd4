/*
 * Puts a downloaded icon into a home list row once a matching message arrives. bind records the
 * source, its iconUrl as the key, and the file path. handleMessage shows the decoded file, or a
 * default drawable if decoding fails, and caches the bitmap in the adapter's imageCache.
 */
package com.velvero.activity.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.velvero.R;
import com.velvero.activity.RssHandle;
import com.velvero.database.RssSourceData;
import com.velvero.util.RssUtil;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * 获取SUMMARY图片和列表中图片获取图片的IMAGEHANDLE
 */
class RssHomeImageHandle extends RssHandle {
	final RssHomeInfoAdapter adapter;
	private RssSourceData source;
	private String cacheKey;
	private View itemView;
	private String imagePath;

	public RssHomeImageHandle(RssHomeInfoAdapter adapter, View itemView) {
		super(adapter.homeActivity.hashCode());
		this.adapter = adapter;
		this.itemView = itemView;
	}

	public void bind(String filePath, RssSourceData source) {
		this.source = source;
		this.imagePath = filePath;
		if (source != null) {
			cacheKey = source.iconUrl;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (this.source != null) {
			// Only a message whose what equals the hash of the bound iconUrl is applied, so a
			// reply for a source bound earlier is ignored.
			if (this.cacheKey.hashCode() == msg.what) {
				File imageFile = new File(this.imagePath);
				if (imageFile.exists()) {
					Bitmap bm = RssUtil.loadBitmap(this.imagePath);
					ImageView iconView = (ImageView) this.itemView
							.findViewById(R.id.img_rss_home_icon);
					if (bm == null) {
						iconView
								.setImageResource(R.drawable.summary_item_default);
					} else {
						iconView.setImageBitmap(bm);

						// The bitmap is held softly so it can be reclaimed under memory pressure,
						// and is cached under the same hash used for matching.
						adapter.imageCache.put(this.cacheKey.hashCode(),
								new SoftReference(bm));
					}
				}
			}
		}
	}
}
