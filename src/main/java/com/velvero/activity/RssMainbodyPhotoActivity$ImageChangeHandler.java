package com.velvero.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.velvero.database.RssMainbodyData;
import com.velvero.util.Log;
import com.velvero.util.RssUtil;
import com.velvero.view.ScaleViewNew;

/**
 * Download callback for one page view; the view's tag keeps it and rebind switches it to another
 * item.
 */
public class RssMainbodyPhotoActivity$ImageChangeHandler extends RssHandle {
	final RssMainbodyPhotoActivity activity;
	private StringBuffer path = new StringBuffer();
	private RssMainbodyData data = null;
	private ScaleViewNew view;

	public RssMainbodyPhotoActivity$ImageChangeHandler(RssMainbodyPhotoActivity activity_, ScaleViewNew view_, RssMainbodyData data_){
		super(activity_.hashCode());
		activity = activity_;
		view = view_;
		data = data_;
		// Must match the cache path built in showPhoto.
		path = new StringBuffer().append(RssUtil.getBasePath())
		.append(activity.sourceId).append("/")
		.append(activity.sourceId).append(activity.summaryId)
		.append("/").append(data.note2.hashCode());
	}
	
	public RssMainbodyPhotoActivity$ImageChangeHandler rebind(RssMainbodyData data_){
		data = data_;
		path = new StringBuffer().append(RssUtil.getBasePath())
		.append(activity.sourceId).append("/")
		.append(activity.sourceId).append(activity.summaryId)
		.append("/").append(data.note2.hashCode());
		return this;
	}
	
	@Override
	public void handleMessage(Message message) {
		RssMainbodyData data = this.data;
		// Results for an item this handler was rebound away from carry a different hash and are
		// ignored.
		if (message.what == data.note2.hashCode()) {// 下载成功
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(path.toString(),
						activity.decodeOptions);
				if (bitmap != null && bitmap.getHeight() > 2
						&& bitmap.getWidth() > 2) {
					view.setBitmap(bitmap);
				} else {
					if (null != bitmap) {
						bitmap.recycle();
					}
					view.setBitmap(activity.placeholderBitmap);
				}
			} catch (Error oom) {
				Log.errorWithThrowable(
						"RssMainbodyPhotoActivity", null, oom);
				System.gc();
				System.gc();
			}
			// Runs after any matching message, including after an out-of-memory error.
			activity.flipPage.refresh(true);
		}
	}
}
