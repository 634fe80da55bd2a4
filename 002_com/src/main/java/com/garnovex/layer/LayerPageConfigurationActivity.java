/*
 * Edits how one layer from the shared layer list is drawn and labelled, using the index passed in
 * the launching intent. onCreate runs InitData first, which collects the layer's attribute names
 * and the three font-size labels, and then InitUI, which binds the views to the LayerConfigItem
 * held by the LayerConfigManage singleton. Tapping a row opens the symbol picker, the colour
 * picker or a selector template. onActivityResult writes the chosen value straight into that
 * shared item and redraws the previews. finish reports to the caller whether the symbol changed,
 * because the symbol choice is the only path that sets the modify flag.
 */
package com.garnovex.layer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlSelectorTemplateUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomLayerFontView;
import com.garnovex.customwidget.CustomLayerSymbolView;
import com.garnovex.customwidget.CustomSymbolViewDelegate;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.customwidget.UISwitch.OnChangedListener;
import com.garnovex.draw.LayerConfigItem;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.ShapeLayer;
import com.garnovex.draw.SymbolManage;
import com.garnovex.draw.SymbolText;
import com.garnovex.gcvlayer.EShapeLayer;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southshapelib.CDbfReader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LayerPageConfigurationActivity extends CustomActivity implements OnClickListener {
    /**
     * Preview of the layer's current symbol, redrawn after the symbol picker returns a valid
     * index.
     */
    private CustomSymbolViewDelegate mViewLayerCustomSymbol;
    private LinearLayout mLayoutConfigurationSymbo;
    private LinearLayout mLayoutConfigurationCoordinateSystem;
    private LinearLayout mLayoutConfigurationMinScale;
    private LinearLayout mLayoutConfigurationMaxScale;


    private ImageView mIsShowLabelDetail;
    private LinearLayout mLayoutConfigurationLabel;
    private LinearLayout mLayoutSetLabelSomeItem;
    private LinearLayout mLayoutLabelDetailSet;
    private UISwitch mIsLabelSwitch;

    private TextView mTextViewField;
    private CustomLayerSymbolView mCustomViewColorCustom;
    private TextView mTextViewFontSize;
    private CustomLayerFontView mCustomExampleFont;

    /**
     * Attribute names of the selected layer, in field order, so a position here equals
     * LayerConfigItem.nLabelIndex; the same list is handed to the field selector.
     */
    private ArrayList<String> mAttributesString = new ArrayList<String>();
    /**
     * Font-size labels small, mid and big at positions 0 to 2; position = nLabelSize - 1.
     */
    private ArrayList<String> mFontSizeStrings = new ArrayList<String>();
    /**
     * Index into LayerConfigManage's layer list; stays -1 until InitData reads it from the intent
     * extras.
     */
    private int mSelectLayerIndex = -1;
    /**
     * Returned to the caller in finish; becomes true only after an accepted symbol selection, not
     * after label edits.
     */
    private boolean mIsModifyTheData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_layer_manager_configuration_page);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.titleProgramLayerConfiguration);

        // Applies the orientation stored in the program config before any views are bound.
        ProgramConfigWrapper programConfigWrapper = ProgramConfigWrapper.GetInstance(this);
        ControlDataSourceGlobalUtil.setScreenOrientation(this, programConfigWrapper.getScreenRotateStatus());

        // InitData must come first because InitUI reads mAttributesString and mFontSizeStrings to
        // show the saved label field and size.
        InitData();
        InitUI();
    }

    @Override
    public void finish() {
        // Every exit, including the home arrow, goes through here, so the caller always gets
        // RESULT_OK with the modify flag attached.
        Intent data = new Intent();
        data.putExtra(ControlDataSourceGlobalUtil.layer_manager_configutation_data_is_modify, mIsModifyTheData);
        setResult(RESULT_OK, data);

        super.finish();

        // Runs after super.finish so the slide-out animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);

    }

    private void InitData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle dataBundle = intent.getExtras();
            if (dataBundle != null) {
                // Bundle.getInt returns 0 if the key is absent, so a missing extra selects the
                // first layer rather than leaving -1.
                mSelectLayerIndex = dataBundle.getInt(ControlDataSourceGlobalUtil.layer_manager_configuration_select_index);

                // Cleared so the list holds only this layer's names.
                mAttributesString.clear();
                LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);
                if (layerItem != null) {
                    // Each data type reads field names from a different source. Type 0 looks up
                    // the project GIS dictionary entity whose name matches the layer name. Types
                    // not handled below leave the list empty.
                    if (layerItem.nDataType == 0) {
                        CGisDicEntity itemEntity = ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(layerItem.strLayerName);
                        if (itemEntity != null) {
                            long itemFieldCount = itemEntity.GetAttributeCount();
                            for (int i = 0; i < itemFieldCount; i++) {
                                mAttributesString.add(itemEntity.GetEntityAttribute(i).getM_strName());
                            }
                        }
                    } else if (layerItem.nDataType == 6) {
                        // Type 6 uses the survey point dictionary entity, whatever the layer name.
                        CGisDicEntity itemEntity = SurveyPointManage.GetInstance().GetDicEntity();
                        if (itemEntity != null) {
                            long itemFieldCount = itemEntity.GetAttributeCount();
                            for (int i = 0; i < itemFieldCount; i++) {
                                mAttributesString.add(itemEntity.GetEntityAttribute(i).getM_strName());
                            }
                        }
                    } else if (layerItem.nDataType == 2) {
                        // Type 2 reads field names from the DBF reader of the loaded shape layer
                        // with this name.
                        ShapeLayer temLayer = LayerConfigManage.GetInstance().getShapeLayer(layerItem.strLayerName);
                        if (temLayer != null) {
                            CDbfReader temDbfReader = temLayer.getDbfReader();
                            if (temDbfReader != null) {
                                long itemFieldCount = temDbfReader.GetFieldCount();
                                for (int i = 0; i < itemFieldCount; i++) {
                                    try {
                                        // DBF field names arrive as bytes and are decoded as
                                        // GB2312. If that charset is unavailable, the 1-based
                                        // field number is used instead (the third field becomes
                                        // "3"), so positions still line up with field indexes.
                                        mAttributesString.add(new String(temDbfReader.GetFieldName(i), "gb2312"));
                                    } catch (UnsupportedEncodingException e) {
                                        mAttributesString.add("" + (i + 1));
                                    }
                                }
                            }
                        }
                    } else if (layerItem.nDataType == 5) {
                        // Type 5 takes the SVG file from the loaded layer if one exists, otherwise
                        // it asks LayerConfigManage for the file by layer name.
                        EShapeLayer temEShapeLayer = LayerConfigManage.GetInstance().getEShapeLayer(layerItem.strLayerName);
                        CSVG_File svgFile = null;
                        if(temEShapeLayer != null){
                            svgFile = temEShapeLayer.getSvgFile();
                        }else{
                            svgFile = LayerConfigManage.GetInstance().getSCVSvgFile(layerItem.strLayerName);
                        }
                        if(svgFile != null &&  svgFile.GetCountOfEntity() > 0){
                            int nLayer = 0;
                            // When the file holds exactly four entities, field names come from
                            // entity 1; in every other non-empty case they come from entity 0.
                            if(svgFile.GetCountOfEntity() == 4){
                                nLayer = 1;
                            }
                            for(int i = 0; i < svgFile.GetFieldCount(nLayer); i++){
                                mAttributesString.add(svgFile.GetFieldName(nLayer,i));
                            }
                        }
                    }

                    // The size labels are added only when the layer item exists, so an invalid
                    // index leaves mFontSizeStrings empty.
                    mFontSizeStrings.add(getResources().getString(R.string.layer_configuration_label_font_size_small));
                    mFontSizeStrings.add(getResources().getString(R.string.layer_configuration_label_font_size_mid));
                    mFontSizeStrings.add(getResources().getString(R.string.layer_configuration_label_font_size_big));
                }
            }
        }
    }

    private void InitUI() {
        mViewLayerCustomSymbol = (CustomSymbolViewDelegate) findViewById(R.id.customSymbolViewDelegate);
        if (mViewLayerCustomSymbol != null) {
            // The item is used without a null check here, so this assumes mSelectLayerIndex is a
            // valid layer index.
            LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);
            mViewLayerCustomSymbol.SetSymbolBase(ControlDataSourceGlobalUtil.GetSymbolBase(layerItem.nEntityType, layerItem.nSymbolIndex), layerItem.nEntityType);
        }

        mLayoutConfigurationSymbo = (LinearLayout) findViewById(R.id.LayoutLayerConfigurationSymbol);
        if (mLayoutConfigurationSymbo != null) {
            mLayoutConfigurationSymbo.setOnClickListener(this);
        }

        mLayoutConfigurationCoordinateSystem = (LinearLayout) findViewById(R.id.layoutLayerConfigurationCoordinateSystem);
        if (mLayoutConfigurationCoordinateSystem != null) {
            mLayoutConfigurationCoordinateSystem.setOnClickListener(this);
        }

        mLayoutConfigurationMinScale = (LinearLayout) findViewById(R.id.layoutLayerConfigurationMinScale);
        if (mLayoutConfigurationMinScale != null) {
            mLayoutConfigurationMinScale.setOnClickListener(this);
        }

        mLayoutConfigurationMaxScale = (LinearLayout) findViewById(R.id.layoutLayerConfigurationMaxScale);
        if (mLayoutConfigurationMaxScale != null) {
            mLayoutConfigurationMaxScale.setOnClickListener(this);
        }


        // Same shared item, made final so the listeners below can read it for the initial switch
        // state and the saved label settings.
        final LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);
        mIsShowLabelDetail = (ImageView) findViewById(R.id.imageViewShowDetail);
        mLayoutSetLabelSomeItem = (LinearLayout) findViewById(R.id.layoutSetLabelDetail);
        mLayoutLabelDetailSet = (LinearLayout) findViewById(R.id.layoutIsShowLabelDetail);
        if (mLayoutLabelDetailSet != null) {
            // Header tap collapses or expands the detail rows. Collapsing shows the up arrow and
            // gives the header a bottom-row background; expanding shows the down arrow and a
            // middle-row background, because rows follow below it.
            mLayoutLabelDetailSet.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mLayoutSetLabelSomeItem != null) {
                        if (mLayoutSetLabelSomeItem.getVisibility() == View.VISIBLE) {
                            mLayoutSetLabelSomeItem.setVisibility(View.GONE);

                            if (mIsShowLabelDetail != null) {
                                mIsShowLabelDetail.setImageResource(R.drawable.arrow_up);
                            }
                            mLayoutLabelDetailSet.setBackgroundResource(R.drawable.custom_new_item_bottom);
                        } else {
                            mLayoutSetLabelSomeItem.setVisibility(View.VISIBLE);
                            if (mIsShowLabelDetail != null) {
                                mIsShowLabelDetail.setImageResource(R.drawable.arrow_down);
                            }
                            mLayoutLabelDetailSet.setBackgroundResource(R.drawable.custom_new_item_middle);
                        }
                    }
                }
            });
        }


        mLayoutConfigurationLabel = (LinearLayout) findViewById(R.id.layoutLayerConfigurationLabel);
        if (mLayoutConfigurationLabel != null) {
            // Tapping anywhere on the label row flips the switch. mIsLabelSwitch is assigned just
            // below; clicks only arrive after InitUI returns, so it is set by then.
            mLayoutConfigurationLabel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mIsLabelSwitch != null) {
                        mIsLabelSwitch.setChecked(!mIsLabelSwitch.isChecked());
                    }
                }
            });
        }
        mIsLabelSwitch = (UISwitch) findViewById(R.id.switchIsLabel);
        if (mIsLabelSwitch != null) {
            mIsLabelSwitch.setOnChangedListener(new OnChangedListener() {

                @Override
                public void onChanged(boolean CheckState) {
                    // Turning labels off hides both the detail header and the detail rows, and
                    // gives the label row a single-row background since nothing follows it.
                    if (!CheckState) {
                        if (mIsShowLabelDetail != null) {
                            mIsShowLabelDetail.setImageResource(R.drawable.arrow_down);
                        }
                        if (mLayoutLabelDetailSet != null) {
                            mLayoutLabelDetailSet.setVisibility(View.GONE);
                        }
                        if (mLayoutSetLabelSomeItem != null) {
                            mLayoutSetLabelSomeItem.setVisibility(View.GONE);
                        }
                        if (mLayoutConfigurationLabel != null) {
                            mLayoutConfigurationLabel.setBackgroundResource(R.drawable.custom_new_item_single_normal);
                        }
                    } else {
                        // Turning labels on shows only the header; the detail rows keep their
                        // current visibility until the header is tapped.
                        if (mLayoutConfigurationLabel != null) {
                            mLayoutConfigurationLabel.setBackgroundResource(R.drawable.custom_new_item_top_normal);
                        }

                        if (mLayoutLabelDetailSet != null) {
                            mLayoutLabelDetailSet.setVisibility(View.VISIBLE);
                        }
                        if (mLayoutLabelDetailSet != null) {
                            mLayoutLabelDetailSet.setBackgroundResource(R.drawable.custom_new_item_bottom);
                        }
                    }

                    // The flag is written straight into the shared item, without SetChange and
                    // without setting mIsModifyTheData.
                    LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);
                    layerItem.bDisplayLabel = CheckState;

                }
            });

            // Initial switch state comes from the saved bDisplayLabel.
            mIsLabelSwitch.setChecked(layerItem.bDisplayLabel);
        }


        LinearLayout labelField = (LinearLayout) findViewById(R.id.layoutLabelField);
        if (labelField != null) {
            labelField.setOnClickListener(this);
        }

        if (labelField != null) {
            mTextViewField = (TextView) labelField.findViewById(R.id.textViewField);
            // The saved field name is shown only when nLabelIndex fits the list; with three names
            // and nLabelIndex 4 the text view keeps its layout default.
            if (mAttributesString != null && mAttributesString.size() > layerItem.nLabelIndex) {
                mTextViewField.setText(mAttributesString.get(layerItem.nLabelIndex));
            }
        }

        LinearLayout labelColor = (LinearLayout) findViewById(R.id.layoutLabelColor);
        if (labelColor != null) {
            labelColor.setOnClickListener(this);
            mCustomViewColorCustom = (CustomLayerSymbolView) labelColor.findViewById(R.id.customLayerViewColor);
            // Label colour is the text colour of the text symbol at nLabelSymbolIndex; draw type 2
            // is passed to the colour view as given.
            mCustomViewColorCustom.setColor(SymbolManage.GetInstance().getSymbolText(layerItem.nLabelSymbolIndex).miTextColor);
            mCustomViewColorCustom.SetDrawType(2);
        }

        LinearLayout labelFontSize = (LinearLayout) findViewById(R.id.layoutLabelFontSize);
        if (labelFontSize != null) {
            labelFontSize.setOnClickListener(this);
        }

        if (labelFontSize != null) {
            mTextViewFontSize = (TextView) labelFontSize.findViewById(R.id.textViewFontSize);
            // nLabelSize is stored 1-based. Any value outside 1 to 3 shows the middle label, so a
            // saved 0 or 5 maps to position 1.
            int nSelectSize = layerItem.nLabelSize - 1;
            if (nSelectSize < 0 || nSelectSize >= 3) {
                nSelectSize = 1;
            }
            mTextViewFontSize.setText(mFontSizeStrings.get(nSelectSize));
        }

        mCustomExampleFont = (CustomLayerFontView) findViewById(R.id.customLayerFontView);
        if (mCustomExampleFont != null) {
            // A fresh SymbolText is owned by the preview; OnUpdateExampleFontView then copies the
            // layer's colour and size into it.
            SymbolText syt = new SymbolText();
            mCustomExampleFont.SetSymbolText(syt);

            OnUpdateExampleFontView();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home arrow closes the page through finish, so the result is still
            // delivered.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu items are added.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored, and resultCode is not checked, so each branch
        // relies on the extras the picker put in.
        if (data != null) {
            if (requestCode == ControlDataSourceGlobalUtil.code_layer_configuration_symbol_select) {
                int nSelectIndex = data.getExtras().getInt(
                        ControlDataSourceGlobalUtil.layer_configuration_select_index);
                LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);
                // The symbol index is accepted only if it lies in 0 to GetSymbolCount(nEntityType)
                // - 1 for the layer's entity type; otherwise the item and preview stay unchanged.
                if (nSelectIndex >= 0 && layerItem != null && nSelectIndex < ControlDataSourceGlobalUtil.GetSymbolCount(layerItem.nEntityType)) {
                    layerItem.nSymbolIndex = nSelectIndex;
                    if (mViewLayerCustomSymbol != null) {
                        mViewLayerCustomSymbol.SetSymbolBase(ControlDataSourceGlobalUtil.GetSymbolBase(layerItem.nEntityType, layerItem.nSymbolIndex), layerItem.nEntityType);
                        mViewLayerCustomSymbol.invalidate();
                    }

                    // Only this branch marks the layer config as changed and sets the flag that
                    // finish returns.
                    LayerConfigManage.GetInstance().SetChange();
                    mIsModifyTheData = true;
                }
            } else if (requestCode == ControlDataSourceGlobalUtil.code_layer_configuration_field_select) {
                // The field selector returns its chosen position under main_template_select_index.
                int nSelectIndex = data.getExtras().getInt(
                        ControlDataSourceGlobalUtil.main_template_select_index);
                LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);

                // The position is stored as is; it is a position in mAttributesString, the list
                // shown by the selector.
                layerItem.nLabelIndex = nSelectIndex;


                mTextViewField.setText(mAttributesString.get(layerItem.nLabelIndex));

            } else if (requestCode == ControlDataSourceGlobalUtil.code_layer_configuration_color_select) {
                int nSelectIndex = data.getExtras().getInt(
                        ControlDataSourceGlobalUtil.layer_configuration_color_select_index);

                LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);

                // The colour picker returns a text symbol index; the swatch and the sample text
                // both take that symbol's text colour.
                layerItem.nLabelSymbolIndex = nSelectIndex;
                mCustomViewColorCustom.setColor(SymbolManage.GetInstance().getSymbolText(layerItem.nLabelSymbolIndex).miTextColor);
                mCustomViewColorCustom.invalidate();
                OnUpdateExampleFontView();

            } else if (requestCode == ControlDataSourceGlobalUtil.code_layer_configuration_font_size_select) {
                int nSelectIndex = data.getExtras().getInt(
                        ControlDataSourceGlobalUtil.main_template_select_index);
                LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);

                // The selector position 0 to 2 is stored 1-based; picking "big" at position 2
                // stores nLabelSize 3.
                layerItem.nLabelSize = nSelectIndex + 1;

                // Same clamp as InitUI, so the label shown always comes from the three-entry list.
                int nSelectSize = layerItem.nLabelSize - 1;
                if (nSelectSize < 0 || nSelectSize >= 3) {
                    nSelectSize = 1;
                }
                mTextViewFontSize.setText(mFontSizeStrings.get(nSelectSize));
                OnUpdateExampleFontView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LayoutLayerConfigurationSymbol) {
            LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);

            Intent newIntent = new Intent(LayerPageConfigurationActivity.this, LayerConfigurationSymbolSelectActivity.class);
            // CLEAR_TOP is set on the intent. The picker receives the entity type and the current
            // symbol index, and replies under code_layer_configuration_symbol_select.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newIntent.putExtra(ControlDataSourceGlobalUtil.layer_configuration_symbol_type, layerItem.nEntityType);
            newIntent.putExtra(ControlDataSourceGlobalUtil.layer_configuration_select_index, layerItem.nSymbolIndex);
            startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_layer_configuration_symbol_select);
        } else if (v.getId() == R.id.layoutLabelField) {
            LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);

            // Field choice reuses the generic selector with the attribute names and the current
            // nLabelIndex; its reply comes back through onActivityResult under the field request
            // code.
            ControlSelectorTemplateUtil.ShowSelectorTemplate(LayerPageConfigurationActivity.this,
                    ControlDataSourceGlobalUtil.code_layer_configuration_field_select,
                    layerItem.nLabelIndex,
                    getResources().getString(R.string.layer_configuration_label_field), mAttributesString);
        } else if (v.getId() == R.id.layoutLabelColor) {
            LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);
            Intent newiIntent = new Intent(LayerPageConfigurationActivity.this,
                    LayerConfigurationColorSelectActivity.class);
            newiIntent.putExtra(ControlDataSourceGlobalUtil.layer_configuration_color_select_index,
                    layerItem.nLabelSymbolIndex);
            startActivityForResult(newiIntent, ControlDataSourceGlobalUtil.code_layer_configuration_color_select);
            // Slide-in animation for the colour picker, matching the slide-out used in finish.
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if (v.getId() == R.id.layoutLabelFontSize) {
            LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);
            // nLabelSize - 1 converts the stored 1-based size to the selector's list position.
            ControlSelectorTemplateUtil.ShowSelectorTemplate(LayerPageConfigurationActivity.this,
                    ControlDataSourceGlobalUtil.code_layer_configuration_font_size_select,
                    layerItem.nLabelSize - 1,
                    getResources().getString(
                            R.string.layer_configuration_label_font_size), mFontSizeStrings);
        }
    }

    /**
     * Refreshes the sample-text preview from the shared layer item. It is called once from InitUI
     * and again after each colour or size change.
     */
    private void OnUpdateExampleFontView() {
        LayerConfigItem layerItem = LayerConfigManage.GetInstance().getLayerConfig(mSelectLayerIndex);
        SymbolText syt = mCustomExampleFont.getSymbolText();
        if (layerItem != null && syt != null) {
            // Colour comes from the text symbol at nLabelSymbolIndex, the same lookup the colour
            // swatch uses.
            syt.miTextColor = SymbolManage.GetInstance().getSymbolText(layerItem.nLabelSymbolIndex).miTextColor;
            // The raw 1-based size code (1 to 3 when valid) is copied, not a pixel size, so the
            // preview view sets the scale.
            syt.miTextSize = layerItem.nLabelSize;
            syt.mstrName = getResources().getString(R.string.layer_configuration_label_font_example);

            // Redraw so the new colour, size and sample text appear at once.
            mCustomExampleFont.invalidate();
        }
    }
}
