/*
 * Callbacks that SouthMapViewListener fires for clicks, releases, double clicks, pinch zoom, drag
 * deltas and centering changes.
 */
package com.garnovex.basiccommon;

abstract public class MapEventListener {
    abstract public void OnMapViewClick(float x, float y);
    abstract public void OnMapViewUp();
    abstract public void OnMapViewDoubleClick(float x, float y);
    abstract public void OnMapViewZoom(float midX, float midY, float scale);
    abstract public void OnMapViewDrag(float x, float y);
    abstract public void OnMapCentral(boolean bCentral);
}
