/*
 * Opens RssAuthorizeActivity for site 2 and waits for its result under request code 1.
 */
package com.velvero.activity;

import android.content.Intent;
import android.view.View;

class EditForwardAuthorizeSecondClickListener implements View.OnClickListener
{
    final RssEditForwardActivity activity;

    EditForwardAuthorizeSecondClickListener(RssEditForwardActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(View v)
    {
        // 调用应用授权验证
        Intent intent = new Intent(activity, RssAuthorizeActivity.class);
        intent.putExtra("site", 2);
        // The request code is 1 while site is 2, the reverse of the other authorize button, so
        // result handling has to match code 1 here.
        activity.startActivityForResult(intent, 1);
    }
}
