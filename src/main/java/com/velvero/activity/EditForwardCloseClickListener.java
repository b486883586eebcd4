/*
 * Leaves the forward editor without sharing. It turns off the RssForwardMicroData singleton,
 * reports RESULT_OK with an empty intent and finishes the activity.
 */
package com.velvero.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvero.datamodel.RssForwardMicroData;

class EditForwardCloseClickListener implements View.OnClickListener
{
    final RssEditForwardActivity activity;

    EditForwardCloseClickListener(RssEditForwardActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(View v)
    {
        RssForwardMicroData.getInstance().setEnabled(false);
        Intent intent = new Intent();
        // setResult has to come before finish for the caller to receive it.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
