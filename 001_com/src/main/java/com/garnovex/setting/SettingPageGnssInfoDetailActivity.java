/*
 * Shows live GNSS details on screen: fix time, position, accuracy, speed, bearing,
 * reference-station position, and the baseline distance and azimuth to that station, plus extra
 * text fields from the device manager. onCreate sets up the TopDeviceManage instance with a real
 * context. onResume registers the location listener on the provider that manager names, and adds a
 * satellite status listener only for the gps provider below Android S. onPause removes both and
 * finishes the activity unless it was opened as a notification update. Each location callback
 * refreshes every text view, and getAzimuth projects both points onto a Gauss grid to get the
 * baseline bearing.
 */
package com.garnovex.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.garnovex.coordtransform.CCoordTransformGauss;
import com.garnovex.coordtransform.DataProjTranMctor;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.devicepar.CommonFunction;
import com.garnovex.gnssparse.GnssRefStationData;
import com.garnovex.gnssparse.GnssSateInfo;
import com.garnovex.gnssparse.GnssSateStatus;
import com.garnovex.gnssparse.GnssSateSysType;
import com.garnovex.southgnssserver.R;
import com.garnovex.topdevice.TopDeviceManage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SettingPageGnssInfoDetailActivity extends CustomActivity {

    LocationManager mLocationManager;
    /**
     * Rebuilt from scratch on every satellite status event, so it only ever holds the satellites
     * from the latest event.
     */
    private List<GnssSateInfo> mgpsSatsList = null;

    /**
     * The event code is ignored, so every kind of status event triggers a full rebuild of the
     * satellite list from a fresh GpsStatus snapshot.
     */
    GpsStatus.Listener mStatusChanged = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            GpsStatus statues = mLocationManager.getGpsStatus(null);
            Iterator<GpsSatellite> iterator = statues.getSatellites()
                    .iterator();
            // Created lazily on the first event, then cleared so that satellites from earlier
            // snapshots do not pile up.
            if (mgpsSatsList == null) {
                mgpsSatsList = new ArrayList<GnssSateInfo>();
            }
            mgpsSatsList.clear();
            while (iterator.hasNext()) {
                GpsSatellite temSatellite = iterator.next();
                // 获取噪音
                if (temSatellite.getSnr() <= 0.01)
                    continue;

                GnssSateInfo temGnssSatellite = new GnssSateInfo();
                // 获取序列号
                temGnssSatellite.setPrn(temSatellite.getPrn());
                // 方位角
                temGnssSatellite.setAzimuth((int) temSatellite.getAzimuth());
                // 仰角
                temGnssSatellite.setElevation((int) temSatellite.getElevation());
                // Only one SNR is available from GpsSatellite, so the second and third SNR slots
                // are zeroed.
                temGnssSatellite.setSnr1(temSatellite.getSnr());
                temGnssSatellite.setSnr2(0.0f);
                temGnssSatellite.setSnr3(0.0f);
                // The threshold is inclusive. An SNR of 30 gives SATSTA_RESOLVE, 12 gives
                // SATSTA_VISIBLE, and 0 was already skipped by the 0.01 filter. Azimuth and
                // elevation above are truncated, not rounded, so 123.9 becomes 123.
                if (temSatellite.getSnr() >= 25.0f) {
                    temGnssSatellite.setStatus(GnssSateStatus.SATSTA_RESOLVE);
                } else {
                    temGnssSatellite.setStatus(GnssSateStatus.SATSTA_VISIBLE);
                }
                temGnssSatellite.setType(GnssSateSysType.SATSYS_NULL);
                mgpsSatsList.add(temGnssSatellite);
            }
        }

    };

    // 定义位置监听器
    LocationListener mLocationListener = new LocationListener() {
        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            // Views are looked up again on every callback rather than cached in fields.
            TextView mTextInfoViewGnssLon = (TextView) findViewById(R.id.textInfoViewGnssLon);
            TextView mTextInfoViewGnssLat = (TextView) findViewById(R.id.textInfoViewGnssLat);
            TextView mTextInfoViewGnssHigh = (TextView) findViewById(R.id.textInfoViewGnssHigh);
            TextView mTextInfoView21 = (TextView) findViewById(R.id.textInfoViewGnssHrms);
            TextView mTextInfoView22 = (TextView) findViewById(R.id.textInfoViewGnssSpeed);
            TextView mTextInfoView23 = (TextView) findViewById(R.id.textInfoViewGnssDirection);

            TextView mTextBaseInfoView11 = (TextView) findViewById(R.id.textBaseInfoView11);
            TextView mTextBaseInfoView12 = (TextView) findViewById(R.id.textBaseInfoView12);
            TextView mTextBaseInfoView13 = (TextView) findViewById(R.id.textBaseInfoView13);
            TextView mTextBaseInfoView21 = (TextView) findViewById(R.id.textBaseInfoView21);
            TextView mTextBaseInfoView22 = (TextView) findViewById(R.id.textBaseInfoView22);
            TextView mTextBaseInfoView23 = (TextView) findViewById(R.id.textBaseInfoView23);

            TextView mTextInfo31 = (TextView) findViewById(R.id.textInfo1);
            TextView mTextInfo32 = (TextView) findViewById(R.id.textInfo2);
            TextView mTextInfo33 = (TextView) findViewById(R.id.textInfo3);
            TextView mTextInfo34 = (TextView) findViewById(R.id.textInfo4);

            TextView mTextViewTime = (TextView) findViewById(R.id.textViewTime);

            if (location != null) {
                // SimpleDateFormat uses the device's default time zone, so the UTC fix time from
                // getTime is shown as local wall-clock time.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                Date curDate = new Date(location.getTime());

                mTextViewTime.setText("" + formatter.format(curDate));
                mTextInfoViewGnssLon.setText(CommonFunction.getStrDegreeFromDecimalDegree(location.getLongitude(), 1, 8));
                mTextInfoViewGnssLat.setText(CommonFunction.getStrDegreeFromDecimalDegree(location.getLatitude(), 1, 8));
                mTextInfoViewGnssHigh.setText(String.format("%.4f", location.getAltitude()));
                mTextInfoView21.setText(String.format("%.2f", location.getAccuracy()));
                mTextInfoView22.setText(String.format("%.2f", location.getSpeed()));
                mTextInfoView23.setText(String.format("%.2f", location.getBearing()));


                // 基站信息
                GnssRefStationData temRefStationData = TopDeviceManage.GetInstance(null, null).getRefStationData();
                // When no station data exists, the station, distance, azimuth and id views are not
                // touched and keep whatever text they last showed.
                if (temRefStationData != null) {
                    mTextBaseInfoView11.setText(CommonFunction.getStrDegreeFromDecimalDegree(temRefStationData.getLongitude(), 1, 8));
                    mTextBaseInfoView12.setText(CommonFunction.getStrDegreeFromDecimalDegree(temRefStationData.getLatitude(), 1, 8));
                    mTextBaseInfoView13.setText(String.format("%.4f", temRefStationData.getAltitude()));

                    // 距离
                    mTextBaseInfoView21.setText(String.format("%.2f", CommonFunction.GetDistance(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                            temRefStationData.getLatitude(), temRefStationData.getLongitude(), temRefStationData.getAltitude())));

                    // 基线方位角
                    mTextBaseInfoView22.setText(CommonFunction.getStrDegreeFromDecimalDegree(getAzimuth(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                            temRefStationData.getLatitude(), temRefStationData.getLongitude(), temRefStationData.getAltitude()), 1, 6));

                    mTextBaseInfoView23.setText(String.format("id:%d", temRefStationData.getId()));

                }

                // 其他信息：三段或多于三段，多于三段时第一段显示在最后一栏
                String []strings = TopDeviceManage.GetInstance(null, null).getGnssOtherInfo().split("\\|");
                // The string is split on literal '|' characters. For "a|b|c", the views show a, b,
                // c, and the fourth view is not set.
                if(strings.length == 3) {
                    mTextInfo31.setText(strings[0]);
                    mTextInfo32.setText(strings[1]);
                    mTextInfo33.setText(strings[2]);
                }

                // For "a|b|c|d", the first three views show b, c, d and the fourth shows a.
                // Segments after the fourth are ignored. With fewer than three segments, none of
                // these four views is updated.
                if(strings.length > 3) {
                    mTextInfo31.setText(strings[1]);
                    mTextInfo32.setText(strings[2]);
                    mTextInfo33.setText(strings[3]);
                    mTextInfo34.setText(strings[0]);
                }

            }
        }

        // Status改变时触发此函数，如果Provider传进相同的Status，则不会被触发
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider Enabled时触发此函数，如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider Disabled时触发此函数，如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    @Override
    @TargetApi(13)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any findViewById in the listener, or those lookups return null.
        setContentView(R.layout.layout_setting_gnss_info_satellite_map_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.setting_rtk_gnss_info_title_detail);

        // Defaults to false when the extra is missing. In that case onPause finishes the activity
        // every time it leaves the foreground.
        this.mIsUpdateNotificationShow = this.getIntent()
                .getBooleanExtra("IsNotificationUpdate", false);

        // This is the only call that passes a real context and LocationManager. It runs before the
        // GetInstance(null, null) calls in onResume, onPause and the location listener.
        TopDeviceManage.GetInstance(this.getApplicationContext(), (LocationManager) getSystemService(Context.LOCATION_SERVICE));

    }

    @Override
    public void onResume() {
        // 获取LOcationManager引用
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String strProviderName = TopDeviceManage.GetInstance(null, null).GetLocationProviderName();
        // Both listeners are registered only when a provider name exists and that provider is
        // currently enabled. Otherwise the screen receives no updates until the next resume.
        if (strProviderName != null && mLocationManager.isProviderEnabled(strProviderName)) {
            // 注册位置监听器，0表示0秒更新一次GPS，0表示0米更新一次GPS，mLocationListener为更新时的处理器的引用
            mLocationManager.requestLocationUpdates(strProviderName, 0, 0,
                    mLocationListener);

            // 获取GPS卫星状态监听器
            if (strProviderName.compareToIgnoreCase(LocationManager.GPS_PROVIDER) == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // Reached only for the gps provider on releases before S, because the GpsStatus
                // listener API is not supported from Android 12 onward.
                mLocationManager.addGpsStatusListener(mStatusChanged);
            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        String strProviderName = TopDeviceManage.GetInstance(null, null).GetLocationProviderName();
        if (strProviderName != null) {
            // Removal does not depend on the provider still being enabled, since it may have been
            // turned off after registration in onResume.
            mLocationManager.removeUpdates(mLocationListener);
            // Repeats the registration test from onResume so that the status listener is removed
            // exactly when it could have been added.
            if (TopDeviceManage.GetInstance(null, null).GetLocationProviderName().compareToIgnoreCase(LocationManager.GPS_PROVIDER) == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                mLocationManager.removeGpsStatusListener(mStatusChanged);
            }
        }
        super.onPause();
        // Runs after super.onPause so the normal pause sequence completes first. Only activities
        // opened as notification updates stay alive in the background.
        if (!this.mIsUpdateNotificationShow) {
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes this screen. Every item is still passed to the superclass
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Built once by the first getAzimuth call and reused for all later calls. Its central meridian
     * therefore stays fixed to the longitude of the second point given on that first call.
     */
    private CCoordTransformGauss mCoordTransform = null;

    private double getAzimuth(double dB1, double dL1, double dH1, double dB2,
                              double dL2, double dH2) {
        if (mCoordTransform == null) {
            mCoordTransform = new CCoordTransformGauss();

            // 以第二点经度确定中央子午线的高斯投影
            DataProjTranMctor temProj = mCoordTransform.GetProjectionPar();
            temProj.setDbCentMerd(CommonFunction.getCentMerd(dL2));
            // False easting of 500000 and a scale factor of 1.0, set alongside the central
            // meridian derived from the second point's longitude.
            temProj.setDbE(500000);
            temProj.setDbScale(1.0d);

            // Writes the edited parameters back into the transform. This is done only inside the
            // null check, so it happens once.
            mCoordTransform.SetProjectionPar(temProj);
        }

        // Each single-element array acts as an out-parameter that BLHtoxyh fills with a northing,
        // an easting or a height.
        double[] dN1 = new double[1];
        double[] dE1 = new double[1];
        double[] H1 = new double[1];
        double[] dN2 = new double[1];
        double[] dE2 = new double[1];
        double[] H2 = new double[1];
        mCoordTransform.BLHtoxyh(dB1, dL1, dH1, dN1, dE1, H1);
        mCoordTransform.BLHtoxyh(dB2, dL2, dH2, dN2, dE2, H2);

        // Gives the grid bearing from point 1 to point 2 in degrees, measured clockwise from
        // north, in the range -180 to 180. For example, east +100 and north +100 give 45, east
        // +100 and north -100 give 135, and east -100 and north 0 give -90. The caller passes the
        // rover first and the station second.
        return Math.atan2(dE2[0] - dE1[0],dN2[0] - dN1[0]) * 180 / Math.PI;
    }
}
