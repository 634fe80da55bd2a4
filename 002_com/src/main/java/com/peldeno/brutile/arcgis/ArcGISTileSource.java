/*
 * Wires an ArcGIS tile provider and tile schema together, both rooted at the parent folder of the
 * given path. Url therefore names an entry inside the cache folder, and that folder must hold
 * conf.xml and _alllayers.
 */
package com.peldeno.brutile.arcgis;

import com.peldeno.brutile.ITileProvider;
import com.peldeno.brutile.ITileSchema;
import com.peldeno.brutile.ITileSource;

import java.io.File;

public class ArcGISTileSource implements ITileSource
{
	public ITileProvider Provider;
	public ITileSchema Schema;

	String SchemaPath; 
	public ArcGISTileSource(String Url)
	{
		File file = new File(Url);
		// Provider and schema are handed the same absolute folder, so tile paths and schema files
		// come from one cache.
		Provider = new ArcGISTileProvider(file.getParentFile().getAbsolutePath());
		Schema = new ArcGISTileSchema(file.getParentFile().getAbsolutePath());
		SchemaPath = Url;
	}

	@Override
	public ITileProvider getProvider()
	{
		return Provider;
	}

	@Override
	public ITileSchema getSchema()
	{
		return Schema;
	}


}
