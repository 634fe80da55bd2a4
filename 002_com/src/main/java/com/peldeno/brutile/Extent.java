package com.peldeno.brutile;

/**
 * Axis-aligned rectangle in map units.
 */
public class Extent
{
	public double MinX;
	public double MinY;
	public double MaxX;
	public double MaxY;

	public Extent(double minX, double minY, double maxX, double maxY)
	{
		MinX = minX;
		MinY = minY;
		MaxX = maxX;
		MaxY = maxY;
	}

	public double getWidth()
	{
		return MaxX - MinX;
	}

	public double getHeight()
	{
		return MaxY - MinY;
	}

	/**
	 * The overlap of both extents, or null when they do not overlap.
	 */
	public Extent Intersect(Extent other)
	{
		double minX = Math.max(MinX, other.MinX);
		double minY = Math.max(MinY, other.MinY);
		double maxX = Math.min(MaxX, other.MaxX);
		double maxY = Math.min(MaxY, other.MaxY);
		if (minX > maxX || minY > maxY)
			return null;
		return new Extent(minX, minY, maxX, maxY);
	}
}
