/*
 * A Dialog whose back key dismisses it. onKeyDown returns true for every key, so no key event is
 * passed on to the base Dialog handling.
 */
package com.velvero.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class RssProcessDialog extends Dialog{

	public RssProcessDialog(Context context) {
		super(context);
	}

	public RssProcessDialog(Context context, int theme) {
		super(context, theme);
	}

	protected RssProcessDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)  {
        	dismiss();
            return true;
        }
		return true;
	}
}
