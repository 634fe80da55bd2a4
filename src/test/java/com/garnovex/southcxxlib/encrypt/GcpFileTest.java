/*
 * Saves one image placement twice, once plain and once keyed to a machine string. The placement
 * holds the top-left coordinate, the pixel size and scale, the tile size and a two-level pyramid.
 * Both files are reopened through one reader, which checks that each kind of value comes back. The
 * keyed file's values are read only after unEncrypt accepts the matching key.
 */
package com.garnovex.southcxxlib.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GcpFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each level halves the tile grid and doubles the scale by shifting: level 0 has 16 by 8 tiles
	 * at 0.5, and level 1 has 8 by 4 tiles at 1.0, as the reads below check.
	 */
	private static CGcpFile placement() {
		CGcpFile gcp = new CGcpFile();
		gcp.setPlane(true);
		gcp.setTopLeftCoord(3000000.5, 500000.25);
		gcp.setImagePixelScale(4096, 2048, 0.5, 0.5);
		gcp.setTilePixelSize(256, 256);
		for (int level = 0; level < 2; level++) {
			ImageLayerItem item = new ImageLayerItem();
			item.setNColumnNumber(16 >> level);
			item.setNRowNumber(8 >> level);
			item.setDxScale(0.5 * (1 << level));
			item.setDyScale(0.5 * (1 << level));
			gcp.addImageLayerItem(item);
		}
		return gcp;
	}

	/** The placement ImageGcpFile.LoadFile reads, plain and keyed to a machine. */
	@Test
	public void gcpFilePlacesImage() {
		String plain = tmp.getRoot() + "/map.gcp", keyed = tmp.getRoot() + "/keyed.gcp";
		assertTrue(placement().saveFile(plain, 0, ""));
		assertTrue(placement().saveFile(keyed, 1, "MACHINE-1"));

		CGcpFile gcp = new CGcpFile();
		assertTrue(gcp.openFile(plain));
		assertFalse(gcp.isEncrypt());
		assertEquals(3000000.5, gcp.getTopLeftx(), 0);
		assertEquals(500000.25, gcp.getTopLefty(), 0);
		assertEquals(4096, gcp.getImagePixelSizex());
		assertEquals(0.5, gcp.getTotalyScale(), 0);
		assertEquals(256, gcp.getTilePixelSizey());
		assertEquals(2, gcp.getImageLayerSize());
		assertEquals(8, gcp.getImageLayerItem(1).getNColumnNumber());
		assertEquals(1.0, gcp.getImageLayerItem(1).getDxScale(), 0);

		// The same reader is reused, and opening the keyed file replaces the values loaded from
		// the plain file.
		assertTrue(gcp.openFile(keyed));
		assertTrue(gcp.isEncrypt());
		assertFalse(gcp.unEncrypt("MACHINE-2"));
		assertTrue(gcp.unEncrypt("MACHINE-1"));
		assertEquals(2048, gcp.getImagePixelSizey());
		assertEquals(4, gcp.getImageLayerItem(1).getNRowNumber());

		// A missing file makes openFile return false.
		assertFalse(gcp.openFile(tmp.getRoot() + "/missing.gcp"));
	}
}
