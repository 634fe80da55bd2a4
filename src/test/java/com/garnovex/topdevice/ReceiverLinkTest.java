/*
 * Drives the receiver data links (Wi-Fi over TCP, serial, cloud RTK, the phone's own NMEA and
 * Bluetooth) against in-process peers: ReceiverSimulator instances and plain ServerSockets on
 * loopback ports, plus Robolectric shadows of LocationManager and Bluetooth. Two tests go through
 * the TopDeviceManage singleton, selecting a link type by index and then a device. The others
 * build one link straight from TopDataIOFactory and attach a LinkProbe as both IO and connect
 * listener. Because results come back through callbacks, state is polled with waitFor rather than
 * read once. Sockets, simulators and the serial system property are released in finally blocks.
 */
package com.garnovex.topdevice;

import static com.garnovex.southgnssserver.ReceiverJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.network.CloudRtkClientManage;
import com.garnovex.topdevice.TopDataIOFactory.DataLinkerType;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import stubs.ReceiverSimulator;

/**
 * Robolectric supplies the Application, the location service and the Bluetooth shadows used below.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverLinkTest {

	@Test
	public void wifiAndSerialLinksToSimulatorGiveFixes() throws Exception {
		// The two simulators report different positions (30.5, 114.25 and -33.9, 151.2), so the
		// latitude reached shows which link delivered the fix.
		ReceiverSimulator wifiReceiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		ReceiverSimulator serialReceiver = new ReceiverSimulator(-33.9, 151.2, 40.0, 200);
		int nWifiPort = wifiReceiver.start(0);
		int nSerialPort = serialReceiver.start(0);
		Application app = RuntimeEnvironment.getApplication();
		// These two results are discarded; the calls are made for the instances they set up with
		// this Application before TopDeviceManage is obtained.
		RegisterManage.GetInstance(app);
		ProgramConfigWrapper.GetInstance(app);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		final TopDeviceManage device = TopDeviceManage.GetInstance(app, locationManager);
		// GetAvailableLikner returns an array, and turning it into a List lets indexOf find the
		// position that SetSelectedDataLikner expects.
		List<DataLinkerType> linkers = Arrays.asList(device.GetAvailableLikner());

		assertTrue(device.SetSelectedDataLikner(linkers.indexOf(DataLinkerType.WIFI)));
		assertTrue(device.startMockLocation());
		// added as the Wi-Fi search screen adds an address typed in
		assertTrue(TCPSocketTopIO.AddNetworkDevice("127.0.0.1:" + nWifiPort));
		assertTrue(device.SetSelectedDevice("127.0.0.1:" + nWifiPort));
		assertTrue(device.Connect());
		// SIC 2.0 handshake, after which the receiver streams PSIC instead of NMEA
		waitFor(() -> device.GetConnectedStatus() == ConnectListener.CommanderStatus.SUCCESS
				&& "SIM0000000001".equals(DeviceParManage.GetInstance().GetCurrentEquipment())
				&& Math.abs(device.getCurLatitude() - 30.5) < 1e-8);
		// Longitude is checked to 1e-8 degrees, but altitude only to 1e-4 m.
		assertEquals(114.25, device.getCurLongitude(), 1e-8);
		assertEquals(25.0, device.getCurAltitude(), 1e-4);
		assertEquals("ST_GPS_FIX", device.getCurSolutionState());
		assertEquals("2.800|1.600|0.900|1.300", device.getGnssOtherInfo());
		assertTrue(DeviceParManage.GetInstance().IsSicVersion20());
		// Right after Disconnect(true) the status already reads FAIL, with no wait.
		device.Disconnect(true);
		assertEquals(ConnectListener.CommanderStatus.FAIL, device.GetConnectedStatus());

		// With this property set to the second simulator's address, the serial connect below
		// reaches that simulator, which is what makes the -33.9 latitude appear.
		System.setProperty("serialport.receiver", "127.0.0.1:" + nSerialPort);
		try {
			assertTrue(device.SetSelectedDataLikner(linkers.indexOf(DataLinkerType.SERIALPORT)));
			// The device is given as port name and baud rate.
			assertTrue(device.SetSelectedDevice("ttyS1:115200"));
			assertTrue(device.Connect());
			waitFor(() -> device.GetConnectedStatus() == ConnectListener.CommanderStatus.SUCCESS
					&& Math.abs(device.getCurLatitude() + 33.9) < 1e-8);
			assertEquals(151.2, device.getCurLongitude(), 1e-8);
			assertEquals(DataLinkerType.SERIALPORT, device.GetSelectedDataLinker());
			device.Disconnect(true);
		} finally {
			// Cleared here so no later test sees the serial link pointed at a stopped simulator.
			System.clearProperty("serialport.receiver");
			wifiReceiver.stop();
			serialReceiver.stop();
		}
	}

	/**
	 * A plain ServerSocket plays the cloud RTK server. Its 15 s accept timeout turns a missing
	 * connection into a failure instead of a hang.
	 */
	@Test
	public void cloudRtkLinkClosedByTheUserStaysClosedWhileTheReceiverStreams() throws Exception {
		ReceiverSimulator simulator = new ReceiverSimulator(30.5, 114.25, 25.0, 100);
		int nPort = simulator.start(0);
		ServerSocket cloud = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		cloud.setSoTimeout(15000);
		Application app = RuntimeEnvironment.getApplication();
		RegisterManage.GetInstance(app);
		ProgramConfigWrapper.GetInstance(app);
		final TopDeviceManage device = TopDeviceManage.GetInstance(app, (LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		try {
			assertTrue(device.SetSelectedDataLikner(Arrays.asList(device.GetAvailableLikner()).indexOf(DataLinkerType.WIFI)));
			assertTrue(TCPSocketTopIO.AddNetworkDevice("127.0.0.1:" + nPort));
			assertTrue(device.SetSelectedDevice("127.0.0.1:" + nPort));
			assertTrue(device.Connect());
			waitFor(() -> device.GetConnectedStatus() == ConnectListener.CommanderStatus.SUCCESS);

			// Logged in to the cloud RTK server, the receiver's data is relayed to it.
			CloudRtkClientManage rtk = CloudRtkClientManage.getInstance();
			rtk.setUserMessage("user", "psw");
			rtk.connnect("127.0.0.1", cloud.getLocalPort());
			Socket session = cloud.accept();
			InputStream in = session.getInputStream();
			StringBuilder request = new StringBuilder();
			// Reads the request one byte at a time until the blank line that ends HTTP headers.
			while (!request.toString().endsWith("\r\n\r\n")) {
				request.append((char) in.read());
			}
			assertTrue(request.toString().startsWith("GET / HTTP/1.1\r\n"));
			// Answers with the NTRIP caster acceptance line. A following byte from the client
			// shows receiver data being relayed.
			session.getOutputStream().write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			assertTrue(in.read() >= 0);

			// The user closes the link; the receiver goes on streaming, and no new connection comes.
			rtk.close();
			// Gives a 1.5 s window: a SocketTimeoutException means no reconnect came after
			// rtk.close().
			cloud.setSoTimeout(1500);
			try {
				cloud.accept().close();
				fail("the closed link was opened again");
			} catch (SocketTimeoutException expected) {
			}
			session.close();
		} finally {
			// Both the listener and the link are released even if an assertion fails, since
			// TopDeviceManage is shared by the tests.
			device.UnReceiverListener();
			device.Disconnect(true);
			cloud.close();
			simulator.stop();
		}
	}

	/** Collects what a link reads and its connect state. */
	private static class LinkProbe extends TopDataIOListener implements ConnectListener {
		final StringBuffer mReceived = new StringBuffer();
		volatile boolean mbConnected = false;

		@Override
		public void OnIOCallBack(int nLength, byte[] data) {
			// Only the first nLength bytes count; the platform default charset decodes them.
			mReceived.append(new String(data, 0, nLength));
		}

		@Override
		public void OnConnectStatusCallBack(boolean bSucceed) {
			mbConnected = bSucceed;
		}

		@Override
		public void OnDisConnectCallBack() {
			mbConnected = false;
		}
	}

	@Test
	public void wifiLinkReportsTheReceiverClosingItAndConnectsAgain() throws Exception {
		final String strGga = "$GPGGA,092752.00,3030.12345678,S,11415.87654321,W,1,06,1.0,20.123,M,-10.5,M,,*74\r\n";
		ServerSocket receiver = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// The 15 s accept timeout keeps a failed connect from hanging the test.
		receiver.setSoTimeout(15000);
		try {
			String strAddress = "127.0.0.1:" + receiver.getLocalPort();
			TopDataIOInterface wifi = TopDataIOFactory.CreateDataLiner(DataLinkerType.WIFI, RuntimeEnvironment.getApplication());
			final LinkProbe probe = new LinkProbe();
			wifi.RegIOListener(probe);
			wifi.RegConnectListener(probe);
			assertTrue(TCPSocketTopIO.AddNetworkDevice(strAddress));
			assertTrue(wifi.SetSelectedDevice(strAddress));
			wifi.Connect();
			Socket session = receiver.accept();
			waitFor(() -> probe.mbConnected);
			OutputStream out = session.getOutputStream();
			out.write(strGga.getBytes(StandardCharsets.US_ASCII));
			out.flush();
			// The exact match proves that one line arrived whole and nothing more.
			waitFor(() -> probe.mReceived.toString().equals(strGga));
			// the receiver closes the connection (switched off, out of range)
			session.close();
			waitFor(() -> !probe.mbConnected);
			// and the link connects to it again
			wifi.Connect();
			Socket again = receiver.accept();
			waitFor(() -> probe.mbConnected);
			wifi.DisConnect();
			again.close();
		} finally {
			receiver.close();
		}
	}

	@Test
	public void localAndBluetoothLinksCarryReceiverData() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final String strGga = "$GPGGA,092752.00,3030.12345678,S,11415.87654321,W,1,06,1.0,20.123,M,-10.5,M,,*74";

		TopDataIOInterface local = TopDataIOFactory.CreateDataLiner(DataLinkerType.LOCAL, app);
		final LinkProbe localProbe = new LinkProbe();
		local.RegIOListener(localProbe);
		local.RegConnectListener(localProbe);
		local.Connect();
		// The local link reports connected at once, so no wait is needed.
		assertTrue(localProbe.mbConnected);
		// The NMEA message reaches the listener only after the main looper is idled. It arrives
		// without a line ending, as sent.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateNmeaMessage(strGga, 1000L);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(strGga, localProbe.mReceived.toString());
		local.DisConnect();

		BluetoothDevice receiver = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(receiver).setName("RTK-01");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(receiver));
		TopDataIOInterface bluetooth = TopDataIOFactory.CreateDataLiner(DataLinkerType.BLUETOOTH, app);
		final LinkProbe bluetoothProbe = new LinkProbe();
		bluetooth.RegIOListener(bluetoothProbe);
		bluetooth.RegConnectListener(bluetoothProbe);
		// Devices are listed by name; SetSelectedDevice(0) picks by index in that list.
		assertEquals(Arrays.asList("RTK-01"), Arrays.asList(bluetooth.GetAvailableDevices()));
		assertTrue(bluetooth.SetSelectedDevice(0));
		bluetooth.Connect();
		waitFor(() -> bluetoothProbe.mbConnected);
		// The UUID is the Serial Port Profile service. Bytes written to the feeder become socket
		// input, and the wait below checks that they reach the probe.
		ShadowBluetoothSocket socket = shadowOf(receiver.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
		socket.getInputStreamFeeder().write((strGga + "\r\n").getBytes(StandardCharsets.US_ASCII));
		waitFor(() -> bluetoothProbe.mReceived.toString().equals(strGga + "\r\n"));
		// SendData is given 7 for an 8-byte array, so only "UNLOGAL" reaches the sink, showing
		// that the length argument limits what is sent.
		assertTrue(bluetooth.SendData(7, "UNLOGALL".getBytes(StandardCharsets.US_ASCII)));
		byte[] sent = new byte[7];
		assertEquals(7, socket.getOutputStreamSink().read(sent));
		assertEquals("UNLOGAL", new String(sent, StandardCharsets.US_ASCII));
		bluetooth.DisConnect();
	}
}
