/*
 * Builds and holds the editable view of one coordinate system for the UI, along with a list of
 * coordinate system names and a list of observers that are told whenever that list changes.
 * InitCoordSysUIdata copies a CoordinateSystemParameter into a new item: it splits the path from
 * the name, lists every ellipsoid and picks the one to select, lays out projection values by
 * position with a matching flag list, and adds the seven-parameter, four-parameter, correction and
 * height-fitting sets and the elevation settings. It then stores the item as the current item on
 * the shared instance from ControlDataSourceManager. RefurbishProjectData recomputes the
 * coordinates in two SVG files with the project's transform and reloads their drawings. Each
 * change to the name list goes through UpdateProjectItemsCountChanged, which notifies the
 * observers.
 */
package com.garnovex.basiccommon;

import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.coordtransform.CorrectParm;
import com.garnovex.coordtransform.DataProjLambert;
import com.garnovex.coordtransform.DataProjMKT;
import com.garnovex.coordtransform.DataProjMKTRSO;
import com.garnovex.coordtransform.DataProjMKTTWO;
import com.garnovex.coordtransform.DataProjTranMctor;
import com.garnovex.coordtransform.EllipsoidPar;
import com.garnovex.coordtransform.FitParm;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.coordtransform.TranParm;
import com.garnovex.coordtransform.TranParm4;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Holds the current coordinate system item, a lazily created name list, a delegate reference and
 * the observer list.
 */
public class ControlDataSourceCoordinateSystem {

    /**
     * This is a non-static inner class, so each instance needs an enclosing
     * ControlDataSourceCoordinateSystem. The constructor starts every parameter list empty. The
     * UtilAdd methods only append, so calling one twice doubles the list, and positions read by
     * index would no longer match the layouts filled in InitCoordSysUIdata.
     */
    public class ControlDataSourceCoordinateSystemItem{
        /**
         * Directory part of the system's location; InitCoordSysUIdata sets it either to the
         * project's coordinate system directory or to the text before the last '/'.
         */
        public String mStringPath;
        private String mStringName;
        /**
         * Index into mArrayEllipsoidItems of the target ellipsoid, in the order
         * GetEllipsoidByIndex enumerates them.
         */
        private int mIntDestEllipsoidSelectIndex;
        private ArrayList<ControlDataSourceCoordinateSystemEllipsoidItem> mArrayEllipsoidItems;
        /**
         * Holds the swigValue of the projection type enum, not the enum itself.
         */
        private int mIntProjectiveMode;
        /**
         * The meaning of each position depends on the projection type; see the switch in
         * InitCoordSysUIdata for each layout.
         */
        private ArrayList<Double> mArrayProjectiveParam;
        /**
         * Eight integer flags that line up with the first eight projection parameters by position;
         * the ninth parameter has no flag. InitCoordSysUIdata sets a 1 at positions 2 and 3 for
         * every projection it handles, and at further positions for some types.
         */
        private ArrayList<Integer> mArrayDegreeShowType;
        private boolean mIsUseSevenParam;
        private ArrayList<Double> mArraySevenParam;

        private boolean mIsUseFourParam;
        private ArrayList<Double> mArrayFourParam;
        private boolean mIsUseCorrectionParam;
        private ArrayList<Double> mArrayCorrectionParam;
        private boolean mIsUseHeightFittingParam;
        private ArrayList<Double> mArrayHeightFittingParam;

        /**
         * Holds the swigValue of the elevation calculation type taken from the source parameter.
         */
        private int mnElvCaleType;
        /**
         * Name of the elevation model file; the constructor sets it to an empty string rather than
         * leaving it null.
         */
        private String                                       mstrElvGridFile;


        public String GetCoordinateSystemName(){
            return mStringName;
        }
        public void SetCoordinateSystemName(String name){
            mStringName = name;
        }

        public int GetDestEllipsoidSelectIndex(){
            return mIntDestEllipsoidSelectIndex;
        }
        public void SetDestEllipsoidSelectIndex(int i){
            mIntDestEllipsoidSelectIndex = i;
        }

        /**
         * Returns the internal list itself, so callers add ellipsoid items to it directly, as
         * InitCoordSysUIdata does.
         */
        public ArrayList<ControlDataSourceCoordinateSystemEllipsoidItem> GetEllipsoidItemsList(){
            return mArrayEllipsoidItems;
        }


        public int GetProjectiveMode(){
            return mIntProjectiveMode;
        }
        public void SetProjectiveMode(int i){
            mIntProjectiveMode = i;
        }

        public ArrayList<Double> getProjectiveModeParams(){
            return mArrayProjectiveParam;
        }
        /**
         * Stores the caller's list by reference, so later changes the caller makes to that list
         * show up in this item.
         */
        public void SetProjectiveModeParams(ArrayList<Double> array){
            mArrayProjectiveParam = array;
        }
        /**
         * Appends exactly nine values in argument order. It does not clear the list first, so the
         * positional layout only holds when the list starts empty.
         */
        public void UtilAddProjectiveModeParams(Double db_0,Double db_1,Double db_2,
                                                Double db_3,Double db_4,Double db_5,
                                                Double db_6,Double db_7,Double db_8){
            mArrayProjectiveParam.add(db_0);
            mArrayProjectiveParam.add(db_1);
            mArrayProjectiveParam.add(db_2);
            mArrayProjectiveParam.add(db_3);
            mArrayProjectiveParam.add(db_4);
            mArrayProjectiveParam.add(db_5);
            mArrayProjectiveParam.add(db_6);
            mArrayProjectiveParam.add(db_7);
            mArrayProjectiveParam.add(db_8);
        }

        public ArrayList<Integer> getProjectiveDegreeShowTypeParams(){
            return mArrayDegreeShowType;
        }
        public void setProjectiveDegreeShowTypeParams(ArrayList<Integer> array){
            mArrayDegreeShowType = array;
        }
        /**
         * Appends exactly eight flags, one for each of the first eight projection parameters, in
         * the same order.
         */
        public void UtilAddProjectiveDegreeShowTypeParams(Integer n_0,Integer n_1,Integer n_2,
                                                Integer n_3,Integer n_4,Integer n_5,
                                                          Integer n_6,Integer n_7){
            mArrayDegreeShowType.add(n_0);
            mArrayDegreeShowType.add(n_1);
            mArrayDegreeShowType.add(n_2);
            mArrayDegreeShowType.add(n_3);
            mArrayDegreeShowType.add(n_4);
            mArrayDegreeShowType.add(n_5);
            mArrayDegreeShowType.add(n_6);
            mArrayDegreeShowType.add(n_7);
        }

        //四参数
        public boolean GetIsUseFourParam(){
            return mIsUseFourParam;
        }
        public void SetIsUseFourParam(boolean is){
            mIsUseFourParam = is;
        }

        public ArrayList<Double> GetFourParams(){
            return mArrayFourParam;
        }
        public void SetFourParams(ArrayList<Double> array){
            mArrayFourParam = array;
        }
        /**
         * InitCoordSysUIdata passes north offset, east offset, rotation and scale, in that order.
         */
        public void UtilAddFourParams(Double db_0,Double db_1,Double db_2,
                                      Double db_3){
            mArrayFourParam.add(db_0);
            mArrayFourParam.add(db_1);
            mArrayFourParam.add(db_2);
            mArrayFourParam.add(db_3);
        }

        //七参数
        public boolean GetIsUseSevenParam(){
            return mIsUseSevenParam;
        }
        public void SetIsUseSevenParam(boolean is){
            mIsUseSevenParam = is;
        }

        public ArrayList<Double> GetSevenParams(){
            return mArraySevenParam;
        }
        public void SetSevenParams(ArrayList<Double> array){
            mArraySevenParam = array;
        }
        /**
         * InitCoordSysUIdata passes X, Y and Z, then the three rotations, then scale, so scale
         * ends up at index 6.
         */
        public void UtilAddSevenParams(Double  db_0,Double db_1,Double db_2,
                               Double db_3,Double db_4,Double db_5,
                               Double db_6){
            mArraySevenParam.add(db_0);
            mArraySevenParam.add(db_1);
            mArraySevenParam.add(db_2);
            mArraySevenParam.add(db_3);
            mArraySevenParam.add(db_4);
            mArraySevenParam.add(db_5);
            mArraySevenParam.add(db_6);
        }

        //校正参数
        public boolean GetIsUseCorrectionParam(){
            return mIsUseCorrectionParam;
        }
        public void SetIsUseCorrectionParam(boolean is){
            mIsUseCorrectionParam = is;
        }

        public ArrayList<Double> GetCorrectionParams(){
            return mArrayCorrectionParam;
        }
        public void SetCorrectionParams(ArrayList<Double> array){
            mArrayCorrectionParam = array;
        }
        /**
         * InitCoordSysUIdata passes N, E and H, in that order.
         */
        public void UtilAddCorrectionParams(Double db_0,Double db_1,Double db_2){
            mArrayCorrectionParam.add(db_0);
            mArrayCorrectionParam.add(db_1);
            mArrayCorrectionParam.add(db_2);
        }

        //高程拟合参数
        public boolean GetIsUseHeightFittingParam(){
            return mIsUseHeightFittingParam;
        }
        public void SetIsUseHeightFittingParam(boolean is){
            mIsUseHeightFittingParam = is;
        }

        public ArrayList<Double> GetHeightFittingParams(){
            return mArrayHeightFittingParam;
        }
        public void SetHeightFittingParams(ArrayList<Double> array){
            mArrayHeightFittingParam = array;
        }
        /**
         * InitCoordSysUIdata passes the coefficients A0 to A5, then N and E, so the last two
         * entries are not coefficients.
         */
        public void UtilAddHeightFittingParams(Double db_0,Double db_1,Double db_2,Double db_3,Double db_4,Double db_5,Double db_6,Double db_7){
            mArrayHeightFittingParam.add(db_0);
            mArrayHeightFittingParam.add(db_1);
            mArrayHeightFittingParam.add(db_2);
            mArrayHeightFittingParam.add(db_3);
            mArrayHeightFittingParam.add(db_4);
            mArrayHeightFittingParam.add(db_5);
            mArrayHeightFittingParam.add(db_6);
            mArrayHeightFittingParam.add(db_7);
        }

        public int GetElvCaleType(){
            return mnElvCaleType;
        }
        public void SetElvCaleType(int type){
            mnElvCaleType = type;
        }

        public String GetElvGridFile(){
            return mstrElvGridFile;
        }
        public void SetElvGridFile(String fileName){
            mstrElvGridFile = fileName;
        }

        /**
         * All four "use" flags start as true, not false. The selected ellipsoid index and the
         * projection mode start at 0, and every list starts empty so that the UtilAdd layouts
         * begin at index 0.
         */
        public ControlDataSourceCoordinateSystemItem(){
            mStringPath = new String();
            mStringName = new String();
            mIntDestEllipsoidSelectIndex = 0;
            mArrayEllipsoidItems = new ArrayList<ControlDataSourceCoordinateSystemEllipsoidItem>();
            mIntProjectiveMode = 0;
            mArrayProjectiveParam = new ArrayList<Double>();
            mArrayDegreeShowType = new ArrayList<Integer>();
            mIsUseSevenParam = true;
            mArraySevenParam = new ArrayList<Double>();
            mIsUseFourParam = true;
            mArrayFourParam = new ArrayList<Double>();
            mIsUseCorrectionParam  = true;
            mArrayCorrectionParam = new ArrayList<Double>();
            mIsUseHeightFittingParam = true;
            mArrayHeightFittingParam = new ArrayList<Double>();
            mnElvCaleType = 0;
            mstrElvGridFile = "";
        }
    }

    /**
     * Non-static inner class holding one ellipsoid entry; InitCoordSysUIdata fills it from an
     * EllipsoidPar.
     */
    public class ControlDataSourceCoordinateSystemEllipsoidItem{
        private String mStringEllipsoid;
        private Double mDbMajorSemiAxis;
        /**
         * Filled from EllipsoidPar.getDbReFlat by InitCoordSysUIdata.
         */
        private Double mDbOblateness;

        public String GetEllipsoidName(){
            return mStringEllipsoid;
        }
        public void SetEllipsoidName(String name){
            mStringEllipsoid = name;
        }

        public Double GetMajorSemiAxis(){
            return mDbMajorSemiAxis;
        }
        public void SetMajorSemiAxis(Double db){
            mDbMajorSemiAxis = db;
        }

        public Double GetOblateness(){
            return mDbOblateness;
        }
        public void SetOblateness(Double db){
            mDbOblateness = db;
        }

        public ControlDataSourceCoordinateSystemEllipsoidItem(){
            mStringEllipsoid = new String();
            mDbMajorSemiAxis = 0.0;
            mDbOblateness = 0.0;
        }
    }


    /**
     * This factory is needed because an inner class can only be constructed through an enclosing
     * instance; the static InitCoordSysUIdata reaches it through the shared
     * ControlDataSourceManager instance.
     */
    public ControlDataSourceCoordinateSystemItem NewControlDataSourceCoordinateSystemItem(){
        return new ControlDataSourceCoordinateSystemItem();
    }

    public ControlDataSourceCoordinateSystemEllipsoidItem NewEllipsoidItem(){
        return new ControlDataSourceCoordinateSystemEllipsoidItem();
    }

    /**
     * Stays null until SetControlDataSourceCoordinateSystemItem is called, for example by
     * InitCoordSysUIdata, so readers must handle null.
     */
    private ControlDataSourceCoordinateSystemItem mCurrentOperateCoordinateSystemItem = null;
    public void SetControlDataSourceDelegate(OnGetDataCoordinateSystemDelegate delegate){
        mDataSourceDelegate = delegate;
    }
    private OnGetDataCoordinateSystemDelegate mDataSourceDelegate = null;

    public ControlDataSourceCoordinateSystemItem GetControlDataSourceCoordinateSystemItem(){
         return mCurrentOperateCoordinateSystemItem;
    }

    public void SetControlDataSourceCoordinateSystemItem(ControlDataSourceCoordinateSystemItem item){
        mCurrentOperateCoordinateSystemItem = item;
    }


    /**
     * Always read through GetCoordinateSystemNameList, which creates the list on first use;
     * reading the field directly could give null.
     */
    private LinkedList<String> mCoordinateSystemNameList;

    public LinkedList<String> GetCoordinateSystemNameList(){
        if(null==mCoordinateSystemNameList){
            mCoordinateSystemNameList = new LinkedList<String>();
        }

        return mCoordinateSystemNameList;
    }

    /**
     * Does not check for duplicates, and notifies the observers after each add.
     */
    public void AddCoordinateSystemName(String CoordinateSystemName){
        GetCoordinateSystemNameList().add(CoordinateSystemName);
        UpdateProjectItemsCountChanged();
    }
    /**
     * Matches names ignoring case and renames only the first match. Observers are notified even
     * when no name matched.
     */
    public void ReNameCoordinateSystemName(String oldName, String newName){
        for(int i=0; i<GetCoordinateSystemNameList().size(); i++){
            if(oldName.compareToIgnoreCase(GetCoordinateSystemNameList().get(i)) == 0){
                GetCoordinateSystemNameList().set(i, newName);
                break;
            }
        }

        UpdateProjectItemsCountChanged();
    }

    /**
     * May hold the same observer more than once, because AddObservable does not check for
     * duplicates.
     */
    private LinkedList<OnControlDataSourceCoordinateSystemObservable> mObserveList = new LinkedList<OnControlDataSourceCoordinateSystemObservable>();

    /**
     * A null observer is ignored, so it never enters the list through this method.
     */
    public void AddObservable(OnControlDataSourceCoordinateSystemObservable obervable){
        if(null!=obervable){
            mObserveList.add(obervable);
        }
    }

    /**
     * Compares by reference, not with equals, and removes only the first occurrence; a duplicate
     * added twice needs two calls to remove both.
     */
    public void RemoveObservable(OnControlDataSourceCoordinateSystemObservable obervable){
        Iterator<OnControlDataSourceCoordinateSystemObservable> e = mObserveList.iterator();
        while(e.hasNext()){
            OnControlDataSourceCoordinateSystemObservable item = e.next();
            if(item==obervable){
                e.remove();
                break;
            }
        }
    }

    /**
     * Calls every non-null observer in the order they were added, then purges null entries in a
     * second pass. A callback must not add or remove observers, because the LinkedList iterator
     * here would then throw ConcurrentModificationException.
     */
    public void UpdateProjectItemsCountChanged(){
        boolean isNeedRemoveSomeData = false;
        Iterator iterator = mObserveList.iterator();
        while(iterator.hasNext()){
            OnControlDataSourceCoordinateSystemObservable observable = (OnControlDataSourceCoordinateSystemObservable)iterator.next();
            if (null != observable) {
                observable.OnCoordinateSystemItemsCountChanged();
            } else {
                isNeedRemoveSomeData = true;
            }
        }

        if (isNeedRemoveSomeData) {
            RemoveObserveListUnVilidData();
        }
        return ;
    }

    private void RemoveObserveListUnVilidData() {
        Iterator<OnControlDataSourceCoordinateSystemObservable> e = mObserveList.iterator();
        while (e.hasNext()) {
            OnControlDataSourceCoordinateSystemObservable item = e.next();
            if (null == item) {
                e.remove();
            }
        }
    }

    /**
     * The size is captured before clearing, so the observers are only notified when something was
     * actually removed.
     */
    public void clear(){
        int nCount = GetCoordinateSystemNameList().size();
        GetCoordinateSystemNameList().clear();
        if(0!=nCount)
            UpdateProjectItemsCountChanged();
    }

    /**
     * The index list must be sorted ascending with no duplicates. Each removal shifts the later
     * elements down by one, and subtracting i corrects for that. Example: removing [1,3] from
     * [a,b,c,d] first removes b, leaving [a,c,d], then removes index 3-1=2, which is d. The
     * upper-bound check skips indices that are too large, but a negative result would make
     * LinkedList.remove throw.
     */
    public void DeleteSomeCoordinateSystemItems(ArrayList<Integer> indexArray){
        boolean isRemoveSomeData = false;
        for(int i=0; i<indexArray.size(); i++){
            if(indexArray.get(i)-i<GetCoordinateSystemNameList().size()) {
                // The subtraction produces an int, so this calls remove(int index), not
                // remove(Object).
                GetCoordinateSystemNameList().remove(indexArray.get(i) - i);
                isRemoveSomeData = true;
            }
        }
        if(isRemoveSomeData)
            UpdateProjectItemsCountChanged();
    }

    /**
     * A static method: it builds a new item through the shared instance and, at the end, replaces
     * that instance's current item. Observers are not notified. coordSysPar and its parts are
     * dereferenced without null checks.
     */
    public static void InitCoordSysUIdata(String strSysName,  CoordinateSystemParameter coordSysPar){
        ControlDataSourceCoordinateSystemItem item = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().NewControlDataSourceCoordinateSystemItem();
        // When there is no '/' or the only one is at index 0, the whole string becomes the name
        // and the path is the project directory. Example: "dir/sys" gives path "dir" and name
        // "sys", while "/sys" keeps "/sys" as the name.
        if(strSysName.lastIndexOf('/')<=0){
            item.mStringPath = ProjectManage.GetInstance().GetCoordSysDataDirectory();
            item.SetCoordinateSystemName(strSysName);
        }else{
            item.mStringPath = strSysName.substring(0,strSysName.lastIndexOf('/'));
            item.SetCoordinateSystemName(strSysName.substring(strSysName.lastIndexOf('/') + 1));
        }

        com.garnovex.coordtransform.EllipsoidPar DestEllipsoid = coordSysPar.getEllipPar();
        int nIndex = 0, nDestIndex = 0;
        CCoordTransform     temTransform = new CCoordTransform();
        com.garnovex.coordtransform.EllipsoidPar ellipsoidPar = new EllipsoidPar();
        // Asks the transform for ellipsoids at index 0, 1, 2 and so on until GetEllipsoidByIndex
        // returns false. The same EllipsoidPar is refilled on each pass, so its values are copied
        // into a new item every time.
        while(temTransform.GetEllipsoidByIndex(nIndex, ellipsoidPar)) {
            ControlDataSourceCoordinateSystemEllipsoidItem ellipsoidItem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().NewEllipsoidItem();
            ellipsoidItem.SetEllipsoidName(ellipsoidPar.getStrName());
            ellipsoidItem.SetMajorSemiAxis(ellipsoidPar.getDbA());
            ellipsoidItem.SetOblateness(ellipsoidPar.getDbReFlat());
            item.GetEllipsoidItemsList().add(ellipsoidItem);
            // Names are compared ignoring case, and a later match overwrites an earlier one. If
            // nothing matches, the selected index stays 0.
            if (DestEllipsoid.getStrName().equalsIgnoreCase(ellipsoidPar.getStrName())){
                nDestIndex = nIndex;
            }
            nIndex++;
        }

        item.SetDestEllipsoidSelectIndex(nDestIndex);
        // The switch below uses the enum, while the item keeps only its integer swigValue.
        item.SetProjectiveMode(coordSysPar.getNProjType().swigValue());

        switch (coordSysPar.getNProjType()){
            case PT_GAUSS:
            case PT_UTM:
            case PT_STEREO_GRAPHIC:
            case PT_DUAL_STEREO:
            {
                // Layout: N, E, central meridian, base latitude, scale, projection altitude, then
                // three zeros. Flags are set at positions 2 and 3.
                DataProjTranMctor temProj = coordSysPar.getProjPar().getDptm();
                item.UtilAddProjectiveModeParams(temProj.getDbN(),
                        temProj.getDbE(),
                        temProj.getDbCentMerd(),
                        temProj.getDbBaseLat(),
                        temProj.getDbScale(),
                        temProj.getDbPrjAlt(),
                        0.0,
                        0.0,
                        0.0);
                item.UtilAddProjectiveDegreeShowTypeParams(0,
                        0,
                        1,
                        1,
                        0,
                        0,
                        0,
                        0);

            }
            break;
            case PT_MKT_TANG:
            case PT_MKT_CUT:
            {
                // Layout: N, E, central meridian, base latitude, cut latitude, then four zeros.
                // The flags match the transverse case, with only positions 2 and 3 set.
                DataProjMKT temProj = coordSysPar.getProjPar().getDpm();
                item.UtilAddProjectiveModeParams(temProj.getDbN(),
                        temProj.getDbE(),
                        temProj.getDbCentMerd(),
                        temProj.getDbBaseLat(),
                        temProj.getDbCutLat(),
                        0.0,
                        0.0,
                        0.0,
                        0.0);
                item.UtilAddProjectiveDegreeShowTypeParams(0,
                        0,
                        1,
                        1,
                        0,
                        0,
                        0,
                        0);
            }
            break;
            case PT_OLIQUE_MERCATOR_RSO:
            {
                // Layout: N, E, central meridian, base latitude, azimuth, scale, then three zeros.
                // Flags are set at positions 2, 3 and 4.
                DataProjMKTRSO temProj = coordSysPar.getProjPar().getDpmr();
                item.UtilAddProjectiveModeParams(temProj.getDbN(),
                        temProj.getDbE(),
                        temProj.getDbCentMerd(),
                        temProj.getDbBaseLat(),
                        temProj.getDbAzimuth(),
                        temProj.getDbScale(),
                        0.0,
                        0.0,
                        0.0);

                item.UtilAddProjectiveDegreeShowTypeParams(0,
                        0,
                        1,
                        1,
                        1,
                        0,
                        0,
                        0);
            }
            break;
            case PT_OBLIQUE_MERCATOR_TWO:
            {
                // This layout has no central meridian: N, E, base latitude, the first lon/lat
                // pair, the second lon/lat pair, scale, then one zero. Flags are set at positions
                // 2 to 6.
                DataProjMKTTWO temProj = coordSysPar.getProjPar().getDpmt();
                item.UtilAddProjectiveModeParams(temProj.getDbN(),
                        temProj.getDbE(),
                        temProj.getDbBaseLat(),
                        temProj.getDbLon1(),
                        temProj.getDbLat1(),
                        temProj.getDbLon2(),
                        temProj.getDbLat2(),
                        temProj.getDbScale(),
                        0.0);

                item.UtilAddProjectiveDegreeShowTypeParams(0,
                        0,
                        1,
                        1,
                        1,
                        1,
                        1,
                        0);

            }
            break;
            case PT_LAMBERT:
            case PT_LAMBERT_DUAL_LAT:
            {
                // Layout: N, E, central meridian, base latitude, the two standard parallels,
                // scale, then two zeros. Flags are set at positions 2 to 5.
                DataProjLambert temProj = coordSysPar.getProjPar().getDpl();
                item.UtilAddProjectiveModeParams(temProj.getDbN(),
                        temProj.getDbE(),
                        temProj.getDbCentMerd(),
                        temProj.getDbBaseLat(),
                        temProj.getDbStdParallel1(),
                        temProj.getDbStdParallel2(),
                        temProj.getDbScale(),
                        0.0,
                        0.0);

                item.UtilAddProjectiveDegreeShowTypeParams(0,
                        0,
                        1,
                        1,
                        1,
                        1,
                        0,
                        0);
            }
            break;
            // Other projection types add no projection values or flags, so both lists stay empty
            // and any positional read of them would fail.
            default:
                break;
        }

        // The values are copied whether or not the parameter set is valid; only the use flag
        // records validity. The same holds for the four, correction and height-fitting sets below.
        TranParm temTranParm= coordSysPar.getSevenPar();
        item.SetIsUseSevenParam(temTranParm.getBValid());
        item.UtilAddSevenParams(temTranParm.getDbX(),
                temTranParm.getDbY(),
                temTranParm.getDbZ(),
                temTranParm.getDbRotX(),
                temTranParm.getDbRotY(),
                temTranParm.getDbRotZ(),
                temTranParm.getDbScl());

        TranParm4 teTranParm4 = coordSysPar.getFourPar();
        item.SetIsUseFourParam(teTranParm4.getBValid());
        item.UtilAddFourParams(teTranParm4.getDbN(),
                teTranParm4.getDbE(),
                teTranParm4.getDbRot(),
                teTranParm4.getDbScl());

        CorrectParm temCorrectParm = coordSysPar.getCorrectPar();
        item.SetIsUseCorrectionParam(temCorrectParm.getBValid());
        item.UtilAddCorrectionParams(temCorrectParm.getDbN(),
                temCorrectParm.getDbE(),
                temCorrectParm.getDbH());

        FitParm temHFitParm =  coordSysPar.getHFitPar();
        item.SetIsUseHeightFittingParam(temHFitParm.getBValid());
        item.UtilAddHeightFittingParams( temHFitParm.getDbA0(),
                temHFitParm.getDbA1(),
                temHFitParm.getDbA2(),
                temHFitParm.getDbA3(),
                temHFitParm.getDbA4(),
                temHFitParm.getDbA5(),
                temHFitParm.getDbN(),
                temHFitParm.getDbE());

        item.SetElvCaleType(coordSysPar.getElvCalcType().swigValue());
        item.SetElvGridFile(coordSysPar.getStrElvModeFileName());

        ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().SetControlDataSourceCoordinateSystemItem(item);
    }

    /**
     * Recomputes stored coordinates with the transform ProjectManage holds at call time. Every
     * coordinate in the project file is converted from latitude, longitude and altitude to north,
     * east and height. In the survey point file, type 1 points are converted the other way and all
     * others forward. Both drawings are then reloaded.
     */
    public static void RefurbishProjectData(){
        CSVG_File svgFile = ProjectFileManage.GetInstance().GetSvgFile();
        CCoordTransform coorTransform = ProjectManage.GetInstance().getCoordTransform();
        // Single-element arrays act as output parameters for the transform calls. The same three
        // arrays are reused in both directions, so in the reverse call they carry latitude,
        // longitude and altitude.
        double[] dtemN =new double[1];
        double[] dtemE = new double[1];
        double[] dtemH = new double[1];

        int i = 0;
        // One coordinate object is reused for every index; GetCoordinate refills it before each
        // conversion and UpdateCoordinate writes it back.
        SVGCoordinate temCoordinate = new SVGCoordinate();
        for (i = 0 ; i < svgFile.GetCountOfCoor(); i++){
            svgFile.GetCoordinate(i, temCoordinate);
            coorTransform.BLHtoxyh(temCoordinate.getLatitude(), temCoordinate.getLongitude() , temCoordinate.getAltitude(),
                    dtemN, dtemE , dtemH);

            temCoordinate.setNorth(dtemN[0]);
            temCoordinate.setEast(dtemE[0]);
            // The height is stored as a float, so the double result loses precision here.
            temCoordinate.setHigh((float)dtemH[0]);
            svgFile.UpdateCoordinate(i, temCoordinate);
        }

        // The loop below reuses svgFile and i for the survey point file.
        svgFile = SurveyPointManage.GetInstance().GetSvgFile();

        for (i = 0 ; i < svgFile.GetCountOfCoor(); i++){
            svgFile.GetCoordinate(i, temCoordinate);
            // Type 1 points keep north, east and height as their source and get latitude,
            // longitude and altitude recomputed; every other type is converted like the project
            // file.
            if (temCoordinate.getTypeOfCoor() == 1){
                coorTransform.xyhtoBLH_2(temCoordinate.getNorth(), temCoordinate.getEast() , temCoordinate.getHigh(),
                        dtemN, dtemE, dtemH);
                temCoordinate.setLatitude(dtemN[0]);
                temCoordinate.setLongitude(dtemE[0]);
                // The altitude is stored as a float, as in the forward path.
                temCoordinate.setAltitude((float)dtemH[0]);
            } else {
                coorTransform.BLHtoxyh(temCoordinate.getLatitude(), temCoordinate.getLongitude() , temCoordinate.getAltitude(),
                        dtemN, dtemE , dtemH);

                temCoordinate.setNorth(dtemN[0]);
                temCoordinate.setEast(dtemE[0]);
                temCoordinate.setHigh((float)dtemH[0]);
            }
            svgFile.UpdateCoordinate(i, temCoordinate);
        }

        // The drawings are reloaded only after both files have been updated.
        ProjectFileManage.GetInstance().LoadDatatoDraw();
        SurveyPointManage.GetInstance().LoadDatatoDraw();
    }

}
