/*
 * Plain record of one raster tile's north/east extent, image path and cx, cy values.
 */
package com.garnovex.draw;

public class ImageTileItem {
    public int cx;
    public int cy;
    public double dMinN;
    public double dMaxN;
    public double dMinE;
    public double dMaxE;
    public String strFullPath;
}
