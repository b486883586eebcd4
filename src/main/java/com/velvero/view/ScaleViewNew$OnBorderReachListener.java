package com.velvero.view;

/**
 * Receives, after each drag step, whether each image edge has reached the matching view edge.
 */
public interface ScaleViewNew$OnBorderReachListener {
	public abstract void onRightReached(boolean reached);

	public abstract void onLeftReached(boolean reached);

	public abstract void onTopReached(boolean reached);

	public abstract void onBottomReached(boolean reached);
}
