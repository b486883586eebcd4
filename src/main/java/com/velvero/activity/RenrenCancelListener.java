/*
 * Negative button handler of the Renren unbind dialog that only dismisses the dialog.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class RenrenCancelListener implements DialogInterface.OnClickListener {
	final RenrenUnbindListener listener;

	RenrenCancelListener(RenrenUnbindListener renrenunbindlistener)
	{
		listener = renrenunbindlistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}
}
