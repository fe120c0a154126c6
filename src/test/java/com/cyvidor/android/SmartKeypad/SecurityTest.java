package com.cyvidor.android.SmartKeypad;

import static com.cyvidor.android.SmartKeypad.KeypadHarness.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Security types None, VNC authentication and Tight, over RFB 3.3, 3.7 and 3.8.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	/**
	 * Greets one client with another protocol version than the server's, then relays both ways;
	 * the server then speaks the version that the client answers.
	 */
	static int versionProxy(final int serverPort, final String version) throws IOException {
		// Port 0 lets the system choose a free port, and a backlog of 1 fits the single client
		// this proxy accepts.
		final ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (ServerSocket l = listener; Socket client = l.accept(); Socket server = new Socket("127.0.0.1", serverPort)) {
				// Drops the server's 12-byte greeting, "RFB " plus seven version characters plus a
				// newline, so the client sees only the forged one.
				server.getInputStream().readNBytes(12);
				client.getOutputStream().write(("RFB " + version + "\n").getBytes());
				// Client-to-server bytes are copied on a second thread while this one copies
				// server-to-client; each copy ends when its socket fails or closes.
				new Thread(() -> {
					try {
						client.getInputStream().transferTo(server.getOutputStream());
					} catch (IOException e) {
					}
				}).start();
				server.getInputStream().transferTo(client.getOutputStream());
			} catch (IOException e) {
			}
		}).start();
		// The port is bound before this returns, so the keypad can connect even before the accept
		// thread runs.
		return listener.getLocalPort();
	}

	static void connectAndPress(VncServer server, int port, String password) throws Exception {
		KeypadActivity a = view("vnc://127.0.0.1:" + port + "/C24bit/" + password);
		connected();
		keyReaches(a, server, "KP_Enter");
	}

	@Test
	public void tightSecurityWithVncAuthentication() throws Exception {
		try (VncServer server = VncServer.tight("secret")) {
			connectAndPress(server, server.port, "secret");
		}
	}

	@Test
	public void tightSecurityWithoutAuthenticationOnRfb37() throws Exception {
		try (VncServer server = VncServer.tight(null)) {
			// No password, so the URL's password segment is empty.
			connectAndPress(server, versionProxy(server.port, "003.007"), "");
		}
	}

	@Test
	public void rfb33ServerNamesVncAuthentication() throws Exception {
		try (VncServer server = VncServer.tiger("secret")) {
			connectAndPress(server, versionProxy(server.port, "003.003"), "secret");
		}
	}

	@Test
	public void wrongPasswordIsReported() throws Exception {
		try (VncServer server = VncServer.tiger("secret")) {
			view("vnc://127.0.0.1:" + server.port + "/C24bit/wrong");
			assertEquals("Invalid VNC server password.", outcome());
			// Each view opens a new connection, so the wrong password is checked directly and
			// again through an RFB 3.3 greeting.
			view("vnc://127.0.0.1:" + versionProxy(server.port, "003.003") + "/C24bit/wrong");
			assertEquals("Invalid VNC server password.", outcome());
		}
	}
}
