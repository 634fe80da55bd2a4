/*
 * Lets the user pick a Bluetooth device and hands its name and address back to the calling
 * activity as the result. The list starts with the adapter's bonded devices. A headless
 * BlueSearchFragment, added once and found again by tag, runs discovery. It feeds each found
 * device back through OnBlueSearchItem and reports the end through OnBlueSearchCompleted. The
 * inner adapter reads the shared mSearchBlueList directly and uses mnBlueCount to tell bonded
 * entries at the front from discovered ones; tapping a row sets RESULT_OK and finishes.
 */
package com.garnovex.southgnssserver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class BlueSearchConnectActivity extends CustomActivity implements View.OnClickListener, BlueSearchFragment.OnBlueSearchListener  {
	private BlueSearchFragment mBlueSearchFragment;
	private ListView mSearchBlueEqui;
	private ArrayList<BluetoothDevice> mSearchBlueList;
	private ImageView mLoadingImageView;
	private TextView  mLoadingTextView;
	private Animation animation;
	private SelectorItemAdapter mSearchBluemAdapter;
	/**
	 * Number of bonded devices at the head of mSearchBlueList; rows at a lower position get the
	 * bonded icon. getBluetoothDivice resets it and counts again on each call.
	 */
	private int mnBlueCount = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_blue_search_connect);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setTitle(R.string.blue_title);
        InitData();
        InitUI();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
    	super.onSaveInstanceState(outBundle);  
    	// The list is saved so that a recreated activity can show the same rows without a new
    	// search.
    	outBundle.putSerializable("SearchBlueList", mSearchBlueList);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	// Replaces the list built in onCreate. The adapter reads this field on every call, so
    	// notifying it is enough to show the restored rows. The buttons then follow whether the
    	// retained fragment is still discovering.
    	mSearchBlueList = (ArrayList<BluetoothDevice>)savedInstanceState.getSerializable("SearchBlueList");
    	mSearchBluemAdapter.notifyDataSetChanged();
    	if(mBlueSearchFragment!=null){
    		UpdateUIIsSearchIng(mBlueSearchFragment.isDiscovering());
    	}
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()) {
        case android.R.id.home:
        	finish();
        	break;
    	}
        
    	return super.onOptionsItemSelected(item);
    }
    
    //初始化变量
    private void InitData(){
    	// 脱离Activity不调用onDestory()，直接退出，再次启动Activity时，避免Fragment重复添加
    	mBlueSearchFragment = (BlueSearchFragment) getSupportFragmentManager().findFragmentByTag("BlueSearchFrag");
    	if (mBlueSearchFragment == null) {
    		mBlueSearchFragment = new BlueSearchFragment();
    		getSupportFragmentManager().beginTransaction().add(mBlueSearchFragment, "BlueSearchFrag").commit();
    	}
    	
        // The list must exist before the adapter is attached, since getCount reads its size.
        mSearchBlueList = new ArrayList<BluetoothDevice>();
        mSearchBlueEqui = (ListView)findViewById(R.id.listViewBlueSearchEqui);
        mSearchBluemAdapter = new SelectorItemAdapter(this);
        mSearchBlueEqui.setAdapter(mSearchBluemAdapter);
        getBluetoothDivice();
    }
    
    //获取蓝牙设备
    private void getBluetoothDivice(){
    	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter!= null){
	    	// When the adapter is off, this only starts the system request to enable it; the
	    	// bonded list below is still read right away.
	    	if(!bluetoothAdapter.isEnabled()){
				Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);  
				discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);  
				startActivity(discoverableIntent); 
	    	}
	    	
	    	//获取绑定的蓝牙地址
	    	mnBlueCount = 0;
	    	// Bonded devices are appended in the set's iteration order and counted, so after a
	    	// clear they fill positions 0 to mnBlueCount-1.
	    	Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
			Iterator<BluetoothDevice> it = pairedDevices.iterator(); 
			while (it.hasNext()) {  
				BluetoothDevice device = it.next(); 
				mSearchBlueList.add(device);
				mnBlueCount++;
			}
			mSearchBluemAdapter.notifyDataSetChanged();   
		}
    }
    
    private void InitUI(){
    	//获取所有按钮
    	Button startSearchButton = (Button)findViewById(R.id.buttonBlueSearch);
    	Button stopSearchButton = (Button)findViewById(R.id.buttonBlueStopSearch);
    	if(startSearchButton!=null)
    		startSearchButton.setOnClickListener(this);
    	if(stopSearchButton!=null)
    		stopSearchButton.setOnClickListener(this);
    	
    	//获取loading的所有控件
    	mLoadingImageView = (ImageView)findViewById(R.id.imageViewLoading);
    	mLoadingTextView = (TextView)findViewById(R.id.textViewLoadingTips);
    	//加载动画    
        animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation); 
        // The first button and loading state follows the adapter's current discovery state rather
        // than assuming it is idle.
        boolean bIsSearchIng = BluetoothAdapter.getDefaultAdapter().isDiscovering();
        UpdateUIIsSearchIng(bIsSearchIng);
    }
    
    //根据是否正在搜索，更新UI
    private void UpdateUIIsSearchIng(final boolean running){
    	Button startSearchButton = (Button)findViewById(R.id.buttonBlueSearch);
    	Button stopSearchButton = (Button)findViewById(R.id.buttonBlueStopSearch);
    	if(startSearchButton!=null&&stopSearchButton!=null){
   		 // While searching, only the stop button shows. INVISIBLE keeps both buttons' space in the
   		 // layout, while the loading image and text use GONE.
   		 startSearchButton.setVisibility(running?View.INVISIBLE:View.VISIBLE);
   		 stopSearchButton.setVisibility(running?View.VISIBLE:View.INVISIBLE);
    	
   		 if(mLoadingImageView != null && mLoadingTextView != null){
        	mLoadingImageView.setVisibility(running?View.VISIBLE:View.GONE);
   			mLoadingTextView.setVisibility(running?View.VISIBLE:View.GONE);
    		new Thread(new Runnable() {
   				@Override     
	            public void run() {
      		         // A null animation clears the loading spin when searching stops.
      		         mLoadingImageView.setAnimation(running? animation: null);
	            }
    		}).start();
   	 	 }
   		}
    }
    
    @Override
	public void onClick(View v) {
    	if(v.getId()==R.id.buttonBlueSearch){
    		// A new search starts from the bonded devices only: clearing and reloading resets
    		// mnBlueCount, and discovered devices are then appended after them. Example: with 2
    		// bonded devices, the first found device lands at position 2 and gets the unbonded
    		// icon.
    		mSearchBlueList.clear();
	    	getBluetoothDivice();
	    	mSearchBluemAdapter.notifyDataSetChanged();
    		if(mBlueSearchFragment!=null)
	    		mBlueSearchFragment.startSearchBlue();
    		UpdateUIIsSearchIng(true);
    	}
    	else if(v.getId()==R.id.buttonBlueStopSearch){
    		// Stopping switches the UI to idle at once rather than waiting for
    		// OnBlueSearchCompleted.
    		if(mBlueSearchFragment!=null)
	    		mBlueSearchFragment.stopSearchBlue();
    		UpdateUIIsSearchIng(false);
    	}
	}
    
    @Override
	public void OnBlueSearchItem(BluetoothDevice item) {
    	// A device is kept if it has a non-empty address or name. There is no duplicate check, so
    	// a bonded device that discovery reports again gets a second row after the bonded block.
    	if(!item.getAddress().isEmpty()||!item.getName().isEmpty()){
    		mSearchBlueList.add(item);
            mSearchBluemAdapter.notifyDataSetChanged();
    	}
	}

	@Override
	public void OnBlueSearchCompleted() {
		// The fragment calls this when discovery ends, and it returns the buttons and loading
		// views to the idle state.
		UpdateUIIsSearchIng(false);
	}
	
	/**
	 * Row adapter over the outer mSearchBlueList; each row view uses this adapter as its click
	 * listener and is identified by the position stored in its tag.
	 */
	private class SelectorItemAdapter extends BaseAdapter implements View.OnClickListener{
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		
		public SelectorItemAdapter(Context context){
			mContext = context;
			mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mSearchBlueList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if(vi == null)
				vi = mLayoutInflater.inflate(R.layout.layout_blue_search_connect_item, null);
			// Recycled rows are reused, so the listener, tag, text and icon are set again for the
			// new position on every call.
			vi.setOnClickListener(this);  
            vi.setTag(position); 
            
            BluetoothDevice item = mSearchBlueList.get(position);
            TextView blueName = (TextView)vi.findViewById(R.id.textViewBlueName);
            if(blueName != null) {
            	//如果name为空，显示MAC地址
            	blueName.setText(item.getName()==null||item.getName().length() == 0?item.getAddress():item.getName());
            }  
            
            ImageView imageViewBlue = (ImageView)vi.findViewById(R.id.imageViewBlue);
            // Positions below mnBlueCount are bonded devices: with mnBlueCount 3, rows 0 to 2 show
            // blue_yes and row 3 onward shows blue_no.
            if(position < mnBlueCount){
            	imageViewBlue.setBackgroundResource(R.drawable.blue_yes);
            }
            else{
            	imageViewBlue.setBackgroundResource(R.drawable.blue_no);
            }
            
			return vi;
		}

		@Override
		public void onClick(View view) {
			// The tag set in getView gives the list position of the tapped row.
			int nPos = (Integer) view.getTag();
			BluetoothDevice item = mSearchBlueList.get(nPos);
			
			Intent intent =new Intent();
			intent.putExtra(ControlDataSourceGlobalUtil.main_select_blue_item_name, item.getName());
			intent.putExtra(ControlDataSourceGlobalUtil.main_select_blue_item_address, item.getAddress());
			// The caller receives RESULT_OK with the device name and address under the two
			// ControlDataSourceGlobalUtil keys. The name may be null for a device without one.
			setResult(Activity.RESULT_OK, intent);
	        finish();
		}
    }
}
