/*
 * Edits three correction parameter values and a flag that turns their use on or off, then returns
 * both to the caller. The flag and an optional value list come from the intent's "data" bundle.
 * The switch updates the flag and shows or hides the value section through setShow. A link opens a
 * calculation screen with request code 100, and the X, Y and H strings it returns overwrite the
 * three fields. On finish, GetDataFromUI parses the fields, and the list is returned under
 * "CorrectParamsArray" with the flag under "CorrectParamsShow".
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.basic.tool.ToolCalculateCorrectParameterCalculateActivity;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.UISwitch;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectItemPageCoordinateSystemUseCorrectionParamActivity extends CustomActivity implements
        View.OnClickListener {
    /**
     * Current use-correction flag. It is read from "CorrectParamIsUse" at start, changed by the
     * switch, and returned from finish.
     */
    boolean misUseCorrectParam;

    /**
     * 初始化分组布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_project_coordinate_system_add_use_correction_param);
        // 激活Action Bar右上角返回图标
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // 设置Action Bar上标题显示文字
        getActionBar().setTitle(R.string.titleProgramUseCorrectionParam);

        Intent intent = getIntent();
        // The caller must supply a "data" bundle. A missing flag reads as false.
        misUseCorrectParam = intent.getExtras().getBundle("data").getBoolean("CorrectParamIsUse");

        ArrayList<Double> initArrayParam = null;
        try {
            // A missing list, or one of the wrong type, leaves initArrayParam null, and
            // SetInitDataFromArray then leaves the fields as laid out.
            initArrayParam = (ArrayList<Double>) intent.getExtras().getBundle("data").getSerializable("CorrectParamsArray");
        }catch (Exception e){

        }

        SetInitDataFromArray(initArrayParam);

        TextView TextViewCaculate = (TextView) findViewById(R.id.TextViewCaculate);
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
        // switched back on after it.
        TextViewCaculate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        TextViewCaculate.getPaint().setAntiAlias(true);
        TextViewCaculate.setOnClickListener(this);

        findViewById(R.id.btComplete).setOnClickListener(this);

        UISwitch uISwitchCoorSysAddIsUseCorrectionParam = (UISwitch) findViewById(R.id.uISwitchCoorSysAddIsUseCorrectionParam);
        if (uISwitchCoorSysAddIsUseCorrectionParam != null) {
            uISwitchCoorSysAddIsUseCorrectionParam.setChecked(misUseCorrectParam);
            uISwitchCoorSysAddIsUseCorrectionParam
                    .setOnChangedListener(new UISwitch.OnChangedListener() {
                        @Override
                        public void onChanged(boolean CheckState) {
                                setShow(CheckState);
                                misUseCorrectParam = CheckState;
                        }
                    });
        }

        // Applies the starting visibility; the switch listener handles later toggles.
        setShow(misUseCorrectParam);
    }

    private void setShow(boolean bShow){
        View layoutIsShowUseCorrectionParam = findViewById(R.id.layoutIsShowUseCorrectionParam);
        if (bShow) {
            layoutIsShowUseCorrectionParam.setVisibility(View.VISIBLE);
        } else {
            layoutIsShowUseCorrectionParam.setVisibility(View.GONE);
        }
    }

    private void SetInitDataFromArray(ArrayList<Double> data) {
        if (data == null) {
            return;
        }
        // Expects at most three values, one per field in order. A value whose magnitude is below
        // 0.00001, such as 0.000004, shows as "0", and other values use
        // CommonFunction.stringFormat.
        for (int i = 0; i < data.size(); i++) {
            EditText edtText = null;
            if (i == 0) {
                edtText = (EditText) findViewById(R.id.textViewCorrectValue_0);
            } else if (1 == i) {
                edtText = (EditText) findViewById(R.id.textViewCorrectValue_1);
            } else if (2 == i) {
                edtText = (EditText) findViewById(R.id.textViewCorrectValue_2);
            }

            // 设置参数
            if (Math.abs(data.get(i)) < 0.00001) {
                edtText.setText("0");
            } else {
                edtText.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, data.get(i)));
            }
            if (i == 0) {
                // Only the first field gets its cursor moved to the end of its text.
                edtText.setSelection((edtText).getText().length());
            }

        }
    }

    /**
     * Always returns three values when the fields exist. An empty or unparsable field counts as
     * 0.0.
     */
    private ArrayList<Double> GetDataFromUI() {
        ArrayList<Double> data = new ArrayList<Double>();
        // Position i comes from textViewCorrectValue_i, so the list order matches the order
        // SetInitDataFromArray fills.
        for (int i = 0; i < 3; i++) {
            EditText edtText = null;
            if (i == 0) {
                edtText = (EditText) findViewById(R.id.textViewCorrectValue_0);
            } else if (1 == i) {
                edtText = (EditText) findViewById(R.id.textViewCorrectValue_1);
            } else if (2 == i) {
                edtText = (EditText) findViewById(R.id.textViewCorrectValue_2);
            }
            if (edtText != null) {
                String textValue = edtText.getText().toString();
                if (textValue.isEmpty()) {
                    data.add(0.0);
                } else {
                    try {
                        data.add(Double.valueOf(textValue));
                    } catch (NumberFormatException e) {
                        data.add(0.0);
                    }
                }
            }
        }
        return data;
    }

    /**
     * 重新整理finish 用于能让每一次显示都获取到最新的UI上面的更改的数值
     */
    @Override
    public void finish() {
        // 建立传递数组对象
        Intent intent = new Intent();
        Bundle data = new Bundle();
        // 传递信息数组到另一个activity
        data.putSerializable("CorrectParamsArray", GetDataFromUI());
        // The flag is returned under "CorrectParamsShow", a different key from the
        // "CorrectParamIsUse" it was read from.
        data.putBoolean("CorrectParamsShow", misUseCorrectParam);
        intent.putExtra("data", data);

        setResult(RESULT_OK, intent);
        // 结束该Activity 返回上一个参数设置界面再调用finish函数以设置返回值
        super.finish();
        overridePendingTransition(R.anim.push_left_n100_0,
                R.anim.push_left_0_100);
    }

    /**
     * 返回界面更新
     *
     * @param requestCode
     *            返回的请求码
     * @param resultCode
     *            是否成功
     * @param data
     *            返回的值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 from the calculation link is handled. A result without an X, Y or H
        // extra leaves that field's text as it was.
        if (requestCode == 100) {
            if (data != null) {
                String resultX = data.getStringExtra("CorrectParamCalculateResultX");
                String resultY = data.getStringExtra("CorrectParamCalculateResultY");
                String resultH = data.getStringExtra("CorrectParamCalculateResultH");

                EditText edtText = (EditText) findViewById(R.id.textViewCorrectValue_0);
                if (edtText != null) {
                    if (resultX != null) {
                        edtText.setText(resultX);
                    }
                }

                EditText edtText1 = (EditText) findViewById(R.id.textViewCorrectValue_1);
                if (edtText1 != null) {
                    if (resultY != null) {
                        edtText1.setText(resultY);
                    }
                }
                EditText edtText2 = (EditText) findViewById(R.id.textViewCorrectValue_2);
                if (edtText2 != null) {
                    if (resultH != null) {
                        edtText2.setText(resultH);
                    }
                }
            }
        }
    }

    /**
     * 软件点击事件
     *
     * @param v
     *            点中的项subview
     */
    @Override
    public void onClick(View v) {
        if (R.id.TextViewCaculate == v.getId()) {// 计算改正参数
            Intent newIntent = new Intent(ProjectItemPageCoordinateSystemUseCorrectionParamActivity.this,
                    ToolCalculateCorrectParameterCalculateActivity.class);
            // Request code 100 ties the calculation result to the branch in onActivityResult.
            startActivityForResult(newIntent, 100);
            overridePendingTransition(R.anim.push_left_100_0,
                    R.anim.push_left_0_n100);
        } else if (R.id.btComplete == v.getId()) {
            finish();
        }
    }

    /**
     * 顶部导航栏选项实体
     *
     * @param item
     *            控件选项类
     * @return true代表item被选中，false代表没有选中
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Home calls finish, so leaving by the arrow also returns the current values with
        // RESULT_OK.
        if (android.R.id.home == itemId) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
