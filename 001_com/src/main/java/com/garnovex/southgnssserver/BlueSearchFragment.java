package com.garnovex.southgnssserver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Headless fragment that runs the Bluetooth search of BlueSearchConnectActivity. It is retained
 * across re-creation, so a search keeps running, and it reports each unpaired device found and the
 * end of the search to the activity, which implements OnBlueSearchListener.
 */
public class BlueSearchFragment extends Fragment {

	public interface OnBlueSearchListener {
		void OnBlueSearchItem(BluetoothDevice item);
		void OnBlueSearchCompleted();
	}

	private OnBlueSearchListener mListener;
	private Context mAppContext;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mListener == null) {
				return;
			}
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Paired devices are already at the head of the activity's list.
				if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
					mListener.OnBlueSearchItem(device);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				mListener.OnBlueSearchCompleted();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		mAppContext = getActivity().getApplicationContext();
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		mAppContext.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mListener = (OnBlueSearchListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onDestroy() {
		stopSearchBlue();
		mAppContext.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public void startSearchBlue() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			if (adapter.isDiscovering()) {
				adapter.cancelDiscovery();
			}
			adapter.startDiscovery();
		}
	}

	public void stopSearchBlue() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
	}

	public boolean isDiscovering() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isDiscovering();
	}
}
