package com.peldeno.brutile;

/**
 * A tile's index and the extent it covers in map units.
 */
public class TileInfo
{
	public TileIndex Index;
	public Extent Extent;
}
