/*
 * Dialog button handler for the photo screen that only dismisses the dialog.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class MainbodyPhotoDismissListener implements DialogInterface.OnClickListener
{
    final RssMainbodyPhotoActivity activity;

    MainbodyPhotoDismissListener(RssMainbodyPhotoActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
