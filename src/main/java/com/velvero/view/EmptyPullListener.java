/*
 * Implements every SimplePull.OnPullListener callback as a no-op and reports both offsets as 0, so
 * pull events sent to it have no effect.
 */
package com.velvero.view;

/**
 * Default SimplePull.OnPullListener of SimplePull.Builder: does nothing, offsets are 0.
 */
class EmptyPullListener implements SimplePull.OnPullListener {
	final SimplePull.Builder builder;

	EmptyPullListener(SimplePull.Builder builder) {
		this.builder = builder;
	}

	public void onRefresh() {
	}

	public void onPullDownChanged(int dropHeight) {
	}

	public void onPullUpChanged(int dropHeight) {
	}

	public int getDownOffset() {
		return 0;
	}

	public int getUpOffset() {
		return 0;
	}

	public void onPullEnd() {
	}

	public void onPullCancel() {
	}
}
