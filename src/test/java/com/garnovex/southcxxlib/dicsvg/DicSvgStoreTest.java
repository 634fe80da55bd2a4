/*
 * Exercises the data dictionary and feature store through their Java wrappers. Dictionaries are
 * either built in code or copied from the app's assets, then saved and reloaded. Feature files are
 * created from a dictionary, filled with values, coordinates and record links, written, closed,
 * reopened and read back. A feature is added by staging values on the file object and pushing a
 * record, and each coordinate is tied to its record by a separate relation. The tests rely on this
 * order of calls: create, push, UpdatetoFile, CloseSVGFile, then OpenSVGFile.
 */
package com.garnovex.southcxxlib.dicsvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnovex.basiccommon.IOFileManage;
import java.io.File;
import java.math.BigInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data dictionary and the feature store, driven through the wrappers the way the app drives them. */
@RunWith(RobolectricTestRunner.class)
public class DicSvgStoreTest {
    /**
     * Each test gets a fresh folder, deleted afterwards, so saved dictionaries and feature files
     * never collide between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Create, open and close return the raw int of the error enum, so the success value is
     * unwrapped once here and compared against those ints.
     */
    private static final int SUCCEED = SVGFileError.SVG_FILE_SUCCEED.swigValue();

    /** The dictionary the app copies from its assets on first start (EGStarMainActivity). */
    private CGisDicManage shippedDictionary() throws Exception {
        // The asset folder is copied to disk first because LoadDictionaryFile takes a file path;
        // if the load fails, every test that uses this helper stops here.
        File dir = tmp.newFolder("Dic");
        IOFileManage.copyAssetsFiletoDirectory(RuntimeEnvironment.getApplication().getAssets(), "Dic", dir.getPath());
        CGisDicManage dic = new CGisDicManage();
        assertTrue(dic.LoadDictionaryFile(dir + "/DefaultTemplet2_en.gdd"));
        return dic;
    }

    /**
     * Values are staged on the file object itself, so the list is cleared first to keep an earlier
     * feature's values out. push_backFeature then stores the staged values, in attribute order, as
     * a new record of the given entity and returns its id: 0 for the first record and 1 for the
     * next, as the tests assert.
     */
    private static int feature(CSVG_File file, int entity, String... values) {
        file.ClearValueList();
        for (String v : values) file.pushValueString(v);
        return file.push_backFeature(entity);
    }

    /**
     * Adds one coordinate and returns its id. The coordinate belongs to no feature until an
     * SVGRelation naming the entity, the record and the coordinate id is pushed, and that push
     * must succeed. The entity id is narrowed to short to fit the relation's field.
     */
    private static int node(CSVG_File file, int entity, int record, double n, double e, short mode) {
        SVGCoordinate c = new SVGCoordinate();
        c.setNorth(n);
        c.setEast(e);
        c.setModeOfCoor(mode);
        int id = file.push_backCoordinate(c);
        SVGRelation r = new SVGRelation();
        r.setIdOfEntity((short) entity);
        r.setIdOfRecord(record);
        r.setIdOfCoor(id);
        assertTrue(file.push_backRelation(r));
        return id;
    }

    @Test
    public void dictionarySavedAndReadBack() throws Exception {
        CGisDicManage dic = new CGisDicManage();
        CGisDicEntity pole = new CGisDicEntity();
        pole.setM_strName("Pole");
        pole.setM_nType(DicEntityType.DDENTITY_STYLE_POINT.swigValue());
        CGisDicEntityAttributeText name = new CGisDicEntityAttributeText();
        name.setM_strName("Name");
        name.setM_strDefault("P1");
        assertTrue(pole.AddEntityAttribute(name));
        CGisDicEntityAttributeMenu material = new CGisDicEntityAttributeMenu();
        material.setM_strName("Material");
        CMenuItemData wood = new CMenuItemData();
        wood.setStrItem("Wood");
        CMenuItemData oak = new CMenuItemData();
        oak.setStrItem("Oak\tred");
        // The tab inside this sub-item's text is asserted below to survive saving and loading.
        wood.AddSubMeunItem(oak);
        material.AddMeunItem(wood);
        assertTrue(pole.AddEntityAttribute(material));
        // Adding the attribute named Name a second time is refused, so the entity keeps only Name
        // and Material.
        assertFalse(pole.AddEntityAttribute(name));
        assertTrue(dic.AddEntity(pole));

        CGisDicEntity road = new CGisDicEntity();
        road.setM_strName("Road");
        road.setM_nType(DicEntityType.DDENTITY_STYLE_LINE.swigValue());
        road.getM_StyleLine().setNWidth(3);
        road.getM_StyleLine().setClrLine(BigInteger.valueOf(0xFF0000));
        CGisDicEntityAttributeDouble width = new CGisDicEntityAttributeDouble();
        width.setM_strName("Width");
        width.setM_nDecimalDigits(2);
        road.AddEntityAttribute(width);
        assertTrue(dic.AddEntity(road));
        // Moving entity 1 up puts Road ahead of Pole, which is why index 0 reads back as Road
        // after loading.
        assertTrue(dic.MoveUpEntity(1));

        String path = tmp.getRoot() + "/two.gdd";
        // Saving and reloading through a second manager means every value checked below comes from
        // the file, not from the objects built above.
        assertTrue(dic.SaveAsDictionaryFile(path));
        CGisDicManage back = new CGisDicManage();
        assertTrue(back.LoadDictionaryFile(path));

        assertEquals(2, back.GetEntityCount());
        CGisDicEntity r = back.GetDicEntity(0);
        assertEquals("Road", r.getM_strName());
        // The type is stored as its int value, and the line style reads back as 1.
        assertEquals(1, r.getM_nType());
        assertEquals(3, r.getM_StyleLine().getNWidth());
        // The colour was set as a BigInteger, so intValue turns it back into an int for
        // comparison.
        assertEquals(0xFF0000, r.getM_StyleLine().getClrLine().intValue());
        CGisDicEntityAttributeDouble w = new CGisDicEntityAttributeDouble();
        // An attribute is read into a holder the caller supplies, and the call reports whether it
        // filled that holder.
        assertTrue(r.GetEntityAttribute(0, w));
        assertEquals(2, w.getM_nDecimalDigits());

        // Lookup by name finds Pole even though the name is given in lower case.
        CGisDicEntity p = back.GetDicEntity("pole");
        // The generic getter reports the attribute's type, which tells the caller which holder
        // class to pass.
        assertEquals(DicAttributeType.DDENTITY_ATTRIBUTE_STYLE_TEXT, p.GetEntityAttribute(0).GetAttrType());
        assertEquals("P1", readText(p, 0).getM_strDefault());
        CGisDicEntityAttributeMenu m = new CGisDicEntityAttributeMenu();
        assertTrue(p.GetEntityAttribute(1, m));
        assertEquals("Wood", m.GetMeunItem(0).getStrItem());
        assertEquals("Oak\tred", m.GetMeunItem(0).GetSubMeunItem(0).getStrItem());
    }

    /**
     * Reads attribute i into a new text holder and fails the test if the read returns false.
     */
    private static CGisDicEntityAttributeText readText(CGisDicEntity e, long i) {
        CGisDicEntityAttributeText t = new CGisDicEntityAttributeText();
        assertTrue(e.GetEntityAttribute(i, t));
        return t;
    }

    @Test
    public void polygonFeatureStoredReopenedAndRead() throws Exception {
        CGisDicManage dic = shippedDictionary();
        String path = tmp.getRoot() + "/data.svg";
        CSVG_File file = new CSVG_File();
        // Passing 1 and a key makes the file keyed: after reopening, isEncrypt is true and the
        // contents stay hidden until unEncrypt gets the same key.
        assertEquals(SUCCEED, file.CreateSVGFile(path, dic, 1, "machine-7"));
        // Entity 2 of the shipped dictionary is expected to report type 2; the record and ring
        // below are stored under that entity.
        assertEquals(2, file.GetEntityType(2));
        // The three values fill the entity's attributes in order. The third is later read as a
        // double, and its field type is checked as the double data type.
        int record = feature(file, 2, "A1", "field", "1234.5");
        assertEquals(0, record);
        double[][] ring = {{10, 20}, {10, 60}, {40, 60}, {40, 20}};
        // Each corner is pushed as north then east, with mode 0, and linked to record 0 in ring
        // order, which is the order the read loop below expects.
        for (double[] ne : ring) node(file, 2, record, ne[0], ne[1], (short) 0);
        // The features are written before the file is closed; the reopen below depends on this.
        assertTrue(file.UpdatetoFile());
        assertEquals(SUCCEED, file.CloseSVGFile());

        assertEquals(SUCCEED, file.OpenSVGFile(path, dic));
        assertTrue(file.isEncrypt());
        // A wrong key is refused and the file stays locked: no entities are visible until the
        // right key is given.
        assertFalse(file.unEncrypt("machine-8"));
        assertEquals(0, file.GetCountOfEntity());
        assertTrue(file.unEncrypt("machine-7"));
        assertEquals(3, file.GetCountOfEntity());
        assertEquals(1, file.GetCountOfRecord(2));
        assertTrue(file.GetFeature(2, record));
        assertEquals("A1", file.GetValueAsString((short) 0));
        assertEquals(1234.5, file.GetValueAsDouble((short) 2), 0);
        assertEquals(SVGDataType.SVG_DATA_TYPE_DOUBLE.swigValue(), file.GetFieldType(2, 2));
        SVGCoordinate c = new SVGCoordinate();
        int i = 0;
        // FirstCoordinateId starts an iteration held inside the file object, NextCoordinateId
        // continues it, and a negative id ends it. The nodes come back in the order they were
        // linked, four in all.
        for (int id = file.FirstCoordinateId(2, record); id >= 0; id = file.NextCoordinateId(2, record), i++) {
            assertTrue(file.GetCoordinate(id, c));
            assertEquals(ring[i][0], c.getNorth(), 0);
            assertEquals(ring[i][1], c.getEast(), 0);
        }
        assertEquals(4, i);
        file.CloseSVGFile();
    }

    @Test
    public void removedFeatureLeavesTheStore() throws Exception {
        CGisDicManage dic = shippedDictionary();
        String path = tmp.getRoot() + "/points.svg";
        CSVG_File file = new CSVG_File();
        // Flag 0 with an empty key creates a file that is read after reopening without any
        // unEncrypt call.
        assertEquals(SUCCEED, file.CreateSVGFile(path, dic, 0, ""));
        int surveyed = feature(file, 0, "P1");
        // The coordinate id is kept so the test can show later that it disappears along with its
        // feature.
        int coor = node(file, 0, surveyed, 1, 2, (short) 0);
        int typed = feature(file, 0, "P2");
        node(file, 0, typed, 3, 4, (short) 2);
        // With a third argument, validity depends on the nodes' mode: the mode-0 record passes
        // with 1 and fails with 2, while the mode-2 record passes with 2.
        assertTrue(file.IsValidFeature(0, surveyed, 1));
        assertFalse(file.IsValidFeature(0, surveyed, 2));
        assertTrue(file.IsValidFeature(0, typed, 2));

        assertTrue(file.RemoveFeature(0, surveyed));
        // A second removal of the same record returns false, so the return value shows whether
        // anything was removed.
        assertFalse(file.RemoveFeature(0, surveyed));
        file.UpdatetoFile();
        file.CloseSVGFile();

        assertEquals(SUCCEED, file.OpenSVGFile(path, dic));
        // The record count still includes the removed record, because ids are not shifted; typed
        // is therefore still the last record id.
        assertEquals(2, file.GetCountOfRecord(0));
        // A removed record is invalid and cannot be loaded, and its linked coordinate is gone as
        // well.
        assertFalse(file.IsValidFeature(0, surveyed));
        assertFalse(file.GetFeature(0, surveyed));
        assertFalse(file.GetCoordinate(coor, new SVGCoordinate()));
        assertEquals(typed, file.GetLastRecordId(0));
        assertTrue(file.GetFeature(0, typed));
        assertEquals("P2", file.GetValueAsString((short) 0));
        file.CloseSVGFile();
    }

    @Test
    public void valuesOfTheWrongTypeAreKeptAsText() throws Exception {
        CGisDicManage dic = new CGisDicManage();
        CGisDicEntity pole = new CGisDicEntity();
        pole.setM_strName("Pole");
        CGisDicEntityAttributeInt32 count = new CGisDicEntityAttributeInt32();
        count.setM_strName("Count");
        pole.AddEntityAttribute(count);
        CGisDicEntityAttributeDate built = new CGisDicEntityAttributeDate();
        built.setM_strName("Built");
        built.setM_nFormat(DicDateFormat.DDENTITY_FORMAT_DATE_DMY.swigValue());
        pole.AddEntityAttribute(built);
        dic.AddEntity(pole);
        // Reading the Int32 attribute into a double holder fails: the holder class must match the
        // attribute's type.
        assertFalse(pole.GetEntityAttribute(0, new CGisDicEntityAttributeDouble()));

        String path = tmp.getRoot() + "/typed.svg";
        CSVG_File file = new CSVG_File();
        assertEquals(SUCCEED, file.CreateSVGFile(path, dic, 0, ""));
        // A whole number and a day-month-year string match the Int32 and date fields.
        assertEquals(0, feature(file, 0, "3", "07/05/2021"));
        // Values that do not parse as the field's type are still accepted, and they become record
        // 1.
        assertEquals(1, feature(file, 0, "three", "-5.0"));
        assertTrue(file.UpdatetoFile());
        file.CloseSVGFile();

        assertEquals(SUCCEED, file.OpenSVGFile(path, dic));
        assertTrue(file.GetFeature(0, 0));
        assertEquals(3, file.GetValueAsInt((short) 0));
        // The date comes back in year-month-day form, not in the form it was pushed.
        assertEquals("2021-05-07", file.GetValueAsString((short) 1));
        assertTrue(file.GetFeature(0, 1));
        // The unparsable int value is kept as its text, and the number pushed into the date field
        // reads back as a double.
        assertEquals("three", file.GetValueAsString((short) 0));
        assertEquals(-5.0, file.GetValueAsDouble((short) 1), 0);
        file.CloseSVGFile();

        CGisDicEntityAttributeText text = new CGisDicEntityAttributeText();
        text.setM_strName("Note");
        // Adding an attribute after the file was written makes the dictionary disagree with the
        // file, so opening returns the dictionary error code.
        dic.GetDicEntity(0).AddEntityAttribute(text);
        assertEquals(SVGFileError.SVG_FILE_ERROR_DIC.swigValue(), file.OpenSVGFile(path, dic));
    }
}
