/*
 * Opens RssLoginActivity for a result with request code 0 through the activity's
 * startActivityForResultWith helper.
 */
package com.velvero.activity;

import android.view.View;

class EditForwardLoginClickListener implements View.OnClickListener
{
    final RssEditForwardActivity activity;

    EditForwardLoginClickListener(RssEditForwardActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivityForResultWith(activity, RssLoginActivity.class, 0);
    }
}
