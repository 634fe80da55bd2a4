/*
 * Builds a vertical form of editable rows for one feature record, one row per dictionary
 * attribute. Each row type matches a kind of attribute: text or number, menu, check box, multiple
 * choice, date, time, linked sub-records, sound recording or image files. A caller first calls
 * setEntifyIndexAndRecordIndex, which loads the dictionary entity, creates each row and has it
 * read its value from the SVG file. A negative entity index selects the survey-point store, and
 * any other index selects the project file. The host activity must pass activity results, dialog
 * callbacks and instance-state saves to this control, which hands each one to every row, and the
 * rows that handle it act only on calls tagged with their own request code or field index.
 * applyValue and GetValue then gather each row's string in row order, and the rows share the
 * parent's activity, entity index, image-name field and one static request-code counter.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.crash.SouthSensorManager;
import com.garnovex.event.SurfaceAffiliatedDataEvent;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttribute;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeDate;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeDouble;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeFile;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeMenu;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeMulCheckBox;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeRecord;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeTime;
import com.garnovex.southcxxlib.dicsvg.CMenuItemData;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.DicAttributeType;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.southcxxlib.dicsvg.SVGDate;
import com.garnovex.southcxxlib.dicsvg.SVGTime;
import com.garnovex.util.SoundManager;
import com.garnovex.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A LinearLayout whose children are the root views of the rows in mChildsInfo, added in the same
 * order as the list.
 */
public class CustomSurfaceItemInfoAttributeControl extends LinearLayout {

    /**
     * Shared by all instances of this control. GetUniqueCode hands out 20000, then 20001 and so
     * on, so each date, time, menu, multiple-choice, file and linked-record row gets its own
     * request code. Text, check-box and sound rows take none.
     */
    private static int mUniqueCode = 20000;

    /**
     * A negative value means the record lives in the survey-point store. Otherwise it indexes an
     * entity of the project SVG file and of the GIS dictionary.
     */
    private int mEntityIndex = -1;
    /**
     * InitUI accepts -1 here even though it lies outside the record range. Rows then take the
     * branch they use when GetFeature fails, for example dictionary default values in text and
     * menu rows.
     */
    private int mRecordIndex = -1;

    /**
     * Holds one entry per created row, in dictionary attribute order. Attributes whose type has no
     * row class are left out. GetValue and applyValue build their value lists from this order.
     */
    private ArrayList<OnAttributeItemInfo> mChildsInfo;
    /**
     * Holds the index of the dictionary field whose text value names image files. InitUI sets it
     * to -1 when that field is not a text attribute, and getImageName ignores values outside the
     * row list.
     */
    private int mnImageNameLebel= -1;

    /**
     * Set only by setEntifyIndexAndRecordIndex. Rows use it to show dialogs and to start gallery,
     * camera and viewer activities, so it must be set before any row is tapped.
     */
    private Activity mActivity;
    private Context mContext;

    /**
     * The constructors only keep the context used to inflate rows. No rows exist until
     * setEntifyIndexAndRecordIndex runs.
     */
    public CustomSurfaceItemInfoAttributeControl(Context context) {
        super(context);
        mContext = context;
    }

    public CustomSurfaceItemInfoAttributeControl(Context context,
                                                 AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomSurfaceItemInfoAttributeControl(Context context,
                                                 AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Stores the indices and activity, then rebuilds every row from the file. Calling it again
     * throws away the previous rows together with any edits not yet written by applyValue.
     */
    public void setEntifyIndexAndRecordIndex(int entity,int record,Activity activity){
        mEntityIndex = entity;
        mRecordIndex = record;
        mActivity = activity;

        InitUI();
    }

    /**
     * Applies to every row, hidden ones included. It overrides the per-attribute state from
     * InitUI: a row that InitUI made read-only (enter code 2) becomes editable after
     * setEnable(true).
     */
    public void setEnable(boolean is){
        if(mChildsInfo!=null){
            for (OnAttributeItemInfo item : mChildsInfo) {
                if(item!=null){
                    item.setItemEnable(is);
                }
            }
        }
    }

    /**
     * Builds a full .jpg path under the project image directory from the value of the image-name
     * field. With the value Well and bOnlyOne true, it returns dir/Well.jpg if that file is free,
     * and otherwise dir/Well_1.jpg, dir/Well_2.jpg and so on, taking the first free one.
     */
    private String getImageName(boolean bOnlyOne)
    {
        String strName = "";
        // An index of -1 or one past the row list leaves the name empty. The method then returns
        // an empty string, and CheckRename treats that as no rename.
        if(mnImageNameLebel>=0&&mnImageNameLebel<mChildsInfo.size())
        {
            strName=mChildsInfo.get(mnImageNameLebel).getValue();
        }

        if(strName.length()>0)
        {
            int nCount = 0;
            String strTemString = ProjectManage.GetInstance().GetImageDirectory()+"/" + strName +".jpg";

            // With bOnlyOne false the loop below runs at least once, so numbering starts at _1
            // even when the bare name is free. Two files under the value Well therefore become
            // Well_1.jpg and Well_2.jpg.
            boolean bFilePath=true;

            if(bOnlyOne)
            {
                File file = new File(strTemString);
                bFilePath=file.exists();
            }

            // Each pass tries the next suffix until a name is found that no file on disk uses.
            // That file is not created here, so a later call in the same pass can skip a name only
            // if a rename has happened in between.
            while(bFilePath)
            {
                nCount+=1;
                strTemString=ProjectManage.GetInstance().GetImageDirectory()+"/" + strName +"_" +nCount+".jpg";
                File file = new File(strTemString);
                bFilePath=file.exists();
            }

            strName = strTemString;
        }

        return strName;
    }

    /**
     * Collects the current string of each row and writes them as the whole record. The list
     * position must match the field order the store expects.
     */
    public void applyValue(){
        ArrayList<String> valueStrings = new ArrayList<String>();
        for (OnAttributeItemInfo item : mChildsInfo) {
            // A null row ends the method without saving anything. This differs from GetValue,
            // which returns null in that case.
            if(item==null){
                return;
            }
            valueStrings.add(item.getValue());
        }
        // Nothing is saved for a negative record index. A non-negative entity goes to the project
        // file and a negative one to the survey-point store.
        if(mRecordIndex>=0){
            if(mEntityIndex>=0){
                ProjectFileManage.GetInstance().UpdateRecordData(mEntityIndex, mRecordIndex, valueStrings);
            }else {
                SurveyPointManage.GetInstance().UpdateRecordData(mRecordIndex, valueStrings);
            }
        }
    }

    /**
     * Returns the row strings in row order without writing them anywhere. It returns null as soon
     * as a null row is met.
     */
    public ArrayList<String> GetValue(){
        ArrayList<String> valueStrings = new ArrayList<String>();
        for (OnAttributeItemInfo item : mChildsInfo) {
            if(item==null){
                valueStrings = null;
                break;
            }
            valueStrings.add(item.getValue());
        }
        return  valueStrings;
    }


    public int getEntityIndex(){
        return mEntityIndex;
    }

    public int getRecordIndex(){
        return mRecordIndex;
    }

    private void InitData(){

    }

    /**
     * The host must call this from its own onActivityResult. Every row receives the call, and the
     * gallery, camera and list rows compare requestCode with their own code before acting.
     */
    public void OnActivityResultDelegate(int requestCode, int resultCode, Intent data){
        for (OnAttributeItemInfo itemInfo : mChildsInfo) {
            itemInfo.OnActivityResultDelegate(requestCode, resultCode, data);
        }
    }

    /**
     * The identifier here is the field index that date rows pass to the date dialog, not a request
     * code. Only the date row whose field index matches uses it.
     */
    public void onCustomDialogDateListener(int uniqueIdentifier, int year,
                                    int monthOfYear, int dayOfMonth){
        for (OnAttributeItemInfo itemInfo : mChildsInfo) {
            itemInfo.onCustomDialogDateListener(uniqueIdentifier, year, monthOfYear, dayOfMonth);
        }
    }

    /**
     * Time rows match uniqueIdentifier against their field index in the same way date rows do.
     */
    public void onCustomDialogTimeListener(
            int uniqueIdentifier, int hourOfDay, int minute, int second){
        for (OnAttributeItemInfo itemInfo : mChildsInfo) {
            itemInfo.onCustomDialogTimeListener(uniqueIdentifier, hourOfDay, minute, second);
        }
    }

    /**
     * Forwards to each row's multiple-selected handler. Only multiple-choice rows whose field
     * index matches the identifier act on it.
     */
    public void onCustomDialogSelectedListener(
            int uniqueIdentifier, ArrayList<Boolean> selectStatus,ArrayList<String> data){
        for (OnAttributeItemInfo itemInfo : mChildsInfo) {
            itemInfo.onCustomDialogMultipleSelectedListener(uniqueIdentifier, selectStatus, data);
        }
    }

    /**
     * Carries delete confirmations. Image-file rows match on their request code and treat
     * otherData as a file path. Linked-record rows treat otherData as a list position.
     */
    public void onCustomDialogMessageClickListener(int uniqueIdentifier,String otherData){
        for (OnAttributeItemInfo itemInfo : mChildsInfo) {
            itemInfo.onCustomDialogMessageClickListener(uniqueIdentifier, otherData);
        }
    }

    /**
     * Only image-file rows act on this call, choosing the gallery or the camera after matching
     * their request code.
     */
    public void onCustomDialogCameraOrPictureListener(
            int uniqueIdentifier, int type){
        for (OnAttributeItemInfo itemInfo : mChildsInfo) {
            itemInfo.onCustomDialogCameraOrPictureListener(uniqueIdentifier, type);
        }
    }

    /**
     * Each row writes keys that end in its own field index, so all rows can share one bundle
     * without their keys clashing.
     */
    public void onSaveInstanceState(Bundle outBundle){
        for (OnAttributeItemInfo itemInfo : mChildsInfo) {
            itemInfo.onSaveInstanceState(outBundle);
        }
    }

    /**
     * This must run after the rows are rebuilt for the same entity and record. Each row reads keys
     * by its field index, so a different attribute layout would read other rows' values.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState){
        for (OnAttributeItemInfo itemInfo : mChildsInfo) {
            itemInfo.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Returns the current counter and then increments it, so the first call gives 20000 and the
     * next gives 20001.
     */
    private static int GetUniqueCode(){
        return mUniqueCode++;
    }

    /**
     * Rebuilds all rows. It picks the dictionary entity, checks the indices, creates a row for
     * each supported attribute type, loads its value and applies the attribute's enter-create
     * rule.
     */
    private void InitUI() {
        // Old row views are removed first, so a rebuild or an early return below never leaves
        // stale rows on screen.
        removeAllViews();
        if(mChildsInfo!=null){
            for (OnAttributeItemInfo item : mChildsInfo) {
                // Linked-record rows register on the EventBus when they are created. Unregistering
                // them here stops discarded rows from handling sub-record events meant for their
                // replacements.
                if(item instanceof AttributeSelectAffiliatedRecord){
                    ((AttributeSelectAffiliatedRecord)item).setEventRegistered(false);
                }
            }
            mChildsInfo.clear();
        }else{
            mChildsInfo = new ArrayList<OnAttributeItemInfo>();
        }

        setOrientation(VERTICAL);
        CGisDicEntity temDicEntity;

        // The survey-point branch does no range check. The project branch below checks the entity
        // and record against the SVG file first.
        if(mEntityIndex<0){
            temDicEntity = SurveyPointManage.GetInstance().GetDicEntity();
        }else{
            CSVG_File svg_file = ProjectFileManage.GetInstance().GetSvgFile();
            // The method returns early if no project SVG file is loaded, if the entity is out of
            // range, or if the record is out of range and not -1. The control then stays empty
            // with no rows.
            if(svg_file==null||mEntityIndex<0||mEntityIndex>=svg_file.GetCountOfEntity()
                    ||((mRecordIndex<0||mRecordIndex>=svg_file.GetCountOfRecord(mEntityIndex))
                    &&mRecordIndex!=-1)){
                return;
            }

            temDicEntity = ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(mEntityIndex);
        }

        // getM_nLabel2 gives the field index used for image file names. getImageName later reads
        // that row's text.
        mnImageNameLebel = temDicEntity.getM_nLabel2();
        long nFieldCount = temDicEntity.GetAttributeCount();
        mChildsInfo = new ArrayList<OnAttributeItemInfo>();
        for (int i = 0; i < nFieldCount; i++) {
            CGisDicEntityAttribute temAttribute = temDicEntity.GetEntityAttribute(i);
            OnAttributeItemInfo itemInfo = null;
            // An image name can only come from a text field. If the label field has any other
            // type, image renaming is turned off by setting -1.
            if(mnImageNameLebel==i&&DicAttributeType.DDENTITY_ATTRIBUTE_STYLE_TEXT!=temAttribute.GetAttrType())
            {
                mnImageNameLebel = -1;
            }
            // Int32, double and text attributes share the text row and differ only in input type
            // and decimal digits.
            switch (temAttribute.GetAttrType()) {
                case DDENTITY_ATTRIBUTE_STYLE_INT32:
                case DDENTITY_ATTRIBUTE_STYLE_DOUBLE:
                case DDENTITY_ATTRIBUTE_STYLE_TEXT:
                    itemInfo = new AttributeText(mContext);
                    // A double attribute takes its decimal count from the dictionary when the
                    // typed lookup succeeds. Otherwise the row keeps its default of -1. Other
                    // types set -1 on purpose, so the location button uses the degree and plain
                    // formats.
                    if(DicAttributeType.DDENTITY_ATTRIBUTE_STYLE_DOUBLE==temAttribute.GetAttrType()){
                        CGisDicEntityAttributeDouble temAttributeDouble = new CGisDicEntityAttributeDouble();
                        if(temDicEntity.GetEntityAttribute(i, temAttributeDouble)){
                            ((AttributeText)itemInfo).setDecimalDigits(temAttributeDouble.getM_nDecimalDigits());
                        }
                    }else{
                        ((AttributeText)itemInfo).setDecimalDigits(-1);
                    }

                    ((AttributeText)itemInfo).setStrNote(temAttribute.getM_strNote());

                    // Int32 accepts signed whole numbers and double also accepts a decimal point.
                    // Everything else gets the plain text keyboard.
                    if (temAttribute.GetAttrType().equals(DicAttributeType.DDENTITY_ATTRIBUTE_STYLE_INT32)) {
                        ((AttributeText)itemInfo).setTextype(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    } else if (temAttribute.GetAttrType().equals(DicAttributeType.DDENTITY_ATTRIBUTE_STYLE_DOUBLE)) {
                        ((AttributeText)itemInfo).setTextype(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    } else {
                        ((AttributeText)itemInfo).setTextype(InputType.TYPE_CLASS_TEXT);
                    }
                    break;
                case DDENTITY_ATTRIBUTE_STYLE_MENU:
                    itemInfo = new AttributeSelectMenu(mContext);
                    break;
                case DDENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                    itemInfo = new AttributeCheckBox(mContext);
                    break;
                case DDENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
                    itemInfo = new AttributeSelectMul(mContext);
                    break;
                case DDENTITY_ATTRIBUTE_STYLE_DATE:
                    itemInfo = new AttributeSelectDate(mContext);
                    break;
                case DDENTITY_ATTRIBUTE_STYLE_TIME:
                    itemInfo = new AttributeSelectTime(mContext);
                    break;
                // A record attribute names the sub-entity its linked records belong to and the
                // maximum length of the stored string. SetSubEntity must run before Init, which
                // reads both.
                case DDENTITY_ATTRIBUTE_STYLE_RECORD:
                    CGisDicEntityAttributeRecord temAttributeRecord = new CGisDicEntityAttributeRecord();
                    temDicEntity.GetEntityAttribute(i, temAttributeRecord);

                    itemInfo = new AttributeSelectAffiliatedRecord(mContext);
                    ((AttributeSelectAffiliatedRecord)itemInfo).SetSubEntity(temAttributeRecord.getM_SubEntity(),
                            temAttributeRecord.getM_nLength());
                    break;
                case DDENTITY_ATTRIBUTE_STYLE_FILE:
                    CGisDicEntityAttributeFile temAttributeFile = new CGisDicEntityAttributeFile();
                    temDicEntity.GetEntityAttribute(i, temAttributeFile);

                    // File type 1 makes a sound-recording row. Any other type makes an image-file
                    // row.
                    if (temAttributeFile.getM_nFileType()==1){
                        itemInfo = new AttributeSelectSound(mContext);
                    }else {
                        itemInfo = new AttributeSelectFile(mContext);
                    }
                    break;

                // An unsupported type creates no row. Later attributes still get rows, but the row
                // list then has fewer entries than the dictionary has fields.
                default:
                    break;
            }

            if(itemInfo!=null){
                // Init runs after the type-specific setters above, so the decimal digits and notes
                // are already in place when the stored value is formatted.
                itemInfo.Init(mEntityIndex, mRecordIndex, i);
                //判断属性是否可以编辑
                if (temAttribute.getM_nEnterCreate()==2){
                    // Enter code 2 keeps the row visible but read-only.
                    itemInfo.setItemEnable(false);
                }else if (temAttribute.getM_nEnterCreate()==1){
                    // Enter code 1 hides the row. It still joins the row list, so its value is
                    // still collected and saved.
                    itemInfo.getRootView().setVisibility(GONE);
                }else {
                    // Any other enter code leaves the row editable.
                    itemInfo.setItemEnable(true);
                }

                // Adding the view and the list entry together keeps child view order and list
                // order the same.
                addView(itemInfo.getRootView());
                mChildsInfo.add(itemInfo);
            }
        }
    }

    /**
     * The contract every row type implements. The parent only forwards calls to it and never
     * checks which row type it holds.
     */
    public interface OnAttributeItemInfo{
        void setItemEnable(boolean is);
        boolean getItemEnable();
        View getRootView();
        void setTitle(String title);
        void setValue(String data);
        String getValue();

        /**
         * Receives the parent's entity index, which may be negative, the record index and the
         * field index. Each implementation uses the field index both to read its value and as its
         * bundle key suffix.
         */
        void Init(int entity,int record, int field);
        /**
         * Changes the index used in the bundle keys. It has to match between save and restore for
         * a row to get its own state back.
         */
        void setIndexInParent(int index);
        void OnActivityResultDelegate(int requestCode, int resultCode, Intent data);
        void onCustomDialogDateListener(int uniqueIdentifier, int year,
                                        int monthOfYear, int dayOfMonth);
        void onCustomDialogTimeListener(int uniqueIdentifier, int hourOfDay, int minute, int second);
        void onCustomDialogMultipleSelectedListener(
                int uniqueIdentifier, ArrayList<Boolean> selectStatus,ArrayList<String> data);
        void onCustomDialogMessageClickListener(int uniqueIdentifier,String otherData);
        void onCustomDialogCameraOrPictureListener(int uniqueIdentifier, int type);

        void onSaveInstanceState(Bundle outBundle);
        void onRestoreInstanceState(Bundle savedInstanceState);
    }

    /**
     * Edits int32, double and text values in an EditText. A location icon, shown for certain note
     * codes, fills in the current position.
     */
    public class AttributeText implements OnAttributeItemInfo, OnClickListener{

        private Context mContext;
        private View mRootView;
        private TextView mTitle;
        private EditText mEditText;
        private View mLayoutParent;
        private int mIndex;
        /**
         * -1 means the attribute is not a double. Values of 0 or less make Init show the raw
         * stored string, and a positive count formats the number.
         */
        private int nDecimalDigits=-1;
        /**
         * Holds the note code set by setStrNote. The click handler reads it to choose which
         * position value to insert.
         */
        private String mStrNote = "";

        /**
         * The location icon starts hidden but already has its click listener. setStrNote only
         * needs to make it visible.
         */
        public AttributeText(Context context) {
            mContext = context;
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null){
                mRootView = inflater.inflate(R.layout.layout_surface_feature_info_item_attr_item, null);
                if(mRootView!=null){
                    mEditText = (EditText)mRootView.findViewById(R.id.editTextValue);
                    mTitle = (TextView)mRootView.findViewById(R.id.textViewTitle);
                    mLayoutParent = mRootView.findViewById(R.id.layoutValue);

                    ImageView tempGetInfo = (ImageView)mRootView.findViewById(R.id.imageViewGetInfo);
                    if(tempGetInfo!=null){
                        tempGetInfo.setVisibility(GONE);
                        tempGetInfo.setOnClickListener(this);
                    }
                }
            }
        }

        @Override
        public void Init(int entity,int record, int field) {
            mIndex = field;
            CSVG_File svg_file;

            // The survey-point store is read as entity 0 of its own SVG file. The negative index
            // only selects which file is used.
            if (entity<0){
                svg_file = SurveyPointManage.GetInstance().GetSvgFile();
                entity=0;
            }else {
                svg_file = ProjectFileManage.GetInstance().GetSvgFile();
            }

            if(mTitle!=null){
                mTitle.setText(svg_file.GetFieldName(entity,field));
            }

            boolean isGetData = svg_file.GetFeature(entity, record);
            if(!isGetData){
                if(mEditText!=null){
                    mEditText.setText(CommonFunction.getDefaultValueString(svg_file,entity,(short)field));
                }
            }else{
                if(mEditText!=null){
                    // With 3 digits the format becomes %.3f, so a stored 12.34567 shows as 12.346.
                    // With 0 or fewer digits the file's own string form is used.
                    if(nDecimalDigits<=0){
                        mEditText.setText(svg_file.GetValueAsString((short) field));
                    }else{
                        String strFormat  = "%." + String.format("%d",nDecimalDigits) + "f";
                        mEditText.setText(String.format(strFormat,svg_file.GetValueAsDouble((short) field)));
                    }
                }
            }
        }

        @Override
        public void setItemEnable(boolean is) {
            if(mEditText!=null){
                mEditText.setEnabled(is);
                if (mLayoutParent!=null){
                    mLayoutParent.setEnabled(is);
                }
            }
        }

        @Override
        public boolean getItemEnable() {
            // With no edit text the row reports itself enabled.
            return mEditText==null?true:mEditText.isEnabled();
        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        @Override
        public void setValue(String data) {
            // A null value is ignored and leaves the current text as it is.
            if(data!=null&&mEditText!=null){
                mEditText.setText(data);
            }
        }

        @Override
        public String getValue() {
            String strValue = "";
            if(mEditText!=null){
                strValue   = mEditText.getText().toString();
            }

            return strValue;
        }

        @Override
        public void setTitle(String title) {
            if(mTitle!=null){
                mTitle.setText(title);
            }
        }

        @Override
        public void OnActivityResultDelegate(int requestCode, int resultCode,
                                             Intent data) {

        }

        @Override
        public void onCustomDialogDateListener(int uniqueIdentifier,
                                               int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onCustomDialogTimeListener(int uniqueIdentifier,
                                               int hourOfDay, int minute, int second) {

        }

        @Override
        public void onCustomDialogMultipleSelectedListener(int uniqueIdentifier,
                                                           ArrayList<Boolean> selectStatus, ArrayList<String> data) {

        }

        @Override
        public void onCustomDialogMessageClickListener(int uniqueIdentifier,
                                                       String otherData) {

        }

        @Override
        public void onSaveInstanceState(Bundle outBundle) {
            // The key ends in the field index, for example EditTextValue3, so several text rows
            // can share one bundle.
            outBundle.putString("EditTextValue" + mIndex, getValue());
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            // A missing key restores an empty field and does not keep the text Init loaded.
            String text = savedInstanceState.getString("EditTextValue" + mIndex);
            mEditText.setText(text == null ? "" : text);
        }

        @Override
        public void onCustomDialogCameraOrPictureListener(int uniqueIdentifier,
                                                          int type) {

        }

        @Override
        public void setIndexInParent(int index) {
            mIndex = index;
        }

        /**
         * Has to be called before Init, because Init reads it to format the loaded number. InitUI
         * calls it in that order.
         */
        public void setDecimalDigits(int count){
            nDecimalDigits = count;
        }

        /**
         * The note must not be null, since it is compared directly. The codes B, L, H, N, E and h
         * show the location icon, and any other code leaves it hidden.
         */
        public void setStrNote(String note)
        {
            mStrNote = note;

            if(mStrNote.compareTo("B") == 0
            || mStrNote.compareTo("L") == 0
            || mStrNote.compareTo("H") == 0
            || mStrNote.compareTo("N") == 0
            || mStrNote.compareTo("E") == 0
            || mStrNote.compareTo("h") == 0)
            {
                ImageView tempGetInfo = (ImageView)mRootView.findViewById(R.id.imageViewGetInfo);
                if(tempGetInfo!=null){
                    tempGetInfo.setVisibility(VISIBLE);
                }
            }
        }

        public void setTextype(int type)
        {
            if(mEditText!=null){
                mEditText.setInputType(type);
            }
        }

        @Override
        public void onClick(View v)
        { // 获取当前点坐标
            // The value is built from the current SouthLocation reading picked by the note code. A
            // code outside the six returns with no change.
            String strValueString ;
            // A negative digit count is used for non-double fields. B and L then become degree
            // strings with 8 places, and the other codes use the shared CommonFunction format with
            // English number symbols.
            if(nDecimalDigits<0)
            {
                if(mStrNote.compareTo("B") == 0)
                    strValueString = CommonFunction
                            .getStrDegreeFromDecimalDegree(
                                    SouthLocation.GetInstance().getLatitude(), 8,
                                    false);
                else if(mStrNote.compareTo("L") == 0)
                    strValueString = CommonFunction.getStrDegreeFromDecimalDegree(SouthLocation.GetInstance().getLongitude(),
                            8,false);
                else if(mStrNote.compareTo("H") == 0)
                    strValueString = String.format(Locale.ENGLISH,CommonFunction.stringFormat,
                            SouthLocation.GetInstance().getAltitude());
                else if(mStrNote.compareTo("N") == 0)
                    strValueString = String.format(Locale.ENGLISH,CommonFunction.stringFormat,
                            SouthLocation.GetInstance().getNorth());
                else if(mStrNote.compareTo("E") == 0)
                    strValueString = String.format(Locale.ENGLISH,CommonFunction.stringFormat,
                            SouthLocation.GetInstance().getEast());
                else if(mStrNote.compareTo("h") == 0)
                    strValueString = String.format(Locale.ENGLISH,CommonFunction.stringFormat,
                            SouthLocation.GetInstance().getHight());
                else
                    return;
            }
            else
            {
                // For doubles the same digit count as Init is used. With 2 digits the latitude is
                // written with %.2f, so the inserted text matches how loaded values look.
                String strTem = "%." + String.format("%d", nDecimalDigits) + "f";

                if(mStrNote.compareTo("B") == 0)
                {
                    strValueString = String.format(strTem,SouthLocation.GetInstance().getLatitude());
                }
                else if(mStrNote.compareTo("L") == 0)
                {
                    strValueString = String.format(strTem,SouthLocation.GetInstance().getLongitude());
                }
                else if(mStrNote.compareTo("H") == 0)
                {
                    strValueString = String.format(strTem,SouthLocation.GetInstance().getAltitude());
                }
                else if(mStrNote.compareTo("N") == 0)
                {
                    strValueString = String.format(strTem,SouthLocation.GetInstance().getNorth());
                }
                else if(mStrNote.compareTo("E") == 0)
                {
                    strValueString = String.format(strTem,SouthLocation.GetInstance().getEast());
                }
                else if(mStrNote.compareTo("h") == 0)
                {
                    strValueString = String.format(strTem,SouthLocation.GetInstance().getHight());
                }
                else
                    return;
            }

            // The new text replaces whatever the user had typed. It is not saved until applyValue
            // runs.
            if(mEditText!=null){
                mEditText.setText(strValueString);
            }
        }
    }

    /**
     * Shows a boolean attribute as a check box. It reads and writes 1 for checked and 0 for
     * unchecked.
     */
    public class AttributeCheckBox implements OnAttributeItemInfo{

        private Context mContext;
        private View mRootView;
        private TextView mTitle;
        private CheckBox mCheckBox;
        private int mIndex;

        public AttributeCheckBox(Context context) {
            mContext = context;
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null){
                mRootView = inflater.inflate(R.layout.layout_surface_feature_info_item_attr_item_check, null);
                if(mRootView!=null){
                    mCheckBox = (CheckBox)mRootView.findViewById(R.id.checkBoxTemplateValue);
                    mTitle = (TextView)mRootView.findViewById(R.id.textViewTitle);
                }
            }
        }

        @Override
        public void Init(int entity,int record, int field) {

            CSVG_File svg_file;

            if (entity<0){
                svg_file = SurveyPointManage.GetInstance().GetSvgFile();
                entity=0;
            }else {
                svg_file = ProjectFileManage.GetInstance().GetSvgFile();
            }

            if(mTitle!=null){
                mTitle.setText(svg_file.GetFieldName(entity,field));
            }

            boolean isGetData = svg_file.GetFeature(entity, record);
            if(isGetData){
                if(mCheckBox!=null){
                    // The label comes from the dictionary attribute name. Any stored integer other
                    // than 1 shows as unchecked.
                    CGisDicEntity temDicEntity = mEntityIndex<0 ? SurveyPointManage.GetInstance().GetDicEntity()
                            : ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(mEntityIndex);
                    CGisDicEntityAttribute  temAttribute = temDicEntity.GetEntityAttribute(field);
                    mCheckBox.setText(temAttribute.getM_strName());

                    mCheckBox.setChecked((svg_file.GetValueAsInt((short)field)==1)?true:false);
                }
            }
        }

        @Override
        public void setItemEnable(boolean is) {
            if(mCheckBox!=null){
                mCheckBox.setEnabled(is);
            }
        }

        @Override
        public boolean getItemEnable() {
            return mCheckBox==null?true:mCheckBox.isEnabled();
        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        @Override
        public void setValue(String data) {

        }

        @Override
        public String getValue() {
            // Returns "1" or "0", or null when the layout has no check box.
            String strValue = null;
            if(mCheckBox!=null){
                strValue   = String.valueOf(mCheckBox.isChecked()?1:0);
            }
            return strValue;
        }

        @Override
        public void setTitle(String title) {
            if(mTitle!=null){
                mTitle.setText(title);
            }
        }

        @Override
        public void OnActivityResultDelegate(int requestCode, int resultCode,
                                             Intent data) {

        }

        @Override
        public void onCustomDialogDateListener(int uniqueIdentifier,
                                               int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onCustomDialogTimeListener(int uniqueIdentifier,
                                               int hourOfDay, int minute, int second) {

        }

        @Override
        public void onCustomDialogMultipleSelectedListener(int uniqueIdentifier,
                                                           ArrayList<Boolean> selectStatus, ArrayList<String> data) {

        }

        @Override
        public void onCustomDialogMessageClickListener(int uniqueIdentifier,
                                                       String otherData) {

        }

        @Override
        public void onSaveInstanceState(Bundle outBundle) {
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
        }

        @Override
        public void onCustomDialogCameraOrPictureListener(int uniqueIdentifier,
                                                          int type) {

        }

        @Override
        public void setIndexInParent(int index) {
            mIndex = index;
        }
    }

    /**
     * Shows a date field. Taps open a date dialog keyed by the field index, and picks are written
     * to the record at once through the parent's applyValue.
     */
    public class AttributeSelectDate implements OnAttributeItemInfo, OnClickListener{

        private Context mContext;
        private View mRootView;
        private TextView mContent;
        private TextView mTitle;
        private View mViewSelect;
        /**
         * Matches results from startActivityForResult. Date picks from the dialog come back
         * through mField instead.
         */
        private int mRequestCode;
        /**
         * Passed to the date dialog as its identifier. onCustomDialogDateListener ignores calls
         * whose identifier differs.
         */
        private int mField=-1;
        private int mIndex;
        private int mType;

        /**
         * These stay 0 until a stored date is parsed or a date is picked. A date dialog opened
         * before then starts from these zeros.
         */
        private int mYear = 0;
        private int mMonth = 0;
        private int mDay = 0;

        public AttributeSelectDate(Context context) {
            mContext = context;
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null){
                mRootView = inflater.inflate(R.layout.layout_surface_feature_info_item_attr_item_date, null);
                if(mRootView!=null){
                    mContent = (TextView)mRootView.findViewById(R.id.textViewAttrItemSelectValue);
                    mTitle = (TextView)mRootView.findViewById(R.id.textViewTitle);
                    mViewSelect = mRootView.findViewById(R.id.layoutAttrItemSelect);
                    if(mViewSelect!=null){
                        mViewSelect.setOnClickListener(this);
                    }
                    mRequestCode = CustomSurfaceItemInfoAttributeControl.GetUniqueCode();
                }
            }
        }


        @Override
        public void Init(int entity,int record, int field) {
            CSVG_File svg_file;

            if (entity<0){
                svg_file = SurveyPointManage.GetInstance().GetSvgFile();
                entity=0;
            }else {
                svg_file = ProjectFileManage.GetInstance().GetSvgFile();
            }

            if(mTitle!=null){
                mTitle.setText(svg_file.GetFieldName(entity,field));
            }

            // The field index serves as both the bundle key suffix and the dialog identifier.
            mIndex = field;
            mField = field;
            boolean isGetData = svg_file.GetFeature(entity, record);
            if (isGetData){
                SVGDate s = new SVGDate();
                s = svg_file.GetValueAsDate((short)field);

                if (mContent!=null){
                    // This first text is replaced below whenever the row has a content view.
                    mContent.setText(String.valueOf(s.getNYear()) + String.valueOf(s.getNMonth())+String.valueOf(s.getNDay()));
                }

                mField = field;
                CGisDicEntity temDicEntity = mEntityIndex<0 ? SurveyPointManage.GetInstance().GetDicEntity()
                        : ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(mEntityIndex);
                CGisDicEntityAttributeDate temDate = new CGisDicEntityAttributeDate();
                temDicEntity.GetEntityAttribute(field,temDate);
                if (mContent!=null){
                    String strResult = svg_file.GetValueAsString((short)field);
                    // The stored string 0-00-00 counts as no date. The record coordinate's local
                    // date is shown instead, joined with dashes and without zero padding, and the
                    // year, month and day fields stay 0.
                    if(strResult.equalsIgnoreCase("0-00-00")){
                        SVGCoordinate svgCoordinate = new SVGCoordinate();
                        svg_file.GetCoordinate(record,svgCoordinate);
                        SVGDate svgDate= svgCoordinate.getLocalDate();
                        mContent.setText(String.valueOf(svgDate.getNYear()) + "-" + String.valueOf(svgDate.getNMonth())+"-"+String.valueOf(svgDate.getNDay()));
                    }else {
                        mContent.setText(strResult);

                        // Any other stored date is split on dashes. Exactly three parts set the
                        // picker's start values, and other part counts keep the previous values.
                        int temp[] =StringUtil.getStringSpiltToIntArray("-", strResult);
                        if (temp.length==3){
                            mYear = temp[0];
                            mMonth = temp[1];
                            mDay = temp[2];
                        }
                    }
                }

                // Reads the dictionary date format code. The display paths in this row call
                // fomateData with 0.
                mType = temDate.getM_nFormat();
            }
        }

        /**
         * Type 0 writes year, month and day in that order. Type 1 writes month, day and year, and
         * type 2 writes day, month and year. Each part is padded to two digits and joined by the
         * global_spilt_char2 string resource.
         */
        private String fomateData(int type){
            String data = new String();
            String spiltChar = mContent.getResources().getString(R.string.global_spilt_char2);

            if(type==0){
                data = String.format("%02d%s%02d%s%02d", mYear,spiltChar, mMonth,spiltChar, mDay);
            } else if(type==1){
                data = String.format("%02d%s%02d%s%02d", mMonth, spiltChar, mDay, spiltChar, mYear);
            } else if(type==2){
                data = String.format("%02d%s%02d%s%02d", mDay, spiltChar, mMonth, spiltChar, mYear);
            }

            return data;
        }

        @Override
        public void setItemEnable(boolean is) {
            if(mViewSelect!=null){
                mViewSelect.setEnabled(is);
            }
        }

        @Override
        public boolean getItemEnable() {
            return mViewSelect==null?true:mViewSelect.isEnabled();
        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        @Override
        public void setValue(String data) {

        }

        @Override
        public String getValue() {
            // Returns exactly the displayed text. A coordinate-derived date is therefore saved in
            // its unpadded dash form, and a picked date is saved in the fomateData form.
            return mContent.getText().toString();
        }

        @Override
        public void setTitle(String title) {
            if(mTitle!=null){
                mTitle.setText(title);
            }
        }

        @Override
        public void onClick(View arg0) {
            if(mActivity!=null)
            {
                SelectDateTemplateDialog dialog = SelectDateTemplateDialog
                        .newInstance(mField,mYear,mMonth,mDay);
                dialog.show(mActivity.getFragmentManager(), "dialog");
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void OnActivityResultDelegate(int requestCode, int resultCode,
                                             Intent data) {
            // Ignores results with no intent or with another row's request code.
            if (data == null || requestCode!=mRequestCode){
                return;
            }

            ArrayList<Integer> dateIndexArray;
            try{
                // A missing or wrong-typed extra throws, and the catch leaves the date unchanged.
                dateIndexArray = (ArrayList<Integer>)data
                        .getExtras().getSerializable(
                                ControlDataSourceGlobalUtil.main_template_select_date_array);
            }catch(Exception e){
                return;
            }

            // The picked month index is stored plus one, so an index of 0 becomes month 1 when
            // formatted.
            if(dateIndexArray.size()>=3){
                mYear = dateIndexArray.get(0);
                mMonth =dateIndexArray.get(1)+1;
                mDay =dateIndexArray.get(2);
            }else{
                return;
            }

            if(mContent != null){
                mContent.setText(fomateData(0));
            }
        }

        @Override
        public void onCustomDialogDateListener(int uniqueIdentifier,
                                               int year, int monthOfYear, int dayOfMonth) {
            // Only the row whose field index opened the dialog handles the pick.
            if(uniqueIdentifier!=mField){
                return;
            }

            mYear = year;
            // The dialog's month is counted from 0, so it is shifted to count from 1 before
            // formatting.
            mMonth = monthOfYear+1;
            mDay = dayOfMonth;

            if(mContent != null){
                mContent.setText(fomateData(0));
            }
            // Writes the whole record at once, including any unsaved edits in other rows, because
            // applyValue collects every row.
            applyValue();
        }

        @Override
        public void onCustomDialogTimeListener(int uniqueIdentifier,
                                               int hourOfDay, int minute, int second) {

        }

        @Override
        public void onCustomDialogMultipleSelectedListener(int uniqueIdentifier,
                                                           ArrayList<Boolean> selectStatus, ArrayList<String> data) {

        }

        @Override
        public void onCustomDialogMessageClickListener(int uniqueIdentifier,
                                                       String otherData) {

        }

        @Override
        public void onSaveInstanceState(Bundle outBundle) {
            // Keeps the request code so a result that arrives after recreation still matches this
            // row.
            outBundle.putInt("AttributeItem_" + mIndex, this.mRequestCode);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            // getInt returns 0 for a missing key. Codes start at 20000 and count up, so 0 means
            // nothing was saved and the new code is kept.
            int requestCode = savedInstanceState.getInt("AttributeItem_" + this.mIndex);
            if (requestCode != 0) {
                this.mRequestCode = requestCode;
            }
        }

        @Override
        public void onCustomDialogCameraOrPictureListener(int uniqueIdentifier,
                                                          int type) {

        }

        @Override
        public void setIndexInParent(int index) {
            this.mIndex = index;
        }

    }

    /**
     * Shows a choice of several dictionary options. The selection is stored as one string of
     * option names.
     */
    public class AttributeSelectMul implements OnAttributeItemInfo, OnClickListener{

        /**
         * Stays empty while this row runs, since only mBasicData and the status list hold the
         * options.
         */
        private ArrayList<String> mData = new ArrayList<String>();
        private Context mContext;
        private View mRootView;
        private TextView mContent;
        private TextView mTitle;
        private View mViewSelect;
        private int mRequestCode;
        private int mField=-1;
        private int mIndex;

        /**
         * Runs parallel to mBasicData: entry i tells whether option i is selected. It stays empty
         * when the record cannot be loaded.
         */
        private ArrayList<Boolean> mSelectIndexStatusArray=new ArrayList<Boolean>();
        /**
         * Lists the option names in dictionary order. Init appends to this list, so it relies on
         * Init running once per row.
         */
        private ArrayList<String> mBasicData =new ArrayList<String>();

        public AttributeSelectMul(Context context) {
            mContext = context;
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null){
                mRootView = inflater.inflate(R.layout.layout_surface_feature_info_item_attr_item_select, null);
                if(mRootView!=null){
                    mContent = (TextView)mRootView.findViewById(R.id.textViewAttrItemSelectValue);
                    mTitle = (TextView)mRootView.findViewById(R.id.textViewTitle);

                    mViewSelect = mRootView.findViewById(R.id.layoutAttrItemSelect);
                    if(mViewSelect!=null){
                        mViewSelect.setOnClickListener(this);
                    }
                    mRequestCode = CustomSurfaceItemInfoAttributeControl.GetUniqueCode();
                }
            }
        }

        @Override
        public void Init(int entity,int record, int field) {
            CSVG_File svg_file;

            if (entity<0){
                svg_file = SurveyPointManage.GetInstance().GetSvgFile();
                entity=0;
            }else {
                svg_file = ProjectFileManage.GetInstance().GetSvgFile();
            }

            if(mTitle!=null){
                mTitle.setText(svg_file.GetFieldName(entity,field));
            }
            mIndex = field;
            mField = field;

            // The dictionary entity comes from the survey-point store when the parent's entity
            // index is negative. Otherwise it is looked up by the entity index passed to Init.
            CGisDicEntity temDicEntity = mEntityIndex<0 ? SurveyPointManage.GetInstance().GetDicEntity()
                    : ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(entity);

            CGisDicEntityAttributeMulCheckBox temMulCheckAttribute = new CGisDicEntityAttributeMulCheckBox();
            temDicEntity.GetEntityAttribute(field,temMulCheckAttribute);
            for(int j = 0;j<temMulCheckAttribute.GetCheckBoxSize();++j)
            {
                mBasicData.add(temMulCheckAttribute.GetCheckBoxItem(j));
            }

            boolean isGetData = svg_file.GetFeature(entity, record);
            if(isGetData){
                if(mContent!=null){
                    String values = svg_file.GetValueAsString((short)field);
                    // Stored values are split on the pipe character. The loop then marks each
                    // option that matches a stored part, ignoring case.
                    String[] valList = values.split("\\|");
                    // With options A, B and C and the stored value a|C, the statuses become true,
                    // false, true. Stored parts that match no option are dropped.
                    for(int basicIndex = 0;basicIndex<mBasicData.size();++basicIndex)
                    {
                        mSelectIndexStatusArray.add(false);
                        for(int i = 0;i<valList.length;++i)
                        {
                            if(0==valList[i].compareToIgnoreCase(mBasicData.get(basicIndex)))
                            {
                                mSelectIndexStatusArray.set(basicIndex,true);
                                break;
                            }
                        }
                    }
                    // The displayed text joins the selected names with the global_spilt_char
                    // string resource.
                    mContent.setText(fomateData2(mContent.getResources().getString(R.string.global_spilt_char)));
                }
            }
        }

        /**
         * Joins the selected names in option order with spiltChar and no leading separator. A, B
         * and C with statuses true, false, true give A, then the separator, then C.
         */
        private String fomateData2(String spiltChar){
            String data = new String();

            for(int i = 0;i<mSelectIndexStatusArray.size();++i)
            {
                if(mSelectIndexStatusArray.get(i))
                    data = data + (data.isEmpty()?"":spiltChar) +mBasicData.get(i);
            }

            return data;
        }

        @Override
        public void setItemEnable(boolean is) {
            if(mViewSelect!=null){
                mViewSelect.setEnabled(is);
            }
        }

        @Override
        public boolean getItemEnable() {
            return mViewSelect==null?true:mViewSelect.isEnabled();
        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        @Override
        public void setValue(String data) {

        }

        @Override
        public String getValue() {
            // Saving uses the global_spilt_dictionary_char separator, while the display uses
            // global_spilt_char, so the saved and shown strings may differ.
            return fomateData2(mContent.getResources().getString(R.string.global_spilt_dictionary_char));
        }

        @Override
        public void setTitle(String title) {
            if(mTitle!=null){
                mTitle.setText(title);
            }
        }

        @Override
        public void onClick(View arg0) {
            if(mActivity!=null)
            {
                SelectMultipleTemplateDialog dialog = SelectMultipleTemplateDialog
                        .newInstance("", mBasicData, mSelectIndexStatusArray, mField, true);
                dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "dialog");
            }

        }

        @Override
        public void OnActivityResultDelegate(int requestCode, int resultCode,
                                             Intent data) {
            // Only filters by request code. Selections come back through
            // onCustomDialogMultipleSelectedListener.
            if (data == null || requestCode!=mRequestCode){
                return;
            }

        }

        @Override
        public void onCustomDialogDateListener(int uniqueIdentifier,
                                               int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onCustomDialogTimeListener(int uniqueIdentifier,
                                               int hourOfDay, int minute, int second) {

        }

        @Override
        public void onCustomDialogMultipleSelectedListener(int uniqueIdentifier,
                                                           ArrayList<Boolean> selectStatus, ArrayList<String> data) {

            // The identifier must equal this row's field index.
            if(uniqueIdentifier!=mField){
                return;
            }

            // Keeps the dialog's status list object itself. It has to stay parallel to mBasicData
            // for fomateData2 to name the right options.
            mSelectIndexStatusArray = selectStatus;
            if(mContent != null){
                mContent.setText(fomateData2(mContent.getResources().getString(R.string.global_spilt_char)));
            }

        }

        @Override
        public void onCustomDialogMessageClickListener(int uniqueIdentifier,
                                                       String otherData) {

        }

        @Override
        public void onSaveInstanceState(Bundle outBundle) {
            outBundle.putInt("AttributeItem_" + mIndex, this.mRequestCode);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            int requestCode = savedInstanceState.getInt("AttributeItem_" + this.mIndex);
            if (requestCode != 0) {
                this.mRequestCode = requestCode;
            }
        }

        @Override
        public void onCustomDialogCameraOrPictureListener(int uniqueIdentifier,
                                                          int type) {

        }

        @Override
        public void setIndexInParent(int index) {
            this.mIndex = index;
        }

    }
    /**
     * 属性选框编辑，包含多级
     */
    public class AttributeSelectMenu implements OnAttributeItemInfo, OnClickListener{

        /**
         * Holds entity, record and field in that order, as appended by Init. The menu dialog
         * callback later reads entries 0 and 2 to find the menu attribute.
         */
        private ArrayList<Integer> attribute = new ArrayList<Integer>();
        private Context mContext;
        private View mRootView;
        private TextView mContent;
        private TextView mTitle;
        private View mViewSelect;
        private int mRequestCode;
        private int mIndex;
        /**
         * Holds the chosen menu path, one entry per level. The display joins it with no separator,
         * and the saved value joins it with a pipe.
         */
        private ArrayList<String> dataIndexArray;

        /**
         * Reuses the date row layout, which has the same title, value and tap area.
         */
        public AttributeSelectMenu(Context context) {
            mContext = context;
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null){
                mRootView = inflater.inflate(R.layout.layout_surface_feature_info_item_attr_item_date, null);
                if(mRootView!=null){
                    mContent = (TextView)mRootView.findViewById(R.id.textViewAttrItemSelectValue);
                    mTitle = (TextView)mRootView.findViewById(R.id.textViewTitle);
                    mViewSelect = mRootView.findViewById(R.id.layoutAttrItemSelect);
                    if(mViewSelect!=null){
                        mViewSelect.setOnClickListener(this);
                    }
                    mRequestCode = CustomSurfaceItemInfoAttributeControl.GetUniqueCode();
                }
            }
        }


        @Override
        public void Init(int entity,int record, int field) {
            CSVG_File svg_file;

            if (entity<0){
                svg_file = SurveyPointManage.GetInstance().GetSvgFile();
                entity=0;
            }else {
                svg_file = ProjectFileManage.GetInstance().GetSvgFile();
            }

            if(mTitle != null){
                mTitle.setText(svg_file.GetFieldName(entity,field));
            }
            // Init appends here, so it has to run once per row for entries 0 to 2 to stay correct.
            attribute.add(entity);
            attribute.add(record);
            attribute.add(field);

            mIndex = field;
            String values;
            boolean isGetData = svg_file.GetFeature(entity, record);
            // A record that cannot be loaded starts from the dictionary default value for the
            // field.
            if(!isGetData){
                values = CommonFunction.getDefaultValueString(svg_file,entity,(short)field);
            }else{
                values = svg_file.GetValueAsString((short)field);
            }

            if(mContent!=null){
                mContent.setText(values);
            }

            // The stored path is split on the pipe character. Road|Asphalt becomes the levels Road
            // and Asphalt.
            String[] valList = values.split("\\|");
            dataIndexArray  = new ArrayList<String>();

            for (String item : valList) {
                dataIndexArray.add(item);
            }

            // Replaces the raw text set above with the levels joined directly, so Road|Asphalt
            // shows as RoadAsphalt.
            if(mContent!=null){
                mContent.setText(fomateData(""));
            }

        }

        /**
         * Joins the levels with spiltChar between them and none before the first. An empty
         * separator simply concatenates them.
         */
        private String fomateData(String spiltChar){
            String data = new String();

            for(int i=0; i<dataIndexArray.size();++i){
                data = data + (i==0?"":spiltChar) + dataIndexArray.get(i);
            }

            return data;
        }

        @Override
        public void setItemEnable(boolean is) {
            if(mViewSelect!=null){
                mViewSelect.setEnabled(is);
            }
        }

        @Override
        public boolean getItemEnable() {
            return mViewSelect==null?true:mViewSelect.isEnabled();
        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        @Override
        public void setValue(String data) {

        }

        @Override
        public String getValue() {
            return fomateData("|");
        }

        @Override
        public void setTitle(String title) {
            if(mTitle != null){
                mTitle.setText(title);
            }
        }

        @Override
        public void onClick(View arg0) {
            SelectMultiplePageTemplateDialog menuDialog = SelectMultiplePageTemplateDialog.newInstance();
            menuDialog.SetOnMultiplePageListener(new SelectMultiplePageTemplateDialog.OnMultiplePageListener() {

                @Override
                public void OnResultSelectPageInfo(ArrayList<Integer> select,
                                                   ArrayList<String> selectItem) {
                    // Replaces the path with the names the dialog returns. The record is updated
                    // only when applyValue runs later.
                    dataIndexArray = selectItem;
                    if(mContent != null){
                        mContent.setText(fomateData(""));
                    }
                }

                @Override
                public ArrayList<String> OnGetSpecialPageData(
                        ArrayList<Integer> prePagesSelect) {
                    ArrayList<String> pageData =new ArrayList<String>();
                    CGisDicEntity temDicEntity = mEntityIndex<0 ? SurveyPointManage.GetInstance().GetDicEntity()
                            : ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(attribute.get(0));

                    CGisDicEntityAttributeMenu temMenuAttribute = new CGisDicEntityAttributeMenu();
                    temDicEntity.GetEntityAttribute(attribute.get(2), temMenuAttribute);

                    // No previous choice means the first page, which lists every top-level menu
                    // item name.
                    if (prePagesSelect == null || prePagesSelect.size() == 0) {
                        for (int j = 0; j < temMenuAttribute.GetMeunSize(); j++) {
                            pageData.add(temMenuAttribute.GetMeunItem(j).getStrItem());
                        }

                    } else {

                        // Choices [2, 0] select top item 2, then its sub-item 0. The page then
                        // lists the names of that item's sub-items.
                        CMenuItemData itemLastSelect = temMenuAttribute.GetMeunItem(prePagesSelect.get(0));

                        for (int i = 1; i < prePagesSelect.size(); i++) {
                            itemLastSelect = itemLastSelect.GetSubMeunItem(prePagesSelect.get(i));
                        }

                        for (int j = 0; j < itemLastSelect.GetSubMeunSize(); j++) {
                            pageData.add(itemLastSelect.GetSubMeunItem(j).getStrItem());
                        }
                    }
                    return pageData;
                }
            });
            // Uses the plain fragment manager of the parent's activity. The activity must be set
            // before the row is tapped.
            menuDialog.show(mActivity.getFragmentManager(), "MenuDialog");
        }

        @SuppressWarnings("unchecked")
        @Override
        public void OnActivityResultDelegate(int requestCode, int resultCode,
                                             Intent data) {
            // Accepts a list result only for this row's request code. A missing or wrong-typed
            // extra leaves the path unchanged.
            if (data == null || requestCode!=mRequestCode){
                return;
            }

            try{
                dataIndexArray = (ArrayList<String>)data
                        .getExtras().getSerializable(
                                ControlDataSourceGlobalUtil.main_template_list_data);
            }catch(Exception e){
                return;
            }

            if(mContent != null){
                mContent.setText(fomateData(""));
            }
        }

        @Override
        public void onCustomDialogDateListener(int uniqueIdentifier,
                                               int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onCustomDialogTimeListener(int uniqueIdentifier,
                                               int hourOfDay, int minute, int second) {

        }

        @Override
        public void onCustomDialogMultipleSelectedListener(int uniqueIdentifier,
                                                           ArrayList<Boolean> selectStatus, ArrayList<String> data) {

        }

        @Override
        public void onCustomDialogMessageClickListener(int uniqueIdentifier,
                                                       String otherData) {

        }

        @Override
        public void onSaveInstanceState(Bundle outBundle) {
            // Only the request code survives recreation. The chosen path is read again from the
            // file by Init.
            outBundle.putInt("AttributeItem_" + mIndex, this.mRequestCode);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            int requestCode = savedInstanceState.getInt("AttributeItem_" + this.mIndex);
            if (requestCode != 0) {
                this.mRequestCode = requestCode;
            }
        }

        @Override
        public void onCustomDialogCameraOrPictureListener(int uniqueIdentifier,
                                                          int type) {

        }

        @Override
        public void setIndexInParent(int index) {
            this.mIndex = index;
        }

    }

    /**
     * Records and plays one sound clip under the project's Sound directory. The saved value is the
     * clip's file path.
     */
    public class AttributeSelectSound implements OnAttributeItemInfo, OnClickListener{

        private Context mContext;
        private View mRootView;
        private TextView mTitle;
        private Button mButtonStartRecord;
        private Button mButtonStopRecord;
        private Button mButtonPlayRecord;
        private ImageView mImageViewRecordStatus;
        private ImageView mImageViewPlayStatus;
        private TextView mTextViewRecordStatus;
        private int mIndex;

        /**
         * Holds the path that is saved and played. It is set when recording stops and cleared when
         * the user starts over.
         */
        protected String mSoundFilePath = new String();
        /**
         * Holds the path of the clip being recorded. It becomes the saved path only once recording
         * stops.
         */
        protected String mRecordingFilePath = new String();
        protected int mCurrentStus = 0; //0:none,1:recording,2:stoped


        /**
         * The buttons and the two tap areas both get this listener. onClick handles each view id
         * in its own branch.
         */
        public AttributeSelectSound(Context context) {
            mContext = context;
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null){
                mRootView = inflater.inflate(R.layout.layout_surface_feature_info_item_attr_item_sound, null);
                if(mRootView!=null){
                    mTitle = (TextView)mRootView.findViewById(R.id.textViewTitle);
                    mButtonStartRecord = (Button)mRootView.findViewById(R.id.buttonSoundStartRecord);
                    mButtonStopRecord = (Button)mRootView.findViewById(R.id.buttonSoundStopRecord);
                    mButtonPlayRecord = (Button)mRootView.findViewById(R.id.buttonSoundPlayRecord);
                    mButtonStartRecord.setOnClickListener(this);
                    mButtonStopRecord.setOnClickListener(this);
                    mButtonPlayRecord.setOnClickListener(this);

                    View viewSoundRecord = mRootView.findViewById(R.id.layoutSoundRecord);
                    View viewSounfPlay = mRootView.findViewById(R.id.layoutSoundPlay);
                    if (viewSoundRecord != null) {
                        viewSoundRecord.setOnClickListener(this);
                    }
                    if (viewSounfPlay != null) {
                        viewSounfPlay.setOnClickListener(this);
                    }

                    mImageViewRecordStatus = (ImageView)mRootView.findViewById(R.id.imageViewSoundRecord);
                    mImageViewPlayStatus = (ImageView)mRootView.findViewById(R.id.imageViewSoundPlay);
                    mTextViewRecordStatus = (TextView)mRootView.findViewById(R.id.textViewSoundTip);
                }
            }
        }

        //0:none,1:recording,2:stoped
        private void setUIStatus(int status){
            // State 0 allows only starting a recording. State 1 shows stop in place of start.
            // State 2 allows playback and disables start. Any other value leaves the views
            // unchanged.
            if (status==0){
                mButtonStartRecord.setVisibility(View.VISIBLE);
                mButtonStartRecord.setEnabled(true);
                mButtonStopRecord.setVisibility(View.GONE);
                mButtonPlayRecord.setEnabled(false);

                mImageViewRecordStatus.setImageResource(R.drawable.sound_record);
                mTextViewRecordStatus.setText(mContext.getString(R.string.SoundRecordStart));
            }else if (status ==1){
                mButtonStartRecord.setVisibility(View.GONE);
                mButtonStopRecord.setVisibility(View.VISIBLE);
                mButtonPlayRecord.setEnabled(false);
                mImageViewRecordStatus.setImageResource(R.drawable.sound_stop);
                mTextViewRecordStatus.setText(mContext.getString(R.string.SoundRecordStop));
            }else if (status==2){
                mButtonStartRecord.setVisibility(View.VISIBLE);
                mButtonStartRecord.setEnabled(false);
                mButtonStopRecord.setVisibility(View.GONE);
                mButtonPlayRecord.setEnabled(true);
                mImageViewRecordStatus.setImageResource(R.drawable.sound_revocation);
                mTextViewRecordStatus.setText(mContext.getString(R.string.SoundRecordAgain));
            }
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.buttonSoundStartRecord){
                // The Sound directory is created with mkdir, which makes only the last level, so
                // the project directory must already exist.
                String dirPath = ProjectManage.GetInstance().GetProjectDirectory()+"/"+"Sound";
                File dirFilePath = new File(dirPath);

                if (!dirFilePath.exists()){
                    dirFilePath.mkdir();
                }

                // The clip name comes from the pattern yyyyMMdd kkmmss, so two clips started
                // within the same second get the same file name.
                DateFormat d = new DateFormat();
                 mRecordingFilePath = dirPath +"/" + d.format("yyyyMMdd kkmmss", Calendar.getInstance(Locale.CHINA)) + ".3gp";
                SoundManager.getInstance().startRecord(mRecordingFilePath);

                mCurrentStus = 1;
                setUIStatus(mCurrentStus);
            }else if (v.getId() == R.id.buttonSoundStopRecord){
                SoundManager.getInstance().stopRecord();
                // The clip counts as this row's value only after stop. A recording that is still
                // running leaves the saved path unchanged.
                mSoundFilePath = mRecordingFilePath;

                mCurrentStus = 2;
                setUIStatus(mCurrentStus);
            }else if (v.getId() == R.id.buttonSoundPlayRecord){
                SoundManager.getInstance().playRecord(mSoundFilePath);
            }

            // A tap on the record area cycles the states: it starts recording from state 0, stops
            // from state 1, and from state 2 clears the saved path so the user can record again.
            if (v.getId() == R.id.layoutSoundRecord) {
                if (mCurrentStus==0){
                    String dirPath = ProjectManage.GetInstance().GetProjectDirectory()+"/"+"Sound";
                    File dirFilePath = new File(dirPath);

                    if (!dirFilePath.exists()){
                        dirFilePath.mkdir();
                    }

                    DateFormat d = new DateFormat();
                    mRecordingFilePath = dirPath +"/" + d.format("yyyyMMdd kkmmss", Calendar.getInstance(Locale.CHINA)) + ".3gp";
                    SoundManager.getInstance().startRecord(mRecordingFilePath);

                    mCurrentStus = 1;
                    setUIStatus(mCurrentStus);
                }else if (mCurrentStus== 1){
                    SoundManager.getInstance().stopRecord();
                    mSoundFilePath = mRecordingFilePath;

                    mCurrentStus = 2;
                    setUIStatus(mCurrentStus);
                }else if (mCurrentStus == 2){
                    // Only the path is cleared here. The file recorded before stays on disk.
                    mSoundFilePath = "";

                    mCurrentStus = 0;
                    setUIStatus(mCurrentStus);
                }
            }else if (v.getId() == R.id.layoutSoundPlay) {
                // Playback runs only when a saved path exists.
                if (mSoundFilePath!=null&&!mSoundFilePath.isEmpty()){
                    SoundManager.getInstance().playRecord(mSoundFilePath);
                }
            }

        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        @Override
        public void setTitle(String title) {
            if(mTitle != null){
                mTitle.setText(title);
            }
        }

        @Override
        public void setValue(String data) {

        }

        @Override
        public String getValue() {
            // Returns the full file path, or an empty string when nothing is recorded.
            return mSoundFilePath;
        }

        @Override
        public void setItemEnable(boolean is) {
            if(!is){
                mButtonPlayRecord.setEnabled(is);
                mButtonStartRecord.setEnabled(is);
                mButtonStopRecord.setEnabled(is);
            }else{
                int status = 0;
                if (mSoundFilePath!=null&&!mSoundFilePath.isEmpty()){
                    status = 2;
                }

                setUIStatus(status);
            }
        }

        @Override
        public boolean getItemEnable() {
            // Returns false whatever state the buttons are in.
            return false;
        }

        @Override
        public void Init(int entity, int record, int field) {
            mIndex = field;
            CSVG_File svg_file;

            if (entity<0){
                svg_file = SurveyPointManage.GetInstance().GetSvgFile();
                entity=0;
            }else {
                svg_file = ProjectFileManage.GetInstance().GetSvgFile();
            }

            if(mTitle != null){
                mTitle.setText(svg_file.GetFieldName(entity,field));
            }

            boolean isGetData = svg_file.GetFeature(entity, record);
            if (isGetData){

                // The stored string is taken as the clip path. A non-empty path starts the row in
                // state 2, where playback is available.
                mSoundFilePath = svg_file.GetValueAsString((short)field);

                int status = 0;
                if (mSoundFilePath!=null&&!mSoundFilePath.isEmpty()){
                    status = 2;
                }

                setUIStatus(status);
            }
        }

        @Override
        public void setIndexInParent(int index) {
            mIndex = index;
        }

        @Override
        public void OnActivityResultDelegate(int requestCode, int resultCode,
                                             Intent data) {

        }

        @Override
        public void onCustomDialogDateListener(int uniqueIdentifier,
                                               int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onCustomDialogTimeListener(int uniqueIdentifier,
                                               int hourOfDay, int minute, int second) {

        }

        @Override
        public void onCustomDialogMultipleSelectedListener(int uniqueIdentifier,
                                                           ArrayList<Boolean> selectStatus, ArrayList<String> data) {

        }

        @Override
        public void onCustomDialogMessageClickListener(int uniqueIdentifier,
                                                       String otherData) {

        }

        @Override
        public void onSaveInstanceState(Bundle outBundle) {
            // The state, the saved path and the recording path are keyed by the field index, so a
            // clip recorded before recreation keeps its path.
            outBundle.putInt("AttributeItem_" + mIndex, this.mCurrentStus);
            outBundle.putString("OriginalFilePath" + mIndex,mSoundFilePath);
            outBundle.putString("RecordFilePath" + mIndex,mRecordingFilePath);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            // A missing state reads back as -1, which setUIStatus ignores, so the current buttons
            // stay as they are.
            this.mCurrentStus = savedInstanceState.getInt("AttributeItem_" + mIndex, -1);
            setUIStatus(mCurrentStus);
            mSoundFilePath = savedInstanceState.getString("OriginalFilePath" + mIndex,"");
            mRecordingFilePath = savedInstanceState.getString("RecordFilePath" + mIndex,"");
        }

        @Override
        public void onCustomDialogCameraOrPictureListener(int uniqueIdentifier,
                                                          int type) {

        }
    }

    /**
     * Manages a grid of image files for one field. It supports gallery import, camera capture with
     * an optional watermark, viewing, delete by long press, and renaming files after the
     * image-name field when the value is read.
     */
    public class AttributeSelectFile implements OnAttributeItemInfo, OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

        /**
         * Holds full paths under the project image directory. Only the file names are saved to the
         * record.
         */
        private ArrayList<String> mFileNamePathArrayList = new ArrayList<String>();
        private Context mContext;
        private View mRootView;
        private TextView mTitle;
        private View mHscrollView;
        private GridView mContentGridView;
        private ContentAdapter mAdapter ;
        private View mSelectPhoto;
        private int mRequestCode;
        private int mIndex;

        // 0:none 1:select file 2:photo
        private int mType = -1;
        /**
         * Holds the target path of a pending camera capture or gallery copy. It is cleared once
         * the file has been added to the list.
         */
        private String mPhotoFilePath= "";

        /**
         * Image loader settings: the project logo shows while loading, for empty URIs and on
         * failure, and decoded images are cached in memory and on disk.
         */
        private DisplayImageOptions options;

        private class ContentAdapter extends BaseAdapter{
            private Context mContext;
            private LayoutInflater mLayoutInflater;
            public ContentAdapter(Context context) {
                mContext = context;
                mLayoutInflater = (LayoutInflater)mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            @Override
            public int getCount() {
                // One extra tile beyond the files serves as the add tile. When the list holds the
                // configured maximum, the count equals that maximum, so no add tile appears.
                return  mFileNamePathArrayList.size()== ControlDataSourceGlobalUtil.surface_attribute_item_files_max? ControlDataSourceGlobalUtil.surface_attribute_item_files_max:mFileNamePathArrayList.size()+1;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view =  mLayoutInflater.inflate(R.layout.layout_surface_attribute_file_item, null);
                ImageView imageView = (ImageView)view.findViewById(R.id.item_image);

                if(position<mFileNamePathArrayList.size()){
                    ImageLoader.getInstance().displayImage("file://"+ mFileNamePathArrayList.get(position), imageView, options);
                }
                TextView title = (TextView)view.findViewById(R.id.item_text);
                if(title != null){
                    title.setVisibility(View.GONE);
                }

                return view;
            }

        }

        public AttributeSelectFile(Context context) {
            mContext = context;
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null){
                mRootView = inflater.inflate(R.layout.layout_surface_feature_info_item_attr_item_img, null);
                if(mRootView!=null){
                    mTitle = (TextView)mRootView.findViewById(R.id.textViewTitle);
                    mHscrollView = mRootView.findViewById(R.id.HroScrTemplateImg);
                    mContentGridView = (GridView)mRootView.findViewById(R.id.gridViewTemplateImg);
                    if(mContentGridView!=null){
                        mAdapter = new ContentAdapter(mContext);
                        mContentGridView.setAdapter(mAdapter);
                        mContentGridView.setOnItemClickListener(this);
                        mContentGridView.setOnItemLongClickListener(this);
                    }

                    mSelectPhoto = mRootView.findViewById(R.id.imageViewTemplatePhoto);
                    if(mSelectPhoto!=null){
                        mSelectPhoto.setOnClickListener(this);
                    }

                    options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.project_title_logo) // 设置图片在下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.project_title_logo)// 设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(R.drawable.project_title_logo) // 设置图片加载/解码过程中错误时候显示的图片
                            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                            .cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
                            .considerExifParams(true)
                            .displayer(new RoundedBitmapDisplayer(20))          // 设置成圆角图片
                            .displayer(new FadeInBitmapDisplayer(100))          // 图片加载好后渐入的动画时间
                            .build(); // 构建完成

                    // This code tags gallery and camera requests, delete confirmations and
                    // camera-or-gallery choices for this row.
                    mRequestCode = CustomSurfaceItemInfoAttributeControl.GetUniqueCode();
                }
            }
        }

        @Override
        public void Init(int entity,int record, int field) {
            CSVG_File svg_file;

            if (entity<0){
                svg_file = SurveyPointManage.GetInstance().GetSvgFile();
                entity=0;
            }else {
                svg_file = ProjectFileManage.GetInstance().GetSvgFile();

            }
            mIndex = field;

            if(mTitle!= null){
                mTitle.setText(svg_file.GetFieldName(entity,field));
            }

            boolean isGetData = svg_file.GetFeature(entity, record);
            if(isGetData){
                String values = svg_file.GetValueAsString((short)field);

                // The stored value lists file names separated by pipes. Empty parts from doubled
                // or trailing pipes are skipped.
                String[] valList = values.split("\\|");
                mFileNamePathArrayList.clear();
                for (String item : valList) {
                    if(item==null||item.length()==0){
                        continue;
                    }
                    String filePath = ProjectManage.GetInstance().GetImageDirectory()+"/"+item;

                    File imgFile = new  File(filePath);
                    // A missing file ends loading at that point. Paths added before it stay in the
                    // list, and the adapter is not notified.
                    if(!imgFile.exists()){
                        return;
                    }

                    mFileNamePathArrayList.add(filePath);
                }

                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Strips directories and joins the file names with spiltChar. The paths /p/img/a.jpg and
         * /p/img/b.jpg give a.jpg, the separator, then b.jpg.
         */
        private String fomateData(String spiltChar){
            String data = new String();

            for(int i=0; i<mFileNamePathArrayList.size();++i){
                String filePath =mFileNamePathArrayList.get(i);
                if(filePath==null||filePath.length()==0){
                    continue;
                }
                String fileName = filePath.substring(filePath.lastIndexOf('/')+1);

                if(fileName==null||fileName.length()==0){
                    continue;
                }else{
                    data = data + (i==0?"":spiltChar)
                            + fileName;
                }
            }

            return data;
        }

        @Override
        public void setItemEnable(boolean is) {
            if(mHscrollView!=null){
                mHscrollView.setEnabled(is);
                mSelectPhoto.setVisibility(is?VISIBLE:GONE);
            }
        }

        @Override
        public boolean getItemEnable() {
            // Reports the grid view's own enabled state.
            return mContentGridView==null?false:mContentGridView.isEnabled();
        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        @Override
        public void setValue(String data) {

        }

        @Override
        public String getValue() {
            for(int i=0; i<mFileNamePathArrayList.size();++i){
                String filePath =mFileNamePathArrayList.get(i);
                if(filePath==null||filePath.length()==0){
                    continue;
                }
                String fileName = filePath.substring(filePath.lastIndexOf('/')+1);

                if(fileName==null||fileName.length()==0){
                    continue;
                }else{
                    // A single file may take the bare name, such as Well.jpg. With several files
                    // numbering starts at _1, as getImageName shows.
                    String newFilePath = getImageName(mFileNamePathArrayList.size() == 1);
                    // CheckRename runs first, so a file that already carries the label name is
                    // left alone and not renumbered again on every read.
                    if(CheckRename(filePath, newFilePath) && IOFileManage.renameFile(filePath, newFilePath))
                        this.mFileNamePathArrayList.set(i, newFilePath);
                }
            }
            return fomateData(mContext.getResources().getString(R.string.global_spilt_dictionary_char));
        }

        /**
         * Compares the two names with extension and any _n suffix removed. /img/Well_1.jpg and
         * /img/Well_2.jpg both reduce to /img/Well, so the method returns false. /img/photo.jpg
         * and /img/Well.jpg differ, so it returns true. An empty name also returns false.
         */
        private boolean CheckRename(String srcName,String newName){
            if(srcName.length()<=0||newName.length()<=0)
                return false;

            String srcTemName = srcName.substring(0,srcName.lastIndexOf('.'));
            String newTemName = newName.substring(0,newName.lastIndexOf('.'));

            // An underscore counts as a suffix only if it comes after the last slash, so
            // underscores in directory names are kept.
            if(srcTemName.lastIndexOf('_')>srcTemName.lastIndexOf('/'))
            {
                srcTemName = srcTemName.substring(0, srcTemName.lastIndexOf('_'));
            }

            if(newTemName.lastIndexOf('_')>newTemName.lastIndexOf('/'))
            {
                newTemName = newTemName.substring(0, newTemName.lastIndexOf('_'));
            }

            return srcTemName.compareToIgnoreCase(newTemName)==0?false:true;
        }

        @Override
        public void setTitle(String title) {
            if(mTitle != null){
                mTitle.setText(title);
            }
        }

        @Override
        public void onClick(View v) {
            if(mActivity!=null){
                if (v.getId()==(R.id.imageViewTemplatePhoto))
                {
                    if(mFileNamePathArrayList.size()==ControlDataSourceGlobalUtil.surface_attribute_item_files_max){
                        Toast.makeText(mActivity,
                                mActivity.getString(R.string.SelectFilesIsMaxPleaseLongClickDelete),
                                Toast.LENGTH_SHORT).show();
                    }else{
                        selectPhoto();
                    }
                }
            }

        }

        @Override
        public void OnActivityResultDelegate(int requestCode, int resultCode,
                                             Intent data) {
            // Only results for this row's request code are handled. The result code is not read:
            // whether the file exists decides the outcome.
            if(requestCode!=mRequestCode){
                return;
            }

            // Gallery picks are resolved to a local path through the MediaStore DATA column. The
            // image is then copied to a timestamped file in the project image directory.
            if(mType ==1 && data!=null){
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = mActivity.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if(cursor==null){
                    return;
                }
                if(!cursor.moveToFirst()){
                    cursor.close();
                    return;
                }
                // Only the first row of the cursor is read. The cursor is closed before any return
                // after it was opened.
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);

                cursor.close();
                // A picture without a local file (kept by its provider alone) adds nothing.
                if(picturePath==null){
                    return;
                }

                mPhotoFilePath = GetPhotoDefultFilePath();
                IOFileManage.copyFile(picturePath,mPhotoFilePath);
            }else if(mType ==2){
                // The camera has already written the photo to mPhotoFilePath. With watermarking
                // enabled, the photo is scaled, stamped and written back over the same file.
                if (ProgramConfigWrapper.GetInstance(mContext).getIsWriteWatermark()){
                    Bitmap temBitmap = modifyImage(mPhotoFilePath);
                    saveBitmap(temBitmap,mPhotoFilePath);
                }
            }

            // The photo is added only if its file exists, so a cancelled capture adds nothing and
            // keeps mType and the pending path.
            if(mPhotoFilePath!=null&&mPhotoFilePath.length()!=0){
                File photoFile = new File(mPhotoFilePath);
                if(photoFile.exists()){
                    mFileNamePathArrayList.add(mPhotoFilePath);
                    mAdapter.notifyDataSetChanged();

                    mType = 0;
                    mPhotoFilePath = "";
                }
            }
        }

        /**
         * Sums the measured heights of the first nRowCount+2 adapter views and stores the sum in
         * the grid's existing layout params. With 5 entries in 3 columns, nRowCount is 1 and views
         * 0 to 2 are measured.
         */
        private void SetViewHeightBasedOnChildren(GridView gridView){
            if(gridView==null){
                return ;
            }
            // 获取GridView对应的Adapter
            ListAdapter listAdapter = gridView.getAdapter();
            if (listAdapter == null) {
                return;
            }

            int totalHeight = 0;
            int nRowCount = listAdapter.getCount()/ gridView.getNumColumns();
            if(nRowCount<0){
                nRowCount = 0;
            }

            for (int i = 0; i < nRowCount+2; i++) {
                View listItem = listAdapter.getView(i, null, gridView);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            if(!mHscrollView.isEnabled()){
                return;
            }

            if(position<mFileNamePathArrayList.size()){
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setDataAndType(Uri.fromFile(new File(
                        mFileNamePathArrayList.get(position))),
                        "image/*");

                mActivity.startActivity(intent);
            }else{
                selectImage();
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {

            if(position==mFileNamePathArrayList.size()||!mHscrollView.isEnabled()){
                return false;
            }

            SelectTemplateMessageDialog deleteTipDialog = SelectTemplateMessageDialog
                    .newInstance(
                            mActivity.getString(R.string.global_tip),
                            mActivity.getString(R.string.IsSureDeleteThePicture),
                            mRequestCode,mFileNamePathArrayList.get(position));
            deleteTipDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(),
                    "Dialog");
            return true;
        }

        @Override
        public void onCustomDialogDateListener(int uniqueIdentifier,
                                               int year, int monthOfYear, int dayOfMonth) {
        }

        @Override
        public void onCustomDialogTimeListener(int uniqueIdentifier,
                                               int hourOfDay, int minute, int second) {
        }

        @Override
        public void onCustomDialogMultipleSelectedListener(int uniqueIdentifier,
                                                           ArrayList<Boolean> selectStatus, ArrayList<String> data) {
        }

        @Override
        public void onCustomDialogMessageClickListener(int uniqueIdentifier,
                                                       String otherData) {
            // The path is matched ignoring case. The file is deleted from disk right away, not
            // when the record is saved.
            if(uniqueIdentifier!=mRequestCode){
                return;
            }

            synchronized (mFileNamePathArrayList) {
                for(int i=0;i<mFileNamePathArrayList.size();++i){
                    int result = mFileNamePathArrayList.get(i).compareToIgnoreCase(otherData);
                    if(result==0){
                        IOFileManage.deleteFile(new File(otherData));
                        mFileNamePathArrayList.remove(i);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outBundle) {
            outBundle.putSerializable("FilePathList" + this.mIndex, mFileNamePathArrayList);

            outBundle.putInt("AttributeItem_" + this.mIndex, this.mRequestCode);
            outBundle.putInt("SelectImageType" + this.mIndex, this.mType);
            outBundle.putString("AttributeFilePhotoFilePath" + this.mIndex, this.mPhotoFilePath);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            // The restored list replaces the loaded one as a clone, so later edits do not change
            // the array saved in the bundle.
            ArrayList<String> filePathList = (ArrayList<String>)savedInstanceState.getSerializable("FilePathList" + this.mIndex);

            int requestCode = savedInstanceState.getInt("AttributeItem_" + this.mIndex);
            if (requestCode != 0) {
                this.mRequestCode = requestCode;
            }

            this.mType = savedInstanceState.getInt("SelectImageType" + this.mIndex);
            String photoString = savedInstanceState.getString("AttributeFilePhotoFilePath" + this.mIndex);
            if(photoString != null){
                this.mPhotoFilePath = photoString;
            }

            if(filePathList!=null){
                synchronized (mFileNamePathArrayList) {
                    this.mFileNamePathArrayList = (ArrayList<String>)filePathList.clone();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onCustomDialogCameraOrPictureListener(int uniqueIdentifier,
                                                          int type) {
            // Only the choice asked for this row is handled. Type 1 opens the gallery picker and
            // type 2 opens the camera. Other values do nothing.
            if(uniqueIdentifier!=mRequestCode){
                return;
            }
            if(type == 1){
                selectImage();
            }else if(type==2){
                selectPhoto();
            }
        }

        /**
         * mType is set after the launch but before the result returns, since the result arrives in
         * a later callback.
         */
        private void selectImage(){
            Intent intend = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            mActivity.startActivityForResult(intend, mRequestCode);
            mType = 1;
        }

        /**
         * The capture goes to a fixed path through EXTRA_OUTPUT. An older file at that path is
         * deleted first, so the exists check after the result reflects this capture only.
         */
        private void selectPhoto(){
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            mPhotoFilePath = GetPhotoDefultFilePath();
            File file = new File(mPhotoFilePath);
            if (file.exists()) {
                file.delete();
            }

            Uri uri = Uri.fromFile(file);

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    uri);

            mActivity.startActivityForResult(intent, mRequestCode);
            mType = 2;
        }

        /**
         * The file name is the current time to the second plus .jpg, for example a 14-digit stamp.
         * Two calls within one second return the same path.
         */
        private String GetPhotoDefultFilePath() {
            String dirPath = ProjectManage.GetInstance().GetImageDirectory();
            File dirFilePath = new File(dirPath);
            if (!dirFilePath.exists()) {
                dirFilePath.mkdir();
            }

            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            String strTemString = dateFormat.format(date);

            return dirPath + "/" + strTemString + ".jpg";
        }

        @Override
        public void setIndexInParent(int index) {
            this.mIndex = index;
        }


        /**
         * The stamp text holds B and L with 9 decimals, H with 2, the fix time, and, when a sensor
         * manager instance exists, tilt and magnetic angles on further lines.
         */
        private Bitmap modifyImage(String file_temp) {
            StringBuilder sb = new StringBuilder();
            sb.append("  B: ");
            sb.append(String.format("%.9f", SouthLocation.GetInstance().getLatitude()));
            sb.append("   ");
            sb.append("L: ");
            sb.append(String.format("%.9f", SouthLocation.GetInstance().getLongitude()));
            sb.append("   ");
            sb.append("H: ");
            sb.append(String.format("%.2f", SouthLocation.GetInstance().getAltitude()));
            sb.append("   ");
            sb.append("Time: ");
            sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(SouthLocation.GetInstance().getTime())));
            sb.append("\r\n");
            if (SouthSensorManager.GetInstance(null) != null) {
                double accel_x = SouthSensorManager.GetInstance(null).GetAccelX();
                double accel_y = SouthSensorManager.GetInstance(null).GetAccelY();
                double accel_z = SouthSensorManager.GetInstance(null).GetAccelZ();
                // k is the length of the acceleration vector. Dividing each axis by it gives the
                // cosine of that axis's angle to gravity.
                double k = Math.sqrt(accel_x * accel_x + accel_y * accel_y + accel_z * accel_z);
                double degree_gx = Math.acos(accel_x / k) * 180 / 3.141592653589793;
                double degree_gy = Math.acos(accel_y / k) * 180 / 3.141592653589793;

                // Taking the result from 90 turns the angle to the axis into a tilt. An axis
                // reading 0 gives acos(0), which is 90 degrees, so the tilt is 0. An axis carrying
                // all of gravity gives 90.
                degree_gx = 90 - degree_gx;
                degree_gy = 90 - degree_gy;

                sb.append("  重力水平角：");
                sb.append(String.format("%.2f", degree_gx));
                sb.append("   ");
                sb.append("重力竖直角：");
                sb.append(String.format("%.2f", degree_gy));
                sb.append("\r\n");
                sb.append("  磁场角：");
                sb.append(String.format("%.2f", 90 - SouthSensorManager.GetInstance(null).GetDegree()));
                sb.append("\r\n");
            }

            // The photo is decoded at a reduced size before drawing, so the copy made for stamping
            // uses less memory. A null decode skips stamping.
            Bitmap bitmap = scaleBitmap(file_temp, 1500);
            return watermarkBitmap(bitmap, null, sb.toString());
        }

        /**
         * A null bitmap writes nothing and leaves the original file. Otherwise the file is
         * replaced by a JPEG at quality 90, and write errors are only printed.
         */
        public void saveBitmap(Bitmap bitmap_new, String file_temp) {
            if (bitmap_new != null) {
                File f = new File(file_temp);
                if (f.exists()) {
                    f.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    bitmap_new.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * @param src
         * @param max
         * @return 重绘图片 比例缩放
         */
        public Bitmap scaleBitmap(String src, int max) {

            Bitmap bitmap;
            BitmapFactory.Options opt= new BitmapFactory.Options();
            // A max of 0 or less decodes at full size.
            if (max <= 0) {
                opt.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(src, opt);
            } else {
                // The first pass reads only the image bounds, so the width is known without
                // allocating pixels.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(src, opt);
                // With max 1500 the divisor is 150. A width of 4000 gives 26, any remainder adds
                // 10 to give 36, and dividing by 10 gives a sample size of 3. A width of 1500
                // gives exactly 10, which becomes 1.
                int nSampleSize= opt.outWidth / (max / 10);
                if (nSampleSize % 10 != 0)
                    nSampleSize += 10;
                nSampleSize /= 10;
                // Images narrower than max / 10 give 0 here, so the sample size is raised to 1,
                // meaning no reduction.
                if (nSampleSize <= 0)
                    nSampleSize = 1;
                opt.inSampleSize = nSampleSize;
                opt.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(src, opt);
            }
            return bitmap;
        }

        public Bitmap watermarkBitmap(Bitmap src, Bitmap watermark, String title) {
            // A failed decode reaches here as null, and null is returned so saveBitmap leaves the
            // file alone.
            if (src == null) {
                return null;
            }
            int w = src.getWidth();
            int h = src.getHeight();
            // A new ARGB_8888 bitmap of the same size is drawn over, so the decoded source is not
            // changed.
            Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
            Canvas cv = new Canvas(newb);
            cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
            Paint paint = new Paint();

            // An optional overlay is drawn near the bottom-right corner at alpha 50. modifyImage
            // passes null, so only the text is drawn.
            if (watermark != null) {
                int ww = watermark.getWidth();
                int wh = watermark.getHeight();
                paint.setAlpha(50);
                cv.drawBitmap(watermark, w - ww + 5, h - wh + 5, paint);// 在src的右下角画入水印
            }
            // 加入文字
            if (title != null) {
                Typeface font = Typeface.create("宋体", Typeface.BOLD);
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.RED);
                textPaint.setTypeface(font);
                // The text size follows the image height: a 1000-pixel-tall photo gives 1000 / 30,
                // which is 33 pixels in integer division.
                textPaint.setTextSize(h / 30);
                // StaticLayout wraps the text to the image width and honours the line breaks in
                // the stamp. It draws from the top-left corner.
                StaticLayout layout = new StaticLayout(title, textPaint, w,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                layout.draw(cv);
            }
            cv.save(Canvas.ALL_SAVE_FLAG);// 保存
            cv.restore();// 恢复
            return newb;
        }
    }

    /**
     * Lists linked sub-records of mSubEntity as numbered tiles. Edits arrive as
     * SurfaceAffiliatedDataEvent on the EventBus, matched by this row's request code.
     */
    public class AttributeSelectAffiliatedRecord implements OnAttributeItemInfo, OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

        /**
         * Also sent to the sub-record dialog and the delete confirmation, so replies can be routed
         * back to this row.
         */
        private int mRequestCode = 0;
        private Context mContext;
        private View mRootView;
        private TextView mTitle;
        private View mHscrollView;
        private GridView mContentGridView;
        private ContentAdapter mAdapter ;
        private int mIndex;

        /**
         * The dictionary's sub-entity index. Saved values are written as that index, a colon, then
         * the record numbers.
         */
        private int mSubEntity;
        /**
         * Holds one entry per linked record, in tile order. The stored value and the tile numbers
         * both follow this order.
         */
        private ArrayList<AffiliatedRecord> mAffiliatedRecordsData = new ArrayList<AffiliatedRecord>();

        /**
         * The maximum length of the stored string, taken from the dictionary record attribute.
         */
        private int mnLength=0;
        /**
         * When true the add tile is hidden. It becomes true once the stored string comes within 10
         * characters of mnLength.
         */
        private Boolean mbListOver = false;
        /**
         * Tracks EventBus registration so that register and unregister are each called only once
         * per change of state.
         */
        private boolean mIsRegistered = false;

        // Static, so that its CREATOR can be static, as a parcel needs when the saved state is
        // read back.
        private static class AffiliatedRecord implements Parcelable{
            /**
             * mIsNewAdd is carried through parcels. affiliated_record stays -1 until the
             * sub-record exists in the file.
             */
            boolean mIsNewAdd = false;
            int affiliated_entity = -1;
            int affiliated_record = -1;
            /**
             * Holds the field strings of the sub-record last received from the dialog. It is used
             * to create or update that record.
             */
            ArrayList<String> original_value= new ArrayList<String>();

            /**
             * Rebuilds records from a parcel when the saved array is read back.
             */
            public static final Parcelable.Creator<AffiliatedRecord> CREATOR = new Creator<AffiliatedRecord>() {
                @Override
                public AffiliatedRecord createFromParcel(Parcel source) {
                    return new AffiliatedRecord(source);
                }
                public AffiliatedRecord[] newArray(int size) {
                    return new AffiliatedRecord[size];
                }
            };

            public AffiliatedRecord() {
            }

            public AffiliatedRecord(Parcel in) {
                // Reads in the same order writeToParcel writes: the flag byte, entity, record,
                // then the string list. Changing one side without the other breaks restore.
                mIsNewAdd = in.readByte() != 0;
                affiliated_entity=in.readInt();
                affiliated_record = in.readInt();
                in.readStringList(original_value);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A boolean is written as one byte, 1 or 0, matching the readByte check in the
                // parcel constructor.
                dest.writeByte((byte) (mIsNewAdd ? 1 : 0));
                dest.writeInt(affiliated_entity);
                dest.writeInt(affiliated_record);
                dest.writeStringList(original_value);
            }
        }

        private class ContentAdapter extends BaseAdapter{
            private Context mContext;
            private LayoutInflater mLayoutInflater;
            public ContentAdapter(Context context) {
                mContext = context;
                mLayoutInflater = (LayoutInflater)mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            @Override
            public int getCount() {
                int size = mAffiliatedRecordsData.size();
                // One extra add tile appears while the list is not over the length limit.
                return size + (mbListOver?0:1);
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Record tiles show their 0-based position, not the record number. The add tile
                // shows the image instead of the number.
                View view =  mLayoutInflater.inflate(R.layout.layout_surface_attribute_affiliated_item, null);
                ImageView imageView = (ImageView)view.findViewById(R.id.item_image);

                View item_num = view.findViewById(R.id.item_num);
                if(position<mAffiliatedRecordsData.size()){
                    imageView.setVisibility(GONE);
                    item_num.setVisibility(VISIBLE);
                    TextView text_num = (TextView)item_num.findViewById(R.id.textViewNum);

                    if (text_num!=null){
                        text_num.setText(String.valueOf(position));
                    }
                }else{
                    imageView.setVisibility(VISIBLE);
                    item_num.setVisibility(GONE);
                }

                return view;
            }

        }

        public AttributeSelectAffiliatedRecord(Context context) {
            mContext = context;
            // The row registers at once so that events can reach it before its view is attached.
            // The attach listener below then follows the window state.
            setEventRegistered(true);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null){
                mRootView = inflater.inflate(R.layout.layout_surface_feature_info_item_attr_item_affiliated, null);
                if(mRootView!=null){
                    // The row registers on attach and unregisters on detach, so rows whose views
                    // have left the window stop handling events.
                    mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            setEventRegistered(true);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            setEventRegistered(false);
                        }
                    });
                    mTitle = (TextView)mRootView.findViewById(R.id.textViewTitle);
                    mHscrollView = mRootView.findViewById(R.id.HroScrTemplateImg);
                    mContentGridView = (GridView)mRootView.findViewById(R.id.gridViewTemplateImg);
                    if(mContentGridView!=null){
                        mAdapter = new ContentAdapter(mContext);
                        mContentGridView.setAdapter(mAdapter);
                        mContentGridView.setOnItemClickListener(this);
                        mContentGridView.setOnItemLongClickListener(this);
                    }

                    mRequestCode = CustomSurfaceItemInfoAttributeControl.GetUniqueCode();
                }
            }
        }

        public void SetSubEntity(int subEntity,int nLength){
            // Has to be called before Init, which reads both values. InitUI calls it in that
            // order.
            mSubEntity = subEntity;
            mnLength = nLength;
        }

        private void setEventRegistered(boolean register){
            if(register!=mIsRegistered){
                if(register){
                    EventBus.getDefault().register(this);
                }else{
                    EventBus.getDefault().unregister(this);
                }
                mIsRegistered = register;
            }
        }

        @Override
        protected void finalize() throws Throwable {
            EventBus.getDefault().unregister(this);
            super.finalize();
        }

        @Override
        public void setItemEnable(boolean is) {
            if(mHscrollView!=null){
                mHscrollView.setEnabled(is);
                mContentGridView.setEnabled(is);
            }
        }

        @Override
        public boolean getItemEnable() {
            return mContentGridView==null?false:mContentGridView.isEnabled();
        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        @Override
        public void setTitle(String title) {
            if(mTitle != null){
                mTitle.setText(title);
            }
        }

        @Override
        public void setValue(String data) {

        }

        @Override
        public void onClick(View arg0) {

        }

        @Override
        public String getValue() {
            String value_data = new String();

            for(int i = 0,valid_record=0; i<mAffiliatedRecordsData.size();++i){
                AffiliatedRecord item = mAffiliatedRecordsData.get(i);
                int record = item.affiliated_record;
                value_data +=(valid_record>=1?"|":"")+record;
                valid_record++;
            }

            if (value_data.length()!=0){
                value_data= mSubEntity+":"+ value_data;
            }

            return value_data;
        }

        @Override
        public void Init(int entity, int record, int field) {
            mIndex = field;
            CSVG_File svg_file;

            if (entity<0){
                svg_file = SurveyPointManage.GetInstance().GetSvgFile();
                entity=0;
            }else {
                svg_file = ProjectFileManage.GetInstance().GetSvgFile();
            }

            if(mTitle!= null){
                mTitle.setText(svg_file.GetFieldName(entity,field));
            }

            boolean isGetData = svg_file.GetFeature(entity, record);
            if(isGetData){
                String values = svg_file.GetValueAsString((short)field);
                // With mnLength 20 and the value 2:3|7, 5 plus 10 is 15, which is not above 20, so
                // the add tile shows.
                mbListOver = (values.length()+10>mnLength);
                // The value must have exactly one colon. Anything else, an empty value included,
                // returns before the list or adapter changes.
                String[] valList = values.split(":");

                if (valList.length==2){
                    String[] record_array = valList[1].split("\\|");
                    for (int i = 0; i < record_array.length; i++) {
                        String value_item = record_array[i];

                        if (value_item==null||value_item.length()==0){
                            continue;
                        }

                        AffiliatedRecord item_data = new AffiliatedRecord();
                        item_data.affiliated_entity = mSubEntity;
                        // Each part must be a whole number. Integer.valueOf throws on any other
                        // text.
                        item_data.affiliated_record = Integer.valueOf(value_item);
                        mAffiliatedRecordsData.add(item_data);
                    }

                }else{
                    return;
                }

                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void setIndexInParent(int index) {
            mIndex= index;
        }

        @Override
        public void OnActivityResultDelegate(int requestCode, int resultCode,
                                             Intent data) {

        }

        @Override
        public void onSaveInstanceState(Bundle outBundle) {
            outBundle.putInt("AttributeItem_" + mIndex, this.mRequestCode);
            // The parcelable array below is stored under the same key, so it replaces the value
            // put on this line.
            outBundle.putSerializable("AffiliatedRecordsData" + mIndex, mAffiliatedRecordsData);

            AffiliatedRecord items[] = new AffiliatedRecord[mAffiliatedRecordsData.size()];
            for(int i=0;i<mAffiliatedRecordsData.size();++i){
                items[i] = mAffiliatedRecordsData.get(i);
            }
            outBundle.putParcelableArray("AffiliatedRecordsData" + mIndex, items);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            // Restoring the request code lets dialog replies and events sent before recreation
            // still match this row.
            int requestCode = savedInstanceState.getInt("AttributeItem_" + this.mIndex);
            if (requestCode != 0) {
                this.mRequestCode = requestCode;
            }

            // Read back from a parcel, the array is a Parcelable[], so each item is cast. A
            // missing key keeps the records that Init loaded.
            Parcelable items[] = savedInstanceState.getParcelableArray("AffiliatedRecordsData" + mIndex);
            // A missing key keeps the records that Init loaded.
            if(items == null){
                return;
            }
            mAffiliatedRecordsData.clear();

            for(int i=0;i<items.length;++i){
                mAffiliatedRecordsData.add((AffiliatedRecord)items[i]);
            }
        }

        @Override
        public void onCustomDialogDateListener(int uniqueIdentifier,
                                               int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onCustomDialogTimeListener(int uniqueIdentifier,
                                               int hourOfDay, int minute, int second) {

        }

        @Override
        public void onCustomDialogMultipleSelectedListener(int uniqueIdentifier,
                                                           ArrayList<Boolean> selectStatus, ArrayList<String> data) {

        }

        @Override
        public void onCustomDialogMessageClickListener(int uniqueIdentifier,
                                                       String otherData) {
            // otherData is the position string set by the long-press confirmation. It must parse
            // as a whole number.
            if(uniqueIdentifier!=mRequestCode){
                return ;
            }

            synchronized (mAffiliatedRecordsData) {
                int position = Integer.valueOf(otherData);
                // An in-range removal also clears the over-length flag, so the add tile returns
                // after any delete.
                if(position <=mAffiliatedRecordsData.size()-1){
                    mbListOver = false;
                    mAffiliatedRecordsData.remove(position);
                    if(mAdapter != null){
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onCustomDialogCameraOrPictureListener(int uniqueIdentifier,
                                                          int type) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // A tap past the last record passes -1, which asks the dialog for a new sub-record.
            // The position is passed along so the reply updates the right tile.
            int i = (position >= mAffiliatedRecordsData.size())?-1:mAffiliatedRecordsData.get(position).affiliated_record;
            CustomSurfaceItemInfoAttributeAffiliatedDialog dialog = CustomSurfaceItemInfoAttributeAffiliatedDialog.
                    newInstance(mTitle.getText().toString(),
                            mSubEntity,
                            i,
                            position,
                            mRequestCode);

            dialog.show(mActivity.getFragmentManager(), "Affiliated_Dialog");
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // Only record tiles of an enabled row offer deletion, and the confirmation carries the
            // position as text.
            if(position<mAffiliatedRecordsData.size()&& mHscrollView.isEnabled())
            {
                SelectTemplateMessageDialog deleteTipDialog = SelectTemplateMessageDialog
                        .newInstance(
                                mActivity.getString(R.string.global_tip),
                                mActivity.getString(R.string.IsSureDeleteTheData),
                                mRequestCode,String.valueOf(position));
                deleteTipDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(),
                        "Dialog");
                return true;
            }
            return false;
        }

        /**
         * EventBus calls this on the main thread because of its name. The request code check
         * ignores events meant for other linked-record rows.
         */
        public void onEventMainThread(SurfaceAffiliatedDataEvent obj){
            if(obj!=null){
                int entity = obj.GetEntity();
                int record = obj.GetReocrd();
                int position =  obj.GetOther();
                int code = obj.GetCode();
                if (this.mRequestCode!=code) {
                    return;
                }

                AffiliatedRecord item;
                // A position within the list updates that entry. Any other position builds a new
                // entry.
                if(position < mAffiliatedRecordsData.size()&&position >= 0){
                    item = mAffiliatedRecordsData.get(position);
                }else{
                    item = new AffiliatedRecord();
                }

                item.original_value = obj.getData();
                item.affiliated_entity = entity;
                item.affiliated_record = record;
                // A negative record means the sub-record is new. Its values are pushed into the
                // project SVG file's value list and appended as a feature of mSubEntity, and the
                // returned index becomes its record number.
                if(item.affiliated_record<0){
                    CSVG_File svgFile = ProjectFileManage.GetInstance().GetSvgFile();
                    svgFile.ClearValueList();
                    for (int i = 0; i < item.original_value.size(); i++) {
                        svgFile.pushValueString(item.original_value.get(i));
                    }
                    item.affiliated_record = svgFile.push_backFeature(mSubEntity);
                    mAffiliatedRecordsData.add(item);
                }else{
                    // An existing sub-record is rewritten in place in the project file under
                    // mSubEntity.
                    ProjectFileManage.GetInstance().UpdateRecordData(mSubEntity, item.affiliated_record, item.original_value);
                }

                // The flag is recomputed from the new value string, so adding a record can hide
                // the add tile. For example, a 12-character value with mnLength 20 gives 22, which
                // is over 20.
                mbListOver = (getValue().length()+10>mnLength);

                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Shows a time field. Taps open a time dialog keyed by the field index, and picks are written
     * to the record at once.
     */
    public class AttributeSelectTime implements  OnAttributeItemInfo, OnClickListener{

        private Context mContext;
        private View mRootView;
        private TextView mContent;
        private TextView mTitle;
        private View mViewSelect;
        private int mRequestCode;
        private int mField=-1;
        private int mIndex;
        private int mType;

        /**
         * These stay 0 until a stored time is parsed or a time is picked, and the time dialog
         * starts from them.
         */
        private int mHour = 0;
        private int mMin = 0;
        private int mSec = 0;

        public AttributeSelectTime(Context context) {
            mContext = context;
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null){
                mRootView = inflater.inflate(R.layout.layout_surface_feature_info_item_attr_item_date, null);
                if(mRootView!=null){
                    mContent = (TextView)mRootView.findViewById(R.id.textViewAttrItemSelectValue);
                    mTitle = (TextView)mRootView.findViewById(R.id.textViewTitle);
                    mViewSelect = mRootView.findViewById(R.id.layoutAttrItemSelect);
                    if(mViewSelect!=null){
                        mViewSelect.setOnClickListener(this);
                    }
                    mRequestCode = CustomSurfaceItemInfoAttributeControl.GetUniqueCode();
                }
            }
        }

        @Override
        public void Init(int entity,int record, int field) {
            CSVG_File svg_file;

            if (entity<0){
                svg_file = SurveyPointManage.GetInstance().GetSvgFile();
                entity=0;
            }else {
                svg_file = ProjectFileManage.GetInstance().GetSvgFile();
            }

            if(mTitle != null){
                mTitle.setText(svg_file.GetFieldName(entity,field));
            }

            mIndex = field;
            mField = field;
            boolean isGetData = svg_file.GetFeature(entity, record);
            if (isGetData){
                CGisDicEntity temDicEntity = mEntityIndex<0 ? SurveyPointManage.GetInstance().GetDicEntity()
                        : ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(mEntityIndex);
                CGisDicEntityAttributeTime temTime = new CGisDicEntityAttributeTime();
                temDicEntity.GetEntityAttribute(field,temTime);
                // Reads the dictionary time format code. The display always uses fomateData, which
                // has a single layout.
                mType = temTime.getM_nFormat();

                if (mContent!=null){
                    String strResult = svg_file.GetValueAsString((short)field);
                    // The stored string 00:00:00 counts as no time. The record coordinate's local
                    // time is shown unpadded, and the hour, minute and second fields stay 0.
                    if(strResult.equalsIgnoreCase("00:00:00")){
                        SVGCoordinate svgCoordinate = new SVGCoordinate();
                        svg_file.GetCoordinate(record,svgCoordinate);
                        SVGTime svgTime= svgCoordinate.getLocalTime();
                        mContent.setText(String.valueOf(svgTime.getNHour()) + ":" + String.valueOf(svgTime.getNMinute())+":"+String.valueOf(svgTime.getNSecond()));
                    }else {
                        mContent.setText(strResult);

                        // Any other stored time is split on colons. Exactly three parts set the
                        // dialog's start values.
                        int temp[] = StringUtil.getStringSpiltToIntArray(":", strResult);
                        if (temp.length==3){
                            mHour = temp[0];
                            mMin = temp[1];
                            mSec = temp[2];
                        }
                    }
                }
            }
        }

        /**
         * Pads each part to two digits and joins them with the global_spilt_char3 string resource:
         * hour 7, minute 5 and second 0 give 07, 05 and 00.
         */
        private String fomateData(){
            String data = new String();
            String spiltChar = mContext.getResources().getString(R.string.global_spilt_char3);

            data = String.format("%02d%s%02d%s%02d", mHour,spiltChar, mMin,spiltChar, mSec);

            return data;
        }

        @Override
        public void setItemEnable(boolean is) {
            if(mViewSelect!=null){
                mViewSelect.setEnabled(is);
            }
        }

        @Override
        public boolean getItemEnable() {
            return mViewSelect==null?true:mViewSelect.isEnabled();
        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        @Override
        public void setValue(String data) {

        }

        @Override
        public String getValue() {
            // Returns the displayed text, so the saved form is whichever form was shown last.
            return mContent.getText().toString();
        }

        @Override
        public void setTitle(String title) {
            if(mTitle!=null){
                mTitle.setText(title);
            }
        }

        @Override
        public void onClick(View arg0) {
            if(mActivity!=null)
            {
                if(mActivity!=null)
                {
                    SelectTimeTemplateDialog dialog = SelectTimeTemplateDialog
                            .newInstance(mField,mHour,mMin,mSec);
                    dialog.show(mActivity.getFragmentManager(), "dialog");
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void OnActivityResultDelegate(int requestCode, int resultCode,
                                             Intent data) {
            // Only a result carrying this row's request code is used. Unlike the date row, the
            // middle value is taken as it is, with no month shift.
            if (data == null || requestCode!=mRequestCode){
                return;
            }

            ArrayList<Integer> dateIndexArray;
            try{
                dateIndexArray = (ArrayList<Integer>)data
                        .getExtras().getSerializable(
                                ControlDataSourceGlobalUtil.main_template_select_date_array);
            }catch(Exception e){
                return;
            }

            if(dateIndexArray.size()>=3){
                mHour = dateIndexArray.get(0);
                mMin = dateIndexArray.get(1);
                mSec = dateIndexArray.get(2);

            }else{
                return;
            }

            if(mContent != null){
                mContent.setText(fomateData());
            }

            // Writes every row's value at once, as the date row does.
            applyValue();
        }

        @Override
        public void onCustomDialogDateListener(int uniqueIdentifier,
                                               int year, int monthOfYear, int dayOfMonth) {

        }

        @Override
        public void onCustomDialogTimeListener(int uniqueIdentifier,
                                               int hourOfDay, int minute, int second) {

            // The identifier must match the field index given to the time dialog.
            if(uniqueIdentifier!=mField){
                return;
            }

            mHour = hourOfDay;
            mMin = minute;
            // The seconds are reset to 0, so a pick always saves whole minutes.
            mSec = 0;

            if(mContent != null){
                mContent.setText(fomateData());
            }
            applyValue();
        }

        @Override
        public void onCustomDialogMultipleSelectedListener(int uniqueIdentifier,
                                                           ArrayList<Boolean> selectStatus, ArrayList<String> data) {

        }

        @Override
        public void onCustomDialogMessageClickListener(int uniqueIdentifier,
                                                       String otherData) {

        }

        @Override
        public void onSaveInstanceState(Bundle outBundle) {
            // Only the request code is saved. The time is read from the file again by Init.
            outBundle.putInt("AttributeItem_" + mIndex, this.mRequestCode);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            // A missing key reads as 0, which is below the first code, 20000, so the new code is
            // kept.
            int requestCode = savedInstanceState.getInt("AttributeItem_" + this.mIndex);
            if (requestCode != 0) {
                this.mRequestCode = requestCode;
            }
        }

        @Override
        public void onCustomDialogCameraOrPictureListener(int uniqueIdentifier,
                                                          int type) {

        }

        @Override
        public void setIndexInParent(int index) {
            this.mIndex = index;
        }

    }

}
