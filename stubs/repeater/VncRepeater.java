// Stand-in for a VNC repeater (no Debian package serves one): enough of one for the keypad's repeater step.
package repeater;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on a loopback port. Each viewer that connects is greeted with "RFB 000.000\n" and
 * sends a 250-byte block whose text, up to the first zero byte, is the host:port of the VNC
 * server it wants; the repeater connects there and relays both ways until either side closes.
 *
 * Usage: java -cp target/classes repeater.VncRepeater PORT
 */
public class VncRepeater implements Runnable {

	private final ServerSocket listener;

	public VncRepeater(int port) throws IOException {
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	public void close() throws IOException {
		listener.close();
	}

	public void run() {
		try {
			while (true) {
				final Socket viewer = listener.accept();
				new Thread() {
					public void run() {
						serve(viewer);
					}
				}.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private static void serve(Socket viewer) {
		try {
			viewer.getOutputStream().write("RFB 000.000\n".getBytes("US-ASCII"));
			byte[] id = new byte[250];
			new DataInputStream(viewer.getInputStream()).readFully(id);
			int end = 0;
			while (end < id.length && id[end] != 0) end++;
			String target = new String(id, 0, end, "US-ASCII");
			int colon = target.lastIndexOf(':');
			Socket server = new Socket(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)));
			relay(viewer, server);
			relay(server, viewer);
		} catch (Exception e) {
			System.err.println("repeater: " + e);
			closeQuietly(viewer);
		}
	}

	private static void relay(final Socket from, final Socket to) {
		new Thread() {
			public void run() {
				byte[] buf = new byte[16384];
				try {
					InputStream in = from.getInputStream();
					OutputStream out = to.getOutputStream();
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
				} catch (IOException e) {
					// either side closed
				}
				closeQuietly(from);
				closeQuietly(to);
			}
		}.start();
	}

	private static void closeQuietly(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	public static void main(String[] args) throws IOException {
		VncRepeater repeater = new VncRepeater(Integer.parseInt(args[0]));
		System.out.println("VNC repeater listening on 127.0.0.1:" + repeater.getPort());
		repeater.run();
	}
}
