/*
 * Shows the program's layer list from the LayerConfigManage singleton and lets the user toggle,
 * reorder, configure, import and remove layers, and pick the image and SCV background layers. The
 * list adapter reads layers straight from the singleton, while a parallel list of ItemStatus
 * objects holds per-row UI state by the same index and is rebuilt whenever the layer count
 * changes. A status field switches between normal mode and selection mode (2), which the edit
 * label and a long press both reach; removal then goes through a confirmation dialog. Import and
 * both background pickers open a CustomSelectTemplateDialog whose choice returns through
 * onNewCustomDialogSingleSelectedListener, tagged 0, 1 or 2. Layer changes reach storage only when
 * finish saves the configuration.
 */
package com.garnovex.layer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.customwidget.CustomSymbolViewDelegate;
import com.garnovex.draw.LayerConfigItem;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.project.ProjectManage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//图层管理页面
public class LayerPageManagerActivity2 extends CustomActivity
        implements View.OnClickListener,AdapterView.OnItemLongClickListener,CustomSelectTemplateDialog.onNewCustomDialogSelectedListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener{
    /**
     * Per-row UI state kept apart from the layer data: selection-checkbox visibility and state,
     * arrow visibility, and the layer's data type copied when the row list is built.
     */
    class ItemStatus{
        public boolean mIsCheckBoxVisible = false;
        public boolean mIsCheckBoxSelected = false;
        public Boolean mIsUpDownButtonVisible = true;
        public int mDataType = 0;
    }
    /**
     * Element i describes layer i of LayerConfigManage; getView indexes it by list position, so it
     * must hold exactly getLayerSize() entries after any add or remove.
     */
    private LinkedList<ItemStatus> mItemsExtendData;
    private LinkedList<ItemStatus> GetItemsExtendData() {
        if(mItemsExtendData == null){
            mItemsExtendData = new LinkedList<ItemStatus>();
        }
        return mItemsExtendData;
    }


    private ListView mListViewLayerDescribe;
    private SelectorItemAdapter mSelectorItemAdaper;
    protected TextView mtextViewNumber;
    protected View mbarRemove;
    protected CheckBox mCheckBoxAllBox;
    protected TextView mTextViewEdit;
    /**
     * Selection count left by the last row-checkbox change; the select-all handler reads it to
     * decide whether unchecking should clear every row.
     */
    private int mnSelectCount = 0;
    private PopupWindow longPrecessItemMenuWindow;
    /**
     * 0 is normal mode, 2 is selection mode with checkboxes; 1 resets the rows like 0 but shows
     * the count text and cancel label. finish and the edit label branch on it.
     */
    private int mCurrentListViewStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before InitView, which looks up every widget in this layout.
        setContentView(R.layout.layout_layer_manager_page);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.titleProgramLayer);

        InitView();
	}

    /**
     * InitListViewExtendData runs before the adapter is attached so getView already finds one
     * ItemStatus per layer; mtextViewNumber is still null at that point, which is why that method
     * checks it.
     */
    private void InitView(){
        InitListViewExtendData();
        InitLayerBackGround();

        mListViewLayerDescribe = (ListView) findViewById(R.id.listViewLayerList);
        // The adapter stores no layers of its own; count and contents come from LayerConfigManage
        // on every redraw.
        mSelectorItemAdaper =  new SelectorItemAdapter(getApplicationContext());
        mListViewLayerDescribe.setAdapter(mSelectorItemAdaper);
        mListViewLayerDescribe.setOnItemClickListener(this);
        mListViewLayerDescribe.setOnItemLongClickListener(this);

        mtextViewNumber = (TextView) findViewById(R.id.textViewNumber);

        mbarRemove = findViewById(R.id.barRemove);
        mbarRemove.setOnClickListener(this);

        mCheckBoxAllBox = (CheckBox) findViewById(R.id.checkBoxAll);
        mCheckBoxAllBox.setOnCheckedChangeListener(this);

        mTextViewEdit = (TextView) findViewById(R.id.textViewEdit);
        mTextViewEdit.setOnClickListener(this);
        findViewById(R.id.barInport).setOnClickListener( this);

        // Both background rows are optional in the layout, so each lookup is null-checked before
        // wiring the click.
        View layoutCurrentBackGround = findViewById(R.id.LayoutLayerBackGround);
        if (layoutCurrentBackGround != null) {
            layoutCurrentBackGround.setOnClickListener(this);
        }

        View layoutCurrentBackGround2 = findViewById(R.id.LayoutLayerBackGround2);
        if (layoutCurrentBackGround2 != null) {
            layoutCurrentBackGround2.setOnClickListener(this);
            // The second background row is shown only when the program config's isCustomAAAA flag
            // is set.
            if(ProgramConfigWrapper.GetInstance(this).isCustomAAAA())
                layoutCurrentBackGround2.setVisibility(View.VISIBLE);
            else
                layoutCurrentBackGround2.setVisibility(View.GONE);
        }

        // Starts in normal mode with the import bar visible and the remove bar, counter and
        // select-all box hidden.
        SetActionBarStatus(0);
        setShowRemove(false);
    }

    /**
     * Every mode first rewrites all row states (no row stays selected), rebuilds the options menu,
     * updates the edit label and, for 1 and 2, resets the counter to 0; the final
     * notifyDataSetChanged redraws rows with the new flags.
     */
    private void SetActionBarStatus(int nStatus){
        if(nStatus == 0){
            mCurrentListViewStatus = 0;
            invalidateOptionsMenu();

            for(ItemStatus ItemData : GetItemsExtendData()){
                ItemData.mIsCheckBoxSelected = false;
                ItemData.mIsCheckBoxVisible = false;
                ItemData.mIsUpDownButtonVisible = true;
            }
            mTextViewEdit.setText(getString(R.string.SurveyMangerMoreSelect));

        }else if(1 == nStatus){
            mCurrentListViewStatus = 1;
            invalidateOptionsMenu();

            for(ItemStatus ItemData : GetItemsExtendData()){
                ItemData.mIsCheckBoxSelected = false;
                ItemData.mIsCheckBoxVisible = false;
                ItemData.mIsUpDownButtonVisible = true;
            }
            String showTxtString = String.format( getResources().getString(R.string.LayerManagerMenuTitleFormate), 0);
            mtextViewNumber.setText(showTxtString);

            mTextViewEdit.setText(getString( R.string.global_cancel));

        }else if(2 == nStatus){
            mCurrentListViewStatus = 2;
            invalidateOptionsMenu();

            // Selection mode shows checkboxes and hides the up/down arrows, so reordering and
            // selecting never happen together.
            for(ItemStatus ItemData : GetItemsExtendData()){
                ItemData.mIsCheckBoxSelected = false;
                ItemData.mIsCheckBoxVisible = true;
                ItemData.mIsUpDownButtonVisible = false;
            }
            String showTxtString = String.format( getResources().getString(R.string.LayerManagerMenuTitleFormate), 0);
            mtextViewNumber.setText(showTxtString);

            mTextViewEdit.setText(getString( R.string.global_cancel));
        }
        mSelectorItemAdaper.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // 子Activity返回后刷新界面
        if(null != data && requestCode == ControlDataSourceGlobalUtil.code_layer_manger_configuration){
            // Only a configuration child that reports a change causes a redraw; a null result
            // Intent is ignored.
            boolean dataIsChanged = data.getExtras().getBoolean(ControlDataSourceGlobalUtil.layer_manager_configutation_data_is_modify);
            if(dataIsChanged && mSelectorItemAdaper != null){
                mSelectorItemAdaper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each background checkbox writes its visibility into its own stored config; when turned on,
     * it reloads the other checkbox from its stored value. That setChecked fires the other
     * listener only when the state changes, and it writes back the value it just read, so the two
     * listeners cannot loop.
     */
    private void InitLayerBackGround(){
        // -1 means "load from the stored config" rather than apply a fresh dialog choice.
        UpdateLayerBackGround(-1);
        UpdateLayerBackGround2(-1);
        CheckBox isShowBackGround = (CheckBox)findViewById(R.id.checkBoxIsShowLayerBackGround);
        if(isShowBackGround != null){
            isShowBackGround.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LayerConfigItem item = LayerConfigManage.GetInstance().getImageLayerConfig();
                    item.bDisplay = isChecked;
                    LayerConfigManage.GetInstance().setImageLayerConfig(item);
                    if(item.bDisplay){
                        CheckBox isShowBackGround2 = (CheckBox)findViewById(R.id.checkBoxIsShowLayerBackGround2);
                        isShowBackGround2.setChecked(LayerConfigManage.GetInstance().getSCVLayerConfig().bDisplay);
                    }

                }
            });
        }

        CheckBox isShowBackGround2 = (CheckBox)findViewById(R.id.checkBoxIsShowLayerBackGround2);
        if(isShowBackGround2 != null){
            isShowBackGround2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LayerConfigItem item = LayerConfigManage.GetInstance().getSCVLayerConfig();
                    item.bDisplay = isChecked;
                    LayerConfigManage.GetInstance().setSCVLayerConfig(item);
                    if(item.bDisplay){
                        CheckBox isShowBackGround = (CheckBox)findViewById(R.id.checkBoxIsShowLayerBackGround);
                        isShowBackGround.setChecked(LayerConfigManage.GetInstance().getImageLayerConfig().bDisplay);
                    }

                }
            });
        }
    }

    /**
     * With -1, the stored image-layer name is checked case-insensitively against the available
     * names; if no match, the stored config is replaced by a blank, hidden one. A valid index
     * shows that name. For available names ["a","b"], stored "B" matches and "B" is shown; stored
     * "c" is cleared and nothing is shown.
     */
    private void UpdateLayerBackGround(int nSelectIndex){
        boolean bCurrentDefaultIsExist = false;
        ArrayList<String> backGroundList = new ArrayList<String>();
        for(int i = 0; i < LayerConfigManage.GetInstance().getImageLayerSize(); i++) {
            String strLayerName = LayerConfigManage.GetInstance().getImageLayerName(i);
            backGroundList.add( strLayerName);
            if(strLayerName.compareToIgnoreCase(LayerConfigManage.GetInstance().getImageLayerConfig().strLayerName) == 0)
            {
                bCurrentDefaultIsExist = true;
            }
        }


        CheckBox isShowBackGround = (CheckBox)findViewById(R.id.checkBoxIsShowLayerBackGround);

        String strBackGround = "";
        if (nSelectIndex == -1)
        {
            if(bCurrentDefaultIsExist)
            {
                strBackGround = LayerConfigManage.GetInstance().getImageLayerConfig().strLayerName;
            }else
            {
                LayerConfigItem item = new LayerConfigItem();
                item.strLayerName = "";
                item.bDisplay = false;
                LayerConfigManage.GetInstance().setImageLayerConfig(item);
            }
        }else if (nSelectIndex >= 0 && nSelectIndex < LayerConfigManage.GetInstance().getImageLayerSize())
        {
            strBackGround = LayerConfigManage.GetInstance().getImageLayerName(nSelectIndex);
        }
        // An empty name leaves the checkbox INVISIBLE, keeping its space in the row; otherwise
        // both background checkboxes are reloaded from their stored configs.
        if (isShowBackGround != null ) {
            isShowBackGround.setText(strBackGround);
            if (strBackGround == "")
            {
                isShowBackGround.setVisibility(View.INVISIBLE);
            }else{
                isShowBackGround.setVisibility(View.VISIBLE);

                // setChecked can fire the listener set up in InitLayerBackGround, which writes the
                // same value back to the config.
                isShowBackGround.setChecked(LayerConfigManage.GetInstance().getImageLayerConfig().bDisplay);

                CheckBox isShowBackGround2 = (CheckBox)findViewById(R.id.checkBoxIsShowLayerBackGround2);
                if(isShowBackGround2!= null){
                    isShowBackGround2.setChecked(LayerConfigManage.GetInstance().getSCVLayerConfig().bDisplay);
                }
            }
        }
    }

    /**
     * Same steps as UpdateLayerBackGround, applied to the SCV layer list and its stored config.
     */
    private void UpdateLayerBackGround2(int nSelectIndex){
        boolean bCurrentDefaultIsExist = false;
        ArrayList<String> backGroundList = new ArrayList<String>();
        for(int i = 0; i < LayerConfigManage.GetInstance().getSCVLayerSize(); i++)
        {
            String strLayerName = LayerConfigManage.GetInstance().getSCVLayerName(i);
            backGroundList.add( strLayerName);
            if(strLayerName.compareToIgnoreCase(LayerConfigManage.GetInstance().getSCVLayerConfig().strLayerName) == 0)
            {
                bCurrentDefaultIsExist = true;
            }
        }


        CheckBox isShowBackGround = (CheckBox)findViewById(R.id.checkBoxIsShowLayerBackGround2);

        String strBackGround = "";
        if (nSelectIndex == -1)
        {
            if(bCurrentDefaultIsExist)
            {
                strBackGround = LayerConfigManage.GetInstance().getSCVLayerConfig().strLayerName;
            }else
            {
                LayerConfigItem item = new LayerConfigItem();
                item.strLayerName = "";
                item.bDisplay = false;
                LayerConfigManage.GetInstance().setSCVLayerConfig(item);
            }
        }else if (nSelectIndex >= 0 && nSelectIndex < LayerConfigManage.GetInstance().getSCVLayerSize())
        {
            strBackGround = LayerConfigManage.GetInstance().getSCVLayerName(nSelectIndex);
        }
        if (isShowBackGround != null ) {
            isShowBackGround.setText(strBackGround);
            if (strBackGround == "")
            {
                isShowBackGround.setVisibility(View.INVISIBLE);
            }else{
                isShowBackGround.setVisibility(View.VISIBLE);

                isShowBackGround.setChecked(LayerConfigManage.GetInstance().getSCVLayerConfig().bDisplay);

                CheckBox isShowBackGround2 = (CheckBox)findViewById(R.id.checkBoxIsShowLayerBackGround);
                if(isShowBackGround2!= null){
                    isShowBackGround2.setChecked(LayerConfigManage.GetInstance().getImageLayerConfig().bDisplay);
                }
            }
        }
    }

    /**
     * Overrides finish so back from selection mode only returns to normal mode; only from normal
     * mode is the layer config saved and RESULT_OK returned with the project-changed status 0
     * before closing.
     */
    public void finish() {
        if (mCurrentListViewStatus != 0 ) {
            SetActionBarStatus(0);
            setShowRemove(false);
        } else {
            LayerConfigManage.GetInstance().saveConfig();
            //通知上一级菜单更新图层信息
            Intent intend = new Intent();
            intend.putExtra(ControlDataSourceGlobalUtil.main_current_project_changed_status, 0);
            setResult(RESULT_OK,intend);
            super.finish();
            overridePendingTransition(R.anim.push_left_n100_0,
                    R.anim.push_left_0_100);
        }
    }


    /**
     * Discards all row state and makes one default ItemStatus per current layer, so any selection
     * is lost; callers redraw the list afterwards.
     */
    private void InitListViewExtendData() {
        GetItemsExtendData().clear();

        int nItemCount = LayerConfigManage.GetInstance().getLayerSize();
        for(int i = 0; i < nItemCount; ++i){
            ItemStatus itemData = new ItemStatus();
            itemData.mDataType = LayerConfigManage.GetInstance().getLayerConfig( i).nDataType;
            GetItemsExtendData().add(itemData);
        }
        String showTxtString = String.format( getResources().getString(R.string.LayerManagerMenuTitleFormate), 0);
        if (mtextViewNumber != null) {
            mtextViewNumber.setText(showTxtString);
        }
    }

    /**
     * For each background row, the chosen-name list is built and the entry whose name exactly
     * equals the stored one is preselected (the last match if names repeat; -1 if none). The
     * dialog's identifier, 1 for image and 2 for SCV, routes the result back.
     */
    public void onClick(View v) {
        if(v.getId() == R.id.LayoutLayerBackGround){
            int nSelectIndex = -1;
            ArrayList<String> backGroundList = new ArrayList<String>();
            for(int i = 0; i < LayerConfigManage.GetInstance().getImageLayerSize(); i++) {
                String strLayerName = LayerConfigManage.GetInstance().getImageLayerName(i);
                backGroundList.add( strLayerName);

                if(LayerConfigManage.GetInstance().getImageLayerConfig().strLayerName.equals( strLayerName) ) {
                    nSelectIndex = i;
                }
            }
            CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog.newInstance(getResources().getString(R.string.layer_configuration_back_ground),  backGroundList,nSelectIndex, 1);
            dialog.show(getFragmentManager(), "dialog");
        }else if(v.getId() == R.id.LayoutLayerBackGround2){
            int nSelectIndex = -1;
            ArrayList<String> backGroundList = new ArrayList<String>();
            for(int i = 0; i < LayerConfigManage.GetInstance().getSCVLayerSize(); i++) {
                String strLayerName = LayerConfigManage.GetInstance().getSCVLayerName(i);
                backGroundList.add( strLayerName);

                if(LayerConfigManage.GetInstance().getSCVLayerConfig().strLayerName.equals( strLayerName) ) {
                    nSelectIndex = i;
                }
            }
            CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog.newInstance(getResources().getString(R.string.layer_configuration_back_ground),  backGroundList,nSelectIndex, 2);
            dialog.show(getFragmentManager(), "dialog");
        }else if(v.getId() == R.id.textViewEdit){
            // The edit label toggles between normal and selection mode; in mode 1 the click
            // changes nothing.
            if(mCurrentListViewStatus == 0){
                SetActionBarStatus(2);
                setShowRemove(true);
                // Unchecking select-all here fires its handler only if it was checked, which then
                // clears any leftover selection.
                mCheckBoxAllBox.setChecked(false);
            }else if(mCurrentListViewStatus == 2){
                SetActionBarStatus(0);
                setShowRemove(false);
                mCheckBoxAllBox.setChecked(false);
            }
        }else if(v.getId() == R.id.barInport){
            OnImport();
        }else if(v.getId() == R.id.barRemove){
            OnRemove();
        }
    }

    /**
     * Swaps the bottom bar between import and remove and the header between the title and the
     * selection counter plus select-all box, changing the header background to match.
     */
    private void setShowRemove(boolean isRemove){
        if(isRemove){
            mbarRemove.setVisibility(View.VISIBLE);
            findViewById(R.id.barInport).setVisibility(View.GONE);
            mCheckBoxAllBox.setVisibility(View.VISIBLE);
            mtextViewNumber.setVisibility(View.VISIBLE);
            findViewById(R.id.textViewTitle).setVisibility(View.GONE);
            findViewById(R.id.barSurface).setBackgroundColor(getResources().getColor(R.color.ui_gray_background_color));
        }else{
            mbarRemove.setVisibility(View.GONE);
            findViewById(R.id.barInport).setVisibility(View.VISIBLE);
            mCheckBoxAllBox.setVisibility(View.GONE);
            mtextViewNumber.setVisibility(View.GONE);
            findViewById(R.id.textViewTitle).setVisibility(View.VISIBLE);
            findViewById(R.id.barSurface).setBackgroundColor(getResources().getColor(R.color.white_alpha));
        }
    }


    /**
     * Candidates come from the manager's import list; the dialog uses identifier 0 with no
     * preselection. With no candidates, a toast shows the project's map data directory, formatted
     * into a string resource.
     */
    private void OnImport(){
        List<LayerConfigItem> items = LayerConfigManage.GetInstance().getImportLayerSelectList();
        if(items != null && items.size() > 0){
            ArrayList<String> selectString = new ArrayList<String>();
            for (int i = 0; i < items.size(); i++){
                selectString.add(items.get(i).strLayerName);
            }

            CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.titleProgramLayerImport),  selectString,-1, 0);
            singleDialog.show(getFragmentManager(), "singleDialog");
        }else{
            String strFormatString = getString(R.string.LayerManagerImportNoMap);
            String showTxtString = String.format(strFormatString, ProjectManage.GetInstance().GetMapDataDirectory());
            Toast.makeText(this, showTxtString, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only builds the confirmation text; the removal itself re-reads the selection when confirmed.
     * If every layer is selected, as select-all does, the count shown drops by 2: with 5 layers
     * all selected, the message says 3.
     */
    private void OnRemove(){
        ArrayList<Integer> needRemoveItemsIndexArray = new ArrayList<Integer>();
        for(int i = GetItemsExtendData().size() - 1; i >= 0; i--){
            ItemStatus itemData = GetItemsExtendData().get(i);
            if(itemData.mIsCheckBoxSelected){
                needRemoveItemsIndexArray.add(new Integer(i));
            }
        }
        int nsize;
        if(needRemoveItemsIndexArray.size() == LayerConfigManage.GetInstance().getLayerSize()){
            nsize = needRemoveItemsIndexArray.size() - 2;
        }else{
            nsize = needRemoveItemsIndexArray.size();
        }

        String strFormatString = getString(R.string.LayerManagerRemoveItemsTips);
        String showTxtString = String.format(strFormatString, nsize);
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this)
                .setTitle(getString(R.string.global_tip))
                .setNegativeButton(getString(R.string.global_cancel), null)
                .setMessage(showTxtString)
                .setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        onAlertDialogRemoveItemsSure();
                    }
                });
        builder.create().show();
    }

    /**
     * Indices are collected from the highest down, so removing one never shifts an index still
     * waiting: selections 1 and 3 remove 3 and then 1. Row state is then rebuilt to match the new
     * layer count and the page returns to normal mode.
     */
    private void onAlertDialogRemoveItemsSure(){
        ArrayList<Integer> needRemoveItemsIndexArray = new ArrayList<Integer>();
        for(int i = GetItemsExtendData().size() - 1; i >= 0; i--){
            ItemStatus itemData = GetItemsExtendData().get(i);
            if(itemData.mIsCheckBoxSelected){
                needRemoveItemsIndexArray.add(new Integer(i));
            }
        }

        for(Integer item : needRemoveItemsIndexArray){
            LayerConfigManage.GetInstance().removeLayerConfig( item);
        }

        InitListViewExtendData();
        mSelectorItemAdaper.notifyDataSetChanged();

        SetActionBarStatus(0);
        setShowRemove(false);
    }




    /**
     * Any long press enters selection mode; returning true consumes the event so no item click
     * follows.
     */
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        SetActionBarStatus(2);
        setShowRemove( true);
        return true;
    }

    /**
     * In selection mode a tap toggles the row's selection checkbox, and the adapter's listener
     * then updates the row state and counter. Otherwise only layers of data type 0, 2, 5 or 6 open
     * the configuration page, and its result arrives in onActivityResult under the same request
     * code.
     */
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        if(mCurrentListViewStatus == 2){
            CheckBox isSelectedCheckBox = (CheckBox)view.findViewById(R.id.checkBoxIsSelected);
            isSelectedCheckBox.setChecked( !isSelectedCheckBox.isChecked());
        }else{
            //编辑属性图层，其它类型的图层不允许编辑
            LayerConfigItem item = LayerConfigManage.GetInstance().getLayerConfig( position);
            if (item.nDataType == 0 || item.nDataType == 2 || item.nDataType == 5 || item.nDataType == 6) {
                Intent newIntent = new Intent(this,LayerPageConfigurationActivity.class);
                newIntent.putExtra(ControlDataSourceGlobalUtil.layer_manager_configuration_select_index, position);
                startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_layer_manger_configuration);
                overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
            }
        }
    }


    /**
     * Positions are the layer indices themselves; each row combines the layer's stored config with
     * its ItemStatus.
     */
    private class SelectorItemAdapter extends BaseAdapter  implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public SelectorItemAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public int getCount(){
            return LayerConfigManage.GetInstance().getLayerSize();
        }
        public Object getItem(int position){
            return position;
        }
        public long getItemId(int position){
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {

            if(null == convertView){
                convertView = mLayoutInflater.inflate(R.layout.layout_layer_selector_item, null);
            }

            LinearLayout linearLayout = (LinearLayout)convertView;
            // Blocking descendant focus lets the list still deliver item clicks to rows that
            // contain checkboxes and buttons.
            linearLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig( position);
            // In selection mode, rows of data type 0 or 6 are made clickable, so the row takes the
            // touch itself instead of the list's item-click toggle.
            if(GetItemsExtendData().get(position).mIsCheckBoxVisible &&
                    (layerItem.nDataType == 0 || layerItem.nDataType == 6)){
                convertView.setClickable(true);
            }else{
                convertView.setEnabled(true);
            }

            CheckBox isLayerVisible = (CheckBox)convertView.findViewById(R.id.checkBoxVisible);
            if(isLayerVisible != null) {
                // Data type 6 rows get a fixed label string instead of the layer name.
                if(layerItem.nDataType == 6){
                    isLayerVisible.setText(getString(R.string.LayerManageSurvePoint));
                }else{
                    isLayerVisible.setText(layerItem.strLayerName);
                }
            }

            CustomSymbolViewDelegate customSymbolDelgate = (CustomSymbolViewDelegate)convertView.findViewById(R.id.customSymbolViewDelegate);
            if (customSymbolDelgate != null){
                // The symbol preview is looked up from the layer's entity type and symbol index.
                customSymbolDelgate.SetSymbolBase(ControlDataSourceGlobalUtil.GetSymbolBase(layerItem.nEntityType , layerItem.nSymbolIndex), layerItem.nEntityType);
            }

            if(isLayerVisible != null) {
                // The tag is set before setChecked, so if a recycled view's older listener fires,
                // it reads the current position and writes this layer's own value back.
                isLayerVisible.setTag(position);
                isLayerVisible.setChecked(layerItem.bDisplay);
                isLayerVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int position = (Integer) buttonView.getTag();
                        // Changes the manager's config object in place; it is persisted only when
                        // finish calls saveConfig.
                        LayerConfigManage.GetInstance().getLayerConfig(position).bDisplay = isChecked;
                    }
                });
            }

            CheckBox isSelectedCheckBox = (CheckBox)convertView.findViewById(R.id.checkBoxIsSelected);
            if(GetItemsExtendData().size() != 0){
                ItemStatus itemStatus = GetItemsExtendData().get(position);
                if (itemStatus != null &&
                        isSelectedCheckBox != null) {
                    isSelectedCheckBox.setTag(position);
                    // The listener is attached before setChecked, so binding a row can run
                    // onCheckedChanged, which recounts selections and may change the select-all
                    // box.
                    isSelectedCheckBox.setOnCheckedChangeListener(this);
                    // Rows of data type 0 or 6 never show a selection checkbox; in selection mode
                    // they show the no-delete label below instead.
                    if (itemStatus.mIsCheckBoxVisible
                            && (layerItem.nDataType != 0 && layerItem.nDataType != 6)) {
                        isSelectedCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        isSelectedCheckBox.setVisibility(View.INVISIBLE);
                    }
                    isSelectedCheckBox.setChecked(itemStatus.mIsCheckBoxSelected);
                }
            }

            TextView isNoDeleteTextView = (TextView)convertView.findViewById(R.id.textViewNoDelete);
            if(isNoDeleteTextView != null){
                ItemStatus itemStatus = GetItemsExtendData().get(position);
                if (itemStatus != null) {
                    if (itemStatus.mIsCheckBoxVisible
                            && (layerItem.nDataType == 0 || layerItem.nDataType == 6)) {
                        isNoDeleteTextView.setVisibility(View.VISIBLE);
                    } else {
                        isNoDeleteTextView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            View upButton = convertView.findViewById(R.id.buttonUp);
            View downButton = convertView.findViewById(R.id.buttonDown);
            // Arrows follow mIsUpDownButtonVisible, so they appear only outside selection mode.
            ItemStatus itemStatus  = GetItemsExtendData().get(position);

            if(upButton != null && itemStatus != null){
                upButton.setTag(position);
                upButton.setOnClickListener(this);
                upButton.setVisibility(itemStatus.mIsUpDownButtonVisible? View.VISIBLE:View.INVISIBLE);
            }

            if(downButton != null && itemStatus != null){
                downButton.setTag(position);
                downButton.setOnClickListener(this);
                downButton.setVisibility(itemStatus.mIsUpDownButtonVisible? View.VISIBLE:View.INVISIBLE);
            }
            return convertView;
        }
        /**
         * Records the row's state, recounts all rows and stores the count. When the count reaches
         * the layer count minus 2, the existing comment's rule applies: with 6 layers, a count of
         * 6 after select-all is shown and kept as 4, and the select-all box is checked.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Integer nPosition = (Integer)buttonView.getTag();
            GetItemsExtendData().get(nPosition).mIsCheckBoxSelected = isChecked;

            int nSelectCount = 0;
            for(ItemStatus ItemData : GetItemsExtendData()){
                if(ItemData.mIsCheckBoxSelected){
                    nSelectCount++;
                }
            }

            invalidateOptionsMenu();
            mnSelectCount = nSelectCount;

            if (nSelectCount >= LayerConfigManage.GetInstance().getLayerSize() - 2){
                //除去两个不可删除的图层，其余图层全部选定即视为全选
                nSelectCount = mnSelectCount - 2;
                mnSelectCount = nSelectCount;
                mCheckBoxAllBox.setChecked(true);
            }else if (nSelectCount < LayerConfigManage.GetInstance().getLayerSize() - 2){
                // The listener is detached while unchecking select-all in code, so a single
                // deselected row doesn't clear every other selection through the activity's
                // handler.
                mCheckBoxAllBox.setOnCheckedChangeListener(null);
                mCheckBoxAllBox.setChecked(false);
                mCheckBoxAllBox.setOnCheckedChangeListener(LayerPageManagerActivity2.this);
            }
            String showTxtString = String.format( getResources().getString(R.string.LayerManagerMenuTitleFormate), nSelectCount);
            mtextViewNumber.setText(showTxtString);
        }
        /**
         * Up and down move the layer in the manager and redraw. Row state is not reordered;
         * outside selection mode, where the arrows are visible, every row's flags are identical.
         */
        public void onClick(View v) {
            Integer nPosition = (Integer)v.getTag();
            if (v.getId() == R.id.buttonUp){
                LayerConfigManage.GetInstance().moveLayerUp( nPosition);
                notifyDataSetChanged();
            }else if (v.getId() == R.id.buttonDown){
                LayerConfigManage.GetInstance().moveLayerDown( nPosition);
                notifyDataSetChanged();
            }

        }
    }


    /**
     * Checking select-all marks every row, including the ones that show no checkbox. Unchecking
     * clears all rows only when the stored count is at most the layer count minus 2 or is 0: with
     * 6 layers, a count of 4 clears them all.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId() == R.id.checkBoxAll ){
            if(isChecked){
                for(ItemStatus ItemData : GetItemsExtendData()){
                    ItemData.mIsCheckBoxSelected = true;
                }

                if(mSelectorItemAdaper != null){
                    mSelectorItemAdaper.notifyDataSetChanged();
                }
            }else if(!isChecked &&  (mnSelectCount <= LayerConfigManage.GetInstance().getLayerSize() - 2)
                    || (!isChecked && mnSelectCount == 0)){
                for(ItemStatus ItemData : GetItemsExtendData()){
                    ItemData.mIsCheckBoxSelected = false;
                }
                if(mSelectorItemAdaper != null){
                    mSelectorItemAdaper.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The identifier says which dialog answered. For 0 (import), the chosen candidate gets symbol
     * index layer count minus 2 before it is added, and a failed add shows a tip while a success
     * rebuilds the row state. For 1 and 2, a new displayed config holding the chosen name replaces
     * the stored one and the checkbox is refreshed with the index.
     */
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier , int selectIndex, ArrayList<String> data) {
        if(uniqueIdentifier == 0){
            LayerConfigItem selectItem = LayerConfigManage.GetInstance().getImportLayerSelectList().get(selectIndex);
            selectItem.nSymbolIndex =  LayerConfigManage.GetInstance().getLayerSize() - 2;
            boolean result = LayerConfigManage.GetInstance().addLayerConfig(selectItem);
            if(!result){
                ShowTipsInfo(getString(R.string.LayerManagerImportFailed));
            }else{
                InitListViewExtendData();
                mSelectorItemAdaper.notifyDataSetChanged();
            }
        }
        else if(uniqueIdentifier == 1 ){
            LayerConfigItem item = new LayerConfigItem();
            item.bDisplay = true;
            item.strLayerName = LayerConfigManage.GetInstance().getImageLayerName(selectIndex);
            LayerConfigManage.GetInstance().setImageLayerConfig(item);
            UpdateLayerBackGround(selectIndex);
        }else if(uniqueIdentifier == 2 ){
            LayerConfigItem item = new LayerConfigItem();
            item.bDisplay = true;
            item.strLayerName = LayerConfigManage.GetInstance().getSCVLayerName(selectIndex);
            LayerConfigManage.GetInstance().setSCVLayerConfig(item);
            UpdateLayerBackGround2(selectIndex);
        }
    }


    /**
     * Bean for a row's title, picture and display flags; GetMainTitle never returns null, and the
     * picture is decoded from this activity's resources.
     */
    public class layerItemData{
        private String mStrMainTitle;
        private Bitmap mBitmapItemDescribe;
        private Boolean mIsSelected = false;
        private Boolean mIsShowCheckBox = false;
        private Boolean mIsShowButtons = false;

        public void SetMainTitle(String strMainTitle){
            if(mStrMainTitle == null){
                mStrMainTitle = new String();
            }
            mStrMainTitle = strMainTitle;
        }
        public void SetDescribeBitmap(int nId) {
            mBitmapItemDescribe = BitmapFactory.decodeResource(getResources(), nId);
        }

        public String GetMainTitle(){
            if(mStrMainTitle == null){
                mStrMainTitle = new String();
            }
            return mStrMainTitle;
        }

        public Bitmap GetDescribeBitmap(){
            return mBitmapItemDescribe;
        }

        public Boolean GetIsSelected(){
            return mIsSelected;
        }
        public void SetIsSelected(boolean bIsSelected){
            mIsSelected = bIsSelected;
        }

        public Boolean GetIsShowCheckBox(){
            return mIsShowCheckBox;
        }
        public void SetIsShowCheckBox(boolean bIsShow){
            mIsShowCheckBox = bIsShow;
        }

        public Boolean GetIsShowButtons(){
            return mIsShowButtons;
        }
        public void SetIsShowButtons(boolean bIsShow){
            mIsShowButtons = bIsShow;
        }
    }
}
