/*
 * Writes a DXF file with two coloured layers, a point, an open and a closed polyline and a
 * multiline text, then imports it and checks the layers, entities, colours and extents. A second
 * test reads hand-written DXF in another writer's style, then a malformed file and a missing one.
 * The writer is called in section order: layer table, then entities, then the end. The reader
 * needs OpenFile before Import.
 */
package com.garnovex.southdxflib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DxfFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Text bytes in these files use a Chinese code page, so labels are encoded and decoded with
	 * this charset.
	 */
	private static final Charset GBK = Charset.forName("GBK");

	@Test
	public void writtenDxfReadsBack() throws Exception {
		String name = tmp.newFile("out.dxf").getPath();
		// As ExportDataManage writes a layer: north first, then east.
		CDxfWriter w = new CDxfWriter(name, 100, 300, 5000, 5200);
		// Two layer entries are announced before they are added. Each gets a colour index: 1 for
		// the geometry layer and 5 for its text layer.
		w.WriterTableLayers(2);
		w.AddTableLayer("1", 1);
		w.AddTableLayer("1TEXT", 5);
		w.EndTableLayers();
		w.WriterSectionEntities();
		w.WriterPoint("1", 100, 5000, 12.5);
		// Three vertices, not closed, so the polyline reads back as one line.
		w.WritePolyline("1", 3, false);
		w.WriteLineVertex(100, 5000, 0);
		w.WriteLineVertex(200, 5100, 0);
		w.WriteLineVertex(300, 5000, 0);
		w.EndPolyline();
		// Closed, so the polyline reads back as a plane rather than a line, and without fill.
		w.WritePolyline("1", 3, true);
		w.WriteLineVertex(110, 5010, 0);
		w.WriteLineVertex(120, 5010, 0);
		w.WriteLineVertex(120, 5020, 0);
		w.EndPolyline();
		byte[] label = "界桩1".getBytes("GB2312");
		// The width passed is the height times the byte count, 2.0 times label.length here.
		w.WriteMText("1TEXT", 150, 5050, 0, 2.0, 2.0 * label.length, label, label.length);
		w.EndSectionEntities();
		w.EndWriter();

		CDxfRead r = new CDxfRead();
		assertTrue(r.OpenFile(name));
		assertTrue(r.Import());
		assertEquals(2, r.GetLayerCount());
		CDxfLayer red = r.GetDxfLayer(0), blue = r.GetDxfLayer(1);
		// Colour indices come back as RGB values: index 1 as 0xff0000 and index 5 as 0x0000ff.
		assertEquals(0xff0000, r.GetDxfColor(red.GetLayerName()));
		assertEquals(0x0000ff, r.GetDxfColor(blue.GetLayerName()));
		DxfNode p = red.GetPointData(0).GetPoint();
		assertEquals(100, p.getDx(), 1e-9);
		assertEquals(5000, p.getDy(), 1e-9);
		assertEquals(1, red.GetLineCount());
		assertEquals(3, red.GetLineData(0).GetSize());
		assertEquals(5100, red.GetLineData(0).GetPoint(1).getDy(), 1e-9);
		assertEquals(1, red.GetPlaneCount());
		assertFalse(red.GetPlaneData(0).IsDrawFill());
		assertEquals(120, red.GetPlaneData(0).GetPoint(2).getDx(), 1e-9);
		CDxfTextData text = blue.GetTextData(0);
		assertArrayEquals(label, text.GetText());
		assertEquals(150, text.GetPos().getDx(), 1e-9);
		assertEquals(2.0, text.GetHeight(), 1e-9);

		double[] minN = new double[1], maxN = new double[1], minE = new double[1], maxE = new double[1];
		// The extents come from the entities that were read: north from 100 to 300, and 5100 as
		// the greatest east, not the 5200 passed to the writer's constructor.
		assertTrue(r.GetRange(minN, maxN, minE, maxE));
		assertEquals(100, minN[0], 1e-9);
		assertEquals(300, maxN[0], 1e-9);
		assertEquals(5100, maxE[0], 1e-9);
		// The load position equals the file length, so Import consumed the whole file.
		assertEquals(r.GetLength(), r.GetLoadPos());
		// The writer maps an RGB value close to pure red onto colour index 1.
		assertEquals(1, w.GetCADColor(0xfe0101));
	}

	/** Entities of another writer: colour by layer, lightweight polylines, circles, ellipses, texts. */
	@Test
	public void readsCadEntitiesByColour() throws Exception {
		File f = tmp.newFile("cad.dxf");
		// Layer ROAD has colour 3 in the layer table, so the entities on it are grouped under
		// colour 3. The ellipse on layer 0 carries its own colour 1 and forms the second layer.
		String dxf = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n0\nLAYER\n2\nROAD\n62\n3\n0\nENDTAB\n0\nENDSEC\n"
				+ "0\nSECTION\n2\nENTITIES\n"
				+ "0\nLWPOLYLINE\n8\nROAD\n90\n4\n70\n1\n10\n0\n20\n0\n10\n10\n20\n0\n10\n10\n20\n10\n10\n0\n20\n10\n"
				+ "0\nCIRCLE\n8\nROAD\n10\n50\n20\n60\n40\n5\n"
				+ "0\nELLIPSE\n8\n0\n62\n1\n10\n0\n20\n0\n11\n0\n21\n8\n40\n0.5\n"
				+ "0\nTEXT\n8\nROAD\n10\n1\n20\n2\n40\n3\n1\n\u6c34\u6e20\n"
				+ "0\nENDSEC\n0\nEOF\n";
		Files.write(f.toPath(), dxf.getBytes(GBK));
		CDxfRead r = new CDxfRead();
		assertTrue(r.OpenFile(f.getPath()));
		assertTrue(r.Import());
		assertEquals(2, r.GetLayerCount());
		CDxfLayer green = r.GetDxfLayer(0);
		// Layers are named by colour number, so ROAD's layer reports 3.
		assertEquals(3, green.GetLayerName());
		// The LWPOLYLINE has flag 1 and four vertices, so it is stored as a plane and no line is
		// added.
		assertEquals(4, green.GetPlaneData(0).GetSize());
		assertEquals(0, green.GetLineCount());
		CDxfEllipseData circle = green.GetEllipseData(0);
		// The circle is stored as ellipse data, and dx takes the group 20 value, so the centre at
		// 10=50, 20=60 gives dx 60.
		assertEquals(60, circle.GetCenter().getDx(), 1e-9);
		assertEquals(5, circle.GetVRadius(), 1e-9);
		assertEquals("水渠", new String(green.GetTextData(0).GetText(), GBK));
		CDxfEllipseData ellipse = r.GetDxfLayer(1).GetEllipseData(0);
		// The major axis end at 0, 8 gives a horizontal radius of 8, and the ratio 0.5 gives a
		// vertical radius of 4.
		assertEquals(8, ellipse.GetHRadius(), 1e-9);
		assertEquals(4, ellipse.GetVRadius(), 1e-9);

		// Clear empties the reader so the same object can read another file.
		r.Clear();
		assertEquals(0, r.GetLayerCount());
		// This file has a non-numeric group code: it still opens, but Import fails.
		Files.write(f.toPath(), "0\nSECTION\nnot a code\nENTITIES\n".getBytes(StandardCharsets.US_ASCII));
		assertTrue(r.OpenFile(f.getPath()));
		assertFalse(r.Import());
		assertFalse(r.OpenFile(new File(tmp.getRoot(), "missing.dxf").getPath()));
	}
}
