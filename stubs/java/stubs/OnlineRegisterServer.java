/*
 * Stands in for the online register-code service (a licence server) that RegisterManage and
 * OnlineRegisterCode reach over TCP: it reads their "#sic,,online.regi,<Base64>*<XOR>" request and
 * always refuses it. A well-formed request gets "@SIC,,ONLINE.REGI,FAIL,<machine id>|UNREGISTERED",
 * any other line "@SIC,,ONLINE.REGI,ERROR,BADREQUEST"; no register code is ever handed out.
 * Run: java stubs.OnlineRegisterServer [port] (default 2012), or start(0) from a test; the
 * properties egstar.register.host and egstar.register.port point the app at it.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class OnlineRegisterServer implements AutoCloseable {
	private static final String REQUEST = "#sic,,online.regi,";
	private final ServerSocket mServer;

	private OnlineRegisterServer(int port) throws IOException {
		mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::serve, "OnlineRegisterServer");
		thread.setDaemon(true);
		thread.start();
	}

	/** Listens on the loopback address; port 0 picks a free one. */
	public static OnlineRegisterServer start(int port) throws IOException {
		return new OnlineRegisterServer(port);
	}

	public int getPort() {
		return mServer.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		mServer.close();
	}

	private void serve() {
		while (!mServer.isClosed()) {
			try (Socket socket = mServer.accept()) {
				socket.setSoTimeout(10000);
				String answer = answer(readLine(socket.getInputStream()));
				OutputStream out = socket.getOutputStream();
				out.write(answer.getBytes(StandardCharsets.US_ASCII));
				out.flush();
			} catch (IOException e) {
				// a closed server or a client gone away: serve the next one
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n' && line.size() < 4096) {
			line.write(c);
		}
		return line.toString(StandardCharsets.ISO_8859_1.name()).trim();
	}

	static String answer(String request) {
		String body = "ERROR,BADREQUEST";
		int star = request.lastIndexOf('*');
		if (request.regionMatches(true, 0, REQUEST, 0, REQUEST.length()) && star > 0
				&& request.substring(star + 1).equalsIgnoreCase(checksum(request.substring(0, star)))) {
			try {
				String[] fields = new String(Base64.getDecoder().decode(request.substring(REQUEST.length(), star)),
						StandardCharsets.UTF_8).split("\\|", -1);
				if (fields.length >= 9) {
					body = "FAIL," + fields[0] + "|UNREGISTERED";
				}
			} catch (IllegalArgumentException e) {
				// not Base64: a bad request
			}
		}
		String reply = "@SIC,,ONLINE.REGI," + body;
		return reply + "*" + checksum(reply) + "\r\n";
	}

	/** XOR of the bytes after the leading '#' or '@', as two hex digits. */
	private static String checksum(String sentence) {
		byte[] bytes = sentence.getBytes(StandardCharsets.ISO_8859_1);
		int x = 0;
		for (int i = 1; i < bytes.length; i++) {
			x ^= bytes[i];
		}
		return String.format("%02X", x & 0xFF);
	}

	public static void main(String[] args) throws Exception {
		OnlineRegisterServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 2012);
		System.out.println("online register service (always refuses) on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
