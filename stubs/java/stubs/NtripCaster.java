package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

/**
 * Stand-in for an NTRIP caster (NTRIP 1.0) on loopback TCP. "GET /" answers the source table with
 * one stream and closes. "GET /mountpoint" with the right Basic credentials answers "ICY 200 OK"
 * and then streams RTCM 3 once a second: 1005 (the base station's position) and, every fifth
 * second, 1021 (a Helmert transformation to the Krassowsky ellipsoid) and 1025 (a 3-degree
 * Transverse Mercator zone). Wrong credentials get "401 Unauthorized", an unknown mount point the
 * source table. GGA sentences the client sends are read and dropped.
 * <p>
 * java stubs.NtripCaster port mountpoint user:password latitude longitude height
 */
public class NtripCaster {
	private final String mstrMountPoint;
	private final String mstrCredentials;
	private final double[] mBase;
	private volatile int mnStationId = 1234;
	private ServerSocket mServer = null;

	public NtripCaster(String strMountPoint, String strUser, String strPassword, double dLat, double dLon, double dHeight) {
		mstrMountPoint = strMountPoint;
		mstrCredentials = Base64.getEncoder().encodeToString((strUser + ":" + strPassword).getBytes(StandardCharsets.UTF_8));
		mBase = new double[] { dLat, dLon, dHeight };
	}

	/** From now on streams the base station with that id, as a network caster does when it hands the rover to another base. */
	public void SetStationId(int nStationId) {
		mnStationId = nStationId;
	}

	/** Listens on 127.0.0.1; port 0 picks a free one. Returns the port. */
	public int start(int nPort) throws IOException {
		mServer = new ServerSocket(nPort, 10, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!mServer.isClosed()) {
					try {
						final Socket client = mServer.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								Serve(client);
							}
						}, "ntrip-client").start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "ntrip-accept");
		accept.setDaemon(true);
		accept.start();
		return mServer.getLocalPort();
	}

	public void stop() throws IOException {
		mServer.close();
	}

	private void Serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();
			String strRequest = "", strAuthorization = "";
			StringBuilder line = new StringBuilder();
			for (int b; (b = in.read()) >= 0;) {
				if (b != '\n') {
					line.append((char) b);
					continue;
				}
				String strLine = line.toString().trim();
				line.setLength(0);
				if (strLine.length() == 0) {
					break;
				}
				if (strRequest.length() == 0) {
					strRequest = strLine;
				} else if (strLine.toLowerCase(Locale.ENGLISH).startsWith("authorization:")) {
					strAuthorization = strLine.substring(14).trim();
				}
			}
			String[] request = strRequest.split(" ");
			String strPath = request.length >= 2 ? request[1] : "/";
			if (!strPath.equals("/" + mstrMountPoint)) {
				out.write(SourceTable().getBytes(StandardCharsets.US_ASCII));
			} else if (!strAuthorization.equals("Basic " + mstrCredentials)) {
				out.write("HTTP/1.0 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			} else {
				out.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				Stream(client, in, out);
			}
			out.flush();
		} catch (IOException e) {
		} finally {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	private String SourceTable() {
		String strTable = String.format(Locale.ENGLISH,
				"STR;%s;Simulated base;RTCM 3.2;1005(1),1021(5),1025(5);0;GPS;SIM;CHN;%.2f;%.2f;1;0;stubs.NtripCaster;none;B;N;500;\r\n",
				mstrMountPoint, mBase[0], mBase[1]);
		return "SOURCETABLE 200 OK\r\nServer: stubs.NtripCaster/1.0\r\nContent-Type: text/plain\r\nContent-Length: "
				+ strTable.length() + "\r\n\r\n" + strTable + "ENDSOURCETABLE\r\n";
	}

	private void Stream(Socket client, final InputStream in, OutputStream out) throws IOException {
		Thread drain = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[512];
				try {
					while (in.read(buffer) >= 0) {
					}
				} catch (IOException e) {
				}
			}
		}, "ntrip-gga");
		drain.setDaemon(true);
		drain.start();
		double[] ecef = Rtcm3.toEcef(mBase[0], mBase[1], mBase[2]);
		for (int nEpoch = 0; !client.isClosed() && drain.isAlive(); nEpoch++) {
			out.write(new Rtcm3().put(1005, 12).put(mnStationId, 12).put(0, 6).put(1, 1).put(0, 3).put(Math.round(ecef[0] / 0.0001), 38)
					.put(0, 2).put(Math.round(ecef[1] / 0.0001), 38).put(0, 2).put(Math.round(ecef[2] / 0.0001), 38).frame());
			if (nEpoch % 5 == 0) {
				out.write(Helmert(mBase[0], mBase[1], 0x04));
				out.write(Projection(mBase[1]));
			}
			out.flush();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * 1021 for the area around that position, with that plate/projection indicator: WGS84 to
	 * Krassowsky, dX -15 m, dY 150 m, dZ 90 m, rotations 0.5", -1", 0.2", scale 2 ppm.
	 */
	public static byte[] Helmert(double dLat, double dLon, int nIndicator) {
		Rtcm3 msg = new Rtcm3().put(1021, 12);
		String[] names = { "WGS84", "LOCAL" };
		for (String strName : names) {
			msg.put(strName.length(), 5);
			for (char ch : strName.toCharArray()) {
				msg.put(ch, 8);
			}
		}
		msg.put(1, 8).put(nIndicator, 10).put(0, 5).put(0, 4).put(0, 2);
		msg.put(Math.round(dLat * 1800), 19).put(Math.round(dLon * 1800), 20).put(1800, 14).put(1800, 14);
		msg.put(-15000, 23).put(150000, 23).put(90000, 23);
		msg.put(25000, 32).put(-50000, 32).put(10000, 32).put(200000, 25);
		msg.put(8137000, 24).put(6752314, 25).put(8245000, 24).put(6863019, 25).put(0, 3).put(0, 3);
		return msg.frame();
	}

	/** 1025: the Transverse Mercator 3-degree zone of that longitude, scale 1, false easting 500 km. */
	public static byte[] Projection(double dLon) {
		double dCentral = Math.round(dLon / 3) * 3;
		return new Rtcm3().put(1025, 12).put(1, 8).put(1, 6).put(0, 34).put(Math.round(dCentral / 0.000000011), 35).put(0, 30)
				.put(500000000L, 36).put(0, 35).frame();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 6) {
			System.err.println("usage: stubs.NtripCaster port mountpoint user:password latitude longitude height");
			System.exit(2);
		}
		String[] user = args[2].split(":", 2);
		NtripCaster caster = new NtripCaster(args[1], user[0], user.length > 1 ? user[1] : "", Double.parseDouble(args[3]),
				Double.parseDouble(args[4]), Double.parseDouble(args[5]));
		int nPort = caster.start(Integer.parseInt(args[0]));
		System.out.println("NTRIP caster on 127.0.0.1:" + nPort + ", mount point " + args[1]);
		Thread.currentThread().join();
	}
}
