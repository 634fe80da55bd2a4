/*
 * Presents the project's common tools page, where each clickable row either hands off to the
 * coordinate system editor or opens another tool screen, some of them for a result. When the
 * transform parameter or correction parameter screen returns, onActivityResult writes the returned
 * values into the project's coordinate system parameters, saves them and rebuilds the project's
 * coordinate transform. A return from the layer screen only sets a flag, and finish turns that
 * flag into an OK result for the activity that opened this page. Each screen opened here and the
 * closing of this page use paired slide transitions.
 */
package com.garnovex.basic.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.MapMainActivityCommon;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.coordtransform.CorrectParm;
import com.garnovex.coordtransform.FitParm;
import com.garnovex.coordtransform.TranParm;
import com.garnovex.coordtransform.TranParm4;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.layer.LayerPageManagerActivity2;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.surface.EGStarSurfaceManagerPageActivity;
import com.garnovex.toolcalculate.ToolCalculateCoordinateTransformActivity;
import com.garnovex.toolcalculate.ToolCalculateSeclectManageActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as the click listener for every tool row, so onClick tells the rows apart by the clicked
 * view's id.
 */
public class ToolPageManageCommonActivity extends CustomActivity implements View.OnClickListener {

    /**
     * Set once the layer screen has returned data, and never reset afterwards; finish reads it to
     * decide whether to report a result to the caller.
     */
    private boolean mbLayerChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_manage_common_tool);
        getActionBar().setTitle(R.string.project_commond_tool_text);
        // InitUI must run after setContentView because it looks up the rows in that layout; a row
        // id absent from the layout would give null and the next call on it would throw.
        InitUI();
    }

    private void InitUI() {
        View LayoutCoordinateSystem = findViewById(R.id.LayoutCoordinateSystem);
        View LayoutCoordinateTransform = findViewById(R.id.LayoutCoordinateTransform);
        View LayoutSurfaceTransectPoint = findViewById(R.id.LayoutSurfaceTransectPoint);
        View LayoutLayer = findViewById(R.id.LayoutLayer);

        View LayoutTransformParameter = findViewById(R.id.LayoutTransformParameter);
        View LayoutCorrectParamGuide = findViewById(R.id.LayoutCorrectParamGuide);

        // the surface/transect entry is kept but hidden
        LayoutSurfaceTransectPoint.setVisibility(View.GONE);

        LayoutCoordinateSystem.setOnClickListener(this);
        LayoutCoordinateTransform.setOnClickListener(this);
        // The hidden surface row still gets the listener, so its branch in onClick stays reachable
        // if the row is shown again.
        LayoutSurfaceTransectPoint.setOnClickListener(this);
        LayoutLayer.setOnClickListener(this);

        LayoutTransformParameter.setOnClickListener(this);
        LayoutCorrectParamGuide.setOnClickListener(this);

        findViewById(R.id.LayoutToolCalculate).setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Only the action bar's home button closes the page, but every item is reported as handled
        // by returning true.
        if (android.R.id.home == itemId) {
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int idLayout = v.getId();
        if (R.id.LayoutCoordinateSystem == idLayout)
        {
            // Coordinate system editing goes to the shared main map controller instead of an
            // activity started here; the slide transition at the end of onClick still runs for
            // this branch.
            MapMainActivityCommon.GetInstance(null).EditCoordinateSystemData();

        } else if (R.id.LayoutCoordinateTransform == idLayout)
        {
            Intent intent = new Intent(this, ToolCalculateCoordinateTransformActivity.class);
            startActivity(intent);

        } else if (R.id.LayoutSurfaceTransectPoint == idLayout)
        {
            Intent intent = new Intent(this, EGStarSurfaceManagerPageActivity.class);
            startActivity(intent);

        } else if (R.id.LayoutLayer == idLayout)
        {
            Intent newIntent = new Intent(this,LayerPageManagerActivity2.class);
            // Started for a result so that onActivityResult can record a layer change under this
            // request code.
            startActivityForResult(newIntent,ControlDataSourceGlobalUtil.code_main_current_Layer_changed );

        } else if (R.id.LayoutTransformParameter == idLayout)
        {
            // Both parameter tools are refused with a tip unless the project coordinate system is
            // usable and not encrypted; the early return also skips the slide transition.
            if (!ProjectCoordSystemManage.GetInstance().isUseable() || ProjectCoordSystemManage.GetInstance().isEncrypt())
            {
                String strTemString = getString(R.string.EncryptCoordSystemParameterNoDisposal);
                ShowTipsInfo(strTemString);
                return;
            }
            Intent intent = new Intent(this, ToolCalculateTransformParameterActivity.class);
            Bundle sendBundle = new Bundle();
            // Passes the fixed value 3 under CurrentParameter, and the project name as the
            // coordinate system name, to the parameter screen.
            sendBundle.putInt("CurrentParameter", 3);
            sendBundle.putString("CoordSystemName", ProjectManage.GetInstance().getProjName());
            intent.putExtras(sendBundle);
            startActivityForResult(intent, ControlDataSourceGlobalUtil.code_main_transform_parameter);
        }
        else if (R.id.LayoutCorrectParamGuide == idLayout)
        {
            if (!ProjectCoordSystemManage.GetInstance().isUseable() || ProjectCoordSystemManage.GetInstance().isEncrypt())
            {
                String strTemString = getString(R.string.EncryptCoordSystemParameterNoDisposal);
                ShowTipsInfo(strTemString);
                return;
            }

            Intent intent = new Intent(this, ToolCalculateCorrectParameterCalculateActivity.class);
            // Its result comes back in onActivityResult as three numeric strings for the
            // correction parameter.
            startActivityForResult(intent, ControlDataSourceGlobalUtil.code_main_correct_param_guide);
        }
        else if (v.getId() == R.id.LayoutToolCalculate)
        {
            Intent newIntent = new Intent(this, ToolCalculateSeclectManageActivity.class);
            // Its result arrives under request code 0x66, which onActivityResult has no branch
            // for.
            startActivityForResult(newIntent, 0x66);
        }
        // Runs after every branch that did not return early, including the coordinate system
        // branch that starts no activity.
        overridePendingTransition(R.anim.push_left_100_0,R.anim.push_left_0_n100);

    }

    @Override
    public void finish()
    {
        // Only after a layer change is an OK result with status 0 set; otherwise nothing is set
        // here, so the caller receives any result set earlier, or RESULT_CANCELED by default.
        if (mbLayerChange)
        {
            {
                Intent intend = new Intent();
                intend.putExtra(ControlDataSourceGlobalUtil.main_current_project_changed_status, 0);
                setResult(RESULT_OK, intend);
            }
        }

        super.finish();
        // Applied after super.finish so the closing animation pairs with the ones used when tool
        // screens were opened.
        overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100 );
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent ends processing for every request code, so a tool closed without returning
        // data changes nothing; the result code itself is not checked.
        if (data == null)
        {
            return;
        }

        if (requestCode == ControlDataSourceGlobalUtil.code_main_current_Layer_changed)
        {
            // Any non-null data from the layer screen counts as a change; no extra is read from
            // it.
            mbLayerChange = true;
            return;
        }

        if (requestCode == ControlDataSourceGlobalUtil.code_main_transform_parameter)
        {
            // Any exception, such as missing extras or a list shorter than expected, abandons the
            // update before Save is reached and is shown to the user.
            try
            {
                Bundle bundleReceive = data.getExtras();
                CoordinateSystemParameter coordSysPar = ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar();

                TranParm temTranParm = coordSysPar.getSevenPar();
                // Each parameter group follows one pattern: a boolean flag decides whether its
                // list is read, and the flag is always written as the group's valid state, so a
                // false flag disables the group while its old values stay in place.
                boolean IsUseServerParam = bundleReceive.getBoolean("temParm");
                if (IsUseServerParam)
                {
                    Serializable SevenParam = bundleReceive.getSerializable("SevenParam");
                    // Expects at least 7 values in the order X, Y, Z, rotX, rotY, rotZ, scale.
                    // Fewer values throw IndexOutOfBoundsException, which is caught below.
                    ArrayList<Double> ArraySevenParam = (ArrayList<Double>) SevenParam;

                    // Seven values are read by index in order X, Y, Z, rotX, rotY, rotZ, scale;
                    // the unchecked cast only fails on element access if the extra holds something
                    // else.
                    temTranParm.setDbX(ArraySevenParam.get(0));
                    temTranParm.setDbY(ArraySevenParam.get(1));
                    temTranParm.setDbZ(ArraySevenParam.get(2));
                    temTranParm.setDbRotX(ArraySevenParam.get(3));
                    temTranParm.setDbRotY(ArraySevenParam.get(4));
                    temTranParm.setDbRotZ(ArraySevenParam.get(5));
                    temTranParm.setDbScl(ArraySevenParam.get(6));
                }
                temTranParm.setBValid(IsUseServerParam);
                coordSysPar.setSevenPar(temTranParm);

                TranParm4 temTranParm4 = coordSysPar.getFourPar();
                boolean IsUseFourParam = bundleReceive.getBoolean("temParm4");
                if (IsUseFourParam)
                {
                    Serializable FourParam = bundleReceive.getSerializable("FourParam");
                    ArrayList<Double> ArrayFourParam = (ArrayList<Double>) FourParam;

                    // The four parameter list is read in order N, E, rotation, scale, so it must
                    // hold at least four values.
                    temTranParm4.setDbN(ArrayFourParam.get(0));
                    temTranParm4.setDbE(ArrayFourParam.get(1));
                    temTranParm4.setDbRot(ArrayFourParam.get(2));
                    temTranParm4.setDbScl(ArrayFourParam.get(3));
                }
                temTranParm4.setBValid(IsUseFourParam);
                coordSysPar.setFourPar(temTranParm4);

                CorrectParm temCorrectParm = coordSysPar.getCorrectPar();
                // Applying transform parameters always switches the point correction off, whatever
                // the returned flags say.
                temCorrectParm.setBValid(false);
                coordSysPar.setCorrectPar(temCorrectParm);

                FitParm temHeightFittingParm = coordSysPar.getHFitPar();
                // Height fitting expects eight values: coefficients A0 to A5 at indices 0 to 5,
                // then N and E at indices 6 and 7.
                boolean IsUseHeightFittingParam = bundleReceive.getBoolean("temFitParm");
                if (IsUseHeightFittingParam)
                {
                    Serializable HeightFittingParam = bundleReceive.getSerializable("HeightFittingParam");
                    ArrayList<Double> ArrayHeightFittingParam = (ArrayList<Double>) HeightFittingParam;

                    temHeightFittingParm.setDbA0(ArrayHeightFittingParam.get(0));
                    temHeightFittingParm.setDbA1(ArrayHeightFittingParam.get(1));
                    temHeightFittingParm.setDbA2(ArrayHeightFittingParam.get(2));
                    temHeightFittingParm.setDbA3(ArrayHeightFittingParam.get(3));
                    temHeightFittingParm.setDbA4(ArrayHeightFittingParam.get(4));
                    temHeightFittingParm.setDbA5(ArrayHeightFittingParam.get(5));
                    temHeightFittingParm.setDbN(ArrayHeightFittingParam.get(6));
                    temHeightFittingParm.setDbE(ArrayHeightFittingParam.get(7));
                }
                temHeightFittingParm.setBValid(IsUseHeightFittingParam);
                coordSysPar.setHFitPar(temHeightFittingParm);

                // The parameters are stored, then saved, and only then is the project's coordinate
                // transform rebuilt from them.
                ProjectCoordSystemManage.GetInstance().SetCoordinateSystemPar(coordSysPar);
                ProjectCoordSystemManage.GetInstance().Save();

                ProjectManage.GetInstance().reSetCoordTransform();
            }
            catch (Exception e) {
                // Reaching here means Save and the transform rebuild were skipped for this result;
                // only the failure tip is shown.
                ShowTipsInfo(getString(R.string.global_save_fail));
            }
        }
        else if (requestCode == ControlDataSourceGlobalUtil.code_main_correct_param_guide)
        {
            try
            {
                CoordinateSystemParameter coordSysPar = ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar();

                String resultX = data.getStringExtra("CorrectParamCalculateResultX");
                String resultY = data.getStringExtra("CorrectParamCalculateResultY");
                String resultH = data.getStringExtra("CorrectParamCalculateResultH");

                // Double.valueOf throws NullPointerException for a missing extra and
                // NumberFormatException for non-numeric text, and both are caught below; for
                // example "12.5" becomes 12.5.
                double dN = Double.valueOf(resultX);
                double dE = Double.valueOf(resultY);
                double dH = Double.valueOf(resultH);

                CorrectParm temCorrectParm = coordSysPar.getCorrectPar();
                // A successful calculation switches the correction on and stores X as N, Y as E
                // and H as H, leaving the seven, four and height fitting groups untouched.
                temCorrectParm.setBValid(true);
                temCorrectParm.setDbN(dN);
                temCorrectParm.setDbE(dE);
                temCorrectParm.setDbH(dH);
                coordSysPar.setCorrectPar(temCorrectParm);

                ProjectCoordSystemManage.GetInstance().SetCoordinateSystemPar(coordSysPar);
                ProjectCoordSystemManage.GetInstance().Save();

                // Rebuilt only after Save, so the transform reflects the saved correction.
                ProjectManage.GetInstance().reSetCoordTransform();

            }
            catch (Exception e)
            {
                ShowTipsInfo(getString(R.string.global_save_fail));
            }


        }
    }
}
