package com.velvero.view;

/**
 * Notified when zooming hits minSize or maxSize, and on each allowed pinch step.
 */
public interface ScaleViewNew$OnReachLimitSize {
	public abstract void onMaxSizeReached();

	public abstract void onScaling();

	public abstract void onMinSizeReached();
}
