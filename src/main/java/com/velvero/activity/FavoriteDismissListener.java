/*
 * Button handler for a favorites-screen dialog that just dismisses the dialog, whatever button was
 * pressed.
 */
package com.velvero.activity;

import android.content.DialogInterface;

class FavoriteDismissListener implements DialogInterface.OnClickListener {
	final RssFavoriteActivity activity;

	FavoriteDismissListener(RssFavoriteActivity rssfavoriteactivity) {
		activity = rssfavoriteactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
