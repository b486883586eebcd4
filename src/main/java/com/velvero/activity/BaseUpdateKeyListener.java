/*
 * Key listener for the update dialog that consumes only the search key; every other key returns
 * false and falls through to the dialog's default handling.
 */
package com.velvero.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BaseUpdateKeyListener implements DialogInterface.OnKeyListener
{
    final RssBaseActivity activity;

    BaseUpdateKeyListener(RssBaseActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
