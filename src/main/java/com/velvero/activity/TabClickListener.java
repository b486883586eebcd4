package com.velvero.activity;

import android.view.View;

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
		case 2131427406:
			activity.sourceMode = 1;
			activity.keywordPanel.setVisibility(0);
			activity.overlayPanel.setVisibility(0);
			activity.searchResultsPanel.setVisibility(8);
			activity.searchInput.requestFocus();
			activity.toggleKeyboard();
			break;

		case 2131427407:
			activity.sourceMode = 2;
			activity.urlPanel.setVisibility(0);
			activity.urlHintPanel.setVisibility(0);
			activity.urlInput.requestFocus();
			activity.toggleKeyboard();
			break;

		default:
			break;
		}
	}
}
