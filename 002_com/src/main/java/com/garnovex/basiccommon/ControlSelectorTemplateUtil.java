/*
 * Static helpers that open the shared selector screens for a result and show a coordinate dialog
 * for a point. Each Show method packs its inputs into a Bundle, stores that Bundle under the extra
 * key "data" and starts the target activity with startActivityForResult and the caller's request
 * code. Most of them then set a slide transition. The choice comes back through the calling
 * activity's onActivityResult under that same code, so each caller needs codes it can tell apart.
 * The two dialog helpers fill one layout with north, east, latitude and longitude text and show it
 * with a single confirm button.
 */
package com.garnovex.basiccommon;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.customwidget.SelectDateTemplateActivity;
import com.garnovex.customwidget.SelectMultiplePageTemplate2ForSurfaceMenuActivity;
import com.garnovex.customwidget.SelectMultiplePageTemplateActivity;
import com.garnovex.customwidget.SelectMultipleTemplateActivity;
import com.garnovex.customwidget.SelectTemplateActivity;
import com.garnovex.customwidget.SelectTimeTemplateActivity;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import java.util.ArrayList;

public class ControlSelectorTemplateUtil {
    
    /**
     * Single-choice list, where defaultIndex marks the preselected entry in selectString. With
     * FLAG_ACTIVITY_CLEAR_TOP, if the selector activity is already in the task, the activities
     * above it are closed and it is brought forward rather than stacked again.
     */
    public static void ShowSelectorTemplate(Activity activity, int code, int defaultIndex, String title,
                                            ArrayList<String> selectString) {
        Intent newIntent = new Intent(activity, SelectTemplateActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        data.putInt(ControlDataSourceGlobalUtil.main_template_select_index, defaultIndex);
        data.putString(ControlDataSourceGlobalUtil.main_template_title, title);
        data.putSerializable(ControlDataSourceGlobalUtil.main_template_list_data, selectString);
        newIntent.putExtra("data", data);
        activity.startActivityForResult(newIntent, code);
        // The two slide animations apply to this launch only, and they must come right after the
        // start call to take effect.
        activity.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    public static void ShowDateSelectorTemplate(Activity activity, int code,
                                                String title, int year, int month, int day) {
        Intent newIntent = new Intent(activity, SelectDateTemplateActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        data.putString(ControlDataSourceGlobalUtil.main_template_title, title);
        // The date parts go as one list in the fixed order year, month, day. The receiver reads
        // them by position, so this order is part of the contract.
        ArrayList<Integer> dateArray = new ArrayList<Integer>();
        dateArray.add(year);
        dateArray.add(month);
        dateArray.add(day);
        data.putSerializable(ControlDataSourceGlobalUtil.main_template_select_date_array, dateArray);
        newIntent.putExtra("data", data);
        activity.startActivityForResult(newIntent, code);
        activity.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    public static void ShowTimeSelectorTemplate(Activity activity, int code,
                                                String title, int hour, int min, int sec, boolean is24) {
        Intent newIntent = new Intent(activity, SelectTimeTemplateActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        data.putString(ControlDataSourceGlobalUtil.main_template_title, title);
        ArrayList<Integer> dateArray = new ArrayList<Integer>();
        dateArray.add(hour);
        dateArray.add(min);
        dateArray.add(sec);
        // The 24-hour flag travels as a fourth integer, 1 or 0. For example, 14:05:30 in 24-hour
        // mode is sent as [14, 5, 30, 1].
        dateArray.add(is24 ? 1 : 0);
        data.putSerializable(ControlDataSourceGlobalUtil.main_template_select_time_array, dateArray);
        newIntent.putExtra("data", data);
        activity.startActivityForResult(newIntent, code);
        activity.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    /**
     * Multiple choice, where indexArray carries the preselected positions in selectString. This
     * launcher does not call overridePendingTransition, so the platform's default animation is
     * used.
     */
    public static void ShowMulSelectorTemplate(Activity activity, int code, ArrayList<Integer> indexArray, String title,
                                               ArrayList<String> selectString) {
        Intent newIntent = new Intent(activity, SelectMultipleTemplateActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        data.putSerializable(ControlDataSourceGlobalUtil.main_template_select_index_array, indexArray);
        data.putString(ControlDataSourceGlobalUtil.main_template_title, title);
        data.putSerializable(ControlDataSourceGlobalUtil.main_template_list_data, selectString);
        newIntent.putExtra("data", data);
        activity.startActivityForResult(newIntent, code);
    }

    /**
     * Each list passed in becomes one page of choices, wrapped in order into an outer list. Called
     * with no lists, the receiver gets an empty outer list.
     */
    public static void ShowMulPageSelectorTemplate(Activity activity, int code, int defaultIndex, String title,
                                                   ArrayList<String>... selectString) {
        Intent newIntent = new Intent(activity, SelectMultiplePageTemplateActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        data.putString(ControlDataSourceGlobalUtil.main_template_title, title);
        ArrayList<ArrayList<String>> dataArrayList = new ArrayList<ArrayList<String>>();

        for (int i = 0; i < selectString.length; ++i) {
            dataArrayList.add(selectString[i]);
        }

        data.putSerializable(ControlDataSourceGlobalUtil.main_template_list_data, dataArrayList);
        newIntent.putExtra("data", data);
        activity.startActivityForResult(newIntent, code);
        activity.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    public static void ShowSurfaceMenuPageSelectorTemplate(Activity activity, int code,
                                                           String title, int entity, int record, int field) {
        Intent newIntent = new Intent(activity, SelectMultiplePageTemplate2ForSurfaceMenuActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle data = new Bundle();
        data.putString(ControlDataSourceGlobalUtil.main_template_title, title);
        // Three integers in the order entity, record, field go under the same list-data key that
        // other launchers use for string lists. The receiving activity must therefore expect an
        // Integer list there.
        ArrayList<Integer> dataArray = new ArrayList<Integer>();		//entity record field

        dataArray.add(entity);
        dataArray.add(record);
        dataArray.add(field);

        data.putSerializable(ControlDataSourceGlobalUtil.main_template_list_data, dataArray);
        newIntent.putExtra("data", data);
        activity.startActivityForResult(newIntent, code);
        activity.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    /**
     * Wraps x and y in a PointF and converts them with CommonFunction.getSvgCoordinate. The result
     * is then shown the same way as in showSurfaceImmediatelyCoordTip, which takes a ready
     * coordinate instead.
     */
    public static void showSurfaceCoordTip(Activity activity, float x, float y) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setTitle(R.string.SurfaceManagerIteInfoCoordinate)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    // The listener is empty, so pressing the button triggers no extra action here.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        LayoutInflater factory = activity.getLayoutInflater();
        // The view is inflated without a parent because the builder attaches it itself through
        // setView.
        View view = factory.inflate(R.layout.layout_main_point_coord_show_dialog, null);
        TextView textViewNoth = view.findViewById(R.id.textViewNoth);
        TextView textViewEath = view.findViewById(R.id.textViewEath);
        TextView textViewB = view.findViewById(R.id.textViewB);
        TextView textViewL = view.findViewById(R.id.textViewL);

        PointF p = new PointF(x, y);
        SVGCoordinate Coord = CommonFunction.getSvgCoordinate(p);

        textViewNoth.setText(CommonFunction.GetValueString(Coord.getNorth()));
        textViewEath.setText(CommonFunction.GetValueString(Coord.getEast()));

        // Latitude and longitude are read as decimal degrees and rendered as degree strings by
        // CommonFunction, with 8 and false passed as its formatting arguments.
        textViewB.setText(CommonFunction.getStrDegreeFromDecimalDegree(Coord.getLatitude(), 8, false));
        textViewL.setText(CommonFunction.getStrDegreeFromDecimalDegree(Coord.getLongitude(), 8, false));

        builder.setView(view);
        // The cast assumes create returns a CustomAlertDialog. Any other type would throw
        // ClassCastException here.
        CustomAlertDialog dialog = (CustomAlertDialog) builder.create();
        dialog.show();
    }

    public static void showSurfaceImmediatelyCoordTip(Activity activity, SVGCoordinate Coord) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.setTitle(R.string.SurfaceManagerIteInfoCoordinate)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        LayoutInflater factory = activity.getLayoutInflater();
        View view = factory.inflate(R.layout.layout_main_point_coord_show_dialog, null);
        TextView textViewNoth = view.findViewById(R.id.textViewNoth);
        TextView textViewEath = view.findViewById(R.id.textViewEath);
        TextView textViewB = view.findViewById(R.id.textViewB);
        TextView textViewL = view.findViewById(R.id.textViewL);
        // Coord is used directly, so a null argument fails at this first read.
        textViewNoth.setText(CommonFunction.GetValueString(Coord.getNorth()));
        textViewEath.setText(CommonFunction.GetValueString(Coord.getEast()));
        textViewB.setText(CommonFunction.getStrDegreeFromDecimalDegree(Coord.getLatitude(), 8, false));
        textViewL.setText(CommonFunction.getStrDegreeFromDecimalDegree(Coord.getLongitude(), 8, false));

        builder.setView(view);
        CustomAlertDialog dialog = (CustomAlertDialog) builder.create();
        dialog.show();
    }
}
