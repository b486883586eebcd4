/*
 * Button handler that ends the article screen through the activity's finishWithResult.
 */
package com.velvero.activity;

import android.view.View;

class MainbodyActionClickListener implements View.OnClickListener
{
    final RssMainbodyActivity activity;

    MainbodyActionClickListener(RssMainbodyActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finishWithResult();
    }
}
