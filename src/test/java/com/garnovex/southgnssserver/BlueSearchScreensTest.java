package com.garnovex.southgnssserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

/** The receiver's Bluetooth search: the search fragment reports unpaired devices found and the end of the search. */
@RunWith(RobolectricTestRunner.class)
public class BlueSearchScreensTest {

    /** Hosts the fragment the way BlueSearchConnectActivity does: under the tag "BlueSearchFrag". */
    public static class Host extends FragmentActivity implements BlueSearchFragment.OnBlueSearchListener {
        final List<String> found = new ArrayList<String>();
        boolean completed;

        @Override
        public void OnBlueSearchItem(BluetoothDevice item) {
            found.add(item.getAddress());
        }

        @Override
        public void OnBlueSearchCompleted() {
            completed = true;
        }
    }

    private static BluetoothDevice device(String address, int bondState) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setBondState(bondState);
        return device;
    }

    @Test
    public void searchReportsNewDevicesThenTheEnd() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        BlueSearchFragment fragment = new BlueSearchFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "BlueSearchFrag").commit();
        ShadowLooper.idleMainLooper();

        fragment.startSearchBlue();
        assertTrue(fragment.isDiscovering());
        for (BluetoothDevice found : new BluetoothDevice[] {device("00:11:22:33:44:55", BluetoothDevice.BOND_NONE),
                device("00:11:22:33:44:66", BluetoothDevice.BOND_BONDED)}) {
            host.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        host.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ShadowLooper.idleMainLooper();

        // The paired device is already at the head of the screen's list.
        assertEquals(1, host.found.size());
        assertEquals("00:11:22:33:44:55", host.found.get(0));
        assertTrue(host.completed);

        fragment.stopSearchBlue();
        assertFalse(fragment.isDiscovering());
        controller.destroy();
    }
}
