/*
 * Edits one stakeout line file. It loads the file named by the "StakeoutFileName" extra from the
 * project's stakeout data directory into a CStakeLineManage, and shows each line as a row in the
 * base class's paged list: name, start and end north/east, length and azimuth. Lines are added or
 * edited through UserItemPageStakeoutManagerLineFileAddActivity, using request codes 11 and 12, or
 * appended from comma-separated .sld files in the input data directory. Changes stay in memory
 * until saveFile writes them back, which happens on completion and whenever instance state is
 * saved.
 */
package com.garnovex.basic.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.SynServerFileManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.CStakeLineManage;
import com.garnovex.curvelib.tagPolylineItem;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.SurveyStakeManage;
import com.garnovex.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class UserItemPageStakeoutManagerNewLineFileActivity extends CommonManagerPageListActivity
        implements CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

    /**
     * Holds every line of the open file in memory. All rows, edits, deletes and saves go through
     * its zero-based record index.
     */
    private CStakeLineManage mLineManage = new CStakeLineManage();//原始的管理
    /**
     * Name relative to the stakeout data directory. It stays empty if the intent carries no usable
     * extra, and the path is then the directory followed by "/".
     */
    private String mFileName = "";
    /**
     * Position of the last clicked row within the current page, not a record index. It is mapped
     * through mPageItemsIndex before use, and is -1 until a row is clicked.
     */
    private int mnSeclectItem = -1;
    private String mStrNextName = "";
    /**
     * Choices for the row dialog. Their order is significant, because listItemClick treats index 0
     * as edit and 1 as remove.
     */
    private ArrayList<String> mItemArrayList = new ArrayList<>();

    /**
     * mstrNoDataTip is assigned before super.onCreate, so it is already in place if the base class
     * reads it during its own setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置一些参数
        mstrNoDataTip = getResources().getString(R.string.LineFileOperationDenyForNoData);
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        String fileName = intent.getStringExtra("StakeoutFileName");
        if (fileName != null && !fileName.isEmpty()) {
            mFileName = fileName;
        }
        getActionBar().setTitle(getString(R.string.TitleSettingStakeoutLineFile) + " - " + mFileName);
        String strFilePath = String.format("%s/%s", ProjectManage.GetInstance().GetStakeoutDataDirectory(), mFileName);

        // The file is loaded before refreshUI(true), so the first page count comes from
        // getItemsCount over the loaded lines.
        mLineManage.OpenLineFile(strFilePath);

        super.refreshUI(true);

        mItemArrayList.clear();
        mItemArrayList.add(getString(R.string.menu_edit));
        mItemArrayList.add(getString(R.string.menu_remove));

        // The base layout's import and export buttons are hidden. Import is reached instead
        // through the identifier-1 branch of the selection listener.
        findViewById(R.id.btImport).setVisibility(View.GONE);
        findViewById(R.id.btExport).setVisibility(View.GONE);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("FileName", mFileName);

        // Saving state also writes the file, so in-memory edits reach disk and are registered and
        // uploaded each time the system saves this activity's state.
        saveFile();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This replaces the name after onCreate has already opened the file using the intent's
        // name.
        mFileName = savedInstanceState.getString("FileName");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The complete button is offered only in list status 0, the same status finish treats as
        // ready to close.
        if (mCurrentListViewStatus == 0) {
            super.getMenuInflater().inflate(R.menu.template_title_menu_complete, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home goes through finish, so in a non-zero list status it only returns the list to
        // status 0 instead of closing.
        if (android.R.id.home == itemId) {
            finish();
        } else if (R.id.itemComplete == itemId) {
            // finish the activity
            onComplete();
        }

        return true;
    }


    /**
     * Acts as a two-step back. A non-zero list status is reset to 0 and its tips hidden while the
     * activity stays open. Only in status 0 does it return RESULT_OK and close. It does not call
     * saveFile itself.
     */
    @Override
    public void finish() {
        if (mCurrentListViewStatus != 0) {
            SetActionBarStatus(0);
            ShowUITips(false);
        } else {
            Intent intent = new Intent();

            setResult(RESULT_OK, intent);
            super.finish();

            overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
        }
    }

    /**
     * Suggests a name for a new line by passing the last line's name, at index count minus one, to
     * GetNextName with step 1. An empty result falls back to "Line1". The value is also cached in
     * mStrNextName.
     */
    private String getPrePointName() {
        tagPolylineItem templineItem = new tagPolylineItem();
        mLineManage.GetPolylineItem(mLineManage.GetPolylineCount() - 1, templineItem);
        mStrNextName = CommonFunction.GetNextName(templineItem.getName(), 1);
        if (mStrNextName.isEmpty()) {
            mStrNextName = "Line1";
        }

        return mStrNextName;
    }

    /**
     * Lists the .sld files in the input data directory for the user to pick one. The listener's
     * identifier-0 branch then opens the chosen name from that same directory.
     */
    private void OnImport() {
        //打开sld文件
        File[] temFiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetInputDataDirectory(), "sld");
        if (temFiles != null && temFiles.length > 0) {
            ArrayList<String> selectString = new ArrayList<String>();
            for (int i = 0; i < temFiles.length; i++) {
                selectString.add(temFiles[i].getName());
            }
            CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.TitleSettingStakeoutImportData), selectString, -1, 0);
            singleDialog.show(getFragmentManager(), "singleDialog");
        } else {
            String strFormatString = getString(R.string.StakeLineFileImportNoData);
            // With no candidate files, the toast names the directory that was searched so the user
            // knows where to place them.
            String showTxtString = String.format(strFormatString, ProjectManage.GetInstance().GetInputDataDirectory());
            android.widget.Toast.makeText(this, showTxtString, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty line list is refused with a tip. Otherwise the file is saved before finish, which
     * in status 0 also sets RESULT_OK and applies the transition.
     */
    private void onComplete() {
        if (mLineManage.GetPolylineCount() == 0) {
            ShowTipsInfo(getString(R.string.TitleSettingStakeoutNoDataCanNotDoIt));
        } else {
            saveFile();

            Intent intent = new Intent();

            setResult(RESULT_OK, intent);
            finish();

            overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
        }
    }

    /**
     * Rebuilds the path exactly as onCreate does, so the file is written back to where it was
     * read.
     */
    private void saveFile() {
        String strFilePath = String.format("%s/%s", ProjectManage.GetInstance().GetStakeoutDataDirectory(), mFileName);
        // Every line's already-staked mask is cleared before writing, so the saved file starts
        // with no line marked as staked.
        for (int i = 0; i < mLineManage.GetPolylineCount(); i++) {
            mLineManage.SetAlreadyStakeMask(i, false);
        }
        mLineManage.SaveLineFile(strFilePath);

        // After writing, the path is handed to SurveyStakeManage and to the server sync manager
        // for upload. Both therefore see the freshly written file.
        SurveyStakeManage.GetInstance().addStakeFile(strFilePath);
        SynServerFileManager.GetInstance(this).uploadSingleFile(strFilePath);
    }


    @Override
    public int getItemsCount() {
        return (mLineManage == null) ? 0 : mLineManage.GetPolylineCount();

    }

    @Override
    protected void onAdd() {
        //新建
        CustomExternalCoordinateManageNew.GetInstance(this).onCustomDialogSelected4(-1, 1);
    }

    /**
     * Column titles. Their order must match the order of values built in getIndexDataArray.
     */
    @Override
    public ArrayList<String> readListHeadItemsFromWhere() {
        ArrayList<String> headList = new ArrayList<String>();
        headList.add(getString(R.string.LineStakeListItemInfoName));
        headList.add(getString(R.string.LineStakeListItemInfoStartNorth));
        headList.add(getString(R.string.LineStakeListItemInfoStartEast));
        headList.add(getString(R.string.LineStakeListItemInfoEndNorth));
        headList.add(getString(R.string.LineStakeListItemInfoEndEast));
        headList.add(getString(R.string.SettingStakeoutCurveCaculateLineLength));
        headList.add(getString(R.string.RoadDesignItemInfoAzimuth));
        return headList;
    }

    /**
     * Computes the first record index of each page by walking the page sizes from
     * GetCountSpecialPage. For example, 25 records with pages of 10, 10 and 5 give offsets 0, 10
     * and 20. isValidData is always true here, so every record is counted.
     */
    @Override
    public void ResetEveryPageOffestArray() {

        int nRecordIndex = 0;
        int nValidItemNums = 0;

        mEveryPageOffestArray.clear();
        boolean isValidData = true;
        for (int i = 0; i < mPagesCount; i++) {
            for (int j = 0; j < GetCountSpecialPage(i); j++) {
                if (nRecordIndex < mRecordCount) {
                    isValidData = true;

                    if (isValidData && j == 0) {
                        mEveryPageOffestArray.add(nRecordIndex);
                    }

                    nRecordIndex++;

                    if (isValidData)
                        nValidItemNums++;
                } else {
                    break;
                }
            }
        }

        // If fewer records fit than mRecordCount claimed, the count and pages are recomputed by
        // ceiling division. For example, 25 records at 10 per page gives 2 + 1 = 3 pages.
        if (nValidItemNums != mRecordCount) {
            mRecordCount = nValidItemNums;

            mPagesCount = mRecordCount / mMaxShowLinesPage + ((mRecordCount % mMaxShowLinesPage == 0) ? 0 : 1);
        }
    }

    /**
     * Fills mPageItemsIndex with consecutive record indices starting at the page's offset. A page
     * index with no stored offset leaves the previous list untouched.
     */
    @Override
    public void ResetPageItemsIndex(int pageIndex) {
        if (pageIndex < mEveryPageOffestArray.size()) {
            int pageItemsCount = GetCountSpecialPage(pageIndex);
            int nRecordIndex = mEveryPageOffestArray.get(pageIndex);

            mPageItemsIndex.clear();
            for (int i = 0; i < pageItemsCount; i++) {
                mPageItemsIndex.add(nRecordIndex++);
            }
        }

    }

    /**
     * Builds one row's column strings for a record index. Indices at or beyond the line count
     * throw. Locale.ENGLISH keeps a dot as the decimal separator.
     */
    @Override
    public ArrayList<String> getIndexDataArray(int recordIndex) {
        if (recordIndex >= getItemsCount())
            throw new IndexOutOfBoundsException();

        tagPolylineItem templineItem = new tagPolylineItem();
        mLineManage.GetPolylineItem(recordIndex, templineItem);
        ArrayList<String> itemsData = new ArrayList<String>();

        itemsData.add(templineItem.getName());
        itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, templineItem.getStartNorth()));
        itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, templineItem.getStartEast()));
        itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, templineItem.getEndNorth()));
        itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, templineItem.getEndEast()));
        // Length uses stringFormat_4, unlike the coordinates above, and the azimuth is turned into
        // a degree string with argument 8.
        itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, templineItem.getLength()));
        itemsData.add(CommonFunction.getStrDegreeFromDecimalDegree(templineItem.getAzimuth(), 8, false));
        return itemsData;
    }

    @Override
    protected int getImageInFront(int indext, int drawableId) {
        // The same line icon is returned for every row, whatever arguments are passed.
        mndrawableId = R.drawable.ic_line_img;
        return mndrawableId;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {
        // A null result, for example from a cancelled add screen, skips both branches and the call
        // to super.
        if (dataReceive != null) {
            Bundle bundleReceive = dataReceive.getExtras();
            tagPolylineItem temlineItem = new tagPolylineItem();
            // Coordinates arrive as strings under the keys that listItemClick and the new-line
            // branch send. Heights are not set here.
            double dStartNoth = StringToDouble(bundleReceive.getString("StartNoth"));
            double dStartEath = StringToDouble(bundleReceive.getString("StartEath"));
            double dEndNoth = StringToDouble(bundleReceive.getString("EndNoth"));
            double dEndEath = StringToDouble(bundleReceive.getString("EndEath"));

            temlineItem.setName(bundleReceive.getString("StakeoutLineName"));
            temlineItem.setStartNorth(dStartNoth);
            temlineItem.setStartEast(dStartEath);
            temlineItem.setEndNorth(dEndNoth);
            temlineItem.setEndEast(dEndEath);

            // A new line is appended at the end of the list, and the list refreshes with false.
            if (requestCode == 11) {//新建索引
                mLineManage.AddPolylineItem(temlineItem);
                super.refreshUI(false);
            }

            if (requestCode == 12) {//编辑索引
                // An edit replaces the record mapped from the clicked page position, so
                // mnSeclectItem must still refer to the same page when the result arrives.
                mLineManage.SetPolylineItem(mPageItemsIndex.get(mnSeclectItem), temlineItem);
                super.refreshUI(true);
            }

            super.onActivityResult(requestCode, resultCode, dataReceive);
        }
    }


    @Override
    public void deleteItem(int nIndex) {
        // nIndex is a position within the current page and is converted to the record index before
        // deleting.
        int recordIndex = mPageItemsIndex.get(nIndex);
        mLineManage.DeletePolylineItem(recordIndex);
    }


    @Override
    public void onListItemClick(View view, int position) {
        mnSeclectItem = position;

        tagPolylineItem temlineItem = new tagPolylineItem();
        mLineManage.GetPolylineItem(mPageItemsIndex.get(position), temlineItem);
        String strPointName = getString(R.string.LineStakeListItemInfoName) + "-" + temlineItem.getName();
        // The dialog opens with no preselected choice (-1). Picking an entry runs listItemClick
        // and then closes the dialog.
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this).setTitle(strPointName).setSingleChoiceItems(mItemArrayList.toArray(new CharSequence[mItemArrayList.size()]), -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int select) {

                        listItemClick(select);
                        dialog.dismiss();
                    }
                });


        builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }


    /**
     * Carries out the row dialog's choice for the row at mnSeclectItem, using the order of
     * mItemArrayList.
     */
    private void listItemClick(int select) {
        switch (select) {
            case 0:
                //编辑
                Intent newIntent = new Intent();
                newIntent.setClass(UserItemPageStakeoutManagerNewLineFileActivity.this, UserItemPageStakeoutManagerLineFileAddActivity.class);

                Bundle sentBundle = new Bundle();

                tagPolylineItem temlineItem = new tagPolylineItem();
                mLineManage.GetPolylineItem(mPageItemsIndex.get(mnSeclectItem), temlineItem);

                sentBundle.putString("StakeoutLineName", temlineItem.getName());
                // Current values are sent with stringFormat_4 under the same keys onActivityResult
                // parses, so the edit screen starts from the stored coordinates.
                sentBundle.putString("StartNoth", String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temlineItem.getStartNorth()));
                sentBundle.putString("StartEath", String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temlineItem.getStartEast()));
                sentBundle.putString("EndNoth", String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temlineItem.getEndNorth()));
                sentBundle.putString("EndEath", String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, temlineItem.getEndEast()));
                newIntent.putExtras(sentBundle);
                startActivityForResult(newIntent, 12);
                overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
                break;
            case 1:
                //删除
                deleteItem(mnSeclectItem);
                // The list refreshes with true after a delete, so paging is rebuilt for the
                // reduced count.
                refreshUI(true);
                break;
        }
    }


    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {

        // Identifier 0 is the .sld file chosen in OnImport. Each usable line is appended to the
        // lines already loaded, and nothing is replaced.
        if (uniqueIdentifier == 0) {
            // open the text file with GB2312 coding
            File temReadData = new File(ProjectManage.GetInstance().GetInputDataDirectory(), data.get(selectIndex));
            try {
                // The file is decoded as GB2312 rather than the platform default.
                InputStreamReader reader = new InputStreamReader(new FileInputStream(temReadData), "GB2312");
                BufferedReader inStreamReader = new BufferedReader(reader);
                String strLine = inStreamReader.readLine();
                while (strLine != null) {
                    String[] strings = strLine.split(",");
                    // Rows with fewer than five comma-separated fields are skipped.
                    if (strings.length < 5) {
                        strLine = inStreamReader.readLine();
                        continue;
                    }

                    tagPolylineItem temlineItem = new tagPolylineItem();
                    temlineItem.setName(strings[0]);

                    try {
                        // Five or six fields are read as name, start N, start E, end N, end E,
                        // with heights set to 0. For example, "L1,100,200,150,250" gives a start
                        // of (100,200) and an end of (150,250). Seven or more fields add start H
                        // after start E and end H after end E. Fields after the seventh are
                        // ignored, and empty fields become 0.
                        if (strings.length >= 5 && strings.length < 7) {
                            temlineItem.setStartNorth(strings[1].isEmpty() ? 0 : Double.valueOf(StringUtil.getStringExtractString(strings[1])));
                            temlineItem.setStartEast(strings[2].isEmpty() ? 0 : Double.valueOf(StringUtil.getStringExtractString(strings[2])));
                            // Heights are written as 0 for imported lines that carry no height
                            // fields.
                            temlineItem.setStartHeight(0);
                            temlineItem.setEndNorth(strings[3].isEmpty() ? 0 : Double.valueOf(StringUtil.getStringExtractString(strings[3])));
                            temlineItem.setEndEast(strings[4].isEmpty() ? 0 : Double.valueOf(StringUtil.getStringExtractString(strings[4])));
                            temlineItem.setEndHeight(0);
                        } else if (strings.length >= 7) {
                            temlineItem.setStartNorth(strings[1].isEmpty() ? 0 : Double.valueOf(StringUtil.getStringExtractString(strings[1])));
                            temlineItem.setStartEast(strings[2].isEmpty() ? 0 : Double.valueOf(StringUtil.getStringExtractString(strings[2])));
                            temlineItem.setStartHeight(strings[3].isEmpty() ? 0 : Double.valueOf(StringUtil.getStringExtractString(strings[3])));
                            temlineItem.setEndNorth(strings[4].isEmpty() ? 0 : Double.valueOf(StringUtil.getStringExtractString(strings[4])));
                            temlineItem.setEndEast(strings[5].isEmpty() ? 0 : Double.valueOf(StringUtil.getStringExtractString(strings[5])));
                            temlineItem.setEndHeight(strings[6].isEmpty() ? 0 : Double.valueOf(StringUtil.getStringExtractString(strings[6])));
                        } else {
                            strLine = inStreamReader.readLine();
                            continue;
                        }
                    } catch (Exception exception) {
                        strLine = inStreamReader.readLine();
                        continue;
                    }
                    mLineManage.AddPolylineItem(temlineItem);
                    strLine = inStreamReader.readLine();
                }
                inStreamReader.close();
                reader.close();
            } catch (Exception e) {
                // An I/O failure shows its message. Lines added before the failure remain, and the
                // list still refreshes below.
                Toast.makeText(this, String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
            }
            super.refreshUI(true);
        } else if (uniqueIdentifier == 1) {
            // Identifier 1 is the choice made after onAdd: 0 opens the add screen for a new line,
            // and 1 starts the .sld import.
            switch (selectIndex) {
                case 0:
                    Intent newIntent = new Intent();
                    newIntent.setClass(UserItemPageStakeoutManagerNewLineFileActivity.this, UserItemPageStakeoutManagerLineFileAddActivity.class);

                    Bundle sentBundle = new Bundle();
                    // The add screen gets a suggested name and empty coordinates. Its result comes
                    // back to onActivityResult as request 11.
                    sentBundle.putString("StakeoutLineName", getPrePointName());
                    sentBundle.putString("StartNoth", "");
                    sentBundle.putString("StartEath", "");
                    sentBundle.putString("EndNoth", "");
                    sentBundle.putString("EndEath", "");
                    newIntent.putExtras(sentBundle);
                    startActivityForResult(newIntent, 11);
                    overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
                    break;
                case 1:
                    OnImport();
                    break;
            }
        }
    }
}
