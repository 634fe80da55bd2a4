package com.garnovex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetWifiItemsStoreTest {

	@Test
	public void savedWifiSettingIsReadBackAndOverwrittenUnderItsId() {
		SelfDbManager manager = SelfDbManager.getInstance(RuntimeEnvironment.getApplication());
		NetWifiItems item = new NetWifiItems();
		item.setSave_name("Site A");
		item.setIp("127.0.0.1");
		item.setPort("2101");
		item.setUser_name("surveyor");
		item.setUser_passwd("secret");
		item.setMode("NTRIP");
		item.setAccept_point("RTCM32");
		item.setWifi_name("SimAP");
		long nId = manager.getWifiDao().insert(item);

		Cursor cursor = manager.getWifiItemsCursor(true);
		assertTrue(cursor.moveToFirst());
		assertEquals("Site A", cursor.getString(cursor.getColumnIndex("SAVE_NAME")));
		assertEquals(nId, Long.parseLong(cursor.getString(cursor.getColumnIndex("_id"))));
		NetWifiItems stored = manager.getWifiDao().readEntity(cursor, 0);
		assertEquals("127.0.0.1", stored.getIp());
		assertEquals("2101", stored.getPort());
		assertEquals("surveyor", stored.getUser_name());
		assertEquals("secret", stored.getUser_passwd());
		assertEquals("NTRIP", stored.getMode());
		assertEquals("RTCM32", stored.getAccept_point());
		assertEquals("SimAP", stored.getWifi_name());
		assertFalse(cursor.moveToNext());
		cursor.close();

		NetWifiItems changed = new NetWifiItems();
		changed.setId(nId);
		changed.setSave_name("Site A");
		changed.setIp("10.0.0.2");
		manager.getWifiDao().update(changed);
		cursor = manager.getWifiItemsCursor(true);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		stored = manager.getWifiDao().readEntity(cursor, 0);
		assertEquals("10.0.0.2", stored.getIp());
		assertNull(stored.getWifi_name());
		cursor.close();
	}
}
