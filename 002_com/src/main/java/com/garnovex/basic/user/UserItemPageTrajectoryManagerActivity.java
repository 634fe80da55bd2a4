/*
 * Lists the tracks held by the TrackManage singleton on top of a list base activity, supplying the
 * row views, item count, removal and selection through overrides. Tapping a row opens the track
 * info activity with the file's full path under the project's track directory. Each row's checkbox
 * toggles whether its track is displayed, and its export icon opens an export dialog. The import
 * bar offers the importable tracks in a single-choice dialog and loads the one picked. With
 * exactly one row selected in removal mode, the action bar also gets a share action for that file.
 */
package com.garnovex.basic.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customtemplete.CustomListviewAdapterActivity;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.track.TrackManage;

import java.io.File;
import java.util.ArrayList;

public class UserItemPageTrajectoryManagerActivity extends CustomListviewAdapterActivity implements  SelectTemplateDialog.onCustomDialogSelectedListener {

	private View mbarInport;
	
	protected LinearLayout.LayoutParams mLayoutParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// These strings are assigned before super.onCreate, so they are already set while the base
		// class's creation code runs.
		mstrNodataShow = getString(R.string.TrackManagerNoListTips);
		mstrSureRemove = getString(R.string.SettingItemTrackManagerDialogRemoveTipContent);
		
		super.onCreate( savedInstanceState );
		
		getActionBar().setTitle( R.string.titleProgramTrajectoryManager );
		
		// 8 dip margins on every side, converted to pixels for the current screen and applied to
		// the import bar.
		mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutParams.setMargins(dip2px(this,8), dip2px(this,8), dip2px(this,8), dip2px(this,8));
		
		setControlTxt(R.id.textviewPath, getPathShow( ProjectManage.GetInstance().GetTrackDataDirectory() ) );
		
		mbarInport = findViewById( R.id.barInport );
		mbarInport.setOnClickListener( this );
		mbarInport.setVisibility(View.VISIBLE);
		
		findViewById( R.id.barNewFile ).setVisibility(View.GONE);
		
		mbarInport.setLayoutParams(mLayoutParams);

	}

	/**
	 * replaceAll treats the storage root as a regular expression and removes every match; a root
	 * of "/sdcard/App" turns "/sdcard/App/Track" into "/Track".
	 */
	private String getPathShow(String strPath)
	{
		return strPath.replaceAll(ProgramConfigWrapper.GetInstance(this).getSoftwareStorageDirectory(), "");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		//只有一个选中项，显示出分享
	  	if( mCurrentListViewStatus == 1 && mIsShowAshBin )
	  	{
	  		ArrayList<Integer> nRemoveCount = getRemoveCount();
	  		if( nRemoveCount.size() == 1 )
	  		{
	  			getMenuInflater().inflate(R.menu.template_title_menu_share, menu);
	  			MenuItem actionItem = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
	  		    ShareActionProvider actionProvider = (ShareActionProvider)actionItem.getActionProvider();
	  		    actionProvider.setShareHistoryFileName(ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
	  		    actionProvider.setShareIntent(getShareIntent());
	  		}
	  	}

	  	// Always returns true, so the menu is shown whether or not the share item was added.
	  	return true;
	}
	
	private Intent getShareIntent() 
	{   
		Intent intent = null;
		ArrayList<Integer> nRemoveCount = getRemoveCount();
		if( nRemoveCount.size() == 0 )
			return intent;
		
		ArrayList<Uri> uris = new ArrayList<Uri>();
		
		for( int i = 0;i < nRemoveCount.size();i ++ )
		{
			String fileName = TrackManage.GetInstance().getTrack( nRemoveCount.get( i ) ).strTrackName;
			String filePath = ProjectManage.GetInstance().GetTrackDataDirectory()+"/"+fileName;
			File file = new File( filePath);
			if( file.exists() )
			{
				uris.add( Uri.fromFile(file) );
			}
		}
		
		int i = 0;
		if( i < uris.size() )
		{
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uris.get(i));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setType("*/*");
		}
	    return intent;  
	} 
	
	private void onImport()
	{
		ArrayList<String> selectString = (ArrayList<String>) TrackManage.GetInstance().getImportTrackSelectList();
		// An empty import list shows a message that names the track directory.
		if( selectString.size() == 0 )
		{
			String strFormatString = getString( R.string.TrackFileImportNoData );
			String showTxtString = String.format( strFormatString, ProjectManage.GetInstance().GetTrackDataDirectory() );
			ShowTipsInfo(showTxtString);
		}
		else
		{
			// The identifier 0 given here is the value that onCustomDialogSingleSelectedListener
			// checks for.
			SelectTemplateDialog dialog = SelectTemplateDialog.newInstance( 
	                getString(R.string.titleProgramImportTrajectorySingal), 
	                selectString, -1, 0);
	        dialog.show(getSupportFragmentManager(), "SignalDialog");
		}
	}
	
	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) 
	{
		if( uniqueIdentifier == 0 )
		{
			TrackManage.GetInstance().LoadTrack( data.get( selectIndex ) );
			// After the chosen track is loaded, the base class is asked to rebuild the list so
			// that the new track appears.
			super.onInitOrChange();
		}
			
	}
	
	@Override
	public void onClick(View v) {
		super.onClick( v );
		
		
 		if( v.getId() == R.id.barInport)
 		{
 			onImport();
 		}
		
	}
	
	/**
	 * Opens the export dialog only in list status 0; the view's tag holds the row position set in
	 * getListviewAdapterView.
	 */
	public class SetOnItemClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(mCurrentListViewStatus == 0 && v.getId() == R.id.imageViewExport)
			{
				Integer nPosition = (Integer) v.getTag();
				UserItemPageTrajectoryManagerExport export = UserItemPageTrajectoryManagerExport.newInstance(TrackManage.GetInstance().getTrack(nPosition).strTrackName);
				export.show(getFragmentManager(),"TrajectoryExportDialog");
			}
				
		}
	}
	
	private class ViewHodler{
		View exportView;
		CheckBox  isTrackEye;
	}
	
	@Override
	protected void setRemoveStatue() {
		// Removal mode hides the import bar; setCommonStatue shows it again and keeps the new-file
		// bar hidden.
		mbarInport.setVisibility(View.GONE);
	}
	
	@Override
	protected void setCommonStatue() {
		findViewById( R.id.barInport ).setVisibility(View.VISIBLE);
		findViewById( R.id.barNewFile ).setVisibility(View.GONE);
	}

	@Override
	public void setListviewRemove(int i) {
		TrackManage.GetInstance().removeTrack(i);
	}

	@Override
	public CheckBox getCheckBoxView(View view) {
		CheckBox isSelectedCheckBox = ( CheckBox )view.findViewById(R.id.checkTemplateIsSelected);
		return  isSelectedCheckBox;
	}

	@Override
	public void onNew() {
		
	}

	/**
	 * Passes the full path as the extra, which the info activity prefers over a data URI, so the
	 * track opens as the project's own file and no copy prompt is shown on exit.
	 */
	@Override
	public void setListviewSeclectItem() {
		
		Intent newIntent = new Intent( this, UserItemPageTrajectoryInfoItemActivity.class );
		newIntent.putExtra(ControlDataSourceGlobalUtil.main_setting_trajectory_select_file_name, 
				ProjectManage.GetInstance().GetTrackDataDirectory() +"/"+TrackManage.GetInstance().getTrack(mnSeclectItem).strTrackName);
		
		startActivity( newIntent );
		overridePendingTransition(R.anim.push_left_100_0,R.anim.push_left_0_n100);
	}

	@Override
	public View getListviewAdapterView(int position, View convertView,ViewGroup parent, LayoutInflater inflater) {
		
		// Rows are recycled through a view holder, so positions, tags and listeners are set again
		// on every bind instead of only when the row is inflated.
		View view = convertView;
	    ViewHodler vHolder = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.layout_selector_item4_with_eye_export, null);
			vHolder = new ViewHodler();

			vHolder.exportView = view.findViewById(R.id.imageViewExport);
			vHolder.isTrackEye = (CheckBox)view.findViewById(R.id.checkBoxEye);
			view.setTag( vHolder );
			
		}else{  
	        vHolder = (ViewHodler)view.getTag();     
	    }  
		
		vHolder.exportView.setTag(position);
		// INVISIBLE rather than GONE, so the export icon still takes up its space while the row's
		// selection checkbox is shown.
		vHolder.exportView.setVisibility(GetItemsExtendData().get(position).mIsCheckBoxVisible? View.INVISIBLE:View.VISIBLE);
		vHolder.exportView.setOnClickListener( new SetOnItemClick());
		
		vHolder.isTrackEye.setText(TrackManage.GetInstance().getTrack(position).strTrackName);  
		vHolder.isTrackEye.setTag( position );
		vHolder.isTrackEye.setChecked( TrackManage.GetInstance().getTrack( position ).bDisplay );
		vHolder.isTrackEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The position is read from the tag when the checkbox changes, not captured when
				// the listener is created.
				int position = (Integer)buttonView.getTag();
				TrackManage.GetInstance().setTrackDisplay(position, isChecked);
			}
		});
		
		return  view;
	}

	@Override
	public int getListViewCount() {
		return TrackManage.GetInstance().getTrackSize();
	}

}
