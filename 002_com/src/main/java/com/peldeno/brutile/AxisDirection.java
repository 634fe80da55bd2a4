package com.peldeno.brutile;

/**
 * Direction of the tile rows: Normal rows count up from the origin along y, InvertedY rows count
 * down from it (ArcGIS caches).
 */
public enum AxisDirection
{
	Normal,
	InvertedY
}
