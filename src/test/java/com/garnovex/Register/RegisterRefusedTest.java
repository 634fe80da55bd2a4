package com.garnovex.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.garnovex.decrypt2013.Decrypt2016;
import com.garnovex.egstar.FirstStartUser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.OnlineRegisterServer;

/**
 * The licence stays in force: an unregistered machine is past its date, and the online
 * register-code service refuses the request the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterRefusedTest {

	private static final String IMEI = "861234567890123";

	@Before
	public void deviceWithImei() throws Exception {
		FirstStartUser.newProcess();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, IMEI);
	}

	/** RegisterManage is a singleton: whatever runs after reads the device anew. */
	@After
	public void newProcess() throws Exception {
		FirstStartUser.newProcess();
	}

	@Test
	public void unregisteredMachineIsPastItsDate() {
		RegisterManage manage = RegisterManage.GetInstance(RuntimeEnvironment.getApplication());
		assertEquals("A80" + IMEI, manage.getMachineID());
		assertEquals("0861234567890123", manage.getProductID());
		manage.setFunction(23);
		assertFalse(manage.IsRegister());
		assertEquals(-1, manage.JudgeDate(2030, 1, 1));
		assertTrue(manage.IsOverRegisterDate());
	}

	@Test
	public void onlineRegisterIsRefusedByTheService() throws Exception {
		try (OnlineRegisterServer server = OnlineRegisterServer.start(0)) {
			System.setProperty("egstar.register.port", String.valueOf(server.getPort()));
			final boolean[] result = {true};
			final String[] code = {null};
			final CountDownLatch answered = new CountDownLatch(1);
			OnlineRegisterCode register = new OnlineRegisterCode();
			register.RegRegisterCodeListener(new RegisterCodeListener() {
				public void OnRegisterCodeCallBack(boolean bSucced, String strSN) {
					result[0] = bSucced;
					code[0] = strSN;
					answered.countDown();
				}
			});
			register.SetMachineParameter("A80" + IMEI, -1, "0861234567890123");
			register.OnlineRegister("203.0.113.10", 2012, "1.00.150915.register_forRTK", 23.1, 113.2, "", 0, "");
			assertTrue(answered.await(10, TimeUnit.SECONDS));
			assertFalse(result[0]);
			assertEquals("", code[0]);
		} finally {
			System.clearProperty("egstar.register.port");
		}
	}

	@Test
	public void requestMessageIsBase64() {
		byte[] out = new byte[256];
		String msg = "A8086123456789012323|2.0|113.2|23.1|测量";
		new Decrypt2016().EncodeBase64MSG(msg, msg.length(), out);
		String expected = Base64.getEncoder().encodeToString(msg.getBytes(StandardCharsets.UTF_8));
		assertEquals(expected, new String(out, 0, expected.length(), StandardCharsets.US_ASCII));
		assertEquals(0, out[expected.length()]);
		byte[] small = new byte[9];
		new Decrypt2016().EncodeBase64MSG(msg, msg.length(), small);
		assertEquals(expected.substring(0, 8), new String(small, 0, 8, StandardCharsets.US_ASCII));
		assertEquals(0, small[8]);
	}
}
