/*
 * Negative button handler of the QQ unbind dialog that only dismisses the dialog.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class QqCancelListener implements DialogInterface.OnClickListener {
	final QqUnbindListener listener;

	QqCancelListener(QqUnbindListener qqunbindlistener)
	{
		listener = qqunbindlistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}
}
