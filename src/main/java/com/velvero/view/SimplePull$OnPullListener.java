package com.velvero.view;

/**
 * Receives the offsets computed by SimplePull. getDownOffset also picks the header text in
 * RssPullToRefListView.
 */
public interface SimplePull$OnPullListener {

	public abstract void onRefresh();

	public abstract void onPullDownChanged(int dropHeight);

	public abstract void onPullUpChanged(int dropHeight);

	public abstract int getDownOffset();

	public abstract int getUpOffset();

	public abstract void onPullEnd();

	public abstract void onPullCancel();
}
