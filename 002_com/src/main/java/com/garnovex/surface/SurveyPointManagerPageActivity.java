/*
 * Shows the survey points stored in table 0 of the SVG file held by SurveyPointManage as a paged,
 * filterable list. From it the user can add, edit and delete points, import them from .dat or .RTK
 * text files, export them, and share the selected points as a QR code. getItemsCount rebuilds
 * mIdArrayList, which maps each filtered list position to a record index. The paging methods then
 * map page rows to filtered positions, so every handler that touches a record goes page row, then
 * mPageItemsIndex, then mIdArrayList. Filter state is set by dialog callbacks, told apart by
 * uniqueIdentifier, and takes effect the next time getItemsCount runs.
 */
package com.garnovex.surface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.garnovex.basic.project.SurveyPointManagerPageExportDialog;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.tools.ToolsPageMainMorePopWindow;
import com.garnovex.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Gets dialog results through listener callbacks. The edit, add, filter, search and import dialogs
 * each report back with their own uniqueIdentifier, and the handlers branch on it.
 */
public class SurveyPointManagerPageActivity extends CommonManagerPageActivity implements SurveyPointManagerPageExportDialog.onCustomDialogSurveyExportListener, SurveyPointManagePageEditDialog.onSurveyPointManagePageEditListener, SelectTemplateDialog.onCustomDialogSelectedListener, PopupWindow.OnDismissListener,SelectInputTemplateDialog.onCustomDialogInputListener, SurveyPointManagePageAddDialog.onSurveyPointManagePageAddListener {

    /**
     * Labels for the filter dialog. A label's position is the value stored in mnFilterIndex, so
     * positions 3 and 4 (name and code search) must stay where IsStringInName and
     * onCustomDialogSingleSelectedListener expect them.
     */
    ArrayList<String> mArrayList = new ArrayList<String>();

    private ToolsPageMainMorePopWindow mPopWindow = null;

    /**
     * Current filter, passed as the third argument of IsValidFeature. Values 3 and 4 also apply
     * the text search in mstrFindString.
     */
    private int mnFilterIndex = 0;
    /**
     * Search text for filters 3 and 4. While it is empty, every record accepted by IsValidFeature
     * is kept.
     */
    private String mstrFindString = "";
    /**
     * Filtered position to record index in table 0. Example: if records 0 to 4 exist and only 1
     * and 3 pass the filter, this holds [1, 3], so list position 1 reaches record 3.
     */
    private ArrayList<Integer> mIdArrayList = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mstrNoDataTip = getResources().getString(R.string.PointOperationDenyForNoData);

        getActionBar().setTitle(getString(R.string.ToolsTileOtherPointManager));

        // Popup built from the add/import layout; its item clicks are handled in
        // OnToolsOtherWindowClickItem.
        mPopWindow = new ToolsPageMainMorePopWindow(this, R.layout.custom_popwindow_add_import);

        super.OnListSizeChangeForUI();
        initView();
    }

    private void initView()
    {
        mArrayList.clear();
        mArrayList.add(getString(R.string.SurfaceManagerSelectAll));
        mArrayList.add(getString(R.string.SurfaceManagerSelectMeasurePoint));
        mArrayList.add(getString(R.string.SurfaceManagerSelectInputAll));
        mArrayList.add(getString(R.string.SurfaceManagerSelectFindName));
        mArrayList.add(getString(R.string.SurfaceManagerSelectFindCode));

        // The export bar starts visible and sends its clicks to onClick here.
        findViewById(R.id.barExport).setVisibility(View.VISIBLE);
        findViewById(R.id.barExport).setOnClickListener(this);
    }
    @Override
    public int getItemsCount() {
        // Rebuilds mIdArrayList on every call, so positions handed out before a filter change or
        // deletion are not valid afterwards. When no SVG file is loaded, the list is left as it
        // was and its old size is returned.
        CSVG_File svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        if (svg_file != null) {
            mIdArrayList.clear();
            for (int i = 0; i < svg_file.GetCountOfRecord(0); i++) {
                boolean isValidData = svg_file.IsValidFeature(0, i, mnFilterIndex);
                // The name or code search runs only on records that already passed IsValidFeature
                // for the current filter index.
                if (isValidData && (mnFilterIndex == 3 || mnFilterIndex == 4)) {
                    isValidData = IsStringInName(svg_file, i);
                }
                if (isValidData) {
                    mIdArrayList.add(i);
                }
            }
        }
        return mIdArrayList.size();
    }

    /**
     * Headers are the dictionary attribute names, then three grid and three geodetic coordinate
     * headings, then status and source. They must stay in the same order as the row built by
     * getIndexDataArray. The list is empty when there is no file or the file has no entities.
     */
    @Override
    public ArrayList<String> readListHeadItemsFromWhere() {
        ArrayList<String> headItems = new ArrayList<String>();
        CSVG_File svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        if (svg_file != null && svg_file.GetCountOfEntity() > 0) {
            CGisDicEntity itemEntity = SurveyPointManage.GetInstance().GetDicEntity();
            if (itemEntity != null) {
                long itemFieldCount = itemEntity.GetAttributeCount();
                for (int i = 0; i < itemFieldCount; i++) {
                    headItems.add(itemEntity.GetEntityAttribute(i).getM_strName());
                }
            }
            // These six headings must line up with the six coordinate values that
            // getIndexDataArray appends after the attribute fields.
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));

            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head1));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head0));
            headItems.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head2));

            headItems.add(getString(R.string.ToolsPanelLimitStatus));
            headItems.add(getString(R.string.PointToolManagerSrc));
        }
        return headItems;
    }

    /**
     * Records the first filtered position of each page by walking the records page by page.
     * Example: with mRecordCount 25 and GetCountSpecialPage giving 10, 10 and 5, the offsets
     * become [0, 10, 20].
     */
    @Override
    public void ResetEveryPageOffestArray() {
        mEveryPageOffestArray.clear();
        int nRecordIndex = 0;
        for (int i = 0; i < mPagesCount; i++) {
            int j = 0;
            // Once nRecordIndex reaches mRecordCount the inner loop does not run, so later pages
            // add no offset and the array can be shorter than mPagesCount.
            for (; j < GetCountSpecialPage(i) && nRecordIndex < mRecordCount; nRecordIndex++, j++) {
                if (j == 0) {
                    mEveryPageOffestArray.add(nRecordIndex);
                }
            }
        }
    }

    /**
     * Fills mPageItemsIndex with consecutive filtered positions, starting at the page's offset and
     * stopping at the page size or mRecordCount. A page index with no offset leaves the previous
     * contents in place.
     */
    @Override
    public void ResetPageItemsIndex(int pageIndex) {
        if (pageIndex < mEveryPageOffestArray.size()) {
            int pageItemsCount = GetCountSpecialPage(pageIndex);
            int nRecordIndex = (int) mEveryPageOffestArray.get(pageIndex);
            this.mPageItemsIndex.clear();
            for (int i = 0; i < pageItemsCount && nRecordIndex < mRecordCount; i++) {
                this.mPageItemsIndex.add(nRecordIndex++);
            }
        }
    }

    /**
     * Export collects only rows whose checkbox is both visible and selected.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.barExport)
        {
            ArrayList<Integer> itemsIndex = new ArrayList<Integer>();
            for (ItemStatus itemStatus : GetItemsExtendData()) {
                if (itemStatus.mIsCheckBoxSelected && itemStatus.mIsCheckBoxVisible) {
                    // mTheItemRecordIndex is a filtered position, so it is converted through
                    // mIdArrayList into the record index the export dialog expects.
                    itemsIndex.add(mIdArrayList.get(itemStatus.mTheItemRecordIndex));
                }
            }
            OnExportSome(itemsIndex);

            return;
        }
    }

    /**
     * Keeps the export bar visible whenever the edit/remove state is switched.
     */
    @Override
    protected void setEditRemoveStatue() {
        findViewById(R.id.barExport).setVisibility(View.VISIBLE);
    }

    /**
     * Filter 4 searches field 1, and every other filter that reaches here searches field 0. The
     * match is a case-sensitive substring test done with indexOf. A record whose GetFeature fails
     * is rejected while search text is set.
     */
    private boolean IsStringInName(CSVG_File svg_file, int recordIndex) {
        boolean z = true;
        // With empty search text every record passes, even under filters 3 and 4.
        if (!mstrFindString.isEmpty()) {
            if (svg_file.GetFeature(0, recordIndex)) {
                if (mnFilterIndex == 4) {
                    if (svg_file.GetValueAsString((short) 1).indexOf(mstrFindString) < 0) {
                        z = false;
                    }
                } else if (svg_file.GetValueAsString((short) 0).indexOf(mstrFindString) < 0) {
                    z = false;
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    /**
     * Record count of table 0, or zero when no file is loaded. Used to reject record indices that
     * no longer exist.
     */
    private int getSurveyPointSize() {
        CSVG_File svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        if (svg_file != null) {
            return svg_file.GetCountOfRecord(0);
        }
        return 0;
    }

    /**
     * recordIndex is a filtered position. The row holds the record's fields up to GetFieldCount.
     * When the column index reaches that count, it appends north, east, height, latitude,
     * longitude, altitude, status, a source label, and then the raw mode and type, and stops.
     * Those two trailing values have no header; onListItemClick reads them as the last two
     * entries.
     */
    @Override
    public ArrayList<String> getIndexDataArray(int recordIndex) {
        int itemsCount = mListHeadItemsName.size();
        ArrayList<String> itemsData = new ArrayList<String>();
        CSVG_File svg_file = null;
        // Throws if recordIndex is outside mIdArrayList, for example when it comes from a page
        // built before the last rebuild.
        int getIndexID = mIdArrayList.get(recordIndex);
        // A record index at or beyond the current record count produces an empty row rather than a
        // read.
        if (getIndexID < getSurveyPointSize()) {
            svg_file = SurveyPointManage.GetInstance().GetSvgFile();
        }
        if (svg_file != null) {
            svg_file.GetFeature(0, getIndexID);
            SVGCoordinate coorData = new SVGCoordinate();
            // A negative id means the record has no coordinate, and coorData keeps its freshly
            // constructed values.
            int nret = svg_file.FirstCoordinateId(0, getIndexID);
            if (nret >= 0) {
                svg_file.GetCoordinate(nret, coorData);
            }

            for (int i = 0; i < itemsCount; i++) {
                // If there are no more headers than fields, the loop never reaches the else branch
                // and the row carries no coordinates.
                if (i < svg_file.GetFieldCount(0)) {
                    itemsData.add(svg_file.GetValueAsString((short) i));
                } else {
                    // Locale.ENGLISH keeps '.' as the decimal separator, so Double.valueOf in
                    // onListItemClick can parse these strings back.
                    itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getNorth()));
                    itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getEast()));
                    itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getHigh()));

                    // Written as degree strings; onListItemClick and the QR code path turn them
                    // back into decimals with getDecimalDegreeFromStrDegree.
                    itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLatitude(), 8, false));
                    itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(coorData.getLongitude(), 8, false));
                    itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, coorData.getAltitude()));

                    itemsData.add(SouthLocation.GetInstance().getStatus(coorData.getSolutionType()));

                    // Mode 2 is the mode set by the import and add paths, so those points are
                    // labelled as input. Every other mode is labelled as measured.
                    itemsData.add(coorData.getModeOfCoor() == 2 ? getString(R.string.SurfaceManagerSelectInputAll) : getString(R.string.SurfaceManagerSelectMeasurePoint));
                    itemsData.add(String.valueOf(coorData.getModeOfCoor()));//测量点 输入标识
                    itemsData.add(String.valueOf(coorData.getTypeOfCoor()));//北斗

                    break;
                }
            }
        }
        return itemsData;
    }

    /**
     * Installs a LayoutInflater factory that restyles only the two menu item view classes named
     * here. Any other name returns null, so normal inflation goes ahead. The factory is set only
     * when none exists, because a LayoutInflater accepts a factory only once.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getLayoutInflater().getFactory() == null) {
            getLayoutInflater().setFactory(new LayoutInflater.Factory() {
                @Override
                public View onCreateView(String name, Context context,
                                         AttributeSet attrs) {

                    if (name
                            .equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
                            || name
                            .equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
                        LayoutInflater layoutInflater = getLayoutInflater();
                        try {
                            View view = layoutInflater
                                    .createView(name, null, attrs);

                            if (view instanceof TextView) {
                                ((TextView) view).setTextColor(getResources()
                                        .getColor(R.color.action_bar_menu_text_color));
                                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        getResources().getDimensionPixelSize(R.dimen.menu_text_size));
                                ((TextView) view).setTypeface(Typeface.DEFAULT);
                            }
                            return view;
                        } catch (InflateException e) {
                            // On an inflation failure the trace is printed and null is returned,
                            // so the view falls back to default inflation and styling.
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();

                        }
                    }
                    return null;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every item still goes to super after being handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (R.id.menu_sift == itemId) {
            // Filter dialog with identifier 10, pre-selecting the current filter; its choice comes
            // back in onCustomDialogSingleSelectedListener.
            SelectTemplateDialog selectDialog = SelectTemplateDialog
                    .newInstance(getString(R.string.SurfaceManagerFilterSure), mArrayList, mnFilterIndex, 10);
            selectDialog.show(getSupportFragmentManager(), "SelectDialog");
        }else if (R.id.itemCreate == itemId) {
            ArrayList<Integer> needIndexArray = new ArrayList<Integer>();
            // Collects the row positions of checked items; each one is later used as an index into
            // mPageItemsIndex.
            for (int i = 0; i < GetItemsExtendData().size(); i++) {
                ItemStatus itemData = GetItemsExtendData().get(i);
                if (itemData.mIsCheckBoxSelected) {
                    needIndexArray.add(new Integer(i));
                }
            }
            String strResult = "";
            for (int i = 0 ; i < needIndexArray.size() ; i++) {
                // mPageItemsIndex gives a filtered position, and getIndexDataArray maps that
                // through mIdArrayList to the record.
                int nRecordID = mPageItemsIndex.get(needIndexArray.get(i));
                ArrayList<String> itemsData = getIndexDataArray(nRecordID);
                SurveyPointManagePageAddDialog.PointManagerAdd pManagerAdd = new SurveyPointManagePageAddDialog.PointManagerAdd();
                // The fixed indices assume exactly two attribute fields, as onListItemClick does,
                // so 5 and 6 are the two degree strings. Here index 6 is written first on each
                // line.
                pManagerAdd.dTemp0 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(6));
                pManagerAdd.dTemp1 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(5));

				// Each point becomes two values with four decimals separated by a space. Lines are
				// joined by CRLF with none after the last; two points give "a b\r\nc d".
				if (i == needIndexArray.size() -1) {
					strResult += String.format( Locale.ENGLISH,"%.4f",pManagerAdd.dTemp0)+
							" "+String.format( Locale.ENGLISH,"%.4f",pManagerAdd.dTemp1);
				} else {
					strResult += String.format( Locale.ENGLISH,"%.4f",pManagerAdd.dTemp0)+
							" "+String.format( Locale.ENGLISH,"%.4f",pManagerAdd.dTemp1)+ "\r\n";
				}
			}

			// Called even when nothing is checked. ZXing rejects empty contents with an
			// IllegalArgumentException, which the generic catch in encode swallows, so no activity
			// opens.
			encode(strResult);
		}

        return super.onOptionsItemSelected(item);
    }
	/**
	 * Renders the text as a 300 by 300 QR code and sends it as PNG bytes to
	 * SurveyPointShowQrCodeActivity. On any failure the trace is printed and nothing is started.
	 */
	public void encode(String contents) {
		final int WIDTH = 300;
		final int HEIGHT = 300;
		MultiFormatWriter formatWriter = new MultiFormatWriter();
		try {
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			BitMatrix bitMatrix = formatWriter.encode(contents,
					BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			Bitmap bitmap = StringUtil.bitMatrix2Bitmap(bitMatrix);

			Intent intent = new Intent(SurveyPointManagerPageActivity.this, SurveyPointShowQrCodeActivity.class);

			ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bOutputStream);
			byte[] bytes = bOutputStream.toByteArray();
			// The receiving activity must read the same "bitmap" extra key.
			intent.putExtra("bitmap", bytes);
			startActivity(intent);

		} catch (WriterException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

    private void OnOther() {

    }

    /**
     * Opens the add dialog with identifier 1 and an empty PointManagerAdd. Its result is handled
     * by the uniqueIdentifier 1 branch of onPointManagerPagePointAddListener.
     */
    @Override
    protected void OnAdd() {
        SurveyPointManagePageAddDialog.PointManagerAdd pManagerAdd = new SurveyPointManagePageAddDialog.PointManagerAdd();
        SurveyPointManagePageAddDialog dialog = SurveyPointManagePageAddDialog.newInstance(getString(R.string.TitleSurveyPointNew),1,pManagerAdd);
        dialog.show(getFragmentManager(), "PagePointAdd");
    }

    /**
     * nIndex is a row on the current page, mapped first to a filtered position and then to a
     * record index. After the record is removed, its entry is dropped from mIdArrayList, so later
     * positions shift down by one.
     */
    @Override
    public void deleteItem(int nIndex) {
        int recordIndex = mPageItemsIndex.get(nIndex);
		int getIndexID = mIdArrayList.get(recordIndex);
		// Skips indices at or beyond the current record count, so a stale position removes
		// nothing.
		if (getIndexID < getSurveyPointSize()) {
			SurveyPointManage.GetInstance().RemoveRecordData(getIndexID);
            mIdArrayList.remove(recordIndex);
		}
    }

    /**
     * Chooses the dialog from the two trailing row values that getIndexDataArray appends: the
     * coordinate mode (second to last) and the type (last). The fixed field indices again assume
     * name and code are the only attributes.
     */
    @Override
    public void onListItemClick(View view, int position)
	{
		int nRecordID = mPageItemsIndex.get(position);

        ArrayList<String> itemsData =  getIndexDataArray(nRecordID);

        int modeOfCoor = Integer.valueOf(itemsData.get(itemsData.size() - 2));//测量
        int typeOfCoor = Integer.valueOf(itemsData.get(itemsData.size() - 1));//北斗
        // Input points (mode 2) reopen the add dialog in edit mode, identifier 2, so their
        // coordinates can be changed. Other points get the edit dialog, whose listener writes back
        // only name and code.
        if(2 == modeOfCoor)
        {
            SurveyPointManagePageAddDialog.PointManagerAdd pManagerAdd = new SurveyPointManagePageAddDialog.PointManagerAdd();
            pManagerAdd.nRecordID = mIdArrayList.get(nRecordID);
            pManagerAdd.strPointName = itemsData.get(0);
            pManagerAdd.strPointCode = itemsData.get(1);
            if(typeOfCoor == 1)
            {
                pManagerAdd.nRadioSelect = 0;
                // Type 1 points are edited as grid values, columns 2 to 4, which parse back
                // because they were formatted with Locale.ENGLISH.
                pManagerAdd.dTemp0 = Double.valueOf(itemsData.get(2));
                pManagerAdd.dTemp1 = Double.valueOf(itemsData.get(3));
                pManagerAdd.dTemp2 = Double.valueOf(itemsData.get(4));
            }
            else
            {
                if(typeOfCoor != 0)
                {
                    // Types other than 0 and 1 open no dialog.
                    return;
                }
                pManagerAdd.nRadioSelect = 1;
                // Type 0 points are edited as latitude and longitude (columns 5 and 6) and
                // altitude (column 7).
                pManagerAdd.dTemp0 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(5));
                pManagerAdd.dTemp1 = CommonFunction.getDecimalDegreeFromStrDegree(itemsData.get(6));
                pManagerAdd.dTemp2 = Double.valueOf(itemsData.get(7));
            }
            SurveyPointManagePageAddDialog dialog = SurveyPointManagePageAddDialog.newInstance(getString(R.string.TitleSurveyPointEdit),2,pManagerAdd);
            dialog.show(getFragmentManager(), "PagePointAdd");
        }
        else
        {
            SurveyPointManagePageEditDialog.PointManager pManager = new SurveyPointManagePageEditDialog.PointManager();
            pManager.nRecordID = mIdArrayList.get(nRecordID);
            pManager.strPointName = itemsData.get(0);
            pManager.strPointCode = itemsData.get(1);
            pManager.dNorth = Double.valueOf(itemsData.get(2));
            pManager.dEast = Double.valueOf(itemsData.get(3));
            pManager.dHigh = Double.valueOf(itemsData.get(4));
            pManager.bInitSign = false;

            SurveyPointManagePageEditDialog dialog = SurveyPointManagePageEditDialog.newInstance(getString(R.string.TitleSurveyPointEdit),2,pManager);
            dialog.show(getFragmentManager(), "PagePointEdit");
        }
	}

    /**
     * getItemsCount also rebuilds mIdArrayList here, and the check stops the export dialog from
     * opening on an empty filtered list. The dialog is given a null record list.
     */
    @Override
    public void OnExportAll() {
        if (getItemsCount() == 0) {
            ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
        } else {
            SurveyPointManagerPageExportDialog dialog = SurveyPointManagerPageExportDialog.newInstance(
                    getResources().getString(R.string.SurveyPointManagerExportAll), 0, 1, null);
            dialog.show(getFragmentManager(), "SurveyPointExportAll");
        }
    }

    @Override
    public void OnExportSome(ArrayList<Integer> recordItemsIndex) {
        // recordItemsIndex holds record indices, already converted by onClick, not filtered
        // positions.
        SurveyPointManagerPageExportDialog dialog = SurveyPointManagerPageExportDialog.newInstance(getResources().getString(R.string.menu_export), 0, 2, recordItemsIndex);
        dialog.show(getFragmentManager(), "SurveyPointExportSome");
    }

    /**
     * Handles taps in the popup: the add entry opens export-all and the import entry starts the
     * import. The popup is dismissed for any non-null view.
     */
    public void OnToolsOtherWindowClickItem(View v)
    {
        if(v != null)
        {
            if(v.getId() == R.id.layoutToolOtherAdd)
            {
                OnExportAll();
            }
            else if(v.getId() == R.id.layoutToolOtherInport)
            {
                OnImport();
            }

            if(mPopWindow != null)
            {
                mPopWindow.dismiss();
            }
        }
    }

    @Override
    public void onCustomDialogSurveyExportResultListener(int uniqueIdentifier, boolean success) {

    }

    /**
     * Only identifier 2, the one set by onListItemClick, writes anything. Only the name and code
     * are stored, so coordinates shown in the dialog are never changed here.
     */
    @Override
    public void onPointManagerPagePointEditListener(int uniqueIdentifier, SurveyPointManagePageEditDialog.PointManager pManager) {
        List<String> attrStrings = new ArrayList<String>();
        attrStrings.add(pManager.strPointName);
        attrStrings.add(pManager.strPointCode);
        if (uniqueIdentifier == 2) {
            SurveyPointManage.GetInstance().UpdateRecordData(pManager.nRecordID, attrStrings);
            super.refreshUI(true);
        }
    }

    /**
     * Lists the .dat files and then the .RTK files in the project's input directory. The choice
     * opens a dialog with identifier 0 and no preselection (-1). With no files, a toast names the
     * directory instead.
     */
    private void OnImport()
    {
        ArrayList<String> selectString = new ArrayList<String>();

        // 获取当前目录下面的dat文件
        File[] temFiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetInputDataDirectory(), "dat");
        int i = 0;
        if (temFiles != null) {
            for (i = 0; i < temFiles.length; i++) {
                selectString.add(temFiles[i].getName());
            }
        }

        // 获取当前目录下面的RTK文件
        temFiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetInputDataDirectory(), "RTK");
        if (temFiles != null) {
            for (i = 0; i < temFiles.length; i++) {
                selectString.add(temFiles[i].getName());
            }
        }

        if (selectString.size() <= 0) {
            String strFormatString = getString(R.string.SurveyPointImportNoData);
            String showTxtString = String.format(strFormatString, ProjectManage.GetInstance().GetInputDataDirectory());
            Toast.makeText(this, showTxtString, Toast.LENGTH_SHORT).show();
        } else {
            SelectTemplateDialog singleDialog = SelectTemplateDialog.newInstance(getString(R.string.TitleSettingStakeoutImportData),
                    selectString, -1, 0);
            singleDialog.show(getSupportFragmentManager(), "singleDialog");
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Identifier 0 is the import file choice from OnImport; identifier 10 is the filter choice
     * from onOptionsItemSelected.
     */
    @Override
    public void onCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
        if (uniqueIdentifier == 0) // 导入
        {

            File temReadData = new File(ProjectManage.GetInstance().GetInputDataDirectory(), data.get(selectIndex));

            // The RTK parsing applies only when ".RTK" appears after the first character of the
            // name. The check is case-sensitive, so ".rtk" files are parsed as plain files.
            int indexOf = data.get(selectIndex).indexOf(".RTK");
            try {
                boolean bRTKFile = false;
                if (indexOf > 0)
                    bRTKFile = true;

                // The file is decoded as GB2312.
                InputStreamReader reader = new InputStreamReader(new FileInputStream(temReadData), "GB2312");
                BufferedReader inStreamReader = new BufferedReader(reader);
                double dNorth = 0;
                double dEast = 0;
                double dHigh = 0;
                String strLine = inStreamReader.readLine();
                while (strLine != null) {
                    // Lines with fewer than five comma-separated fields are skipped. Five or six
                    // fields give name, code, east, north, height. Seven or more give name, then
                    // north, east, height (degree strings in RTK files), with the code in field 4.
                    String[] strings = strLine.split(",");
                    if (strings.length < 5) {
                        strLine = inStreamReader.readLine();
                        continue;
                    }
                    List<String> attrStrings = new ArrayList<String>();
                    attrStrings.add(new String(strings[0].getBytes("UTF8"), "UTF8"));
                    SVGCoordinate temCoordinate = null;
                    if (strings.length <= 6) {
                        attrStrings.add(strings[1]);
                        try {
                            // Field 3 is read as north and field 2 as east, the reverse of the
                            // longer format below.
                            dNorth = Double.valueOf(strings[3]);
                            dEast = Double.valueOf(strings[2]);
                            dHigh = Double.valueOf(strings[4]);

                            temCoordinate = CommonFunction.getSvgCoordinate(dNorth, dEast, dHigh);
                            temCoordinate.setTypeOfCoor((short) 1);// 默认测量成果全是北斗 一般导入的成果点数很少，可以逐一加入
                        } catch (Exception e) {
                            strLine = inStreamReader.readLine();
                            continue;
                        }
                    } else {
                        try {
                            if (bRTKFile) {
                                // RTK files hold degree strings, converted with the extra argument
                                // 3 before the point is built from geodetic values.
                                dNorth = CommonFunction.getDecimalDegreeFromStrDegree(strings[1], 3);
                                dEast = CommonFunction.getDecimalDegreeFromStrDegree(strings[2], 3);
                                dHigh = Double.valueOf(strings[3]);

                                temCoordinate = CommonFunction.getSvgCoordinateFromBLH(dNorth, dEast, dHigh);
                                temCoordinate.setTypeOfCoor((short) 0); // 这里设置其为GPS 数据
                            } else {
                                dNorth = Double.valueOf(strings[1]);
                                dEast = Double.valueOf(strings[2]);
                                dHigh = Double.valueOf(strings[3]);

                                temCoordinate = CommonFunction.getSvgCoordinate(dNorth, dEast, dHigh);
                                temCoordinate.setTypeOfCoor((short) 1);// 默认测量成果全是北斗 一般导入的成果点数很少，可以逐一加入
                            }
                        } catch (Exception e) {
                            strLine = inStreamReader.readLine();
                            continue;
                        }
                        attrStrings.add(strings[4]);// 模板顺序
                    }
                    // Every imported point gets mode 2, so getIndexDataArray labels it as input
                    // and onListItemClick opens it in the add dialog for editing.
                    temCoordinate.setModeOfCoor((short) 2);
                    SurveyPointManage.GetInstance().InsertRecordData(temCoordinate, attrStrings);
                    strLine = inStreamReader.readLine();
                }

                inStreamReader.close();
                reader.close();

                super.refreshUI(false);
            } catch (Exception ex) {
                Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
                super.refreshUI(false);
            }
        } else if (uniqueIdentifier == 10) {
            // Name and code search (3 and 4) first ask for text, using identifiers 10 and 11. The
            // filter changes only once the text arrives in onCustomDialogInputListener.
            if (selectIndex == 3) {// 名称
                SelectInputTemplateDialog trackInputDialog = SelectInputTemplateDialog.newInstance(
                        getString(R.string.SurfaceManagerSelectFindName), 10, 1, "");
                trackInputDialog.show(getFragmentManager(), "TrackInputDialog");
            } else if (selectIndex == 4) {
                SelectInputTemplateDialog trackInputDialog = SelectInputTemplateDialog.newInstance(
                        getString(R.string.SurfaceManagerSelectFindCode), 11, 1, "");
                trackInputDialog.show(getFragmentManager(), "TrackInputDialog");
            } else {
                // Other filters apply at once, and refresh only when the selection actually
                // changed.
                if (mnFilterIndex != selectIndex) {
                    mnFilterIndex = selectIndex;
                    super.refreshUI(true);
                }
            }
        }
    }

    /**
     * Empty or null text shows a tip and leaves the filter unchanged. Otherwise the search text
     * and filter 3 or 4 are stored, and the list refreshes only if either differs from its current
     * value.
     */
    @Override
    public void onCustomDialogInputListener(int uniqueIdentifier, String data) {
        if (data == null || data.length() == 0) {
            ShowTipsInfo(getString(R.string.TitleSettingStakeoutNoDataCanNotDoIt));
        } else {
            if (uniqueIdentifier == 10) {
                if (mstrFindString.compareTo(data) != 0 || mnFilterIndex != 3) {
                    mstrFindString = data;
                    mnFilterIndex = 3;

                    super.refreshUI(false);
                }
            } else if (uniqueIdentifier == 11) {
                if (mstrFindString.compareTo(data) != 0 || mnFilterIndex != 4) {
                    mstrFindString = data;
                    mnFilterIndex = 4;

                    super.refreshUI(false);
                }
            }
        }
    }

    /**
     * Identifier 1 inserts a new point with mode 2. Radio 0 builds it from grid values with type
     * 1, radio 1 from latitude, longitude and height with type 0. Any other radio value inserts
     * nothing but still refreshes.
     */
    @Override
    public void onPointManagerPagePointAddListener(int uniqueIdentifier, SurveyPointManagePageAddDialog.PointManagerAdd pManagerAdd) {

        List<String> attrStrings = new ArrayList<String>();
        attrStrings.add(pManagerAdd.strPointName);
        attrStrings.add(pManagerAdd.strPointCode);
        SVGCoordinate temCoordinate = null;
        if (uniqueIdentifier == 1) {
            if(pManagerAdd.nRadioSelect == 0) // xy
            {
                temCoordinate = CommonFunction.getSvgCoordinate(pManagerAdd.dTemp0, pManagerAdd.dTemp1, pManagerAdd.dTemp2);
                temCoordinate.setModeOfCoor((short) 2);
                temCoordinate.setTypeOfCoor((short) 1);// 北斗
                SurveyPointManage.GetInstance().InsertRecordData(temCoordinate, attrStrings);
            }
            else if (pManagerAdd.nRadioSelect == 1) // bl
            {
                temCoordinate = CommonFunction.getSvgCoordinateFromBLH(pManagerAdd.dTemp0, pManagerAdd.dTemp1, pManagerAdd.dTemp2);
                temCoordinate.setModeOfCoor((short) 2);
                temCoordinate.setTypeOfCoor((short) 0);// GPS
                SurveyPointManage.GetInstance().InsertRecordData(temCoordinate, attrStrings);
            }

            super.refreshUI(false);
        } else if (uniqueIdentifier == 2) {
            // Name and code are written before the radio value is checked, so an unknown radio
            // value still updates the attributes but returns without a refresh.
            SurveyPointManage.GetInstance().UpdateRecordData(pManagerAdd.nRecordID, attrStrings);

            // 更新坐标
            int idOfCoord = SurveyPointManage.GetInstance().GetSvgFile().FirstCoordinateId(0, pManagerAdd.nRecordID);
            if(pManagerAdd.nRadioSelect == 0) // xy
            {
                temCoordinate = CommonFunction.getSvgCoordinate(pManagerAdd.dTemp0, pManagerAdd.dTemp1, pManagerAdd.dTemp2);
                temCoordinate.setModeOfCoor((short) 2);
                temCoordinate.setTypeOfCoor((short) 1);// 北斗
            }
            else if (pManagerAdd.nRadioSelect == 1) // bl
            {
                temCoordinate = CommonFunction.getSvgCoordinateFromBLH(pManagerAdd.dTemp0, pManagerAdd.dTemp1, pManagerAdd.dTemp2);
                temCoordinate.setModeOfCoor((short) 2);
                temCoordinate.setTypeOfCoor((short) 0);// GPS
            }
            else
            {
                return;
            }
            SurveyPointManage.GetInstance().UpdateCoordinateData(temCoordinate, idOfCoord, pManagerAdd.nRecordID);

            super.refreshUI(true);
        }
    }
}
