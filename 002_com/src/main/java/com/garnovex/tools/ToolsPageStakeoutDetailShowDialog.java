/*
 * Shows a stakeout guidance dialog with two swipeable pages: a compass page whose background and
 * direction arrow turn with the device, and a distance page whose gauge marks how far away the
 * target is. The fragment subscribes to EventBus from onCreate to onDestroy. Each
 * StakeoutStausInfo posted there fills the text fields and turns the arrow and the position marker
 * toward the new target direction. Orientation-sensor readings are received only between onResume
 * and onPause, and each one rotates the compass layers by the negated heading. Both paths share
 * mCurrentDegree and mCurrentDirection, so each animation starts where the last one ended. The
 * selected page decides whether the two lower fields show heading and speed or the north and east
 * offsets.
 */
package com.garnovex.tools;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.customwidget.CustomCompassMeatureView;
import com.garnovex.customwidget.CustomCompassPostionView;
import com.garnovex.event.StakeoutStausEvent;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * The fragment is its own sensor, page-change and click listener, so the registrations in onResume
 * and setUpView all pass this same instance.
 */
public class ToolsPageStakeoutDetailShowDialog extends DialogFragment implements SensorEventListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView mTextViewDirection = null;
    private TextView mTextViewDistance = null;
    /**
     * Shows the heading on page 0 and the north offset (Dx) on page 1; its label is
     * mTextViewDxOrHeadingTips, which onPageSelected switches.
     */
    private TextView mTextViewDxOrHeading = null;
    /**
     * Shows the speed on page 0 and the east offset (Dy) on page 1; its label is
     * mTextViewDyOrSpeedTips.
     */
    private TextView mTextViewDyOrSpeed = null;
    private TextView mTextViewDxOrHeadingTips = null;
    private TextView mTextViewDyOrSpeedTips = null;
    private ImageView mImageViewCompassBackGround = null;
    private TextView mTextViewTitle = null;
    private ImageView mImageViewPageIndex_0 = null;
    private ImageView mImageViewPageIndex_1 = null;
    private ImageView mImageViewCompassDirection = null;
    private ImageView mImageViewDistanceBk = null;
    private CustomCompassMeatureView mViewCompassDistanceMeature = null;
    private CustomCompassPostionView mViewCompassDistancePosition = null;
    /**
     * Holds the direction page at index 0 and the distance page at index 1. The pager adapter
     * reads this same list, so this order fixes which page each value of mCurrentPageIndex names.
     */
    private LinkedList<View> mPapgeListView = new LinkedList<View>();
    /**
     * Last applied compass rotation in degrees, stored as the negated sensor azimuth. It is the
     * start angle of the next sensor animation and the base to which the target direction is
     * added.
     */
    private float mCurrentDegree = 0;
    /**
     * Target direction from the latest status event, parsed from its direction text and added to
     * mCurrentDegree to place the arrow and the marker on the rotated compass.
     */
    private float mCurrentDirection = 0;
    /**
     * 0 for the direction page and 1 for the distance page; set only by onPageSelected and read
     * when choosing which values fill the two lower fields.
     */
    private int mCurrentPageIndex = 0;
    private int mPreCompassDegree = 0;
    float[] accelerometerValues = new float[3];
    float[] magneticFieldValues = new float[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy and starts before onCreateDialog has looked up any
        // views, which is why onEventMainThread checks each text field for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // Stops sensor delivery while the dialog is paused; this pairs with the registration in
        // onResume.
        SensorManager sm = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);
        sm.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        SensorManager sm = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);
        // Uses the orientation sensor at the fastest rate; each reading restarts the compass
        // animations in onSensorChanged.
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
        super.onResume();
    }

    /**
     * EventBus calls this on the main thread for each posted StakeoutStausInfo. The text fields
     * are filled first, and the lower two show heading and speed or Dx and Dy depending on
     * mCurrentPageIndex. Then the arrow and the marker turn from mCurrentDegree plus the old
     * direction to mCurrentDegree plus the new one. Example: with mCurrentDegree at -30, an old
     * direction of 40 and a new direction of 100, both turn from 10 to 70 degrees.
     */
    public void onEventMainThread(StakeoutStausEvent.StakeoutStausInfo info) {
        if (info != null) {
            if (mTextViewDirection != null) {
                mTextViewDirection.setText(info.getDirection());
            }
            if (mTextViewDistance != null) {
                mTextViewDistance.setText(info.getDistance());
            }
            if (mTextViewDxOrHeading != null) {
                mTextViewDxOrHeading.setText(mCurrentPageIndex==0?info.getHeading():info.getDx());
            }
            if (mTextViewDyOrSpeed != null) {
                mTextViewDyOrSpeed.setText(mCurrentPageIndex==0?info.getSpeed():info.getDy());
            }

            // Kept before being overwritten so that the animations below start from the angle the
            // arrow currently shows.
            float temDirection = mCurrentDirection;
            // The direction and distance strings must parse as floats; otherwise Float.valueOf
            // throws NumberFormatException before any view below is updated.
            mCurrentDirection = Float.valueOf(info.getDirection());
            float distance = Float.valueOf(info.getDistance());
            // The measure view moves its destination mark to the distance. Its getNeedDrawDestY
            // result for that same distance then sets where the position view draws its bitmap.
            if (mViewCompassDistanceMeature != null) {
                mViewCompassDistanceMeature.changeDestPoint(distance);
            }
            if (mViewCompassDistancePosition != null) {
                mViewCompassDistancePosition.setDrawBitmapFloat(mViewCompassDistanceMeature.getNeedDrawDestY(distance));
            }

            // create a rotation animation from the previous to the new target direction
            RotateAnimation raDirection = new RotateAnimation(mCurrentDegree + temDirection, mCurrentDegree + mCurrentDirection,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            // how long the animation will take place
            raDirection.setDuration(200);

            // keep the state after the animation ends
            raDirection.setFillAfter(true);

            // Start the animation
            mImageViewCompassDirection.startAnimation(raDirection);

            // create a rotation animation from the previous to the new target direction
            RotateAnimation raPosition = new RotateAnimation(mCurrentDegree + temDirection, mCurrentDegree + mCurrentDirection,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            // how long the animation will take place
            raPosition.setDuration(200);

            // keep the state after the animation ends
            raPosition.setFillAfter(true);

            // Start the animation
            mViewCompassDistancePosition.startAnimation(raPosition);
        }
    }

    /**
     * Builds the dialog around the inflated detail layout and runs setUpView here, so the view
     * fields are filled only once the dialog is created. After creation completes, the delegate
     * finds the center panel through the alert window's decor view and widens it.
     */
    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        // The builder title stays empty. The visible title is the layout's own text view, which
        // onPageSelected changes for each page.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity()).setTitle("");
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_tools_stakeout_detail, null);
        builder.setView(contentView);
        setUpView(contentView);

        CustomAlertDialog dialog = (CustomAlertDialog) builder.create();
        dialog.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated() {
            @Override
            public void onCreateComplete(Dialog dialog) {
                View rootView = ((CustomAlertDialog) dialog).GetAlertControl().getWindow().getDecorView();
                View tempView = rootView.findViewById(R.id.pcenterPanel);
                // Only landscape gets the fixed width of 800 pixels; in portrait the panel keeps
                // the width from its layout.
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams param = tempView.getLayoutParams();
                    param.width = 800;
                    tempView.setLayoutParams(param);
                }
            }
        });

        return dialog;
    }

    /**
     * Looks up the widgets of the dialog and of its two pages, and wires the close button, the
     * page dots and the pager. Page 0 starts selected, so dot 0 is set to the selected shape and
     * dot 1 to the plain one, the same as onPageSelected(0) would set. The compass and distance
     * widgets live in separately inflated page layouts, so they are found on those pages rather
     * than on v.
     */
    private void setUpView(View v) {
        mTextViewDirection = (TextView) v.findViewById(R.id.textViewStakeoutDirection);
        mTextViewDistance = (TextView) v.findViewById(R.id.textViewStakeoutDistance);
        mTextViewDxOrHeading = (TextView) v.findViewById(R.id.textViewStakeoutDxOrHeading);
        mTextViewDyOrSpeed = (TextView) v.findViewById(R.id.textViewStakeoutDyOrSpeed);
        mTextViewDxOrHeadingTips = (TextView) v.findViewById(R.id.textViewStakeoutDxOrHeadingTips);
        mTextViewDyOrSpeedTips = (TextView) v.findViewById(R.id.textViewStakeoutDyOrSpeedTips);
        mImageViewPageIndex_0 = (ImageView) v.findViewById(R.id.imageViewPageIndex0);
        mImageViewPageIndex_1 = (ImageView) v.findViewById(R.id.imageViewPageIndex1);
        mTextViewTitle = (TextView) v.findViewById(R.id.textViewStakeoutTitle);
        if (mImageViewPageIndex_0 != null) {
            mImageViewPageIndex_0.setImageResource(R.drawable.shape_oval_selected);
        }
        if (mImageViewPageIndex_1 != null) {
            mImageViewPageIndex_1.setImageResource(R.drawable.shape_oval);
        }
        View viewClose = v.findViewById(R.id.imageViewClose);
        if (viewClose != null) {
            viewClose.setOnClickListener(this);
        }
        ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewpageStakeout);
        if (viewPager != null) {
            View page_direction = getActivity().getLayoutInflater().inflate(R.layout.layout_tools_stakeout_detail_direction, null);
            View page_distance = getActivity().getLayoutInflater().inflate(R.layout.layout_tools_stakeout_detail_distance, null);
            // The compass fields and the pager adapter are set only when both pages inflate.
            if (page_direction != null && page_distance != null) {
                mImageViewCompassBackGround = (ImageView) page_direction.findViewById(R.id.imageViewCompassBk);
                mImageViewCompassDirection = (ImageView) page_direction.findViewById(R.id.imageViewCompassDirection);
                mViewCompassDistanceMeature = (CustomCompassMeatureView) page_distance.findViewById(R.id.customCompassMeatureView);
                mViewCompassDistancePosition = (CustomCompassPostionView) page_distance.findViewById(R.id.customCompassPostionView);
                mImageViewDistanceBk = (ImageView) page_distance.findViewById(R.id.imageViewCompassMeatureBk);

                // Adding order fixes the page indices: the direction page first, the distance page
                // second, matching the branches in onPageSelected and onEventMainThread.
                mPapgeListView.add(page_direction);
                mPapgeListView.add(page_distance);
                viewPager.setOnPageChangeListener(this);
                viewPager.setCurrentItem(mCurrentPageIndex);
                viewPager.setAdapter(new SelfPagerAdapter(mPapgeListView));
            }
        }
    }

    /**
     * Each orientation reading turns four layers over 200 ms, from the last recorded angle to the
     * negated azimuth. The compass and distance backgrounds turn to -degree, and the arrow and the
     * marker turn to -degree plus mCurrentDirection, so they keep pointing at the target. Example:
     * an azimuth of 90 with a target of 45 sends the backgrounds to -90 and the arrow to -45. The
     * int casts truncate only the sensor angles. mCurrentDegree is updated last, so the next
     * reading starts from where this one ends.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // For this sensor type, values[0] is the azimuth in degrees, from 0 to 360.
            float degree = sensorEvent.values[0];
            Log.e("Degree", String.valueOf(degree));

            // create a rotation animation (reverse turn degree degrees)
            RotateAnimation ra = new RotateAnimation(
                    (int) mCurrentDegree, (int) -degree,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            // how long the animation will take place
            ra.setDuration(200);

            // keep the state after the animation ends
            ra.setFillAfter(true);

            // Start the animation
            mImageViewCompassBackGround.startAnimation(ra);

            // create a rotation animation (reverse turn degree degrees)
            RotateAnimation raDirection = new RotateAnimation(
                    (int) mCurrentDegree + mCurrentDirection, (int) -degree + mCurrentDirection,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            // how long the animation will take place
            raDirection.setDuration(200);

            // keep the state after the animation ends
            raDirection.setFillAfter(true);

            // Start the animation
            mImageViewCompassDirection.startAnimation(raDirection);

            // create a rotation animation (reverse turn degree degrees)
            RotateAnimation raPostionBk = new RotateAnimation(
                    (int) mCurrentDegree, (int) -degree,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            // how long the animation will take place
            raPostionBk.setDuration(200);

            // keep the state after the animation ends
            raPostionBk.setFillAfter(true);

            // Start the animation
            mImageViewDistanceBk.startAnimation(raPostionBk);

            // create a rotation animation (reverse turn degree degrees)
            RotateAnimation raPosition = new RotateAnimation(
                    (int) mCurrentDegree + mCurrentDirection, (int) -degree + mCurrentDirection,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            // how long the animation will take place
            raPosition.setDuration(200);

            // keep the state after the animation ends
            raPosition.setFillAfter(true);

            // Start the animation
            mViewCompassDistancePosition.startAnimation(raPosition);

            // Record the rotation of the Angle
            mCurrentDegree = -degree;
        }
    }

    /**
     * Accuracy changes are ignored; only the readings drive the compass.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Records the page for onEventMainThread and relabels the two lower fields: heading and speed
     * on page 0, north and east offsets on page 1. Only the labels, dots and title change here;
     * the values follow on the next status event.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentPageIndex = position;
        if (position == 0) {
            mTextViewDxOrHeadingTips.setText(getActivity().getString(R.string.TitleStakeoutHeading));
            mTextViewDyOrSpeedTips.setText(getActivity().getString(R.string.TitleStakeoutSpeed));
            if (mImageViewPageIndex_0 != null) {
                mImageViewPageIndex_0.setImageResource(R.drawable.shape_oval_selected);
            }
            if (mImageViewPageIndex_1 != null) {
                mImageViewPageIndex_1.setImageResource(R.drawable.shape_oval);
            }
            if (mTextViewTitle != null) {
                mTextViewTitle.setText(R.string.TitleStakeoutDirectionShow);
            }
        } else {
            mTextViewDxOrHeadingTips.setText(getActivity().getString(R.string.TitleStakeoutNorthOffest));
            mTextViewDyOrSpeedTips.setText(getActivity().getString(R.string.TitleStakeoutEastOffest));
            if (mImageViewPageIndex_0 != null) {
                mImageViewPageIndex_0.setImageResource(R.drawable.shape_oval);
            }
            if (mImageViewPageIndex_1 != null) {
                mImageViewPageIndex_1.setImageResource(R.drawable.shape_oval_selected);
            }
            if (mTextViewTitle != null) {
                mTextViewTitle.setText(R.string.TitleStakeoutDistanceShow);
            }
        }
    }

    /**
     * Serves a fixed list of page views that are already inflated. The list is held by reference,
     * so getCount follows the fragment's mPapgeListView.
     */
    public class SelfPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public SelfPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the view at this position to the pager and returns the view itself as the page key,
         * which lets isViewFromObject compare by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view as its
            // key.
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No pager state is saved, and restoreState likewise ignores its input.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Only the close image is wired to this listener. Dismissing removes the fragment, so onPause
     * and onDestroy then unregister the sensor listener and EventBus.
     */
    @Override
    public void onClick(View v) {
        final int nViewId = v.getId();
        if (nViewId == R.id.imageViewClose) {
            dismiss();
        }
    }
}
