package com.garnovex.basiccommon;

/**
 * Told by ControlDataSourceProject when the current project, the project items or their count
 * change.
 */
public interface OnControlDataSourceProjectObservable {
	public void OnProjectCurrentItemChanged();
	public void OnProjectItemsContentChanged();
	public void OnProjectItemsCountChanged();
}
