/*
 * Button handler that ends the channel screen through the activity's finishWithResult.
 */
package com.velvero.activity;

import android.view.View;

class ChannelSubmitClickListener implements View.OnClickListener
{
    final RssChannelActivity activity;

    ChannelSubmitClickListener(RssChannelActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finishWithResult();
    }
}
