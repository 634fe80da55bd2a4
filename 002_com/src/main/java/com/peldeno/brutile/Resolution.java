package com.peldeno.brutile;

/**
 * One zoom level of a tile schema: its level id and the map units covered by one pixel.
 */
public class Resolution
{
	public String Id = "";
	public double UnitsPerPixel;
}
