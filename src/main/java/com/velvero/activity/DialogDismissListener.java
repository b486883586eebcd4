/*
 * Dialog button handler that dismisses the dialog it belongs to and does nothing else.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final AddSourceClickListener listener;

	DialogDismissListener(AddSourceClickListener addsourceclicklistener)
	{
		listener = addsourceclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}
}
