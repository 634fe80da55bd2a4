package com.peldeno.brutile;

import java.util.List;

public class Utilities
{
	/**
	 * Index of the level whose units per pixel is nearest to the given one; 0 for no levels.
	 */
	public static int GetNearestLevel(List<Resolution> resolutions, double resolution)
	{
		int nearest = 0;
		for (int i = 1; i < resolutions.size(); i++)
		{
			if (Math.abs(resolutions.get(i).UnitsPerPixel - resolution) < Math.abs(resolutions.get(nearest).UnitsPerPixel - resolution))
				nearest = i;
		}
		return nearest;
	}
}
