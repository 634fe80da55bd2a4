package com.peldeno.brutile;

/**
 * A tile schema and the provider that serves its tiles.
 */
public interface ITileSource
{
	ITileProvider getProvider();
	ITileSchema getSchema();
}
