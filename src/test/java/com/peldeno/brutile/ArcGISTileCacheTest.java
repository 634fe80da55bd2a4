package com.peldeno.brutile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.peldeno.brutile.arcgis.ArcGISTileSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** An exploded ArcGIS cache folder read through ArcGISTileSource: the tiles chosen for a view, and their files. */
public class ArcGISTileCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	/** Two levels of 256 x 128 px tiles (10 and 5 map units per pixel) from origin (1000, 9000), extent 1000..6000 x 4000..9000. */
	private ArcGISTileSource makeCache() throws IOException {
		File root = folder.getRoot();
		write(new File(root, "conf.xml"), ("<CacheInfo><TileCacheInfo><TileOrigin><X>1000</X><Y>9000</Y></TileOrigin>"
				+ "<TileCols>256</TileCols><TileRows>128</TileRows><LODInfos>"
				+ "<LODInfo><LevelID>0</LevelID><Scale>1</Scale><Resolution>10</Resolution></LODInfo>"
				+ "<LODInfo><LevelID>1</LevelID><Scale>2</Scale><Resolution>5</Resolution></LODInfo>"
				+ "</LODInfos></TileCacheInfo><XOrigin>0</XOrigin><YOrigin>0</YOrigin></CacheInfo>").getBytes("UTF-8"));
		write(new File(root, "cdi.xml"), "<EnvelopeN><XMin>1000</XMin><YMin>4000</YMin><XMax>6000</XMax><YMax>9000</YMax></EnvelopeN>".getBytes("UTF-8"));
		write(new File(root, "_alllayers/L01/R00000004/C00000001.png"), new byte[] { 1, 2, 3 });
		return new ArcGISTileSource(new File(root, "conf.xml").getPath());
	}

	private static List<String> names(List<TileInfo> tiles) {
		List<String> names = new ArrayList<String>();
		for (TileInfo info : tiles)
			names.add(info.Index.getLevelId() + ":" + info.Index.getCol() + "," + info.Index.getRow());
		return names;
	}

	@Test
	public void schemaPicksTheTilesCoveringTheViewAndTheProviderReadsThem() throws IOException {
		ArcGISTileSource source = makeCache();
		ITileSchema schema = source.getSchema();

		// 6 map units per pixel is nearest to level 1 (5 units); there a tile spans 1280 x 640 units.
		int level = Utilities.GetNearestLevel(schema.getResolutions(), 6);
		assertEquals(1, level);
		List<TileInfo> tiles = schema.GetTilesInView(new Extent(2000, 6000, 3000, 7000), level);
		// Rows count down from y 9000: 7000..6000 lies in row 3 (7080..6440) and row 4 (6440..5800).
		assertEquals("[1:0,3, 1:1,3, 1:0,4, 1:1,4]", names(tiles).toString());
		TileInfo tile = tiles.get(3);
		assertEquals(2280, tile.Extent.MinX, 1e-9);
		assertEquals(3560, tile.Extent.MaxX, 1e-9);
		assertEquals(5800, tile.Extent.MinY, 1e-9);
		assertEquals(6440, tile.Extent.MaxY, 1e-9);

		assertArrayEquals(new byte[] { 1, 2, 3 }, source.getProvider().GetTile(tile));
		assertNull(source.getProvider().GetTile(tiles.get(0)));
	}

	@Test
	public void viewIsClippedToTheCacheExtent() throws IOException {
		ITileSchema schema = makeCache().getSchema();
		// Level 0 tiles span 2560 x 1280 units; the view reaches far past the extent on every side.
		List<TileInfo> tiles = schema.GetTilesInView(new Extent(-50000, -50000, 50000, 50000), 0);
		assertEquals("[0:0,0, 0:1,0, 0:0,1, 0:1,1, 0:0,2, 0:1,2, 0:0,3, 0:1,3]", names(tiles).toString());
		assertEquals(0, schema.GetTilesInView(new Extent(7000, 0, 8000, 1000), 0).size());
	}

	@Test
	public void unreadableXmlFilesFallBackInsteadOfFailing() throws IOException {
		// A broken cdi.xml: the extent comes from every level 0 row folder, a plain file in L00 aside.
		File root = folder.getRoot();
		makeCache();
		write(new File(root, "cdi.xml"), "<EnvelopeN><XMin>1000".getBytes("UTF-8"));
		write(new File(root, "_alllayers/L00/Thumbs.db"), new byte[] { 0 });
		write(new File(root, "_alllayers/L00/R00000000/C00000000.png"), new byte[] { 1 });
		write(new File(root, "_alllayers/L00/R00000001/C00000001.png"), new byte[] { 1 });
		write(new File(root, "_alllayers/L00/R00000002/C00000000.png"), new byte[] { 1 });
		ITileSchema schema = new ArcGISTileSource(new File(root, "conf.xml").getPath()).getSchema();
		List<TileInfo> tiles = schema.GetTilesInView(new Extent(-50000, -50000, 50000, 50000), 0);
		assertEquals("[0:0,0, 0:1,0, 0:0,1, 0:1,1, 0:0,2, 0:1,2]", names(tiles).toString());

		// A broken conf.xml loads no levels, as a missing one does.
		File other = folder.newFolder("broken");
		write(new File(other, "conf.xml"), "<CacheInfo><TileCacheInfo>".getBytes("UTF-8"));
		schema = new ArcGISTileSource(new File(other, "conf.xml").getPath()).getSchema();
		assertEquals(0, schema.getResolutions().size());
		assertEquals(0, schema.GetTilesInView(new Extent(-50000, -50000, 50000, 50000), 0).size());
	}
}
