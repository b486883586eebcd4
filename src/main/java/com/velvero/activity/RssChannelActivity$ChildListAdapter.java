package com.velvero.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.database.RssSourceData;

import java.util.List;

/**
 * Reads and replaces activity.sources directly instead of keeping its own list.
 */
public class RssChannelActivity$ChildListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	final RssChannelActivity activity;

	public RssChannelActivity$ChildListAdapter(RssChannelActivity activiyt, Context context) {
		this. activity = activiyt;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void refreshSources() {
		// sourcesByGroup must be loaded first. A group without an entry leaves sources null, which
		// the list shows as empty.
		activity. sources = (List) activity. sourcesByGroup
				.get(activity. selectedGroupId);
		notifyDataSetChanged(); 
	}
	

	public int getCount() {
		return activity. sources == null ? 0 : activity. sources.size();
	}

	public Object getItem(int paramInt) {
		return activity. sources.get(paramInt);
	}

	public long getItemId(int paramInt) {
		// Row position serves as the id.
		return paramInt;
	}

	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		if (paramView == null) {
			paramView = inflater.inflate(2130903051,
					null);
		}

		TextView titleView = (TextView) paramView
				.findViewById(2131427398);
		Button toggleButton = (Button) paramView
				.findViewById(2131427399);
		if (activity. sources != null	&& paramInt < activity. sources.size()) {
			RssSourceData sourceItem = (RssSourceData) activity. sources.get(paramInt);
			titleView.setText(sourceItem.title);
			// "1" selects the first color and background pair, and any other value the second. A
			// null subscribeState throws.
			if (sourceItem.checkFlag.equals("1")) {
				
				titleView.setTextColor(activity.getResources()
						.getColorStateList(2131230787));
				toggleButton.setBackgroundResource(2130837698);
			} else {
				titleView.setTextColor(activity.getResources()
						.getColorStateList(2131230786));
				toggleButton.setBackgroundResource(2130837699);
			}
			
			
		} else {
			titleView.setVisibility( View.GONE);
			toggleButton.setVisibility( View.GONE);
		}

		// Even and odd rows alternate background colors.
		if (paramInt % 2 == 0)
			paramView.setBackgroundColor(context.getResources().getColor(
					2131230770));
		else {
			paramView.setBackgroundColor(context.getResources().getColor(
					2131230771));
		}
		return paramView;
	}
}
