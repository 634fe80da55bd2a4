/*
 * Lets the user view and change rover-station receiver settings: the difference format, the mask
 * angle, and a switch backed by ProgramConfigWrapper's IsUseAcclivitousEqualize flag. A row click
 * opens a selection or numeric input dialog, and that dialog calls back into this activity. The
 * callback shows a loading dialog and sends the new value through DeviceParManage. The device's
 * reply arrives later as a BaseStationEvent, whose handler hides the loading dialog, updates the
 * shown value only on success and shows a success or failure tip. The switch writes straight to
 * the config and the device, with no loading dialog and no reply handler.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectInputTemplateDialog;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.BaseStationEvent;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

public class SettingPageRoverStationActivity extends CustomActivity implements View.OnClickListener, 
SelectInputTemplateDialog.onCustomDialogInputListener,
SelectTemplateDialog.onCustomDialogSelectedListener{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        

		setContentView(R.layout.layout_setting_rover_station);
		
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);    
        getSupportActionBar().setTitle(R.string.setting_rtk_rover_station_title);
        
        InitUI();
        InitData();
	}
	
	/**
	 * The slide animation pair is set right after finish(), because Android applies a pending
	 * transition only when it is requested immediately after the activity closes.
	 */
	public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100); 
    }
	
	 /**
	  * The home case has no break, so after finish() the item still reaches the superclass, as
	  * every other item does.
	  */
	 public boolean onOptionsItemSelected(final MenuItem item) {
	     switch (item.getItemId()) {
	         case android.R.id.home:
	        	 finish();
	     }
	     return super.onOptionsItemSelected(item);
	 }
	 
	    private void InitData(){
	    	
	    }
	    
	    /**
	     * Fills both rows from the values DeviceParManage holds now; the mask angle goes through
	     * String.valueOf, so 10 shows as "10". The difference-format row is hidden right after
	     * being filled, so the user sees only the mask angle row.
	     */
	    private void UpdateUI(){
	    	setControlTxt(R.id.textViewRoverStationDifferenceFormateContent, DeviceParManage.GetInstance().GetRoverDiffFormat());
	    	findViewById(R.id.layoutRoverStationDifferenceFormate).setVisibility(View.GONE);
	    	setControlTxt(R.id.textViewRoverStationClosingAngleContent, String.valueOf(DeviceParManage.GetInstance().GetMaskAngle()));
	    }
	    
	    /**
	     * Each row is looked up and checked for null before it gets the click listener, so a
	     * layout without that row still loads; UpdateUI runs last, once the listeners are set.
	     */
	    private void InitUI() {
	    	View temView = null;
			temView = findViewById(R.id.layoutRoverStationDifferenceFormate);
			if(temView!=null){
				temView.setOnClickListener(this);
			}	    	
			temView = findViewById(R.id.layoutRoverStationClosingAngle);
			if(temView!=null){
				temView.setOnClickListener(this);
			}	
			
            final UISwitch tempUISwitch = (UISwitch) findViewById(R.id.uISwitchIsAcclivitousEqualize);
            if (tempUISwitch != null) {
            	// The switch starts from the stored config value; a toggle both saves the flag and
            	// pushes it to the device through IntDeviceAAT, without waiting for a reply.
            	tempUISwitch.setChecked(ProgramConfigWrapper.GetInstance(null).IsUseAcclivitousEqualize());
            	
            	tempUISwitch.setOnChangedListener(new UISwitch.OnChangedListener() {
    				public void onChanged(boolean CheckState) {
    					ProgramConfigWrapper.GetInstance(null).SetIsUseAcclivitousEqualize(CheckState);
    					DeviceParManage.GetInstance().IntDeviceAAT(CheckState);
    				}
     			});
            }

	    	UpdateUI();	    						
		}
	    
	    /**
	     * The index is checked against a freshly fetched available list, so -1 or an index past
	     * the end sends nothing and shows no loading dialog.
	     */
	    private void SetBaseStationDifferenceFormate(int select, String des) {
	    	ArrayList<String> listData = DeviceParManage.GetInstance().GetAvailableleDiffType();
	    	if (select >= 0 && select < listData.size()) {
	    		ShowLoadingDialog(-1,-1);
	    		DeviceParManage.GetInstance().SetRoverDiffFormat(listData.get(select));
	    	}
	    }
	    
		/**
		 * The loading dialog shown here stays up until DeviceMaskAngleEvent arrives.
		 */
		private void SetBaseStationClosingAngle(int angle){
			ShowLoadingDialog(-1,-1);
			DeviceParManage.GetInstance().SetMaskAngle(angle);
		}

		@Override
		public void onClick(View view) {			
			if(view.getId() == R.id.layoutRoverStationDifferenceFormate){
            	 ArrayList<String> listData  = DeviceParManage.
            			 GetInstance().GetAvailableleDiffType();
            	 // Preselects the current format by its position in the list; indexOf gives -1
            	 // when the format is absent. The trailing 0 is the same value the switch in
            	 // onCustomDialogSingleSelectedListener checks.
            	 SelectTemplateDialog initDialog = SelectTemplateDialog.
            			 newInstance(getString(R.string.setting_rtk_base_station_difference_formate), 
            					 listData, listData.indexOf(
            							 DeviceParManage.GetInstance().GetRoverDiffFormat()), 0);
            	 initDialog.show(getSupportFragmentManager(), "SingleDialg"); 	 				
			}else if(view.getId() == R.id.layoutRoverStationClosingAngle){
            	// The 4 passed here is the value onCustomDialogInputListener checks, and the
            	// numeric input type asks for a number keyboard.
            	SelectInputTemplateDialog inputDialog = SelectInputTemplateDialog.newInstance(
       				 getString(R.string.setting_rtk_static_collect_closing_angle), 4,InputType.TYPE_CLASS_NUMBER);
       			 inputDialog.show(getFragmentManager(), "InputDialog");									 
			}
		}
		
		 @Override
	     public void onCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex,
	     		ArrayList<String> data) {
	         switch (uniqueIdentifier) {
	         	case 0:
	         		SetBaseStationDifferenceFormate(selectIndex, data.get(selectIndex));
	         		break;
	         }
	     }
		 
		 @Override
	    public void onCustomDialogInputListener(int uniqueIdentifier, String data) {
	        switch (uniqueIdentifier) {
	           case 4:
	        	   // Text that is not a whole int, such as an empty string, "12a" or a value
	        	   // beyond int range, throws and returns with nothing sent; "15" sends 15.
	        	   int angle = 0;
	        	   try{
	        		   angle = Integer.parseInt(data);
	        	   }catch(NumberFormatException e){
	        		   return;
	        	   }	        	   
	        	   SetBaseStationClosingAngle(angle);
	               break;
	        }
	    }
		 
		    @SuppressWarnings("unused")
		    public void onEventMainThread(BaseStationEvent.DeviceRoverDiffFormatEvent obj){
		    	// Hides the loading dialog whatever the outcome; the row text changes only on
		    	// success, so after a failure the old format stays shown.
		    	if (obj != null) {
		    		HideLoadingDialog();
		    		if (obj.getStatus()) {
		    			setControlTxt(R.id.textViewRoverStationDifferenceFormateContent, obj.getDiffFormat());				
		    		}
		    		ShowTipsInfo(obj.getStatus()?R.string.ParamSetSuccess:R.string.ParamSetFail);	    	
		    	}
		    }
		    
		    @SuppressWarnings("unused")
		    public void onEventMainThread(BaseStationEvent.DeviceMaskAngleEvent obj){
		    	// On success the row shows the angle the device reports, not the one the user
		    	// typed.
		    	if (obj != null) {
		    		HideLoadingDialog();
		    		if (obj.getStatus()) {
		    			setControlTxt(R.id.textViewRoverStationClosingAngleContent, String.valueOf(obj.getMaskAngle()));				
		    		}
		    		ShowTipsInfo(obj.getStatus()?R.string.ParamSetSuccess:R.string.ParamSetFail);		    		
		    	}
		    }
}
