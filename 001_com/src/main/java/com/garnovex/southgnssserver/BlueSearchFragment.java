/*
 * Runs Bluetooth discovery for the activity it is attached to and passes each found device, then
 * the end of the search, to that activity. A broadcast receiver registered on the application
 * context listens for both Android broadcasts. The fragment retains itself, so a search and its
 * registration outlive activity re-creation. onAttach and onDetach swap the listener the receiver
 * reads.
 */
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
 * Headless fragment that runs Bluetooth discovery for its activity and survives its re-creation.
 * Each device found and the end of a search go to the activity's OnBlueSearchListener.
 */
public class BlueSearchFragment extends Fragment {

	public interface OnBlueSearchListener {
		void OnBlueSearchItem(BluetoothDevice item);

		void OnBlueSearchCompleted();
	}

	private OnBlueSearchListener mListener = null;
	private Context mAppContext = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives as long as the retained
	 * fragment rather than any one activity.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Read once into a local, so a detach during the call cannot turn it null halfway;
			// broadcasts that arrive while no activity listens are dropped.
			OnBlueSearchListener listener = mListener;
			if (listener == null) {
				return;
			}
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null) {
					listener.OnBlueSearchItem(device);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				listener.OnBlueSearchCompleted();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained, onCreate and onDestroy run once across rotations, so the
		// receiver is registered exactly once.
		setRetainInstance(true);
		mAppContext = getActivity().getApplicationContext();
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		mAppContext.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity that does not implement OnBlueSearchListener gets no events.
		mListener = activity instanceof OnBlueSearchListener ? (OnBlueSearchListener) activity : null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onDestroy() {
		// Discovery is cancelled before the receiver goes, so no search keeps running unseen.
		stopSearchBlue();
		mAppContext.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public void startSearchBlue() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			// Cancelling first makes each call start a fresh search.
			adapter.cancelDiscovery();
			adapter.startDiscovery();
		}
	}

	public void stopSearchBlue() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
	}

	public boolean isDiscovering() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// False when the device has no Bluetooth adapter.
		return adapter != null && adapter.isDiscovering();
	}
}
