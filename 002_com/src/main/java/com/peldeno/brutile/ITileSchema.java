package com.peldeno.brutile;

import java.util.List;

/**
 * Levels, tile size and layout of a tile set.
 */
public interface ITileSchema
{
	List<Resolution> getResolutions();
	int getWidth();
	int getHeight();
	List<TileInfo> GetTilesInView(Extent extent, int level);
}
