package com.velvero.view;

/**
 * Collects the thresholds and the listener for SimplePull. Unset thresholds stay 0.
 */
public class SimplePull$Builder {

	int threshold;

	int pullUpThreshold;

	SimplePull$OnPullListener pullListener;

	/**
	 * A release in header state 3 triggers refresh only when the pull-down offset is at least this
	 * value.
	 */
	public SimplePull$Builder setThreshold(int threshold) {
		this.threshold = threshold;
		return this;
	}

	public SimplePull$Builder setPullListener(
			SimplePull$OnPullListener pullListener) {
		this.pullListener = pullListener;
		return this;
	}

	public SimplePull build() {
		return new SimplePull(this);
	}

	public SimplePull$Builder setPullUpThreshold(int pullUpThreshold) {
		this.pullUpThreshold = pullUpThreshold;
		return this;
	}

	public SimplePull$Builder() {
		super();
		threshold = 0;
		pullUpThreshold = 0;
		pullListener = new EmptyPullListener(this);
	}
}
