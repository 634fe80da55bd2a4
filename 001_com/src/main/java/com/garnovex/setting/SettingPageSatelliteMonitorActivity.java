/*
 * Android settings screen that shows and edits which signal bands the receiver tracks for six
 * satellite constellations. Each row shows the stored selection as a "|"-separated string read
 * from the DeviceParManage singleton. Tapping a row opens a multi-select dialog; its options come
 * from a fixed band list and its checks come from matching that string. The dialog callback joins
 * the checked bands back into a "|" string, shows a loading dialog and calls the matching setter.
 * A per-constellation result event then hides the loading dialog and refreshes the row on success.
 * Type codes 0 to 5 (GPS, BDS, SBAS, QZSS, GLONASS, Galileo) tie rows, band lists, getters,
 * setters and events together, so every mapping must keep that order.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectMultipleTemplateDialog;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.SateTrackEvent;
import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

public class SettingPageSatelliteMonitorActivity extends CustomActivity
			implements View.OnClickListener, SelectMultipleTemplateDialog.onCustomDialogMultipleSelectedListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_satellite_monitor);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.setting_rtk_satellite_monitor_title);
        initUI();
	}
	
	/**
	 * Plays the slide-out animation; overridePendingTransition is called after super.finish() so
	 * it applies to this activity's exit.
	 */
	@Override 
	public void finish()
	{
		super.finish();
		this.overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}
	
	/**
	 * The action bar home arrow closes the screen the same way as back, then still falls through
	 * to the superclass handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		//응용프로그램 로고 단추를 눌렀을때
		case android.R.id.home:
			finish();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * No menu is inflated, so the action bar shows only the title and home arrow.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Each row lookup is null-checked, so a layout without one of the six rows simply skips it
	 * instead of crashing; the row texts are filled once all listeners are set.
	 */
	private void initUI(){
		View satelliteMonitorGpsView = findViewById(R.id.layoutSatelliteMonitorGps);
		
		View satelliteMonitorBdsView = findViewById(R.id.layoutSatelliteMonitorBds);
		View satelliteMonitorSbasView = findViewById(R.id.layoutSatelliteMonitorSbas);
        View satelliteMonitorQzssView = findViewById(R.id.layoutSatelliteMonitorQzss);
        View satelliteMonitorGlonassView = findViewById(R.id.layoutSatelliteMonitorGlonass);
        View satelliteMonitorGalileoView = findViewById(R.id.layoutSatelliteMonitorGalileo);
        if (satelliteMonitorGpsView!=null)
        {
        	satelliteMonitorGpsView.setOnClickListener(this);
        }
        if (satelliteMonitorBdsView!=null)
        {
        	satelliteMonitorBdsView.setOnClickListener(this);
        }
        if (satelliteMonitorSbasView!=null)
        {
        	satelliteMonitorSbasView.setOnClickListener(this);
        }
		if (satelliteMonitorQzssView != null) {
		    satelliteMonitorQzssView.setOnClickListener(this);
		}
        if (satelliteMonitorGlonassView!=null)
        {
        	satelliteMonitorGlonassView.setOnClickListener(this);
        }
        if (satelliteMonitorGalileoView!=null)
        {
        	satelliteMonitorGalileoView.setOnClickListener(this);
        }
        
    	UpdateUI();
	}
    
    /**
     * Shows the raw stored string for each constellation, e.g. "L1-C/A|L5", using the type codes 0
     * to 5 in the same order as the setters and events.
     */
    private void UpdateUI()
    {
    	setControlTxt(R.id.textViewSatelliteMonitorGpsContent, GetSateTrack(0));
        setControlTxt(R.id.textViewSatelliteMonitorBdsContent, GetSateTrack(1));
        setControlTxt(R.id.textViewSatelliteMonitorSbasContent, GetSateTrack(2));
        setControlTxt(R.id.textViewSatelliteMonitorQzssContent, GetSateTrack(3));
        setControlTxt(R.id.textViewSatelliteMonitorGlonassContent, GetSateTrack(4));
        setControlTxt(R.id.textViewSatelliteMonitorGalileoContent, GetSateTrack(5));
    }

	/**
	 * Every dialog receives its type code as the unique identifier, which comes back in
	 * onCustomDialogSelectedListener to pick the setter; the fragment tags only need to differ
	 * between dialogs.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.layoutSatelliteMonitorGps)
		{
			SelectMultipleTemplateDialog dialog = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_monitor_gps_title), GetSateData(0), GetSateTrackStatus(0), 0, true);
			dialog.show(getSupportFragmentManager(), "GpsDialog");
		}
		else if(v.getId() == R.id.layoutSatelliteMonitorBds)
		{
			SelectMultipleTemplateDialog dialog = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_monitor_bds_title), GetSateData(1), GetSateTrackStatus(1), 1, true);
			dialog.show(getSupportFragmentManager(), "BdsDialog");
		}
		else if(v.getId() == R.id.layoutSatelliteMonitorSbas)
		{
			SelectMultipleTemplateDialog dialog = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_monitor_sbas_title), GetSateData(2), GetSateTrackStatus(2), 2, true);
			dialog.show(getSupportFragmentManager(), "SbasDialog");
		}
		else if (v.getId() == R.id.layoutSatelliteMonitorQzss) {
		    SelectMultipleTemplateDialog dialog = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_monitor_qzss_title), GetSateData(3), GetSateTrackStatus(3), 3, true);
		    dialog.show(getSupportFragmentManager(), "QzssDialog");
		}
		else if(v.getId() == R.id.layoutSatelliteMonitorGlonass)
		{
			SelectMultipleTemplateDialog dialog = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_monitor_glonass_title), GetSateData(4), GetSateTrackStatus(4), 4, true);
			dialog.show(getSupportFragmentManager(), "GlonassDialog");
		}
		else if(v.getId() == R.id.layoutSatelliteMonitorGalileo)
		{
			SelectMultipleTemplateDialog dialog = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_monitor_galileo_title), GetSateData(5), GetSateTrackStatus(5), 5, true);
			dialog.show(getSupportFragmentManager(), "GalileoDialog");
		}
	}
	
	/**
	 * These labels are both the dialog options and the exact tokens written to the device string,
	 * so renaming one changes what is stored.
	 */
	private ArrayList<String> onGetGpsData()
	{
		ArrayList<String> data = new ArrayList<String>();	        

        data.add("L1-C/A");
        data.add("L1-P");
        data.add("L2-C/A");
        data.add("L2-P");
        data.add("L5");
        
        return data;
	}
	
	/**
	 * Builds one flag per option, in the option order, by checking whether any stored token equals
	 * the option ignoring case. Example: GPS stored "L1-C/A|l5" gives [true, false, false, false,
	 * true]. Stored tokens that match no option are dropped, and an empty stored string splits to
	 * a single empty token, so every flag is false.
	 */
	private ArrayList<Boolean> GetSateTrackStatus(int type)
	{
		ArrayList<Boolean> status = new ArrayList<Boolean>();
		String sateTrack = GetSateTrack(type);
		String []sateListStrings = sateTrack.split("\\|");
		
		ArrayList<String> temArrayList = GetSateData(type);
		for (int i=0;i<temArrayList.size();i++)
		{
			boolean bSet = false;
			for (int j=0;j<sateListStrings.length;j++)
			{
				if (sateListStrings[j].compareToIgnoreCase(temArrayList.get(i))==0)
				{
					bSet=true;
					break;
				}
			}
			
			status.add(bSet);
		}
		
		
		return status;
	}
	
	/**
	 * An unknown type code leaves the list empty, so the dialog would have no options.
	 */
	private ArrayList<String> GetSateData(int type)
	{
		ArrayList<String> listdata = new ArrayList<String>();
		switch (type) {
		case 0:
			listdata = onGetGpsData();
			break;
		case 1:
            listdata = onGetBdsData();
			break;
		case 2:
            listdata = onGetSbasData();
            break;
		case 3:
            listdata = onGetQzssData();
            break;
		case 4:
            listdata = onGetGlonassData();
            break;
		case 5:
            listdata = onGetGalileoData();
			break;
		default:
			break;
		}
		
		return listdata;
	}
	
	/**
	 * An unknown type code returns an empty string, which GetSateTrackStatus treats as nothing
	 * selected.
	 */
	private String GetSateTrack(int type)
	{
		String strSateTrack = new String();
		switch (type) {
		case 0:
			strSateTrack = DeviceParManage.GetInstance().GetSatelliteTrackGps();
			break;
		case 1:
			strSateTrack = DeviceParManage.GetInstance().GetSatelliteTrackBds();
			break;
		case 2:
			strSateTrack = DeviceParManage.GetInstance().GetSatelliteTrackSbas();
			break;
		case 3:
			strSateTrack = DeviceParManage.GetInstance().GetSatelliteTrackQzss();
			break;
		case 4:
			strSateTrack = DeviceParManage.GetInstance().GetSatelliteTrackGlonass();
			break;
		case 5:
			strSateTrack = DeviceParManage.GetInstance().GetSatelliteTrackGalileo();
			break;
		default:
			break;
		}
		
		return strSateTrack;
	}
	
	/**
	 * GLONASS reuses the GPS label texts for its first four bands; matching is per constellation,
	 * so the shared names do not clash.
	 */
	private ArrayList<String> onGetGlonassData()
	{
		ArrayList<String> data = new ArrayList<String>();	        

		data.add("L1-C/A");
        data.add("L1-P");
        data.add("L2-C/A");
        data.add("L2-P");
        data.add("L3");
        
        return data;
	}
	    

	private ArrayList<String> onGetGalileoData()
	{
		ArrayList<String> data = new ArrayList<String>();	        

		data.add("E1");
        data.add("E5");
        data.add("E6");
        data.add("E5-ALIBOC");
        
        return data;
	}
	
	private ArrayList<String> onGetBdsData()
	{
		ArrayList<String> data = new ArrayList<String>();	        

        data.add("B1");
        data.add("B2");
        data.add("B3");
        
        return data;
	}
	
	private ArrayList<String> onGetSbasData()
	{
		ArrayList<String> data = new ArrayList<String>();	        

		data.add("L1-C/A");
        data.add("L5");
        
        return data;
	}
    
    /**
     * QZSS is the only constellation offering L1-SAIF and L2-C; its list must stay in step with
     * what its setter accepts.
     */
    private ArrayList<String> onGetQzssData()
    {
    	ArrayList<String> data = new ArrayList<String>();	        

		data.add("L1-C/A");
		data.add("L1-SAIF");
		data.add("L2-C");
        data.add("L5");
        
        return data;
    }
	
	/**
	 * selectStatus and data are read in parallel by index, so they must have the same length and
	 * order as the lists passed to the dialog.
	 */
	@Override
	public void onCustomDialogSelectedListener(int uniqueIdentifier,
			ArrayList<Boolean> selectStatus, ArrayList<String> data) {
		// Example: BDS with [true, false, true] joins to "B1|B3"; with nothing checked the empty
		// string is still sent to the device.
		String formateString = new String();
		for (int i=0;i<data.size();i++)
		{
			if(selectStatus.get(i)==true)
			{
				// The separator is added only once something is already in the string, so there is
				// no leading or trailing "|".
				formateString+=((formateString.isEmpty()==false)?"|":"")+data.get(i);
			}
		}
		// The loading dialog stays up until the matching onEventMainThread handler hides it, so
		// each setter must produce its event.
		ShowLoadingDialog(-1, -1);
		if (uniqueIdentifier == 0)
		{
			DeviceParManage.GetInstance().SetSatelliteTrackGps(formateString);
		}
		else if (uniqueIdentifier == 1)
		{
			DeviceParManage.GetInstance().SetSatelliteTrackBds(formateString);
		}
		else if (uniqueIdentifier == 2)
		{
			DeviceParManage.GetInstance().SetSatelliteTrackSbas(formateString);
		}
		else if (uniqueIdentifier == 3)
		{
			DeviceParManage.GetInstance().SetSatelliteTrackQzss(formateString);
		}
		else if (uniqueIdentifier == 4)
		{
			DeviceParManage.GetInstance().SetSatelliteTrackGlonass(formateString);
		}
		else if (uniqueIdentifier == 5)
		{
			DeviceParManage.GetInstance().SetSatelliteTrackGalileo(formateString);
		}
	}
	

	/**
	 * Result of the GPS setter. The row is re-read from DeviceParManage, not taken from the event,
	 * and is only updated on success, so a failed set keeps the previous text. The tip is shown
	 * either way.
	 */
	public void onEventMainThread(SateTrackEvent.DeviceTrackGpsEvent obj)
	{
		if (obj != null)
		{
			HideLoadingDialog();
			if (obj.getStatus()==true)
			{
				setControlTxt(R.id.textViewSatelliteMonitorGpsContent, GetSateTrack(0));
			}
			ShowTipsInfo(obj.getStatus()==true?R.string.ParamSetSuccess:R.string.ParamSetFail);
		}
	}
	
	/**
	 * Same flow as the GPS handler for BDS, type code 1.
	 */
	public void onEventMainThread(SateTrackEvent.DeviceTrackBdsEvent obj)
	{
		if (obj != null)
		{
			HideLoadingDialog();
			if (obj.getStatus()==true)
			{
				setControlTxt(R.id.textViewSatelliteMonitorBdsContent, GetSateTrack(1));
			}
			ShowTipsInfo(obj.getStatus()==true?R.string.ParamSetSuccess:R.string.ParamSetFail);
		}
	}
	
	/**
	 * Same flow for SBAS, type code 2.
	 */
	public void onEventMainThread(SateTrackEvent.DeviceTrackSbasEvent obj)
	{
		if (obj != null)
		{
			HideLoadingDialog();
			if (obj.getStatus()==true)
			{
				setControlTxt(R.id.textViewSatelliteMonitorSbasContent, GetSateTrack(2));
			}
			ShowTipsInfo(obj.getStatus()==true?R.string.ParamSetSuccess:R.string.ParamSetFail);
		}
	}

	/**
	 * Same flow for QZSS, type code 3.
	 */
	public void onEventMainThread(SateTrackEvent.DeviceTrackQzssEvent obj)
	{
		if (obj != null)
		{
			HideLoadingDialog();
			if (obj.getStatus()==true)
			{
				setControlTxt(R.id.textViewSatelliteMonitorQzssContent, GetSateTrack(3));
			}
			ShowTipsInfo(obj.getStatus()==true?R.string.ParamSetSuccess:R.string.ParamSetFail);
		}
	}
	
	/**
	 * Same flow for GLONASS, type code 4.
	 */
	public void onEventMainThread(SateTrackEvent.DeviceTrackGlonassEvent obj)
	{
		if (obj != null)
		{
			HideLoadingDialog();
			if (obj.getStatus()==true)
			{
				setControlTxt(R.id.textViewSatelliteMonitorGlonassContent, GetSateTrack(4));
			}
			ShowTipsInfo(obj.getStatus()==true?R.string.ParamSetSuccess:R.string.ParamSetFail);
		}
	}
	
	/**
	 * Same flow for Galileo, type code 5; the loading dialog is hidden before the status check, so
	 * it closes on failure too.
	 */
	public void onEventMainThread(SateTrackEvent.DeviceTrackGalileoEvent obj)
	{
		if (obj != null)
		{
			HideLoadingDialog();
			if (obj.getStatus()==true)
			{
				setControlTxt(R.id.textViewSatelliteMonitorGalileoContent, GetSateTrack(5));
			}
			ShowTipsInfo(obj.getStatus()==true?R.string.ParamSetSuccess:R.string.ParamSetFail);
		}
	}

}
