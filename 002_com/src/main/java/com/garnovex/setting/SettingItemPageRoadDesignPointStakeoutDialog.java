/*
 * Shows a dialog with a point's name, mileage and three further values passed in as a string list,
 * and reports which of its two buttons the user pressed. newInstance stores the list in the
 * fragment arguments. onCreateDialog builds the two buttons and inflates the content view, and
 * setupUI reads the list back from the arguments to fill the text views. onAttach takes the host
 * activity as the listener, so a button press reaches the host only if it implements the nested
 * interface.
 */
package com.garnovex.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertDialog;

import java.util.ArrayList;

public class SettingItemPageRoadDesignPointStakeoutDialog extends DialogFragment {
    /**
     * Set in onAttach. It stays null when the host activity does not implement the interface, and
     * the button handlers then report nothing.
     */
    protected onRailSurfacePointStakeoutListener mOnListener  = null;

    public static SettingItemPageRoadDesignPointStakeoutDialog newInstance(ArrayList<String> tempList){
        SettingItemPageRoadDesignPointStakeoutDialog fragment = new SettingItemPageRoadDesignPointStakeoutDialog();
        Bundle args = new Bundle();
        // The key "tempList" must match the one setupUI reads back from the arguments.
        args.putStringArrayList("tempList", tempList);
        fragment.setArguments(args);
        return fragment;
    }
    public static interface onRailSurfacePointStakeoutListener{
        //isPoint --> true:点放样 false:面放样
        void onRailSurfacePointStakeoutCallBack(Boolean isPoint);
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState){
        CustomAlertDialog.Builder builder = new  CustomAlertDialog.Builder(getActivity())
                .setTitle(R.string.ToolsTileCommonNavigation)
                .setPositiveButton(R.string.RoadDesignStakeoutItemArea, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button, labelled with the area item, reports false. The
                        // negative button below, labelled with the point item, reports true.
                        if(null != mOnListener) mOnListener.onRailSurfacePointStakeoutCallBack(false);
                    }
                })

                .setNegativeButton(R.string.RoadDesignStakeoutItemPoint, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(null != mOnListener) mOnListener.onRailSurfacePointStakeoutCallBack(true);
                    }
                });

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_setting_road_design_point_stakeout_dialog, null);
        setupUI(view);

	    builder.setView(view);
	    CustomAlertDialog dialog = (CustomAlertDialog)builder.create();
        return dialog;
    }

    private void setupUI(View view) {
        TextView  textViewPointName = (TextView) view.findViewById(R.id.textViewPointName);
        TextView  textViewNoth = (TextView) view.findViewById(R.id.textViewNoth);
        TextView textViewEath = (TextView) view.findViewById(R.id.textViewEath);
        TextView textViewMileage = (TextView) view.findViewById(R.id.textViewMileage);
        TextView textViewAzimuth = (TextView) view.findViewById(R.id.textViewAzimuth);
        ArrayList<String> weekList = new ArrayList<String>();
        Bundle bundle = getArguments();
        // Element order matters: index 0 goes to the name, 1 to mileage, 2 to textViewNoth, 3 to
        // textViewEath and 4 to azimuth. A list shorter than five makes get throw
        // IndexOutOfBoundsException, and a null list leaves the layout's own text.
        ArrayList<String> templist = bundle.getStringArrayList("tempList");
        if (templist != null) {
            textViewPointName.setText(templist.get(0));
            textViewMileage.setText(templist.get(1));
            textViewNoth.setText(templist.get(2));
            textViewEath.setText(templist.get(3));
            textViewAzimuth.setText(templist.get(4));
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            mOnListener = (onRailSurfacePointStakeoutListener)activity;
        }catch (ClassCastException e){
            // A host that cannot be cast to the listener closes the dialog rather than showing it
            // with no receiver.
            dismiss();
        }
    }
}
