/*
 * Writes one layer of a survey data file, or a whole project, to other formats: ESRI shapefile
 * with .prj and .dbf, DXF, KML, comma-separated point and attribute lists, stake-point files, and
 * a project-info text. Geometry and attributes come from msvgFile, walked through record ids and
 * coordinate-id chains. The DXF exports take their drawn geometry from DrawEntityLayer objects.
 * They still fetch elevations from msvgFile, so msvgFile must be loaded before any export runs.
 * The record-id list mEntityidList is shared state: it starts as null and is filled with every
 * record index by whichever export runs first, and ExportShape removes the ids it skips. Most
 * exports return 0 on success and 1 on bad input, and every text output is encoded as GB2312.
 */
package com.garnovex.export;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.coordtransform.DataProjTranMctor;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.curvelib.CStakePointManage;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.draw.DrawEntityLayer;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawObject;
import com.garnovex.draw.LayerConfigItem;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.PrjFileManage;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.shapefile.Point;
import com.garnovex.shapefile.ShapeObject;
import com.garnovex.shapefile.Shapefile;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeDouble;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.southcxxlib.utility.CWriterFile;
import com.garnovex.southdxflib.CDxfWriter;
import com.garnovex.southshapelib.CDbfWriter;
import com.garnovex.stakeout.SurveyStakeManage;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ExportDataManage {
    /**
     * Source of records, field definitions and coordinates for every export except
     * ExportProjectInfo; the single-layer DXF export and ExportProjectInfo never check it for
     * null.
     */
    protected CSVG_File msvgFile = null;
    /**
     * Available export formats, read by index through the getters below; InitFormatManage in a
     * subclass is where entries are expected to be added.
     */
    protected List<ExportFormatItem> mFormatList = new ArrayList<>();
    /**
     * Per-field enable flags; they are stored through setFieldEnable but no export in this class
     * reads them.
     */
    protected boolean[] mFieldEnableList = null;

    /**
     * Record ids to export; null means every record of the layer. Each export fills it lazily from
     * the layer it is given, and no method here resets it. A list built for one layer's record
     * count is therefore reused by later calls, including ExportShape's pruned version.
     */
    protected List<Integer> mEntityidList = null;
    public int getFormatSize( ) { return  mFormatList.size(); }
    public String getFormatName(int nIndex) { return mFormatList.get(nIndex).strFormatNameString; }

    public String getFormatDescription(int nIndex) { return mFormatList.get(nIndex).strDescription; }

    public void addExportFormat(ExportFormatItem item) { }

    public ExportFormatItem getExportFormat(int nIndex) { return mFormatList.get(nIndex); }

    public boolean removeExportFormat(int nIndex) { return false; }

    /**
     * Keeps the caller's array reference as-is.
     */
    public void setFieldEnable(boolean[] FieldEnableList) { mFieldEnableList = FieldEnableList; }

    /**
     * Subclasses implement this to set up the format list from the given names.
     */
    public abstract void InitFormatManage(String[] formatNames);

    /**
     * Writes layer nLayer as a .shp/.shx pair plus .prj and .dbf, all derived from strFileName
     * minus its last four characters, such as a ".shp" suffix. It returns 1 for a missing file, a
     * bad layer index or an unsupported entity type, 2 if the shape write throws, and 0 otherwise.
     */
    protected int ExportShape(String strFileName, int nLayer, boolean bxyh) {
        if (msvgFile == null || nLayer < 0 || nLayer >= msvgFile.GetCountOfEntity())
            return 1;

        // entity type 0/1/2 -> shape type point(1)/polyline(3)/polygon(5)
        Shapefile temShapefile = null;
        // Entity types 0, 1 and 2 map to shape types 1 (point), 3 (polyline) and 5 (polygon); any
        // other type aborts with 1 before any file is created.
        if (msvgFile.GetEntityType(nLayer) == 0) {
            temShapefile = new Shapefile(1);
        }
        else if (msvgFile.GetEntityType(nLayer) == 1) {
            temShapefile = new Shapefile(3);
        }
        else if (msvgFile.GetEntityType(nLayer) == 2) {
            temShapefile = new Shapefile(5);
        }
        else {
            return 1;
        }
        // With no preselected ids, every record index of this layer, from 0 to GetCountOfRecord-1,
        // is exported.
        if (mEntityidList == null) {
            mEntityidList = new ArrayList<>();
            for (int i = 0; i < msvgFile.GetCountOfRecord(nLayer); i++) {
                mEntityidList.add(i);
            }
        }

        int id = 0;
        // The first pass builds the geometry and prunes the id list, so the second pass writes
        // exactly one DBF row per shape in the same order.
        for (int i = 0; i < mEntityidList.size(); i++) {
            id = mEntityidList.get(i);
            // Records that cannot be fetched are removed from the shared list, and i is stepped
            // back so the element that slides into slot i is not skipped.
            if (msvgFile.GetFeature(nLayer, id) == false) {
                mEntityidList.remove(i--);
                continue;
            }

            // Each shape object takes its type from the file, so all objects in one shapefile
            // share the layer's geometry type.
            ShapeObject temShapeObject = new ShapeObject(temShapefile.getType());
            // Coordinates of a record form a chain: FirstCoordinateId starts it, NextCoordinateId
            // advances it, and a negative id ends it.
            int idOfGps = msvgFile.FirstCoordinateId(nLayer, id);
            SVGCoordinate temCoordinate = new SVGCoordinate();
            int nCount = 0;
            while (idOfGps >= 0) {
                msvgFile.GetCoordinate(idOfGps, temCoordinate);
                nCount++;

                // bxyh selects projected east/north as x/y; otherwise longitude/latitude are used,
                // matching the .prj chosen after the write.
                if (bxyh) {
                    temShapeObject.addPoint(new Point(temCoordinate.getEast(), temCoordinate.getNorth()));
                }
                else
                {
                    temShapeObject.addPoint(new Point(temCoordinate.getLongitude(), temCoordinate.getLatitude()));
                }
                idOfGps = msvgFile.NextCoordinateId(nLayer, id);
            }

            // A minimum vertex count applies per type: 1 for points, 2 for polylines and 3 for
            // polygons. For example, a polygon record with only two vertices is dropped from the
            // list and never written.
            if (1 == temShapeObject.getType())
            {
                if (nCount < 1) {
                    mEntityidList.remove(i--);
                    continue;
                }
            }
            else if (3 == temShapeObject.getType())
            {
                if (nCount < 2) {
                    mEntityidList.remove(i--);
                    continue;
                }
            }
            else
            {
                if (nCount < 3) {
                    mEntityidList.remove(i--);
                    continue;
                }
            }
            // Only records that pass the vertex check reach the shapefile, so shape order equals
            // the order of the remaining ids.
            temShapefile.addShapeObject(temShapeObject);
        }
        try {
            // write receives the base path without extension, for example "/data/roads" from
            // "/data/roads.shp".
            temShapefile.write(strFileName.substring(0, strFileName.length() - 4));
        } catch (IOException e) {
            return 2;
        }

        // The projection file must describe the same coordinates written above: the project's
        // projected system for east/north, or WGS84 geographic for lon/lat.
        if (bxyh) ExportSpatialReference(strFileName.substring(0, strFileName.length() - 4) + ".prj");
        else ExportGeogCSReference(strFileName.substring(0, strFileName.length() - 4) + ".prj");

        // 写属性表
        CDbfWriter temDbfWriter = new CDbfWriter();
        // The attribute table is created only after the geometry was written successfully; a write
        // failure returns 2 before this point.
        temDbfWriter.CreateFile(strFileName.substring(0, strFileName.length() - 4) + ".dbf");

        byte temByte[] = null;
        // The DBF columns mirror the layer's fields in order, and field names are encoded as
        // GB2312 bytes.
        for (int iItem = 0; iItem < msvgFile.GetFieldCount(nLayer); iItem++) {
            String strFieldName = msvgFile.GetFieldName(nLayer, iItem);
            try {
                temByte = strFieldName.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
            }

            // Field types 0 to 3 become DBF type 1 and types 4 to 5 become type 2, both with width
            // 10 and 8 decimals. Every other type becomes type 0, with the field's own size as
            // width.
            switch (msvgFile.GetFieldType(nLayer, iItem)) {
                case 0: // integer fields
                case 1:
                case 2:
                case 3:
                {
                    temDbfWriter.AddField(temByte, temByte.length, 1,
                            10, 8);
                }
                break;
                case 4: // floating-point fields
                case 5: {
                    temDbfWriter.AddField(temByte, temByte.length, 2,
                            10, 8);
                }
                break;
                default: {
                    temDbfWriter.AddField(temByte, temByte.length, 0,
                            msvgFile.GetFieldSize(nLayer, iItem), 8);
                }
                break;
            }
        }
        // nFid is the DBF row number and starts at -1, so the first exported record becomes row 0.
        // For example, with ids [0, 2] left after pruning, record 0 is row 0 and record 2 is row
        // 1.
        int nFid = -1;
        // Unlike the first pass, this loop never removes ids; a record that fails GetFeature now
        // is just skipped without taking a row number.
        for (int iItem = 0; iItem < mEntityidList.size(); iItem++) {
            id = mEntityidList.get(iItem);
            if (msvgFile.GetFeature(nLayer, id) == false) {
                continue;
            }
            nFid++;
            int iIndex = 0;
            // The value getters are called with a field index only, right after a successful
            // GetFeature for this id, and the column index j matches the field index used when the
            // columns were added.
            for (int j = 0; j < msvgFile.GetFieldCount(nLayer); j++) {
                iIndex = j;
                switch (msvgFile.GetFieldType(nLayer, iIndex)) {
                    case 0: // integer fields
                    case 1:
                    case 2:
                    case 3:
                    {
                        temDbfWriter.WriteIntegerAttribute(nFid, iIndex, msvgFile.GetValueAsInt((short) iIndex));
                    }
                    break;
                    case 4: // floating-point fields
                    case 5:
                    {
                        temDbfWriter.WriteDoubleAttribute(nFid, iIndex, msvgFile.GetValueAsDouble((short) iIndex));
                    }
                    break;
                    default: {
                        String strFieldValue = msvgFile.GetValueAsString((short) iIndex);
                        try {
                            temByte = strFieldValue.getBytes("GB2312");
                            temDbfWriter.WriteStringAttribute(nFid, iIndex, temByte, temByte.length);
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                    break;
                }
            }
        }
        // The DBF is closed even when no rows were written, which leaves a table with only the
        // column definitions.
        temDbfWriter.Close();

        return 0;
    }

    /**
     * Writes one drawn layer to DXF as two DXF layers, "1" for geometry and "1TEXT" for labels.
     * Coordinates come from the DrawNode north/east values, while heights are looked up in
     * msvgFile. It returns 1 only when no layer is given.
     */
    protected int ExportDxf(String strFileName, DrawEntityLayer temEntityLayer) {
        if (temEntityLayer == null)
            return 1;

        LayerConfigItem temItem = null;
        // The style is taken from the first layer configuration with data type 0 whose name equals
        // the entity name, ignoring case. temItem is reset after every miss, so it is non-null
        // after the loop only on a match.
        for (int i = 0; i < LayerConfigManage.GetInstance().getLayerSize(); i++) {
            temItem = LayerConfigManage.GetInstance().getLayerConfig(i);

            if ( (temItem.nDataType == 0) &&
                    (temItem.strLayerName.compareToIgnoreCase(temEntityLayer.GetEntityName()) == 0) ) {
                break;
            }
            temItem = null;
        }

        // With no matching configuration, a default LayerConfigItem supplies the symbol indices.
        if (temItem == null) {
            temItem = new LayerConfigItem();
        }

        // One-element arrays act as output parameters for GetRange.
        double dMinN[] = new double[1];
        double dMaxN[] = new double[1];
        double dMinE[] = new double[1];
        double dMaxE[] = new double[1];
        temEntityLayer.GetRange(dMinN, dMaxN, dMinE, dMaxE, false);
        // A span under 0.01 in either axis is widened by 1 on each side. For example, a single
        // point at north 100 gives a range of 99 to 101, so the DXF extents are never degenerate.
        if ((dMaxN[0] - dMinN[0]) < 0.01)
        {
            dMinN[0] -= 1.0;
            dMaxN[0] += 1.0;
        }

        if ((dMaxE[0] - dMinE[0]) < 0.01)
        {
            dMinE[0] -= 1.0;
            dMaxE[0] += 1.0;
        }

        // The writer is created with the padded extents before any table or entity is written.
        CDxfWriter temDxfWriter = new CDxfWriter(strFileName, dMinN[0], dMaxN[0], dMinE[0], dMaxE[0]);

        temEntityLayer.GetEntityName();
        String strLayerName = "1";
        // The layer count declared here, 2, must match the two AddTableLayer calls that follow.
        temDxfWriter.WriterTableLayers(2);
        // Symbol and label indices are reduced modulo 7, so an index of 9 gives color 2.
        temDxfWriter.AddTableLayer(strLayerName, temItem.nSymbolIndex % 7);
        temDxfWriter.AddTableLayer(strLayerName + "TEXT", temItem.nLabelSymbolIndex % 7);
        temDxfWriter.EndTableLayers();

        temDxfWriter.WriterSectionEntities();

        // Id list handling matches the other exports, except that the default covers the drawn
        // layer's record count rather than msvgFile's.
        if (mEntityidList == null) {
            mEntityidList = new ArrayList<>();
            for (int i = 0; i < temEntityLayer.GetRecordSize(); i++) {
                mEntityidList.add(i);
            }
        }

        SVGCoordinate temCoordinate = new SVGCoordinate();
        // Objects that are missing or have no vertices are skipped, and for them no geometry or
        // label is written.
        for (int i = 0; i < mEntityidList.size(); i++) {
            int id = mEntityidList.get(i);
            DrawObject pDrawObject = temEntityLayer.GetDrawObjectbyIndex(id);

            if (pDrawObject == null) {
                continue;
            }

            if (pDrawObject.GetSize() < 1)
            {
                continue;
            }

            // Heights come from msvgFile using each node's id; when that lookup fails, the vertex
            // is written at height 0.
            double dHigh = 0.0;
            switch (pDrawObject.GetEntityType())
            {
                case 0: {
                    DrawNode temDrawNode = pDrawObject.GetPoint(0);
                    // Only the first node of a point object is used.
                    if (msvgFile.GetCoordinate(temDrawNode.id, temCoordinate))
                    {
                        dHigh = temCoordinate.getHigh();
                    }
                    else
                    {
                        dHigh = 0.0;
                    }
                    temDxfWriter.WriterPoint(strLayerName, temDrawNode.dCoordN, temDrawNode.dCoordE, dHigh);
                }
                break;
                case 1:
                case 2:{
                    // Entity types 1 and 2 are written as polylines; type 2 is flagged closed. The
                    // vertex count is declared up front, so exactly GetSize vertices must follow
                    // before EndPolyline.
                    temDxfWriter.WritePolyline(strLayerName,  pDrawObject.GetSize(),
                            pDrawObject.GetEntityType() == 2);
                    for (int k = 0; k < pDrawObject.GetSize(); k++){
                        DrawNode temDrawNode = pDrawObject.GetPoint(k);
                        if (msvgFile.GetCoordinate(temDrawNode.id, temCoordinate))
                        {
                            dHigh = temCoordinate.getHigh();
                        }
                        else
                        {
                            dHigh = 0.0;
                        }
                        temDxfWriter.WriteLineVertex(temDrawNode.dCoordN, temDrawNode.dCoordE, dHigh);
                    }
                    temDxfWriter.EndPolyline();
                }
                break;
            }

            // The object's name becomes a text entity on the TEXT layer. It is written only when
            // the name encodes to at least one byte and the object reports a text position. Its
            // height is 2.0 and its width is 2.0 per byte, so a 4-byte name is 8.0 wide.
            String strTextString = pDrawObject.GetName();
            byte[] bytes = null;
            try {
                bytes = strTextString.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
            }
            double dCoordN[] = new double[1];
            double dCoordE[] = new double[1];
            if (bytes != null && bytes.length > 0)
            {
                // GetDrawTextPos fills the position through the one-element arrays and returns
                // false when there is none, in which case no label is written.
                if (pDrawObject.GetDrawTextPos(dCoordN, dCoordE)) {
                    temDxfWriter.WriteMText(strLayerName + "TEXT",
                            dCoordN[0], dCoordE[0], 0.0, 2.0, 2.0 * bytes.length, bytes, bytes.length);
                }
            }
        }
        temDxfWriter.EndSectionEntities();

        temDxfWriter.EndWriter();

        return 0;
    }

    /**
     * Writes every drawn layer of the project into one DXF file. It iterates over msvgFile's
     * entity count and fetches each layer from ProjectFileManage, skipping null ones. Unlike the
     * single-layer version, it ignores mEntityidList and writes every record, and it labels each
     * polyline segment with its length.
     */
    protected int ExportDxf(String strFileName) {
        double dMinN[] = new double[1];
        double dMaxN[] = new double[1];
        double dMinE[] = new double[1];
        double dMaxE[] = new double[1];
        int nLayerCount = 0;

        // bGetRange carries the result of each GetRange call into the next one while the ranges of
        // all present layers are gathered; the passes below use the same null checks.
        boolean bGetRange = false;
        for (int nLayer = 0; nLayer < msvgFile.GetCountOfEntity(); nLayer++) {
            DrawEntityLayer temEntityLayer =
                    ProjectFileManage.GetInstance().getEntityLayer(nLayer);

            if (temEntityLayer != null) {
                nLayerCount++;
                // nLayerCount counts only non-null layers, because it sizes the layer table below.
                bGetRange = temEntityLayer.GetRange(dMinN, dMaxN, dMinE, dMaxE, bGetRange);
            }
        }

        // The same widening as the single-layer export is applied to the combined range.
        if ((dMaxN[0] - dMinN[0]) < 0.01)
        {
            dMinN[0] -= 1.0;
            dMaxN[0] += 1.0;
        }

        if ((dMaxE[0] - dMinE[0]) < 0.01)
        {
            dMinE[0] -= 1.0;
            dMaxE[0] += 1.0;
        }

        CDxfWriter temDxfWriter = new CDxfWriter(strFileName, dMinN[0], dMaxN[0], dMinE[0], dMaxE[0]);

        // Two table entries, geometry and TEXT, are declared per present layer, and the loop below
        // adds exactly two for each non-null layer.
        temDxfWriter.WriterTableLayers(nLayerCount * 2);
        for (int nLayer = 0; nLayer < msvgFile.GetCountOfEntity(); nLayer++) {
            DrawEntityLayer temEntityLayer =
                    ProjectFileManage.GetInstance().getEntityLayer(nLayer);
            if (temEntityLayer == null) {
                continue;
            }

            LayerConfigItem temItem = null;
            for (int i = 0; i < LayerConfigManage.GetInstance().getLayerSize(); i++) {
                temItem = LayerConfigManage.GetInstance().getLayerConfig(i);

                if ((temItem.nDataType == 0) &&
                        (temItem.strLayerName.compareToIgnoreCase(temEntityLayer.GetEntityName()) == 0)) {
                    break;
                }
                temItem = null;
            }

            if (temItem == null) {
                temItem = new LayerConfigItem();
            }

            // Layer names use the entity index, not a running count, so skipped null layers leave
            // gaps, such as Layer0 followed by Layer2.
            String strLayerName = String.format("Layer%d", nLayer);
            temDxfWriter.AddTableLayer(strLayerName,
                    temItem.nSymbolIndex % 7);
            temDxfWriter.AddTableLayer(strLayerName + "TEXT",
                    temItem.nLabelSymbolIndex % 7);
        }

        temDxfWriter.EndTableLayers();

        temDxfWriter.WriterSectionEntities();

        // The entity pass repeats the null checks and naming of the table pass, so every entity
        // lands on a layer declared in the table.
        for (int nLayer = 0; nLayer < msvgFile.GetCountOfEntity(); nLayer++) {
            DrawEntityLayer temEntityLayer =
                    ProjectFileManage.GetInstance().getEntityLayer(nLayer);
            if (temEntityLayer == null) {
                continue;
            }

            String strLayerName = String.format("Layer%d", nLayer);
            SVGCoordinate temCoordinate = new SVGCoordinate();
            // Every record index of the drawn layer is visited here; no id list is consulted.
            for (int id = 0; id < temEntityLayer.GetRecordSize(); id++) {
                DrawObject pDrawObject = temEntityLayer.GetDrawObjectbyIndex(id);

                if (pDrawObject == null) {
                    continue;
                }

                if (pDrawObject.GetSize() < 1)
                {
                    continue;
                }

                double dHigh = 0.0;
                switch (pDrawObject.GetEntityType())
                {
                    case 0: {
                        DrawNode temDrawNode = pDrawObject.GetPoint(0);
                        if (msvgFile.GetCoordinate(temDrawNode.id, temCoordinate))
                        {
                            dHigh = temCoordinate.getHigh();
                        }
                        else
                        {
                            dHigh = 0.0;
                        }
                        temDxfWriter.WriterPoint(strLayerName,
                                temDrawNode.dCoordN, temDrawNode.dCoordE, dHigh);
                    }
                    break;
                    case 1:
                    case 2:{
                        temDxfWriter.WritePolyline(strLayerName,  pDrawObject.GetSize(),
                                pDrawObject.GetEntityType() == 2);
                        for (int k = 0; k < pDrawObject.GetSize(); k++){
                            DrawNode temDrawNode = pDrawObject.GetPoint(k);
                            if (msvgFile.GetCoordinate(temDrawNode.id, temCoordinate))
                            {
                                dHigh = temCoordinate.getHigh();
                            }
                            else
                            {
                                dHigh = 0.0;
                            }
                            temDxfWriter.WriteLineVertex(temDrawNode.dCoordN, temDrawNode.dCoordE, dHigh);
                        }
                        temDxfWriter.EndPolyline();

                        // label each segment with its length at the midpoint
                        for (int k = 1; k < pDrawObject.GetSize(); k++){
                            DrawNode temNode = pDrawObject.GetPoint(k - 1);
                            DrawNode temDrawNode = pDrawObject.GetPoint(k);

                            // The planar distance uses north/east only and ignores height. For
                            // example, nodes at (0,0) and (3,4) give 5.0, written as "5.00m" at
                            // the midpoint (1.5, 2).
                            double dDist = Math.sqrt((temNode.dCoordN - temDrawNode.dCoordN) *
                                    (temNode.dCoordN - temDrawNode.dCoordN) + (temNode.dCoordE - temDrawNode.dCoordE) *
                                    (temNode.dCoordE - temDrawNode.dCoordE));
                            // The length text is encoded with the platform default charset, and
                            // its width is again 2.0 per byte.
                            byte []byte_temText = String.format("%.2fm", dDist).getBytes();
                            temDxfWriter.WriteMText(strLayerName + "TEXT",
                                    (temNode.dCoordN + temDrawNode.dCoordN)/ 2.0,
                                    (temNode.dCoordE + temDrawNode.dCoordE)/ 2.0,
                                    0,
                                    2.0,
                                    2.0 * byte_temText.length, byte_temText, byte_temText.length);
                        }
                    }
                    break;
                }

                // Name labels are handled as in the single-layer export, after the segment-length
                // labels.
                String strTextString = pDrawObject.GetName();
                byte[] bytes = null;
                try {
                    bytes = strTextString.getBytes("GB2312");
                } catch (UnsupportedEncodingException e) {
                }
                double dCoordN[] = new double[1];
                double dCoordE[] = new double[1];
                if (bytes != null && bytes.length > 0)
                {
                    if (pDrawObject.GetDrawTextPos(dCoordN, dCoordE)) {
                        temDxfWriter.WriteMText(strLayerName + "TEXT",
                                dCoordN[0], dCoordE[0], 0.0, 2.0, 2.0 * bytes.length, bytes, bytes.length);
                    }
                }
            }
        }

        temDxfWriter.EndSectionEntities();

        temDxfWriter.EndWriter();

        return 0;
    }

    /**
     * Writes layer nLayer as one KML placemark per exported record, using latitude, longitude and
     * altitude from the coordinate chain.
     */
    protected int ExportKML(String strFileName, int nLayer) {
        if (msvgFile == null || nLayer < 0 || nLayer >= msvgFile.GetCountOfEntity())
            return 1;

        JavaMakeKML cMakeKML = new JavaMakeKML();
        cMakeKML.CreaeKMLFile(strFileName, true);

        // Both indices start at -1, so the checks below always apply their defaults.
        int iIndexName = -1;
        int iIndexCode = -1;

        // The name comes from field 0.
        if ((iIndexName < 0) || (iIndexName >= msvgFile.GetFieldCount(nLayer)))
        {
            iIndexName = 0;
        }

        // The description comes from the next field, field 1, or is left out when the layer has
        // fewer than two fields. For example, 3 fields give name 0 and code 1, and 1 field gives
        // code -1.
        if ((iIndexCode < 0) || (iIndexCode >= msvgFile.GetFieldCount(nLayer)))
        {
            iIndexCode = iIndexName + 1;

            if (iIndexCode >= msvgFile.GetFieldCount(nLayer))
                iIndexCode = -1;
        }

        // This is the same lazy default id list as in ExportShape, but records are only skipped
        // here and never removed from the list.
        if (mEntityidList == null) {
            mEntityidList = new ArrayList<>();
            for (int i = 0; i < msvgFile.GetCountOfRecord(nLayer); i++) {
                mEntityidList.add(i);
            }
        }

        int id = 0;
        // Records that fail GetFeature are skipped; each remaining record becomes one placemark.
        for (int i = 0; i < mEntityidList.size(); i++) {
            id = mEntityidList.get(i);
            if (msvgFile.GetFeature(nLayer, id) == false) {
                continue;
            }

            JavaMakeKML.Placemakl placemakl = new JavaMakeKML.Placemakl();
            if (iIndexName >= 0)
            {
                // The field reads take only a field index and follow the GetFeature call for this
                // record.
                placemakl.strName= msvgFile.GetValueAsString((short) iIndexName);
            }
            if (iIndexCode >= 0)
            {
                placemakl.strDescription= msvgFile.GetValueAsString((short) iIndexCode);
            }
            // The placemark type is the layer's entity type, so every placemark of one export has
            // the same type.
            placemakl.nType = msvgFile.GetEntityType(nLayer);
            placemakl.nColor = 80;

            // A fresh vertex list is made per record.
            ArrayList<JavaMakeKML.BLHCoord> mArrayList = new ArrayList<>();
            int idOfGps = msvgFile.FirstCoordinateId(nLayer, id);
            SVGCoordinate temCoordinate = new SVGCoordinate();
            while (idOfGps >= 0) {
                msvgFile.GetCoordinate(idOfGps, temCoordinate);

                JavaMakeKML.BLHCoord bCoord = new JavaMakeKML.BLHCoord();
                bCoord.dLatitude = temCoordinate.getLatitude();
                bCoord.dLongitude = temCoordinate.getLongitude();
                bCoord.dAltitude = temCoordinate.getAltitude();
                mArrayList.add(bCoord);
                // The list is attached inside the loop, so a record with no coordinates leaves
                // arrayListBLH at whatever value Placemakl starts with.
                placemakl.arrayListBLH = mArrayList;
                idOfGps = msvgFile.NextCoordinateId(nLayer, id);
            }

            cMakeKML.AddPlaceMarkData(placemakl);
        }
        cMakeKML.EndKMLFile();
        return 0;
    }

    /**
     * Writes one text line per coordinate: name, code and three coordinates. bNEH puts north
     * before east; otherwise east comes first. Lines end in CRLF and are encoded as GB2312.
     */
    protected int ExportCass(String strFileName, int nLayer, boolean bNEH) {
        if (msvgFile == null || nLayer < 0 || nLayer >= msvgFile.GetCountOfEntity())
            return 1;

        CWriterFile temWriterFile = new CWriterFile();
        temWriterFile.CreateFile(strFileName);

        // Name and code field selection follows the same defaults as in ExportKML: field 0 and
        // field 1 when present.
        int iIndexName = -1;
        int iIndexCode = -1;
        if ((iIndexName < 0) || (iIndexName >= msvgFile.GetFieldCount(nLayer))) {
            iIndexName = 0;
        }

        if ((iIndexCode < 0) || (iIndexCode >= msvgFile.GetFieldCount(nLayer))) {
            iIndexCode = iIndexName + 1;

            if (iIndexCode >= msvgFile.GetFieldCount(nLayer))
                iIndexCode = -1;
        }

        if (mEntityidList == null) {
            mEntityidList = new ArrayList<>();
            for (int i = 0; i < msvgFile.GetCountOfRecord(nLayer); i++) {
                mEntityidList.add(i);
            }
        }

        String strName = "";
        String strCode = "";
        int id = 0;
        // strName and strCode are declared outside the loop; with no code field, strCode stays the
        // empty string for every line.
        for (int i = 0; i < mEntityidList.size(); i++) {
            id = mEntityidList.get(i);
            if (msvgFile.GetFeature(nLayer, id) == false) {
                continue;
            }

            // Every vertex of a record repeats that record's name and code.
            if (iIndexName >= 0)
            {
                strName= msvgFile.GetValueAsString((short) iIndexName);
            }
            if (iIndexCode >= 0)
            {
                strCode= msvgFile.GetValueAsString((short) iIndexCode);
            }

            int idOfGps = msvgFile.FirstCoordinateId(nLayer, id);
            SVGCoordinate temCoordinate = new SVGCoordinate();
            // Each vertex of the chain is written as its own line, so a polyline with 4 vertices
            // gives 4 lines with the same name.
            while (idOfGps >= 0) {
                msvgFile.GetCoordinate(idOfGps, temCoordinate);

                // Locale.ENGLISH in the format calls below keeps a dot as the decimal separator
                // whatever the device locale.
                String strFormat =  "%s, %s, %.4f, %.4f, %.4f\r\n";
                // Without a projection (PT_NULL), the first two coordinates are written with 9
                // decimals instead of 4; the third always has 4.
                if (ProjectManage.GetInstance().getCoordTransform().GetProjectType() == ProjectType.PT_NULL) {
                    strFormat =  "%s, %s, %.9f, %.9f, %.4f\r\n";
                }

                String strTextString;
                // The same three values are written in either order.
                if (bNEH) {
                    strTextString = String.format(Locale.ENGLISH, strFormat, strName, strCode,
                            temCoordinate.getNorth(), temCoordinate.getEast(), temCoordinate.getHigh());
                } else {
                    strTextString = String.format(Locale.ENGLISH, strFormat, strName, strCode,
                            temCoordinate.getEast(), temCoordinate.getNorth(), temCoordinate.getHigh());
                }

                byte[] bytes = null;
                try {
                    bytes = strTextString.getBytes("GB2312");
                } catch (UnsupportedEncodingException e) {
                }
                if (bytes != null && bytes.length > 0) {
                    temWriterFile.Write(bytes, bytes.length);
                }
                // A line that encodes to no bytes is not written, but the chain still advances.
                idOfGps = msvgFile.NextCoordinateId(nLayer, id);
            }
        }
        temWriterFile.CloseFile();
        return 0;
    }

    /**
     * Converts layer nLayer into stake points saved to strFileName, then registers that file with
     * the stake manager. It returns 1 for a missing file or a bad layer.
     */
    protected int ExportStakePoint(String strFileName, int nLayer) {
        if (msvgFile == null)
            return 1;

        // The stake point collection is created before the layer index is validated; on a bad
        // index it is discarded unsaved.
        CStakePointManage temStakePointFile = new CStakePointManage();
        if ((msvgFile == null) || (nLayer < 0) || (nLayer >= msvgFile.GetCountOfEntity()))
        {
            return 1;
        }

        int iIndexName = -1;
        int iIndexCode = -1;
        if ((iIndexName < 0) || (iIndexName >= msvgFile.GetFieldCount(nLayer))) {
            iIndexName = 0;
        }

        if ((iIndexCode < 0) || (iIndexCode >= msvgFile.GetFieldCount(nLayer))) {
            iIndexCode = iIndexName + 1;

            if (iIndexCode >= msvgFile.GetFieldCount(nLayer))
                iIndexCode = -1;
        }

        // The lazy default id list is the same as in the other single-layer exports.
        if (mEntityidList == null) {
            mEntityidList = new ArrayList<>();
            for (int i = 0; i < msvgFile.GetCountOfRecord(nLayer); i++) {
                mEntityidList.add(i);
            }
        }

        // Only the name field is used for stake points.
        String strName = "";

        int id = 0;
        for (int i = 0; i < mEntityidList.size(); i++) {
            id = mEntityidList.get(i);
            if (msvgFile.GetFeature(nLayer, id) == false) {
                continue;
            }

            if (iIndexName >= 0)
            {
                strName= msvgFile.GetValueAsString((short) iIndexName);
            }

            // nCount restarts at 0 for every record, so vertex numbering is per record.
            int idOfGps = msvgFile.FirstCoordinateId(nLayer, id);
            SVGCoordinate temCoordinate = new SVGCoordinate();
            int nCount = 0;
            while (idOfGps >= 0) {
                msvgFile.GetCoordinate(idOfGps, temCoordinate);
                tagCurveNode temCurveNode = new tagCurveNode();

                // For point layers every node takes the record's name. Other layers append a
                // 1-based vertex number, so a line named "A" with three vertices yields "A1", "A2"
                // and "A3".
                if (msvgFile.GetEntityType(nLayer) == 0)
                {
                    temCurveNode.setName(strName);
                }
                else
                {
                    nCount++;
                    temCurveNode.setName(strName + nCount);
                }

                temCurveNode.setNorth(temCoordinate.getNorth());
                temCurveNode.setEast(temCoordinate.getEast());
                temCurveNode.setHeight(temCoordinate.getHigh());
                temStakePointFile.AddStakeNodeItem(temCurveNode);

                idOfGps = msvgFile.NextCoordinateId(nLayer, id);
            }
        }
        // The file is saved even when no stake points were added.
        temStakePointFile.SavePointFile(strFileName);
        // The file is registered after saving, whatever the save did, and the method then returns
        // 0.
        SurveyStakeManage.GetInstance().addStakeFile(strFileName);

        return 0;
    }

    /**
     * Writes a two-line text file: a fixed four-column header, then the project name, operator,
     * remark and creation time joined by ", ", with CRLF endings and GB2312 encoding.
     */
    protected int ExportProjectInfo(String strFileName) {
        CWriterFile temWriterFile = new CWriterFile();
        temWriterFile.CreateFile(strFileName);

        byte[] bytes = null;
        try {
            // The literal header is encoded as GB2312 so its Chinese column names keep the same
            // encoding as the data line.
            bytes = "工程名, 责任人, 联系电话, 创建日期\r\n".getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
        }
        if (bytes != null && bytes.length > 0)
        {
            temWriterFile.Write(bytes, bytes.length);
        }
        // Values are joined without quoting, so a comma inside any value adds an extra column.
        String strTextString = ProjectManage.GetInstance().GetProjectName() + ", " +
                ProjectManage.GetInstance().getOperator() + ", " +
                ProjectManage.GetInstance().getRemark() + ", " +
                ProjectManage.GetInstance().getCreateTime() + "\r\n";
        bytes = null;
        try {
            bytes = strTextString.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
        }
        if (bytes != null && bytes.length > 0)
        {
            temWriterFile.Write(bytes, bytes.length);
        }

        temWriterFile.CloseFile();
        return 0;
    }

    /**
     * Writes layer nLayer as a table whose columns are the layer's dictionary attributes: a header
     * of attribute names, then one line per exported record. It returns 1 for a missing file, a
     * bad layer or a layer with no records.
     */
    protected int ExportCSV(String strFileName, int nLayer)
    {
        if (msvgFile == null || nLayer < 0 || nLayer >= msvgFile.GetCountOfEntity())
            return 1;
        // An empty layer returns before the output file is created.
        if (msvgFile.GetCountOfRecord(nLayer) <= 0)
            return 1;

        CWriterFile temWriterFile = new CWriterFile();
        temWriterFile.CreateFile(strFileName);
        // The dictionary entity is looked up by the same layer index as msvgFile.
        CGisDicEntity pDicEntity = ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(nLayer);
        String strTextString = "";

        // Names are separated by ", " and the last one ends the line with CRLF. With no attributes
        // the header is empty and nothing is written.
        for (int i = 0; i < pDicEntity.GetAttributeCount(); i++)
        {
            strTextString += pDicEntity.GetEntityAttribute(i).getM_strName();
            if (i == pDicEntity.GetAttributeCount() - 1)
            {
                strTextString += "\r\n";
            }
            else
            {
                strTextString += ", ";
            }
        }
        byte[] bytes = null;
        try {
            bytes = strTextString.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
        }
        if (bytes != null && bytes.length > 0)
        {
            temWriterFile.Write(bytes, bytes.length);
        }

        // The lazy default id list is the same as in the other single-layer exports.
        if (mEntityidList == null) {
            mEntityidList = new ArrayList<>();
            for (int i = 0; i < msvgFile.GetCountOfRecord(nLayer); i++) {
                mEntityidList.add(i);
            }
        }

        int id = 0;
        // Records that fail GetFeature are skipped and give no line.
        for (int i = 0; i < mEntityidList.size(); i++) {
            id = mEntityidList.get(i);
            if (msvgFile.GetFeature(nLayer, id) == false) {
                continue;
            }

            bytes = null;
            strTextString = "";

            // Dictionary attribute j is read from field j, so the dictionary order must match the
            // layer's field order.
            for (int j = 0; j < pDicEntity.GetAttributeCount(); j++)
            {
                switch (pDicEntity.GetEntityAttribute(j).GetAttrType())
                {
                    // For double attributes, the decimal count comes from the attribute
                    // definition. For example, 3 decimal digits build "%.3f", and a value of
                    // 12.3456 is written as "12.346".
                    case DDENTITY_ATTRIBUTE_STYLE_DOUBLE:
                    {
                        CGisDicEntityAttributeDouble temAttributeDouble = new CGisDicEntityAttributeDouble();
                        pDicEntity.GetEntityAttribute(j, temAttributeDouble);
                        // The per-attribute pattern is built afresh for each value; Locale.ENGLISH
                        // in the next call keeps the dot separator.
                        String strTem = "%." + String.format("%d",
                                 temAttributeDouble.getM_nDecimalDigits()) + "f";
                        strTextString += String.format(Locale.ENGLISH, strTem,
                                msvgFile.GetValueAsDouble((short) j));
                    }
                    break;
                    default:
                    {
                        strTextString += msvgFile.GetValueAsString((short) j);
                    }
                    break;
                }

                // The last column ends the line with CRLF and the others are followed by ", ",
                // which mirrors the header.
                if (j == pDicEntity.GetAttributeCount() - 1)
                {
                    strTextString += "\r\n";
                }
                else
                {
                    strTextString += ", ";
                }
            }

            try {
                bytes = strTextString.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
            }
            if (bytes != null && bytes.length > 0)
            {
                temWriterFile.Write(bytes, bytes.length);
            }
        }
        temWriterFile.CloseFile();
        return 0;
    }

    /**
     * Exports the survey-point records of layer 0 as CSV. Each line holds the survey-point
     * dictionary attributes followed by 16 fixed measurement columns taken from the record's first
     * coordinate. It returns 1 only when msvgFile is missing.
     */
    protected int ExportCSVforSurveyPoint(String strFileName)
    {
        if (msvgFile == null)
            return 1;

        CWriterFile temWriterFile = new CWriterFile();
        temWriterFile.CreateFile(strFileName);
        // The column names come from the survey-point dictionary, not from a per-layer dictionary
        // as in ExportCSV.
        CGisDicEntity pDicEntity = SurveyPointManage.GetInstance().GetDicEntity();
        String strTextString = "";

        // Attribute names are separated by ", " with none after the last, because the fixed
        // columns below each add their own leading ", ".
        for (int i = 0; i < pDicEntity.GetAttributeCount(); i++)
        {
            strTextString += pDicEntity.GetEntityAttribute(i).getM_strName();
            if (i != pDicEntity.GetAttributeCount() - 1)
                strTextString += ", ";
        }

        // The sixteen fixed column names, in order, must match the sixteen specifiers in strFormat
        // further down.
        strTextString += String.format(", %s", "North");
        strTextString += String.format(", %s", "East");
        strTextString += String.format(", %s", "Height");
        strTextString += String.format(", %s", "Latitude");
        strTextString += String.format(", %s", "Longitude");
        strTextString += String.format(", %s", "Altitude");
        strTextString += String.format(", %s", "DateTime");
        strTextString += String.format(", %s", "Hrms");
        strTextString += String.format(", %s", "Vrms");
        strTextString += String.format(", %s", "Pdop");
        strTextString += String.format(", %s", "Hdop");
        strTextString += String.format(", %s", "Vdop");
        strTextString += String.format(", %s", "HeightOfAntenna");
        strTextString += String.format(", %s", "SolutionState");
        strTextString += String.format(", %s", "GnssInView");
        strTextString += String.format(", %s", "GnssInSolution");
        strTextString += "\r\n";
        byte[] bytes = null;
        try {
            bytes = strTextString.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
        }
        if (bytes != null && bytes.length > 0)
        {
            temWriterFile.Write(bytes, bytes.length);
        }

        // The default id list covers layer 0, the only layer this export reads.
        if (mEntityidList == null) {
            mEntityidList = new ArrayList<>();
            // Layer 0 is hard-coded here and in the GetFeature and FirstCoordinateId calls below.
            for (int i = 0; i < msvgFile.GetCountOfRecord(0); i++) {
                mEntityidList.add(i);
            }
        }

        // Each record passing GetFeature gives one line.
        for (int i = 0; i < mEntityidList.size(); i++) {
            int id = mEntityidList.get(i);
            if (msvgFile.GetFeature(0, id) == false) {
                continue;
            }

            bytes = null;
            strTextString = "";

            // Attribute values follow the same formatting rules as in ExportCSV; no trailing
            // separator is added, because strFormat starts with ", ".
            for (int j = 0; j < pDicEntity.GetAttributeCount(); j++)
            {
                switch (pDicEntity.GetEntityAttribute(j).GetAttrType())
                {
                    case DDENTITY_ATTRIBUTE_STYLE_DOUBLE:
                    {
                        CGisDicEntityAttributeDouble temAttributeDouble = new CGisDicEntityAttributeDouble();
                        pDicEntity.GetEntityAttribute(j, temAttributeDouble);
                        String strTem = "%." + String.format("%d",
                                temAttributeDouble.getM_nDecimalDigits()) + "f";
                        strTextString += String.format(Locale.ENGLISH, strTem, msvgFile.GetValueAsDouble((short) j));
                    }
                    break;
                    default:
                    {
                        strTextString += msvgFile.GetValueAsString((short) j);
                    }
                    break;
                }

                // As in the header, the separator is skipped after the last attribute.
                if (j != pDicEntity.GetAttributeCount() - 1)
                {
                    strTextString += ", ";
                }
            }

            // Only the first coordinate of each record is exported; the rest of the chain is
            // ignored.
            int idofCoord = msvgFile.FirstCoordinateId(0, id);
            // The 16 specifiers, in order, are north, east, height, latitude, longitude, altitude,
            // date-time, Hrms, Vrms, Pdop, Hdop, Vdop, antenna height, solution state, satellites
            // in view and satellites in solution.
            String strFormat =  ", %.4f, %.4f, %.4f, %s, %s, %.4f, %s, %.2f, %.2f, %.2f, %.2f, %.2f, %.3f, %s, %d, %d\r\n";
            // Without a projection, north and east get 10 decimals instead of 4.
            if (ProjectType.PT_NULL == ProjectManage.GetInstance().getCoordTransform().GetProjectType()) {
                strFormat =  ", %.10f, %.10f, %.4f, %s, %s, %.4f, %s, %.2f, %.2f, %.2f, %.2f, %.2f, %.3f, %s, %d, %d\r\n";
            }

            SVGCoordinate temCoordinate = new SVGCoordinate();
            // When the first coordinate cannot be read, the line holds only the attribute values
            // and has no CRLF, so the next record's output continues on the same line.
            if (msvgFile.GetCoordinate(idofCoord, temCoordinate))
            {
                // The local date and time are formatted as year-month-day hour:minute:second, with
                // every field after the year zero-padded to two digits.
                String strTemTime = String.format("%d-%02d-%02d %02d:%02d:%02d",
                        temCoordinate.getLocalDate().getNYear(), temCoordinate.getLocalDate().getNMonth(),
                        temCoordinate.getLocalDate().getNDay(),
                        temCoordinate.getLocalTime().getNHour(), temCoordinate.getLocalTime().getNMinute(),
                        temCoordinate.getLocalTime().getNSecond());
                // Latitude and longitude are written as degree strings from CommonFunction rather
                // than as decimals, and the solution type is turned into a status string by
                // SouthLocation.
                strTextString += String.format(Locale.ENGLISH,
                        strFormat, temCoordinate.getNorth()
                            , temCoordinate.getEast(),
                        temCoordinate.getHigh(),
                        CommonFunction.getStrDegreeFromDecimalDegree(temCoordinate.getLatitude(), 3, 8),
                        CommonFunction.getStrDegreeFromDecimalDegree(temCoordinate.getLongitude(), 3, 8),
                        temCoordinate.getAltitude(),
                        strTemTime, temCoordinate.getHrms(), temCoordinate.getVrms(),
                        temCoordinate.getPdop(), temCoordinate.getHdop(), temCoordinate.getVdop(),
                        temCoordinate.getHeightOfAntenna(),      //;天线高
                        SouthLocation.GetInstance().getStatus(temCoordinate.getSolutionType()),	    //;定位状态
                        temCoordinate.getSatInView(),
                        temCoordinate.getGpsInSolution() //;星数信息
                );
            }

            try {
                bytes = strTextString.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
            }
            if (bytes != null && bytes.length > 0)
            {
                temWriterFile.Write(bytes, bytes.length);
            }
        }
        temWriterFile.CloseFile();
        return 0;
    }

    /**
     * Builds a .prj from the project's coordinate system and writes it to strFileName, returning
     * the writer's result. The geographic part uses the system's name and its ellipsoid semi-major
     * axis and inverse flattening.
     */
    protected boolean ExportSpatialReference(String strFileName) {
        PrjFileManage temReference = new PrjFileManage();

        // The parameters come from the project-wide coordinate system, not from the layer being
        // exported.
        CoordinateSystemParameter temParameter = ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar();
        // The coordinate system's name is used both for the geographic system and for its datum,
        // and the ellipsoid keeps its own name.
        temReference.SetGeogCS(temParameter.getStrName(), temParameter.getStrName(),
                temParameter.getEllipPar().getStrName(),
                temParameter.getEllipPar().getDbA(), temParameter.getEllipPar().getDbReFlat());

        // Only Gauss and UTM set a projection and its parameters. For the other listed types the
        // branch only fetches a parameter object, so no projection name or parameters are set.
        switch (temParameter.getNProjType())
        {
            case PT_GAUSS:
            case PT_UTM: {
                DataProjTranMctor temProj = temParameter.getProjPar().getDptm();
                if (ProjectType.PT_GAUSS == temParameter.getNProjType())
                    temReference.SetProjection("Gauss_Kruger");
                else
                    temReference.SetProjection("Transverse_Mercator");

                temReference.SetNormProjParm("false_northing",
                        temProj.getDbN());
                temReference.SetNormProjParm("false_easting",
                        temProj.getDbE());
                temReference.SetNormProjParm("central_meridian",
                        temProj.getDbCentMerd());
                // The false northing and easting, central meridian and origin latitude come from
                // the transverse Mercator parameters.
                double dScale = temProj.getDbScale();
                // UTM always gets the standard UTM scale factor of 0.9996, replacing the stored
                // scale; Gauss keeps its configured scale.
                if (ProjectType.PT_UTM == temParameter.getNProjType())
                    dScale = 0.9996;
                temReference.SetNormProjParm("scale_factor",
                        dScale);
                temReference.SetNormProjParm("latitude_of_origin",
                        temProj.getDbBaseLat());
            }
            break;
            // This and the following cases set nothing on temReference.
            case PT_MKT_TANG: {
                temParameter.getProjPar().getDpm();
            }
            break;
            case PT_MKT_CUT: {
                temParameter.getProjPar().getDpm();
            }
            break;
            case PT_OLIQUE_MERCATOR_RSO: {
                temParameter.getProjPar().getDpmr();
            }
            break;
            case PT_OBLIQUE_MERCATOR_TWO: {
                temParameter.getProjPar().getDpmt();
            }
            break;
            case PT_STEREO_GRAPHIC: {
                temParameter.getProjPar().getDptm();
            }
            break;
            case PT_DUAL_STEREO: {
                temParameter.getProjPar().getDpmt();
            }
            break;
            case PT_LAMBERT: {
                temParameter.getProjPar().getDpl();
            }
            break;
            case PT_LAMBERT_DUAL_LAT: {
                temParameter.getProjPar().getDpl();
            }
            break;
        }
        // The result of this call is the method's return value; ExportShape calls this method but
        // ignores the result.
        return temReference.ExportToFile(strFileName);
    }

    /**
     * Writes a .prj for plain WGS84 geographic coordinates, used when shapes are exported as
     * longitude/latitude.
     */
    protected boolean ExportGeogCSReference(String strFileName) {
        PrjFileManage temReference = new PrjFileManage();
        // WGS84 ellipsoid: semi-major axis 6378137 m and inverse flattening 298.257223563.
        temReference.SetGeogCS("WGS84", "WGS84", "WGS84",
                6378137,298.257223563);
        return temReference.ExportToFile(strFileName);
    }

    /**
     * Returns a path under strFilePath that does not exist yet, built from strFileName. It appends
     * _1, _2 and so on until a free name is found.
     */
    protected String ProcessFileName(String strFilePath, String strFileName, ExportFormatItem item) {
        String strFilePathString;
        // In folder mode the free name is a directory, and it is created here.
        if (item.bFolder) {
            strFilePathString = strFilePath + "/" + strFileName;
            File temFile = new File(strFilePathString);
            int nCount = 0;
            // For example, if "out" exists the first candidate is "out_1", then "out_2"; the
            // counter is pre-incremented, so no suffix is "_0".
            while (temFile.exists()) {
                strFilePathString = strFilePath + "/" + strFileName + "_" + ++nCount;
                temFile = new File(strFilePathString);
            }

            // The result of mkdir is not checked, and the path is returned either way.
            temFile.mkdir();
        }
        else {
            // In file mode the suffix from the format item is appended after the counter.
            strFilePathString = strFilePath + "/" + strFileName + "." + item.strSuffixNameString;
            File temFile = new File(strFilePathString);
            int nCount = 0;
            // For example, when "pts.csv" exists, the result is "pts_1.csv". The file itself is
            // not created, so the name is only free at the moment of the check.
            while (temFile.exists()) {
                strFilePathString = strFilePath + "/" + strFileName + "_" + ++nCount + "." + item.strSuffixNameString;
                temFile = new File(strFilePathString);
            }
        }
        return strFilePathString;
    }
}
