/*
 * Snaps the offline seek bar to one of five levels when the user releases it, and sets the
 * matching level thumb drawable. Progress changes during dragging and the start of a touch are
 * ignored.
 */
package com.velvero.activity;

import android.widget.SeekBar;

import com.velvero.R;

class OfflineSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final RssOfflineManageActivity activity;

	OfflineSeekBarListener(RssOfflineManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int value = seekBar.getProgress();
		// The bands are below 30, 30 to 49, 50 to 69, 70 to 89, and 90 or more. They snap to 20,
		// 40, 60, 80 and 100, so a release at 57 gives the level 3 thumb and progress 60.
		if (value < 30) {
			// When the value already equals its snap target, progress is first set to 0, so the
			// following setProgress moves from a different value rather than repeating the same
			// one.
			if (value == 20) {
				seekBar.setProgress(0);
			}
			activity.setSeekBarThumb(seekBar, R.drawable.ic_seekbar_level_1);
			seekBar.setProgress(20);
			return;
		}
		if (value >= 30 && value < 50) {
			if (value == 40) {
				seekBar.setProgress(0);
			}
			activity.setSeekBarThumb(seekBar, R.drawable.ic_seekbar_level_2);
			seekBar.setProgress(40);
			return;
		}
		if (value >= 50 && value < 70) {
			if (value == 60) {
				seekBar.setProgress(0);
			}
			activity.setSeekBarThumb(seekBar, R.drawable.ic_seekbar_level_3);
			seekBar.setProgress(60);
			return;
		}
		if (value >= 70 && value < 90) {
			if (value == 80) {
				seekBar.setProgress(0);
			}
			activity.setSeekBarThumb(seekBar, R.drawable.ic_seekbar_level_4);
			seekBar.setProgress(80);
			return;
		}
		if (value >= 90) {
			if (value == 100) {
				seekBar.setProgress(0);
			}
			activity.setSeekBarThumb(seekBar, R.drawable.ic_seekbar_level_5);
			seekBar.setProgress(100);
			return;
		}
	}

}
