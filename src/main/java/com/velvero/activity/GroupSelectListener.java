/*
 * Click handler for the group list on the channel screen. It records the chosen group id, marks
 * that row as selected, redraws the group list, reloads the source list and scrolls it back to the
 * top.
 */
package com.velvero.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velvero.database.RssGroupData;

class GroupSelectListener implements AdapterView.OnItemClickListener {
	final RssChannelActivity activity;

	GroupSelectListener(RssChannelActivity rsschannelactivity)
	{
		activity = rsschannelactivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		activity.selectedGroupId = ((RssGroupData)activity.groupAdapter.getItem(i)).groupId;
		// The position is marked before notifyDataSetChanged so the redraw highlights the new row.
		activity.groupAdapter.setSelectedPosition(i);
		activity.groupAdapter.notifyDataSetChanged();
		activity.sourceAdapter.refreshSources();
		activity.sourceListView.setSelection(0);
	}
}
