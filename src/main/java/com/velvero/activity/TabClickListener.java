package com.velvero.activity;

import android.view.View;

import com.velvero.R;

class TabClickListener implements View.OnClickListener {
	final RssChannelActivity activity;

	TabClickListener(RssChannelActivity rsschannelactivity)
	{
		activity = rsschannelactivity;
	}

	@Override
	public void onClick(View view)
	{
		// Clears the item click listener first. Each tab then sets sourceMode to 1 or 2, shows its
		// panels, focuses its input and calls toggleKeyboard.
		activity.sourceListView.setOnItemClickListener(null);
		switch(view.getId())
		{
		case R.id.channel_tab_search:
			activity.sourceMode = 1;
			activity.keywordPanel.setVisibility(View.VISIBLE);
			activity.overlayPanel.setVisibility(View.VISIBLE);
			activity.searchResultsPanel.setVisibility(View.GONE);
			activity.searchInput.requestFocus();
			activity.toggleKeyboard();
			break;

		case R.id.channel_tab_url:
			activity.sourceMode = 2;
			activity.urlPanel.setVisibility(View.VISIBLE);
			activity.urlHintPanel.setVisibility(View.VISIBLE);
			activity.urlInput.requestFocus();
			activity.toggleKeyboard();
			break;

		default:
			break;
		}
	}
}
