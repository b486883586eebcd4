package com.velvero.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.velvero.util.RssUtil;

import java.util.Iterator;

public class RssMainbodyActivity$ImageDownHandler extends RssHandle
{
	final RssMainbodyActivity activity;

	public RssMainbodyActivity$ImageDownHandler(RssMainbodyActivity activity)
	{
		super(0);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		Bundle bundle = message.getData();
		String s = bundle.getString("URL");
		// Removed whatever the outcome, so a failed download can be retried.
		activity.pendingImageUrls.remove(s);
		if (message.what != 5002)
		{
			return;
		}
		
		int i = (new Integer(bundle.getString("SummaryId"))).intValue();
		int j = (new Integer(bundle.getString("SourceId"))).intValue();
		Iterator iterator = activity.holdersByHash.entrySet().iterator();
		NewsBodyView newsbodyview;
		// Finds the visible holder whose item matches both ids. When the page has been rebound
		// away, no holder matches and the result is dropped.
		do
		{
			if (!iterator.hasNext())
			{
				newsbodyview = null;
				break;
			}
			java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
			if (((NewsBodyView)entry.getValue()).summaryData.id != i || ((NewsBodyView)entry.getValue()).summaryData.sourceId != j)
				continue;
			newsbodyview = (NewsBodyView)activity.holdersByHash.get((((NewsBodyView)entry.getValue()).summaryData.url).hashCode());
			break;
		} while (true);
		if (newsbodyview != null)
		{
			// local file path of the downloaded image
			String s1 = RssUtil.getBasePath() + j + "/" + (j + "" + i) + "/" + s.hashCode();
			newsbodyview.imageUrls.put(s.hashCode(), s1);
			ImageView imageview = (ImageView)newsbodyview.loadedImages.get(s.hashCode());
			// Loads now only when the ImageView for this URL is already registered; otherwise the
			// stored path is used later.
			if (imageview != null)
				newsbodyview.loadImage(s, imageview);
		}
	}
}
