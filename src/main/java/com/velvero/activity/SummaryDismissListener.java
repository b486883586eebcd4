/*
 * Click handler that calls the summary activity's dismiss.
 */
package com.velvero.activity;

import android.view.View;

class SummaryDismissListener implements View.OnClickListener {
	final RssSummaryActivity activity;

	SummaryDismissListener(RssSummaryActivity rsssummaryactivity)
	{
		activity = rsssummaryactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.dismiss();
	}
}
