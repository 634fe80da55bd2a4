/*
 * Writes two one-line DXF files into the project's map data folder, imports them through
 * LayerConfigManage's import list, and hides one. It then renders every layer into a bitmap to
 * check where the visible line lands and that the hidden one leaves no pixels. The
 * survey-to-screen mapping is set on the ScreenCoordConvert singleton before onDraw. Finally the
 * layers are removed and the files deleted, and the layer count is checked back at its starting
 * value.
 */
package com.garnovex.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** DXF files of the map folder imported into the layer list as the layer page does, then drawn into a Canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerConfigManageDrawTest {

	/** A red (colour 1) open polyline at north n from east e1 to east e2. */
	private static void writeDxf(String name, double n, double e1, double e2) throws Exception {
		// The layer table gives layer ROAD colour 1. Its single LWPOLYLINE has two vertices (code
		// 90) and is open (code 70 = 0), with east in code 10 and north in code 20.
		String dxf = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n0\nLAYER\n2\nROAD\n62\n1\n0\nENDTAB\n0\nENDSEC\n"
				+ "0\nSECTION\n2\nENTITIES\n0\nLWPOLYLINE\n8\nROAD\n90\n2\n70\n0\n"
				+ "10\n" + e1 + "\n20\n" + n + "\n10\n" + e2 + "\n20\n" + n + "\n0\nENDSEC\n0\nEOF\n";
		FileOutputStream out = new FileOutputStream(new File(ProjectManage.GetInstance().GetMapDataDirectory(), name));
		out.write(dxf.getBytes("US-ASCII"));
		out.close();
	}

	/**
	 * Checks the pixel and the ones just above and below for opaque pure red, so a line drawn
	 * across two rows still counts.
	 */
	private static boolean redNear(Bitmap bitmap, int x, int y) {
		for (int dy = -1; dy <= 1; dy++)
			if (Color.alpha(bitmap.getPixel(x, y + dy)) > 0 && (bitmap.getPixel(x, y + dy) & 0xffffff) == 0xff0000)
				return true;
		return false;
	}

	@Test
	public void importedLayersDrawWhereTheViewPutsThemAndHiddenOnesDoNot() throws Exception {
		// Runs first, with the Robolectric application, ahead of any ProjectManage folder lookup.
		ProgramConfigWrapper.GetInstance(RuntimeEnvironment.getApplication());
		new File(ProjectManage.GetInstance().GetMapDataDirectory()).mkdirs();
		writeDxf("mapdraw_shown.dxf", 1.5, 0.2, 1.8);
		writeDxf("mapdraw_hidden.dxf", 0.5, 0.2, 1.8);
		LayerConfigManage layers = LayerConfigManage.GetInstance();

		int nBefore = layers.getLayerSize();
		// Only the two files written here are added, picked out by their prefix from whatever else
		// the folder offers.
		for (LayerConfigItem item : layers.getImportLayerSelectList()) {
			if (item.strLayerName.startsWith("mapdraw_"))
				assertTrue(layers.addLayerConfig(item));
		}
		assertEquals(nBefore + 2, layers.getLayerSize());
		// The hidden file's layer sits at the first new index; bDisplay is set on that returned
		// item, and the draw checks below rely on onDraw seeing it.
		LayerConfigItem hidden = layers.getLayerConfig(nBefore);
		assertEquals("mapdraw_hidden.dxf", hidden.strLayerName);
		assertEquals(1, hidden.nDataType);
		hidden.bDisplay = false;
		// Once imported, a file is no longer offered for import.
		List<LayerConfigItem> again = layers.getImportLayerSelectList();
		for (LayerConfigItem item : again)
			assertFalse(item.strLayerName.startsWith("mapdraw_"));

		// 200 x 200 px over N 0..2, E 0..2: 0.01 units a pixel, north up.
		ScreenCoordConvert.GetInstance().setScreenRect(new Rect(0, 0, 200, 200));
		assertTrue(ScreenCoordConvert.GetInstance().setSurveyRect(0, 2, 0, 2, false));
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		layers.onDraw(new Canvas(bitmap));

		// N 1.5 is 50 px above the centre; the line runs from x 20 to 180.
		assertTrue(redNear(bitmap, 100, 50));
		assertTrue(redNear(bitmap, 30, 50));
		// x 10 is E 0.1, west of the line's start at E 0.2, so it stays fully transparent.
		assertEquals(0, bitmap.getPixel(10, 50));
		// The hidden line at N 0.5 would map to y 150.
		assertFalse(redNear(bitmap, 100, 150));

		double[] minN = new double[1], maxN = new double[1], minE = new double[1], maxE = new double[1];
		// The range still takes in the hidden layer: its N 0.5 is the minimum.
		assertTrue(layers.getRange(minN, maxN, minE, maxE));
		assertEquals(0.5, minN[0], 1e-9);
		assertEquals(1.8, maxE[0], 1e-9);

		// Removing at the same index twice drops both layers, since the second one shifts into
		// that place.
		layers.removeLayerConfig(nBefore);
		layers.removeLayerConfig(nBefore);
		assertEquals(nBefore, layers.getLayerSize());
		// Afterwards there is either no range or one that no longer reaches the lines' E 1.8.
		assertFalse(layers.getRange(minN, maxN, minE, maxE) && maxE[0] > 1.7);
		new File(ProjectManage.GetInstance().GetMapDataDirectory(), "mapdraw_shown.dxf").delete();
		new File(ProjectManage.GetInstance().GetMapDataDirectory(), "mapdraw_hidden.dxf").delete();
	}
}
