/*
 * Shows and edits the stakeout options passed in by the caller, then hands the edited values back
 * as the activity result. InitData reads the "StakeoutMode" extra, which picks the title, which
 * layout sections InitUI shows and which bundle keys it reads. Each switch is seeded from its key
 * and then mirrored into a field by its listener. finish packs those fields and the edit texts
 * back under the same keys for the same mode. The assist-road offset shuttles between this
 * activity and the distance dialog through the text of textViewCollectDistance, with the radio
 * group supplying its sign.
 */
package com.garnovex.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectTemplateWithInputDialog;
import com.garnovex.customwidget.UISwitch;

import java.util.ArrayList;
import java.util.Locale;

//道路设计放样测设选项
public class SettingItemPageRoadDesignStakeoutSetActivity extends CustomActivity implements SelectTemplateWithInputDialog.onCustomDialogWithInputSelectedListener{

    /**
     * Looked up in every mode that reaches InitUI; its text is parsed back into "StakePromptBound"
     * by finish only when the field is non-null.
     */
    protected EditText mEditTextTipRange;
    /**
     * Looked up only in modes 2 and 4, and only dereferenced in those same modes, so it stays null
     * in modes 1 and 3.
     */
    protected EditText mEditTextLineLength;

    /**
     * Stays -1 when the intent has no extras; then InitUI never runs, and finish writes only the
     * common keys with their default values and "StakeoutMode" as -1.
     */
    private int mnStakeoutMode = -1;
    /**
     * Seeded from "StakeUseAutoZoom" and updated by its switch listener; finish always writes it
     * back.
     */
    private boolean mbAutoZoom = false;

    //道路要素
    boolean mbRoadMileageLimit = false;
    /**
     * These flags, together with mbRoadMileageLimit above, back the mode 4 switches: each starts
     * from its bundle key in InitUI, is overwritten by its listener, and is written back under the
     * same key in finish.
     */
    boolean mbRoadCenter = false;
    boolean mbRoadIndentify = false;
    boolean mbRoadPluspeg = false;
    boolean mbRoadCalculate = false;
    /**
     * Both are looked up and filled only in mode 4, with two decimals, and finish parses them only
     * in that mode.
     */
    protected EditText mEditTextMileageStart;
    protected EditText mEditTextMileageEnd;

    /**
     * Point flags belong to mode 1, line flags to mode 2, mbStakeAllCurve and mbCurveCentral to
     * mode 3, while mbIsSelectNearest is read and returned in every mode.
     */
    boolean mbStakeAllPoint = false;
    boolean mbStakePrePoint = false;
    boolean mbStakeAllLine = false;
    boolean mbStakePreLine = false;
    boolean mbStakeAllCurve = false;
    boolean mbCurveCentral = false;
    boolean mbIsSelectNearest = false;

    /**
     * Signed offset: a value of zero or less selects the left radio button and a positive value
     * the right one, while only its magnitude is displayed.
     */
    double mdAssistRoadOffset=0.0;
    /**
     * Static, so one value is shared by every instance; this class only reads it, so it must be
     * set before InitUI runs for its assist controls to appear and for finish to return the assist
     * keys.
     */
    public static boolean mbAssistRoadEnable=false;
    boolean mbUseAssistVertical=false;
    /**
     * Ten preset distances for the picker; String.valueOf on a float yields text such as "5.0",
     * which is what lands in textViewCollectDistance when one is picked.
     */
    protected static float[] distance_interval = new float[]{1, 2, 3, 4, 5,6,8,10,12,15};
    /**
     * Index of the last preset picked, passed to the dialog as its preselection; -1 means nothing
     * picked or a value was typed in.
     */
    protected int mDistanceSelectIndex = -1;
    /**
     * false means left and true means right; finish negates the returned distance when this is
     * false.
     */
    boolean mbUseAssistOeftOrRight=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before InitData, because InitUI finds every control in this layout.
        setContentView(R.layout.layout_setting_road_design_statkeout_settingt);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // All controls are wired here, once per creation.
        InitData();
    }

    /**
     * Does nothing when the intent carries no extras, leaving every field at its default value.
     */
    private void InitData() {
        Bundle receiveBundle = this.getIntent().getExtras();
        if (null != receiveBundle) {
            mnStakeoutMode = receiveBundle.getInt("StakeoutMode");
            // Mode values outside 1 to 4 keep the default title, but InitUI still runs for them.
            switch (mnStakeoutMode){
                case 1:
                    getActionBar().setTitle(R.string.PointStakeoutSettingTitle);
                    break;
                case 2:
                    getActionBar().setTitle(R.string.LineStakeoutSettingTitle);
                    break;
                case 3:
                    getActionBar().setTitle(R.string.CurveStakeoutSettingTitle);
                    break;
                case 4:
                    getActionBar().setTitle(R.string.RoadDesignStakeoutSetting);
                    break;
                default:
                    break;
            }
            InitUI(receiveBundle);
        }
    }

    /**
     * Fills the controls from the bundle and wires their listeners for the current mode. The
     * sections that are hidden or shown, and the fields that get values, must stay in step with
     * what finish reads.
     */
    private void InitUI(Bundle bundle){
        UISwitch switchUseAutoZoom = (UISwitch)findViewById(R.id.UISwitchUseAutoZoom);
        if (null != switchUseAutoZoom ){
            switchUseAutoZoom.setChecked(bundle.getBoolean("StakeUseAutoZoom"));
        }
        // The field is seeded even when the switch is missing, so finish returns the incoming
        // value if nothing changes; an absent key reads as false.
        mbAutoZoom = bundle.getBoolean("StakeUseAutoZoom");
        if(null  != switchUseAutoZoom) {
            switchUseAutoZoom.setOnChangedListener(new UISwitch.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    mbAutoZoom = CheckState;
                }
            });
        }

        mEditTextTipRange = (EditText) findViewById(R.id.editTextTipRange);
        // An absent key reads as 0.0 and shows as "0.00"; Locale.ENGLISH keeps a dot as the
        // decimal separator whatever the device locale.
        String strTipRange = String.format(Locale.ENGLISH, "%.2f",
                bundle.getDouble("StakePromptBound"));
        if (null != mEditTextTipRange) {
            mEditTextTipRange.setText(strTipRange.isEmpty() ? "" : strTipRange);
        }
        // Puts the cursor after the text so typing appends to the value.
        mEditTextTipRange.setSelection(mEditTextTipRange.getText().length());

        // This row hosts mEditTextLineLength, so it is shown only for the modes that look that
        // field up; for modes outside 1 to 4 its layout default is kept.
        View layoutValue0 = findViewById(R.id.layoutValue0);
        if(mnStakeoutMode == 2 || mnStakeoutMode == 4) {
            layoutValue0.setVisibility(View.VISIBLE);
            mEditTextLineLength = (EditText) findViewById(R.id.editTextLineLength);
        }else if(mnStakeoutMode == 1 || mnStakeoutMode == 3){
            layoutValue0.setVisibility(View.GONE);
        }

        // The mileage-limit row is shown only in mode 4.
        if(mnStakeoutMode == 4){
            View layoutValue7 = findViewById(R.id.layoutValue7);
            layoutValue7.setVisibility(View.VISIBLE);
            layoutValue7.setBackgroundResource(R.drawable.custom_new_item_single_normal);
        }

        if(mnStakeoutMode == 1 || mnStakeoutMode == 2  || mnStakeoutMode == 3 ) {
            //点、线、曲线需要控制布局
            findViewById(R.id.layoutAssistVertical).setVisibility(View.GONE);
            findViewById(R.id.layoutCollectDistance).setVisibility(View.GONE);
        }
        // Each case shows one section through InitUIToShow and binds only that section's switches,
        // so a flag from another mode keeps its default.
        switch (mnStakeoutMode) {
            case 1:
                // Argument order is road main, point, line, curve, so mode 1 shows only the point
                // section.
                InitUIToShow(false, true, false, false);

                UISwitch switchShowAllPoint = (UISwitch) findViewById(R.id.switchShowAllPoint);
                if (null != switchShowAllPoint){
                    switchShowAllPoint.setChecked(bundle.getBoolean("DisplayAllPoint"));
                }
                mbStakeAllPoint = bundle.getBoolean("DisplayAllPoint");
                if(null != switchShowAllPoint) {
                    switchShowAllPoint.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbStakeAllPoint = CheckState;
                        }
                    });
                }

                UISwitch switchShowPrePoint = (UISwitch) findViewById(R.id.switchShowPrePoint);
                if (null != switchShowPrePoint){
                    switchShowPrePoint.setChecked(bundle.getBoolean("AutoStakeLastPoint"));
                }
                mbStakePrePoint = bundle.getBoolean("AutoStakeLastPoint");
                if(null != switchShowPrePoint) {
                    switchShowPrePoint.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbStakePrePoint = CheckState;
                        }
                    });
                }

                break;
            case 2:
                // Mode 2 reuses the length field of layoutValue0 for the mileage interval,
                // relabelling its caption.
                InitUIToShow(false, false, true, false);

                TextView TextViewValue0 = (TextView) findViewById(R.id.TextViewValue0);
                TextViewValue0.setText(getString(R.string.LineStakeoutSettingmMileage));
                // mEditTextLineLength was found in the layoutValue0 block above because the mode
                // is 2, so it is non-null here.
                mEditTextLineLength.setText(String.format(Locale.ENGLISH, "%.2f",
                        bundle.getDouble("MileageInterval")));
                mEditTextLineLength.setSelection(mEditTextLineLength.getText().length());
                // Replaces the caption of the nearest-selection row for this mode.
                setControlTxt(R.id.textviewNearest, getResources().getString(R.string.LineStakeBarLatest));

                UISwitch switchShowAllLine = (UISwitch) findViewById(R.id.switchShowAllLine);
                if (null != switchShowAllLine){
                    switchShowAllLine.setChecked(bundle.getBoolean("DisplayAllLine"));
                }
                mbStakeAllLine = bundle.getBoolean("DisplayAllLine");
                if(null != switchShowAllLine) {
                    switchShowAllLine.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbStakeAllLine = CheckState;
                        }
                    });
                }

                UISwitch switchStakeLastLine = (UISwitch) findViewById(R.id.switchShowPreLine);
                if (null != switchStakeLastLine){
                    switchStakeLastLine.setChecked(bundle.getBoolean("AutoStakeLastLine"));
                }
                mbStakePreLine = bundle.getBoolean("AutoStakeLastLine");
                if(null != switchStakeLastLine) {
                    switchStakeLastLine.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbStakePreLine = CheckState;
                        }
                    });
                }

                break;
            case 3:
                // Mode 3 shows only the curve section.
                InitUIToShow(false, false, false, true);

                UISwitch switchShowCurve = (UISwitch) findViewById(R.id.switchShowCenterCurve);
                if (null != switchShowCurve){
                    switchShowCurve.setChecked(bundle.getBoolean("DisplayCurve"));
                }
                mbCurveCentral = bundle.getBoolean("DisplayCurve");
                if(null != switchShowCurve) {
                    switchShowCurve.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbCurveCentral = CheckState;
                        }
                    });
                }

                UISwitch switchShowCurveAllPoine = (UISwitch) findViewById(R.id.switchShowAllCurve);
                if (null != switchShowCurveAllPoine){
                    switchShowCurveAllPoine.setChecked(bundle.getBoolean("DisplayAllPoint"));
                }
                // Uses the same "DisplayAllPoint" key as mode 1, and finish writes it back under
                // that key for mode 3.
                mbStakeAllCurve = bundle.getBoolean("DisplayAllPoint");
                if(null != switchShowCurveAllPoine) {
                    switchShowCurveAllPoine.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbStakeAllCurve = CheckState;
                        }
                    });
                }

                // The nearest-point row is hidden here, yet mbIsSelectNearest is still read below
                // and returned unchanged unless set elsewhere.
                View viewSelectNearestPoint = findViewById(R.id.layoutSelectNearestPoint);
                viewSelectNearestPoint.setVisibility(View.GONE);

                break;
            case 4:
                // Mode 4 shows only the road main section; layoutValue0 and layoutValue7 were made
                // visible above.
                InitUIToShow(true, false, false, false);

                // The field shows twice the stored value: "VerticalLineLength" 5.0 shows as
                // "10.00", and finish halves the text again, giving 5.0.
                mEditTextLineLength.setText(String.format(Locale.ENGLISH, "%.2f",
                        bundle.getDouble("VerticalLineLength")*2));
                mEditTextLineLength.setSelection(mEditTextLineLength.getText().length());

                UISwitch switchShowDisplayRoad = (UISwitch) findViewById(R.id.uISwitchShowValue2);
                if (null != switchShowDisplayRoad){
                    switchShowDisplayRoad.setChecked(bundle.getBoolean("DisplayRoad"));
                }
                mbRoadCenter = bundle.getBoolean("DisplayRoad");
                if(null != switchShowDisplayRoad) {
                    switchShowDisplayRoad.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbRoadCenter = CheckState;
                        }
                    });
                }

                UISwitch switchShowKeyPoint = (UISwitch) findViewById(R.id.uISwitchShowValue3);
                if (null != switchShowKeyPoint){
                    switchShowKeyPoint.setChecked(bundle.getBoolean("DisplayIndentify"));
                }
                mbRoadIndentify =bundle.getBoolean("DisplayIndentify");
                if(null != switchShowKeyPoint) {
                    switchShowKeyPoint.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbRoadIndentify = CheckState;
                        }
                    });
                }

                UISwitch switchShowAddPoint = (UISwitch) findViewById(R.id.uISwitchShowValue4);
                if (null != switchShowAddPoint){
                    switchShowAddPoint.setChecked(bundle.getBoolean("DisplayPluspeg"));
                }
                mbRoadPluspeg = bundle.getBoolean("DisplayPluspeg");
                if(null != switchShowAddPoint) {
                    switchShowAddPoint.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbRoadPluspeg = CheckState;
                        }
                    });
                }

                UISwitch switchShowCalculate = (UISwitch) findViewById(R.id.uISwitchShowValue5);
                if (null != switchShowCalculate){
                    switchShowCalculate.setChecked(bundle.getBoolean("DisplayCalculate"));
                }
                mbRoadCalculate = bundle.getBoolean("DisplayCalculate");
                if(null != switchShowCalculate) {
                    switchShowCalculate.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbRoadCalculate = CheckState;
                        }
                    });
                }

                // Declared final so the mileage-limit listener below can toggle these rows.
                final View viewMileageStart = findViewById(R.id.layoutStartMileage);
                final View viewMileageEnd = findViewById(R.id.layoutEndMileage);
                UISwitch switchUseMileageLimit = (UISwitch) findViewById(R.id.uISwitchShowValue7);
                // The flag and row visibility are set only when the switch exists; otherwise
                // mbRoadMileageLimit stays false and the rows keep their layout default.
                if (null != switchUseMileageLimit){
                    boolean bUseMileageLimit = bundle.getBoolean("UseMileageLimit");
                    mbRoadMileageLimit = bundle.getBoolean("UseMileageLimit");
                    switchUseMileageLimit.setChecked(bUseMileageLimit);
                    viewMileageStart.setVisibility(bUseMileageLimit?View.VISIBLE:View.GONE);
                    viewMileageEnd.setVisibility(bUseMileageLimit?View.VISIBLE:View.GONE);
                }
                if(null != switchUseMileageLimit) {
                    switchUseMileageLimit.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            // Keeps the start and end rows visible exactly while the limit is on.
                            mbRoadMileageLimit = CheckState;
                            viewMileageStart.setVisibility(CheckState?View.VISIBLE:View.GONE);
                            viewMileageEnd.setVisibility(CheckState?View.VISIBLE:View.GONE);
                        }
                    });
                }

                // Start and end are each formatted with two decimals; absent keys show "0.00".
                mEditTextMileageStart = (EditText) findViewById(R.id.editTextStartMileage);
                if (null != mEditTextMileageStart){
                    mEditTextMileageStart.setText(String.format(Locale.ENGLISH, "%.2f",
                            bundle.getDouble("StartMileage")));
                }
                mEditTextMileageEnd = (EditText) findViewById(R.id.editTextEndMileage);
                if (null != mEditTextMileageEnd){
                    mEditTextMileageEnd.setText(String.format(Locale.ENGLISH, "%.2f",
                            bundle.getDouble("EndMileage")));
                }

                // The assist controls are bound only when the shared static flag is on; otherwise
                // both of their rows are hidden and finish omits their keys.
                if(mbAssistRoadEnable){
                    mdAssistRoadOffset=bundle.getDouble("AssistRoadOffset");

                    mbUseAssistVertical=bundle.getBoolean("UseAssistVertical");
                    UISwitch uISwitchAssistVertical=(UISwitch)findViewById(R.id.uISwitchAssistVertical);
                    // The collect-distance row follows the switch, both at start and in the
                    // listener below.
                    uISwitchAssistVertical.setChecked(mbUseAssistVertical);
                    findViewById(R.id.layoutCollectDistance).setVisibility(mbUseAssistVertical ? View.VISIBLE : View.GONE);
                    uISwitchAssistVertical.setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                            mbUseAssistVertical=CheckState;
                            findViewById(R.id.layoutCollectDistance).setVisibility(CheckState ? View.VISIBLE : View.GONE);
                        }
                    });

                    RadioGroup radioGroupSelectDirect=(RadioGroup)findViewById(R.id.radioGroupSelectDirect);
                    // The side comes from the sign: -2.5 checks left, 3.0 checks right, and
                    // exactly 0.0 defaults to left.
                    if(mdAssistRoadOffset<=0.0){
                        //默认为左侧
                        mbUseAssistOeftOrRight=false;
                        radioGroupSelectDirect.check(R.id.radioleft);
                    }
                    else{
                        mbUseAssistOeftOrRight=true;
                        radioGroupSelectDirect.check(R.id.radioright);
                    }
                    // Only the two known button ids change the side; any other id leaves it
                    // unchanged.
                    radioGroupSelectDirect.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if(checkedId==R.id.radioleft){
                                mbUseAssistOeftOrRight=false;
                            }
                            else if(checkedId==R.id.radioright){
                                mbUseAssistOeftOrRight=true;
                            }
                        }
                    });

                    // Shows the magnitude with one decimal, so -2.46 appears as "2.5"; finish
                    // reads the value back from this text, not from mdAssistRoadOffset.
                    setControlTxt(R.id.textViewCollectDistance, String.format(Locale.ENGLISH, "%.1f", Math.abs(mdAssistRoadOffset)));
                    // Built once and captured by the click listener, so every dialog opening
                    // offers the same ten entries.
                    final ArrayList<String> listData = new ArrayList<String>();
                    listData.clear();
                    for (int i = 0; i < distance_interval.length; i++) {
                        listData.add(String.valueOf(distance_interval[i]));
                    }
                    findViewById(R.id.layoutSelectDistance).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // No signed flag is set, so a typed value has no minus sign; the side
                            // always comes from the radio group.
                            int txtInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;//数字带小数点

                            // Identifier 1 is what both dialog callbacks check before updating the
                            // distance text; mDistanceSelectIndex preselects the last preset
                            // picked.
                            final SelectTemplateWithInputDialog inputDialog = SelectTemplateWithInputDialog.newInstance(getString(R.string.setting_item_collect_condition_distance)
                                    , listData, mDistanceSelectIndex, 1, txtInputType);

                            inputDialog.show(getFragmentManager(), "InputDialog");

                        }
                    });

                }
                else{
                    // Hidden here for mode 4 when assist is off, matching the modes 1 to 3 case
                    // above.
                    findViewById(R.id.layoutAssistVertical).setVisibility(View.GONE);
                    findViewById(R.id.layoutCollectDistance).setVisibility(View.GONE);
                }
                View viewSelectNearestPointInner = findViewById(R.id.layoutSelectNearestPoint);
                viewSelectNearestPointInner.setVisibility(View.GONE);

                break;
            default:
                break;
        }

        // Bound for every mode, even where its row has been hidden; the flag is seeded from
        // "IsSelectLease" whether or not the switch exists.
        UISwitch switchSelectNearest = (UISwitch) findViewById(R.id.switchSelectNearest);
        if (null != switchSelectNearest){
            switchSelectNearest.setChecked(bundle.getBoolean("IsSelectLease"));
        }
        mbIsSelectNearest = bundle.getBoolean("IsSelectLease");
        if(null != switchSelectNearest) {
            switchSelectNearest.setOnChangedListener(new UISwitch.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    mbIsSelectNearest = CheckState;
                }
            });
        }

        // Leaving through this button runs the overridden finish, which builds the result.
        findViewById(R.id.btComplete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Shows exactly the sections whose argument is true and hides the other three.
     */
    private void InitUIToShow(boolean bRoadMain, boolean bStakeoutPoint, boolean bStakeoutLine, boolean bStakeoutCurve){
        View layoutRoadMain = findViewById(R.id.layoutRoadMain);
        View layoutStakeoutPoint = findViewById(R.id.layoutStakeoutPoint);
        View layoutStakeoutLine = findViewById(R.id.layoutStakeoutLine);
        View layoutStakeoutCurve = findViewById(R.id.layoutStakeoutCurve);

        layoutRoadMain.setVisibility(bRoadMain?View.VISIBLE:View.GONE);
        layoutStakeoutPoint.setVisibility(bStakeoutPoint?View.VISIBLE:View.GONE);
        layoutStakeoutLine.setVisibility(bStakeoutLine?View.VISIBLE:View.GONE);
        layoutStakeoutCurve.setVisibility(bStakeoutCurve?View.VISIBLE:View.GONE);
    }

    /**
     * Builds the result from the fields and controls of the current mode; the set of keys written
     * matches the keys InitUI read for that mode.
     */
    @Override
    public void finish() {

        Intent intentSend = new Intent();
        Bundle sendBundle = new Bundle();

        switch (mnStakeoutMode) {
            case 1:
                sendBundle.putBoolean("DisplayAllPoint", mbStakeAllPoint);
                sendBundle.putBoolean("AutoStakeLastPoint", mbStakePrePoint);
                break;
            case 2:
                sendBundle.putBoolean("DisplayAllLine", mbStakeAllLine);
                // Parsed from the relabelled length field, which in mode 2 holds the mileage
                // interval.
                sendBundle.putDouble("MileageInterval", StringToDouble(mEditTextLineLength.getText().toString()));
                sendBundle.putBoolean("AutoStakeLastLine", mbStakePreLine);
                break;
            case 3:
                sendBundle.putBoolean("DisplayCurve", mbCurveCentral);
                sendBundle.putBoolean("DisplayAllPoint", mbStakeAllCurve);
                break;
            case 4:
                // Halves the shown value, reversing the doubling in InitUI: "10.00" is returned as
                // 5.0.
                sendBundle.putDouble("VerticalLineLength", StringToDouble(mEditTextLineLength.getText().toString()) / 2.0);
                sendBundle.putBoolean("DisplayRoad", mbRoadCenter);
                sendBundle.putBoolean("DisplayIndentify", mbRoadIndentify);
                sendBundle.putBoolean("DisplayPluspeg", mbRoadPluspeg);
                sendBundle.putBoolean("DisplayCalculate", mbRoadCalculate);
                sendBundle.putBoolean("UseMileageLimit", mbRoadMileageLimit);
                // Both edit texts were looked up in the mode 4 branch of InitUI, which is the only
                // mode that reaches this line.
                sendBundle.putDouble("StartMileage", StringToDouble(mEditTextMileageStart.getText().toString()));
                sendBundle.putDouble("EndMileage", StringToDouble(mEditTextMileageEnd.getText().toString()));
                if(mbAssistRoadEnable){
                    TextView textViewCollectDistance=(TextView)findViewById(R.id.textViewCollectDistance);
                    // Reading the text picks up a preset picked or a value typed in the dialog as
                    // well as the untouched initial value.
                    double dDistance = StringToDouble(textViewCollectDistance.getText().toString().trim());
                    // A left choice turns the magnitude negative, so a shown "2.5" with left
                    // checked returns -2.5, matching the sign rule used in InitUI.
                    if(mbUseAssistOeftOrRight==false){
                        dDistance=-dDistance;
                    }
                    sendBundle.putBoolean("UseAssistVertical", mbUseAssistVertical);
                    sendBundle.putDouble("AssistRoadOffset", dDistance);
                }
                break;
            default:
                break;
        }
        // Written in every mode, even when it was never shown.
        sendBundle.putBoolean("IsSelectLease", mbIsSelectNearest);
        sendBundle.putInt("StakeoutMode", mnStakeoutMode);

        // Skipped when InitUI never ran, so the key is then absent from the result.
        if (null != mEditTextTipRange) {
            double dTipRange = StringToDouble(mEditTextTipRange.getText().toString());
            sendBundle.putDouble("StakePromptBound", dTipRange);
        }
        sendBundle.putBoolean("StakeUseAutoZoom",mbAutoZoom);

        intentSend.putExtras(sendBundle);
        // The result is always RESULT_OK, whichever way finish was reached.
        setResult(RESULT_OK, intentSend);

        // The transition is set after super.finish so this exit uses the given slide animations.
        super.finish();
        this.overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    /**
     * Handles a preset pick from the dialog: it records the index for the next preselection and
     * copies that entry's text into the distance view. Other identifiers are ignored.
     */
    @Override
    public void onCustomDialogWithEditSingleSelectedListener(int uniqueIdentifier, int selectIndex,
                                                             ArrayList<String> data) {
        if (uniqueIdentifier == 1) {
            mDistanceSelectIndex = selectIndex;
            setControlTxt(R.id.textViewCollectDistance, data.get(selectIndex));
        }
    }

    /**
     * Handles a typed value: the index is reset to -1 so the next opening preselects nothing, and
     * the raw text is shown as is and parsed only in finish.
     */
    @Override
    public void onCustomDialogWithEditInputListener(int uniqueIdentifier, String data) {
        if (uniqueIdentifier == 1) {
            mDistanceSelectIndex = -1;
            setControlTxt(R.id.textViewCollectDistance, data);
        }
    }

}
