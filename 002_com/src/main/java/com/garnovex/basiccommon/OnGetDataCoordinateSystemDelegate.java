package com.garnovex.basiccommon;

/**
 * The screen that ControlDataSourceCoordinateSystem works for.
 */
public interface OnGetDataCoordinateSystemDelegate {
}
