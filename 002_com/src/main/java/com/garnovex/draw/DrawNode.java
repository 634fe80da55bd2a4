package com.garnovex.draw;

/**
 * One vertex of a drawn entity: N is used as x and E as y, as in the geometry code. id is the
 * coordinate id in the data file, -1 when the vertex has none.
 */
public class DrawNode {
	public double dCoordN;
	public double dCoordE;
	public int id = -1;
	public boolean bChanged = true;
}
