package com.garnovex.basiccommon;

/**
 * Told by ControlDataSourceCoverage when its coverage items or their count change.
 */
public interface OnControlDataSourceCoverageObservable {
	public void OnCoverageItemsContentChanged();
	public void OnCoverageItemsCountChanged();
}
