package com.velvero.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BaseProgressKeyListener implements DialogInterface.OnKeyListener
{
    final RssBaseActivity activity;

    BaseProgressKeyListener(RssBaseActivity p_activity)
    {
        activity = p_activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Same rule as BaseUpdateKeyListener: the search key is consumed and all other keys are
        // handled normally.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
