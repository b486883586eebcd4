package com.velvero.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvero.database.RssGroupDAO;
import com.velvero.database.RssGroupData;

/**
 * Lists activity.groups ordered by note5 descending. Construction reloads that list from the
 * database.
 */
public class RssChannelActivity$GroupListAdapter extends BaseAdapter {

	final RssChannelActivity activity;

	public RssChannelActivity$GroupListAdapter(RssChannelActivity activity, Context context) {
		this. activity = activity;
		RssGroupDAO.getInstance().init(activity. getApplicationContext(), "rss_group");
		
		activity. groups = RssGroupDAO.getInstance().query(null, null, "note5 desc");
	}

	/**
	 * Order matters: groups first, then the per-group map, then the current group's sources, then
	 * redraw.
	 */
	public void refresh() {
		RssGroupDAO.getInstance().init(activity. getApplicationContext(), "rss_group");
		activity. groups = RssGroupDAO.getInstance().query(null, null, "note5 desc");
		activity. loadSourcesForGroups();
		activity. loadChildSources();

		notifyDataSetChanged();
	}
	
	public void setSelectedPosition( int position )
	{
		activity. selectedGroupPosition = position;
	}

	public int getCount() {
		return activity. groups.size();
	}

	public Object getItem(int paramInt) {
		return activity. groups.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		if (paramView == null) {
			paramView = activity. inflater.inflate(2130903052, null);
		}
		
		if (activity. groups != null) {
			RssGroupData groupItem = (RssGroupData) activity. groups.get(paramInt);
			ImageView triangleView = (ImageView) paramView.findViewById(2131427401);
			TextView titleView = (TextView) paramView.findViewById(2131427402);

			// Marks the tapped row. Before any tap (-1), it marks the row matching
			// selectedGroupId.
			if (activity. selectedGroupPosition == paramInt || ( activity. selectedGroupPosition == -1 && 
					groupItem.groupId == activity. selectedGroupId)) {
				triangleView.setImageResource(2130837514);
			} else {
				triangleView.setImageDrawable(null);
			}

			if (paramInt < activity. groups.size()) {
				titleView.setText(groupItem.title);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
		
		return paramView;
	}
}
