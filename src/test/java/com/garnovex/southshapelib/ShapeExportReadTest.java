/*
 * Writes a polygon layer with Shapefile, a three-field DBF with CDbfWriter and a PRJ with
 * PrjFileManage into a TemporaryFolder, then reads each back: the geometry with the nocrala
 * ShapeFileReader, the attributes with CDbfReader and the projection with PrjFileManage. A second
 * test writes one EntityBoxInfo record with CEntityBoxInfoFile and reads it back.
 */
package com.garnovex.southshapelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;

import com.garnovex.draw.PrjFileManage;
import com.garnovex.shapefile.Point;
import com.garnovex.shapefile.ShapeObject;
import com.garnovex.shapefile.Shapefile;

/** A polygon layer written as ExportDataManage.ExportShape writes it, read as ShapeLayer reads it. */
public class ShapeExportReadTest {
	/**
	 * JUnit creates the folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exportedShapefileReadsBack() throws Exception {
		// The base path has no extension: write produces base.shp, and the .dbf and .prj files are
		// named from it.
		String base = tmp.getRoot() + "/parcels";
		// Type 5 is read back as ShapeType.POLYGON.
		Shapefile shp = new Shapefile(5);
		ShapeObject parcel = new ShapeObject(shp.getType());
		// counter-clockwise and open: the writer closes it and turns it clockwise
		parcel.addPoint(new Point(500000, 3000000));
		parcel.addPoint(new Point(500100, 3000000));
		parcel.addPoint(new Point(500100, 3000050));
		shp.addShapeObject(parcel);
		shp.write(base);

		CDbfWriter dbf = new CDbfWriter();
		assertTrue(dbf.CreateFile(base + ".dbf"));
		byte[] owner = "权属人".getBytes("GB2312");
		// The second argument matches the name's byte count (2 for "ID", 4 for "AREA"), and the
		// third comes back from GetFieldType: 1, 2 and 0 for the three fields.
		dbf.AddField("ID".getBytes(), 2, 1, 10, 8);
		dbf.AddField("AREA".getBytes(), 4, 2, 10, 8);
		dbf.AddField(owner, owner.length, 0, 20, 8);
		dbf.WriteIntegerAttribute(0, 0, 7);
		dbf.WriteDoubleAttribute(0, 1, 2500.125);
		byte[] name = "张三".getBytes("GB2312");
		dbf.WriteStringAttribute(0, 2, name, name.length);
		// Only record 0 has been written, so writing to record 5 returns false.
		assertFalse(dbf.WriteIntegerAttribute(5, 0, 1));
		dbf.Close();

		PrjFileManage prj = new PrjFileManage();
		prj.SetGeogCS("Xian80", "Xian80", "IAG-75", 6378140, 298.257);
		prj.SetProjection("Gauss_Kruger");
		prj.SetNormProjParm("false_easting", 500000);
		prj.SetNormProjParm("central_meridian", 117);
		assertTrue(prj.ExportToFile(base + ".prj"));

		ShapeFileReader reader = new ShapeFileReader(new FileInputStream(base + ".shp"));
		// The header's maximum Y is the highest vertex, 3000050.
		assertEquals(3000050, reader.getHeader().getBoxMaxY(), 1e-9);
		PolygonShape polygon = (PolygonShape) reader.next();
		assertEquals(ShapeType.POLYGON, polygon.getShapeType());
		PointData[] ring = polygon.getPointsOfPart(0);
		// Four points: the three given vertices plus the repeated first one that closes the ring.
		assertEquals(4, ring.length);
		assertEquals(500100, ring[1].getX(), 1e-9);
		// The second vertex is (500100, 3000050), the last one given, which is where reversing the
		// ring to clockwise puts it.
		assertEquals(3000050, ring[1].getY(), 1e-9);
		// Only one shape was written, so a second next() returns null.
		assertNull(reader.next());

		CDbfReader in = new CDbfReader();
		assertTrue(in.OpenFile(base + ".dbf"));
		assertEquals(1, in.GetRecordCount());
		assertEquals(1, in.GetFieldType(0));
		assertEquals(2, in.GetFieldType(1));
		assertEquals(0, in.GetFieldType(2));
		assertArrayEquals(owner, in.GetFieldName(2));
		assertEquals(7, in.GetAttributeInteger(0, 0));
		assertEquals(2500.125, in.GetAttributeDouble(0, 1), 1e-9);
		// The string attribute comes back as the same GB2312 bytes that were written.
		assertEquals("张三", new String(in.GetAttributeString(0, 2), "gb2312"));

		PrjFileManage read = new PrjFileManage();
		assertTrue(read.ImportFromFile(base + ".prj"));
		assertEquals("Gauss_Kruger", read.GetAttrValue("PROJECTION"));
		assertEquals("IAG-75", read.GetAttrValue("SPHEROID"));
		assertEquals(298.257, read.GetInvFlattening(), 1e-12);
		assertEquals(117, read.GetNormProjParm("central_meridian"), 1e-9);
		// scale_factor was never set, and GetNormProjParm reads it as 0.
		assertEquals(0, read.GetNormProjParm("scale_factor"), 0);
	}

	@Test
	public void entityBoxFileRoundTrip() throws Exception {
		String name = tmp.getRoot() + "/layer0.einf";
		CEntityBoxInfoFile file = new CEntityBoxInfoFile();
		assertTrue(file.createFile(name));
		EntityBoxInfo box = new EntityBoxInfo();
		box.setNFID(3);
		box.setFxMin(1.5f);
		box.setFyMax(9.25f);
		// A single record with NFID 3, xMin 1.5 and yMax 9.25 is written, with the other fields
		// left at their defaults.
		file.writeEntityInfo(box);
		file.close();

		EntityBoxInfo next = new EntityBoxInfo();
		assertTrue(file.openFile(name));
		assertTrue(file.nextEntityInfo(next));
		assertEquals(3, next.getNFID());
		assertEquals(9.25f, next.getFyMax(), 0);
		// After the only record has been read, nextEntityInfo returns false.
		assertFalse(file.nextEntityInfo(next));
		file.close();
	}
}
