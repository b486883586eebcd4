/*
 * Opens RssAuthorizeActivity for site 1 and waits for its result under request code 2.
 */
package com.velvero.activity;

import android.content.Intent;
import android.view.View;

class EditForwardAuthorizeFirstClickListener implements View.OnClickListener
{
    final RssEditForwardActivity activity;

    EditForwardAuthorizeFirstClickListener(RssEditForwardActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(View v)
    {
        // 调用应用授权验证
        Intent intent = new Intent(activity, RssAuthorizeActivity.class);
        intent.putExtra("site", 1);
        // The request code is 2 while site is 1, so result handling has to match code 2 to this
        // button.
        activity.startActivityForResult(intent, 2);
    }
}
