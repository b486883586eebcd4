package com.velvero.activity;

import android.content.DialogInterface;

class FontSizeDialogListener implements DialogInterface.OnClickListener {
	final RssSettingActivity activity;

	FontSizeDialogListener(RssSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes sizeOptions. It is stored through applyFontSize and under
		// RSS_CHANGE_SIZE_KEY before dialog 4 closes.
		activity.sizeIndex = which;
		activity.applyFontSize(which);

		activity.prefsEditor = activity.settings.edit();
		activity.prefsEditor.putInt("RSS_CHANGE_SIZE_KEY",
				which);
		activity.prefsEditor.commit();
		activity.sizeText.setText(activity.sizeOptions[which]);
		activity.dismissDialog(4);
	}
}
