/*
 * Negative button handler of the Sina Weibo unbind dialog that only dismisses the dialog.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class SinaCancelListener implements DialogInterface.OnClickListener {
	final SinaUnbindListener listener;

	SinaCancelListener(SinaUnbindListener sinaunbindlistener)
	{
		listener = sinaunbindlistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}
}
