/*
 * Exports road cross-section survey points from layer 0 of the project's SVG file into one of four
 * text layouts. ExportFile checks the format index and file name, then calls LoadTransData.
 * LoadTransData splits the records into center pegs (points whose absolute offset is under the
 * bound, one per chainage) and side points. Each writer then walks the center pegs. For each one
 * it collects the matching left (negative offset) and right (positive offset) points through
 * getPegTransData, optionally sorts them by absolute offset, and writes one GB2312 record per
 * station. getFunctionEnable can force the sort and absolute-offset flags, and those flags stay
 * set on the shared instance for later exports.
 */
package com.garnovex.export;

import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.southcxxlib.utility.CWriterFile;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Uses inherited state from ExportDataManage: mFormatList for the format table, msvgFile for the
 * source layer and mEntityidList for the selected records.
 */
public class ExportRoadResultManage extends ExportDataManage {

    /**
     * Holds at most one entry per chainage. When two center points match within 0.001, the first
     * one loaded is kept.
     */
    private List<TransData> mMidPegPointList = new ArrayList<TransData>();  // 中桩数据点序列
    /**
     * Holds points whose absolute offset is at or above the bound. Center points are added here as
     * well only when LoadTransData is called with true.
     */
    private List<TransData> mPegPointList = new ArrayList<TransData>();     // 桩号数据序列

    /**
     * Only the value 0 chains differences from point to point. Any other value keeps the center
     * height as the base for every point.
     */
    private int   mnHeightDiffType = 0; // 高程差类型，0 表示逐点高程差，1 表示相对中桩的高程差
    /**
     * The comparison is strict. With the default, an offset of -0.3 counts as a center peg, but an
     * offset of exactly 0.5 is a side point.
     */
    private double mdMiddlePegOffsetBound = 0.5;    // 中桩偏距界限值
    private boolean mbUseSort = false;              // 是否排序
    private boolean mbUseOffsetAbs = false;          // 是否采用偏距绝对值

    // 静态变量，外部调用函数时使用
    public static ExportRoadResultManage mExportRoadResultManage = null;
    /**
     * The instance is created lazily and then reused, so flags set through the setters and by
     * getFunctionEnable carry over between exports.
     */
    public  static ExportRoadResultManage GetInstance() {
        if (mExportRoadResultManage == null){
            mExportRoadResultManage = new ExportRoadResultManage();
        }
        return  mExportRoadResultManage;
    }


    // 输出格式集合
    @Override
    public int getFormatSize() {
        // This is zero until InitFormatManage has run, and in that state ExportFile rejects every
        // index.
        return  mFormatList.size();
    }

    @Override
    public String getFormatName(int nIndex) {
        // The index is not range-checked here, so a bad index throws IndexOutOfBoundsException.
        return  mFormatList.get(nIndex).strFormatNameString;
    }

    @Override
    public String getFormatDescription(int nIndex) {
        return mFormatList.get(nIndex).strDescription;
    }

    // 输出文件
    public int ExportFile(int nFormatIndex, String strFileName, int nLayer, List<Integer> EntityidList) {
        // The result is 1 when LoadTransData finds no center peg, and in that case no file is
        // written. It is 0 after a successful write and -1 for a bad index or name.
        int nReturn = 1;
        // The SVG file is fetched again on every call, so the export always reads the currently
        // open project.
        msvgFile = ProjectFileManage.GetInstance().GetSvgFile();

        if ((nFormatIndex < 0) || (nFormatIndex >= getFormatSize()))
            return -1;

        // This rejects empty names and names starting with a dot, such as ".hdm". A null name
        // would throw.
        if ((strFileName.length() <= 0) || (strFileName.indexOf('.') == 0))
            return -1;

        // 处理文件名
        String strFilePath = ProjectManage.GetInstance().GetExportDataDirectory();
        // A null list means export every record. LoadTransData replaces the null with the full
        // index list.
        mEntityidList = EntityidList;
        String strFilePathString = ProcessFileName(strFilePath, strFileName, getExportFormat(nFormatIndex));

        // The switch uses the format's id rather than the list position, so the cases must match
        // the ids assigned in InitFormatManage.
        switch (getExportFormat(nFormatIndex).id)
        {
            case 0: // Weidi
                if(LoadTransData(false)) {
                    // The companion .dmx file is written from the center-peg list before the main
                    // file, with a space as the separator.
                    WriteDMXFile(strFilePathString, " ");
                    nReturn = TransExport_Weidi(strFilePathString);
                }
                break;
            case 1: // 天宝
                if(LoadTransData(false)) {
                    WriteDMXFile(strFilePathString, ",");
                    nReturn = TransExport_Tian(strFilePathString);
                }
                break;
            case 2: // 重庆
                // This format passes true, so center pegs also land in the side list. They appear
                // on a side only if their offset is nonzero.
                if(LoadTransData(true)) {
                    nReturn = TransExport_ChongQing(strFilePathString);
                }
                break;
            case 3: // 海迪
                if(LoadTransData(false)) {
                    // This format writes no companion .dmx file.
                    nReturn = TransExport_Haidi(strFilePathString);
                }
                break;
            default:
                nReturn = -1;
        }

        return nReturn;
    }


    // 输出格式定义：根据用户需要扩展输出格式
    @Override
    public void InitFormatManage(String[] NameArray){

        // The list is cleared first so that repeated initialization does not append duplicate
        // formats.
        mFormatList.clear();

        // Entries in NameArray override the default names by position, and a shorter array leaves
        // the remaining defaults in place.
        ExportFormatItem formatItemWeidi = new ExportFormatItem();
        formatItemWeidi.id = 0;
        formatItemWeidi.strFormatNameString = "Weid";
        if (NameArray.length > 0)
            formatItemWeidi.strFormatNameString = NameArray[0];
        formatItemWeidi.strSuffixNameString = "hdm";
        mFormatList.add(formatItemWeidi);

        ExportFormatItem formatItemTian = new ExportFormatItem();
        formatItemTian.id = 1;
        formatItemTian.strFormatNameString = "Tian";
        if (NameArray.length > 1)
            formatItemTian.strFormatNameString = NameArray[1];
        formatItemTian.strSuffixNameString = "hdm";
        mFormatList.add(formatItemTian);

        ExportFormatItem formatItemChongQing = new ExportFormatItem();
        formatItemChongQing.id = 2;
        formatItemChongQing.strFormatNameString = "ChongQing";
        if (NameArray.length > 2)
            formatItemChongQing.strFormatNameString = NameArray[2];
        // This is the only format with a csv suffix. The others use hdm, which WriteDMXFile relies
        // on when it strips four characters.
        formatItemChongQing.strSuffixNameString = "csv";
        mFormatList.add(formatItemChongQing);

        ExportFormatItem formatItemHaidi = new ExportFormatItem();
        formatItemHaidi.id = 3;
        formatItemHaidi.strFormatNameString = "Haidi";
        if (NameArray.length > 3)
            formatItemHaidi.strFormatNameString = NameArray[3];
        formatItemHaidi.strSuffixNameString = "hdm";
        mFormatList.add(formatItemHaidi);

    }

    // 获取高程差类型
    public int GetHeightDiffType() {
        return mnHeightDiffType;
    }

    // 设置高程差类型
    public void SetHeightDiffType(int type) {
        mnHeightDiffType = type;
    }
    //获取中桩偏距界限值
    public double GetMiddlePegOffsetBound() {
        return mdMiddlePegOffsetBound;
    }
    //设置中桩偏距界限值
    public void SetMiddlePegOffsetBound(double value) {
        mdMiddlePegOffsetBound = value;
    }
//获取排序标志
    public boolean GetIsUseSort() {
        return mbUseSort;
    }
    //设置排序标志
    public void SetIsUseSort(boolean bSort) {
        mbUseSort = bSort;
    }
    //获取偏距绝对值标志
    public boolean GetIsUseOffsetAbs() {
        return mbUseOffsetAbs;
    }
    //设置偏距绝对值标志
    public void SetIsUseOffsetAbs(boolean bOffsetAbs) {
        mbUseOffsetAbs = bOffsetAbs;
    }

    // 根据不同的输出格式，设置控件的使能；0：高程差类型；1：中桩偏距界限值；2：文件数据头。
    public boolean[] getFunctionEnable(int nFormatIndex){
        // The array starts as three false values, which is also what an invalid index returns.
        boolean[] enableList = new boolean[3];
        if ((nFormatIndex < 0) || (nFormatIndex >= getFormatSize()))
            return enableList;

        switch (getExportFormat(nFormatIndex).id) {
            case 0: // Weidi
                // 所有界面选项均可使用
                enableList[0] = true;
                enableList[1] = true;
                enableList[2] = true;
                break;
            case 1: // 天宝
                // 仅"中桩偏距界限值"选项使用
                enableList[0] = false;       // 灰化，使能不可用
                enableList[1] = true;
                enableList[2] = false;       // 灰化，使能不可用
                // This has a side effect: the flag stays true after the call, even if the user
                // later selects Weidi.
                mbUseOffsetAbs = true;  // 强制设置该选项一定执行，不变化

                break;
            case 2: // 重庆
                // 所有界面选项均不可使用
                enableList[0] = false;
                enableList[1] = false;
                enableList[2] = false;
                // Chongqing and Haidi both force sorting and absolute offsets. These forced values
                // only take effect if this method is called before ExportFile.
                mbUseSort = true;      // 强制设置该选项一定执行，不变化
                mbUseOffsetAbs = true;     // 强制设置该选项一定执行，不变化
                break;
            case 3: // 海迪
                // “中桩偏距界限值”和“数据文件头”选项不可使用
                enableList[0] = true;
                enableList[1] = false;       // 灰化，使能不可用
                enableList[2] = false;       // 灰化，使能不可用

                mbUseSort = true;      // 强制设置该选项一定执行，不变化
                mbUseOffsetAbs = true;     // 强制设置该选项一定执行，不变化
                break;

            default:
                enableList[0] = false;
                enableList[1] = false;
                enableList[2] = false;
        }

        return enableList;
    }

    // 输出 Weidi 格式
    private int  TransExport_Weidi(String strFilePathName) {
        // The two lists are reused for every station; getPegTransData clears them before
        // refilling.
        List<TransData> liftPegList = new ArrayList<TransData>();
        List<TransData> rightPegList = new ArrayList<TransData>();

        CWriterFile temWriterFile = new CWriterFile();
        temWriterFile.CreateFile(strFilePathName);

        for (int i = 0; i < mMidPegPointList.size(); i++) {
            TransData temMidPegData = mMidPegPointList.get(i);

            // Both lists are non-null here, so every center peg produces a record, even one with
            // no side points.
            if (getPegTransData(temMidPegData.dPegMessage, liftPegList,rightPegList) == false)
                continue;

            byte[]  stringSVG = null;
            String strTextString = "";


            // Each record starts with the chainage on its own line, for example "120.000".
            strTextString = String.format(Locale.US, "%.3f\r\n", temMidPegData.dPegMessage);

            if(mbUseSort) {
                SortTransData(liftPegList);
            }

            // 左侧桩号信息
            if (liftPegList.size() > 0) {
                // The left line starts with the point count and then lists offset and
                // height-difference pairs.
                strTextString += String.format("%d ", liftPegList.size());

                // Example: center height 100.0, with left heights 99.5 and 99.0 in order. Type 0
                // writes -0.500 and -0.500, while type 1 writes -0.500 and -1.000.
                double dDiffHeight = temMidPegData.dHeight;     //高程差初始值为中桩的高程
                for (int j = 0; j < liftPegList.size(); j++) {
                    TransData temTransData = liftPegList.get(j);


                    double dOffset = temTransData.dOffset;
                    // Only the left side can need the absolute value, because getPegTransData puts
                    // only negative offsets on the left.
                    dOffset = mbUseOffsetAbs ? Math.abs(temTransData.dOffset) : temTransData.dOffset;

                    strTextString += String.format(Locale.US, "%.3f %.3f ", dOffset, (temTransData.dHeight - dDiffHeight));

                    // 根据高程差类型选择不同的起算基值，0：返回相对上一点的高程差，1：返回相对中桩的高程差
                    if (mnHeightDiffType == 0)
                        dDiffHeight = temTransData.dHeight;
                }
            }
            // An empty side still ends its line, so every record keeps the same three-line shape.
            strTextString += "\r\n";

            // 右侧桩号信息
            if(mbUseSort) {
                SortTransData(rightPegList);
            }
            if(rightPegList.size() > 0){
                strTextString += String.format("%d ", rightPegList.size());

                double dDiffHeight = temMidPegData.dHeight;     //高程差初始值为中桩的高程
                for (int j = 0; j < rightPegList.size(); j++){
                    TransData temTransData = rightPegList.get(j);

                    // Right-side offsets are always positive, so no absolute-value option applies
                    // here.
                    strTextString += String.format(Locale.US, "%.3f %.3f ", temTransData.dOffset, (temTransData.dHeight - dDiffHeight));

                    // 根据高程差类型选择不同的起算基值，0：返回相对上一点的高程差，1：返回相对中桩的高程差
                    if (mnHeightDiffType == 0)
                        dDiffHeight = temTransData.dHeight;
                }
            }
            strTextString += "\r\n";

            try {
                // If the encoding is unavailable, the record is silently skipped instead of
                // aborting the export.
                stringSVG = strTextString.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
                stringSVG = null;
            }
            if ((stringSVG != null) && stringSVG.length > 0)
               temWriterFile.Write(stringSVG, stringSVG.length);
        }

        //  全部文本数据输出完成，关闭输出流，完成操作
        temWriterFile.CloseFile();
        return 0;
    }

    // 输出天宝格式
    private int  TransExport_Tian(String strFilePathName){
        // Each record is two lines. The first holds the chainage followed by left offset,height
        // pairs. The second starts with an empty chainage column followed by the right pairs, for
        // example "120.000,5.000,98.200," and then ",5.000,98.400,".
        List<TransData> liftPegList = new ArrayList<TransData>();
        List<TransData> rightPegList = new ArrayList<TransData>();

        CWriterFile temWriterFile = new CWriterFile();
        temWriterFile.CreateFile(strFilePathName);

        for (int i = 0; i < mMidPegPointList.size(); i++) {
            TransData temMidPegData = mMidPegPointList.get(i);
            if (getPegTransData(temMidPegData.dPegMessage, liftPegList, rightPegList) == false)
                continue;

            if(mbUseSort) {
                SortTransData(liftPegList);
            }

            byte[]  stringSVG = null;
            // 组织文本记录
            String strTextString = "";
            // 左侧桩号信息
            strTextString += String.format(Locale.US, "%.3f,", temMidPegData.dPegMessage);
            if (liftPegList.size() > 0){
                for (int j = 0; j < liftPegList.size(); j++){
                    TransData temTransData = liftPegList.get(j);
                    // This writes absolute heights, not differences, so mnHeightDiffType has no
                    // effect on this format.
                    strTextString += String.format(Locale.US, "%.3f,%.3f,", Math.abs(temTransData.dOffset), temTransData.dHeight);
                }
            }
            strTextString += "\r\n";

            // 右侧桩号信息
            if(mbUseSort) {
                SortTransData(rightPegList);
            }
            // The leading comma leaves the chainage column empty on the right-side line, so the
            // columns stay aligned with the left line.
            strTextString += ",";
            if(rightPegList.size() > 0){
                for (int j = 0; j < rightPegList.size(); j++){
                    TransData temTransData = rightPegList.get(j);
                    strTextString += String.format(Locale.US, "%.3f,%.3f,", Math.abs(temTransData.dOffset), temTransData.dHeight);
                }
            }
            strTextString += "\r\n";

            try {
                stringSVG = strTextString.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
                stringSVG = null;
            }
            if ((stringSVG != null) && stringSVG.length > 0)
                temWriterFile.Write(stringSVG, stringSVG.length);
        }

        //  全部文本数据输出完成，关闭输出流，完成操作
        temWriterFile.CloseFile();

        return 0;
    }

    //输出重庆格式
    private int TransExport_ChongQing(String strFilePathName) {
        // The layout is identical to Tian. The data differs because the points were loaded with
        // center pegs included.
        List<TransData> liftPegList = new ArrayList<TransData>();
        List<TransData> rightPegList = new ArrayList<TransData>();

        CWriterFile temWriterFile = new CWriterFile();
        temWriterFile.CreateFile(strFilePathName);

        for (int i = 0; i < mMidPegPointList.size(); i++) {
            TransData temMidPegData = mMidPegPointList.get(i);
            if (getPegTransData(temMidPegData.dPegMessage, liftPegList, rightPegList) == false)
                continue;

            if(mbUseSort) {
                SortTransData(liftPegList);
            }

            byte[]  stringSVG = null;
            // 组织文本记录
            String strTextString = "";
            // 左侧桩号信息
            strTextString += String.format(Locale.US, "%.3f,", temMidPegData.dPegMessage);
            if (liftPegList.size() > 0){
                for (int j = 0; j < liftPegList.size(); j++){
                    TransData temTransData = liftPegList.get(j);
                    // Offsets are always written as absolute values here, regardless of
                    // mbUseOffsetAbs.
                    strTextString += String.format(Locale.US, "%.3f,%.3f,", Math.abs(temTransData.dOffset), temTransData.dHeight);
                }
            }
            strTextString += "\r\n";

            // 右侧桩号信息
            if(mbUseSort) {
                SortTransData(rightPegList);
            }
            strTextString += ",";
            if(rightPegList.size() > 0){
                for (int j = 0; j < rightPegList.size(); j++){
                    TransData temTransData = rightPegList.get(j);
                    strTextString += String.format(Locale.US, "%.3f,%.3f,", Math.abs(temTransData.dOffset), temTransData.dHeight);
                }
            }
            strTextString += "\r\n";

            try {
                stringSVG = strTextString.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
                stringSVG = null;
            }
            if ((stringSVG != null) && stringSVG.length > 0)
                temWriterFile.Write(stringSVG, stringSVG.length);
        }

        //  全部文本数据输出完成，关闭输出流，完成操作
        temWriterFile.CloseFile();
        return 0;
    }

    //输出海迪格式
    private int TransExport_Haidi(String strFilePathName) {
        // This layout is like Weidi but has no point-count prefix. Both sides are always sorted,
        // whatever mbUseSort holds.
        List<TransData> liftPegList = new ArrayList<TransData>();
        List<TransData> rightPegList = new ArrayList<TransData>();

        CWriterFile temWriterFile = new CWriterFile();
        temWriterFile.CreateFile(strFilePathName);

        for (int i = 0; i < mMidPegPointList.size(); i++) {
            TransData temMidPegData = mMidPegPointList.get(i);
            if (getPegTransData(temMidPegData.dPegMessage, liftPegList, rightPegList) == false)
                continue;

            byte[]  stringSVG = null;
            // 组织文本记录
            String strTextString = "";
            strTextString = String.format(Locale.US, "%.3f\r\n", temMidPegData.dPegMessage);

            // 左侧桩号信息
            SortTransData(liftPegList);
            if (liftPegList.size() > 0){
                double dDiffHeight = temMidPegData.dHeight;     //高程差初始值为中桩的高程
                for (int j = 0; j < liftPegList.size(); j++){
                    TransData temTransData = liftPegList.get(j);
                    // Left offsets are forced positive, while right offsets are already positive.
                    double dOffset = Math.abs(temTransData.dOffset);
                    strTextString += String.format(Locale.US, "%.3f %.3f ", dOffset, (temTransData.dHeight - dDiffHeight));
                    // 根据高程差类型选择不同的起算基值，0：返回相对上一点的高程差，1：返回相对中桩的高程差
                    if (mnHeightDiffType == 0)
                        dDiffHeight = temTransData.dHeight;
                }
            }
            strTextString += "\r\n";

            // 右侧桩号信息
            SortTransData(rightPegList);
            if(rightPegList.size() > 0){
                double dDiffHeight = temMidPegData.dHeight;     //高程差初始值为中桩的高程
                for (int j = 0; j < rightPegList.size(); j++){
                    TransData temTransData = rightPegList.get(j);
                    strTextString += String.format(Locale.US, "%.3f %.3f ", temTransData.dOffset, (temTransData.dHeight - dDiffHeight));
                    // 根据高程差类型选择不同的起算基值，0：返回相对上一点的高程差，1：返回相对中桩的高程差
                    if (mnHeightDiffType == 0)
                        dDiffHeight = temTransData.dHeight;
                }
            }
            strTextString += "\r\n";

            try {
                stringSVG = strTextString.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
                stringSVG = null;
            }
            if ((stringSVG != null) && stringSVG.length > 0)
                temWriterFile.Write(stringSVG, stringSVG.length);
        }

        //  全部文本数据输出完成，关闭输出流，完成操作
        temWriterFile.CloseFile();
        return 0;
    }

    //加载要转换的数据，返回true说明有数据存在，否则不存在。
    private boolean LoadTransData(boolean bExportMidPeg){
        // Both lists are cleared so that a previous export's points do not leak into this one.
        mMidPegPointList.clear();
        mPegPointList.clear();

        // Layer 0 must exist, hold at least one record and have at least three fields. Otherwise
        // the method returns false and nothing is exported.
        if ((msvgFile == null) || (msvgFile.GetCountOfEntity() <= 0) || (msvgFile.GetCountOfRecord(0) <= 0) || (msvgFile.GetFieldCount(0) < 3))
            return false;

        int id = 0;
        // The null list is replaced by the indices 0 to count-1 and stored in the field, so the
        // writers see the full set.
        if (mEntityidList == null){ //没有选择操作，则默认导出所有的点数据
            mEntityidList = new ArrayList<>();
            for (int i = 0; i < msvgFile.GetCountOfRecord(0); i++){
                mEntityidList.add(i);
            }
        }

        for (int i = 0; i < mEntityidList.size(); i++){ //应对多选操作
            id = mEntityidList.get(i);
            // The value reads below take only a field index, so they depend on this call having
            // selected the record. Records that fail are skipped.
            if (!msvgFile.GetFeature(0, id))
                continue;

            TransData temData = new TransData();
            // With exactly three fields, chainage and offset are fields 1 and 2. Wider layers
            // shift them to fields 2 and 3.
            if (msvgFile.GetFieldCount(0) == 3){
                temData.dPegMessage = msvgFile.GetValueAsDouble((short)1);
                temData.dOffset = msvgFile.GetValueAsDouble((short)2);
            }
            else {
                temData.dPegMessage = msvgFile.GetValueAsDouble((short)2);
                temData.dOffset = msvgFile.GetValueAsDouble((short)3);
            }

            // The height comes from the feature's first coordinate. If that lookup fails, the
            // height stays 0.
            int idofCoord = msvgFile.FirstCoordinateId(0, id);
            SVGCoordinate temCoordinate = new SVGCoordinate();
            if (msvgFile.GetCoordinate(idofCoord, temCoordinate))
                temData.dHeight = temCoordinate.getHigh();

            // 判断点位是否为中桩点
            if (Math.abs(temData.dOffset) < mdMiddlePegOffsetBound) {   // 中桩点
                // Chainages 100.0004 and 100.0 count as the same station, and only the first
                // center point is kept.
                boolean bFind = false;
                for(int j = 0; j < mMidPegPointList.size(); j++) {
                    if (Math.abs(mMidPegPointList.get(j).dPegMessage - temData.dPegMessage) < 0.001){
                        bFind = true;
                        break;
                    }
                }
                if (bFind == false)
                    mMidPegPointList.add(temData);

                // The point is added to the side list even when it was a duplicate chainage, so
                // only the center list is deduplicated.
                if (bExportMidPeg) {
                    mPegPointList.add(temData);
                }
            }
            else {  // 非中桩点
                mPegPointList.add(temData);
            }
        }

        // Side points alone are not enough: without at least one center peg, there are no stations
        // to write.
        return (mMidPegPointList.size() > 0);
    }

    // 获取某中桩点的边桩信息
    private  boolean getPegTransData(double dPegMessage, List<TransData> liftPegList, List<TransData> rightPegList) {
        // The writers always pass non-null lists, so this guard never ends their loops early.
        if ((liftPegList == null) || (rightPegList == null)) {
            return false;
        }

        liftPegList.clear();
        rightPegList.clear();

        for (int i = 0; i < mPegPointList.size(); i++) {
            TransData temData = mPegPointList.get(i);
            // This tolerance is ten times tighter than the 0.001 used when deduplicating center
            // pegs. A side point at 100.0005 does not match the center peg at 100.0.
            if (Math.abs(temData.dPegMessage - dPegMessage) > 0.0001)
                continue;

            // A point with an offset of exactly zero goes into neither list.
            if (temData.dOffset < 0)
                liftPegList.add(temData);

            if (temData.dOffset > 0)
                rightPegList.add(temData);
        }

        return true;
    }


    // 数组排序，按照偏距绝对值大小从小到大进行排序
    private void SortTransData(List<TransData> PegList) {
        // This is an exchange sort in O(n²) by ascending absolute offset. For example, offsets
        // -10, -2 and -5 become -2, -5 and -10. The order of equal values is not guaranteed.
        if ((PegList == null) || (PegList.size() <= 1 ))
            return;

        for(int m = 0 ;m < PegList.size()-1 ;m++){
            for(int k = m + 1 ;k < PegList.size() ;k++){
                if( Math.abs(PegList.get(k).dOffset ) < Math.abs( PegList.get(m).dOffset ) ){
                    TransData temData = PegList.get(m);
                    PegList.set(m, PegList.get(k));
                    PegList.set(k, temData);
                }
            }
        }
    }

    // 输出点数据
    private boolean WriteDMXFile(String strFilePathName, String strSeparator) {

        // The last four characters are replaced, assuming a dot and a three-letter suffix, so
        // "road.hdm" becomes "road.dmx".
        String strTemFileName = strFilePathName.substring(0, strFilePathName.length()-4);
        strTemFileName += ".dmx";
        // 打开文件，准备写数据
        CWriterFile temWriterFile = new CWriterFile();
        temWriterFile.CreateFile(strTemFileName);

        for (int i = 0; i < mMidPegPointList.size(); i++){
            TransData temData = mMidPegPointList.get(i);
            // There is one line per center peg. With the comma separator a line reads
            // "100.000,98.765".
            String strTextString = String.format(Locale.US, "%.3f%s", temData.dPegMessage, strSeparator);
            strTextString += String.format(Locale.US, "%.3f\r\n", temData.dHeight);

            // 执行写文本记录操作
            byte[]  stringSVG = null;
            try {
                stringSVG = strTextString.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
                stringSVG = null;
            }
            if ((stringSVG != null) && stringSVG.length > 0)
                temWriterFile.Write(stringSVG, stringSVG.length);
        }

        //  全部文本数据输出完成，关闭输出流，完成操作
        temWriterFile.CloseFile();
        // The method always returns true, and ExportFile ignores the result.
        return true;
    }

    // 桩号数据
    class TransData {

        /**
         * Each instance is one survey point: chainage, signed offset (negative left, positive
         * right) and the height taken from its first coordinate.
         */
        public double dPegMessage = 0;   // 桩号
        public double dOffset = 0;       // 偏距
        public double dHeight = 0;       // 高程
    }
}
