package com.peldeno.brutile;

/**
 * Fetches the encoded image of one tile, or null when there is none.
 */
public interface ITileProvider
{
	byte[] GetTile(TileInfo tileInfo);
}
