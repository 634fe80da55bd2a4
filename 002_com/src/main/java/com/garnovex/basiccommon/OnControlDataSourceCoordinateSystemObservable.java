package com.garnovex.basiccommon;

/**
 * Told by ControlDataSourceCoordinateSystem when its list of coordinate system names changes.
 */
public interface OnControlDataSourceCoordinateSystemObservable {
    public void OnCoordinateSystemItemsCountChanged();
}
