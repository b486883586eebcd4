package com.velvero.activity;

import android.widget.Button;
import android.widget.TextView;

/**
 * Caches the views of one download row and is stored as that row view's tag.
 */
public class RssOfflineScheduleActivity$OfflineListAdapter$Holder {

	final RssOfflineScheduleActivity$OfflineListAdapter adapter;

	TextView titleView;
	TextView statusView;
	Button actionButton;

	public RssOfflineScheduleActivity$OfflineListAdapter$Holder(
			RssOfflineScheduleActivity$OfflineListAdapter activity) {
		this.adapter = activity;
	}
}
