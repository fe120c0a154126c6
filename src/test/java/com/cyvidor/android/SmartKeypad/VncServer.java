package com.cyvidor.android.SmartKeypad;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Debian VNC server on a loopback port, with xev reporting the keys that reach its display as
 * "KeyPress KP_7" and "KeyRelease KP_7".
 */
class VncServer implements AutoCloseable {

	final int port;
	private final List<Process> processes = new ArrayList<Process>();
	private final List<String> keys = java.util.Collections.synchronizedList(new ArrayList<String>());

	/** Xtigervnc with security None, or VNC authentication where a password is given. */
	static VncServer tiger(String password) throws Exception {
		return tiger(password, password == null ? "None" : "VncAuth");
	}

	static VncServer tiger(String password, String securityTypes) throws Exception {
		return new VncServer("Xtigervnc", password, securityTypes);
	}

	/** Xtightvnc: Tight security, with VNC authentication where a password is given. */
	static VncServer tight(String password) throws Exception {
		return new VncServer("Xtightvnc", password, null);
	}

	private VncServer(String program, String password, String securityTypes) throws Exception {
		int display = 20;
		while (new File("/tmp/.X" + display + "-lock").exists() || !free(5900 + display)) display++;
		port = 5900 + display;
		List<String> cmd = new ArrayList<String>(List.of(program, ":" + display, "-rfbport", "" + port,
				"-localhost", "-geometry", "640x480", "-depth", "24"));
		if (securityTypes != null) cmd.addAll(List.of("-SecurityTypes", securityTypes));
		if (password != null) {
			File passwd = File.createTempFile("passwd", "");
			passwd.deleteOnExit();
			Process p = new ProcessBuilder("tigervncpasswd", "-f").redirectOutput(passwd).start();
			p.getOutputStream().write((password + "\n").getBytes());
			p.getOutputStream().close();
			p.waitFor();
			cmd.addAll(List.of("-rfbauth", passwd.getPath()));
		}
		start(cmd.toArray(new String[0]));
		for (int i = 0; i < 100 && free(port); i++) Thread.sleep(100);
		if (free(port)) throw new IllegalStateException(program + " did not start");
		final Process xev = start("xev", "-display", ":" + display, "-root", "-event", "keyboard");
		Thread reader = new Thread() {
			public void run() {
				Pattern type = Pattern.compile("^(Key\\w+) event"), sym = Pattern.compile("keysym 0x\\w+, (\\w+)\\)");
				String event = null;
				try (BufferedReader r = new BufferedReader(new InputStreamReader(xev.getInputStream()))) {
					for (String line; (line = r.readLine()) != null; ) {
						Matcher t = type.matcher(line), s = sym.matcher(line);
						if (t.find()) event = t.group(1);
						else if (s.find()) synchronized (keys) { keys.add(event + " " + s.group(1)); }
					}
				} catch (Exception e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		Thread.sleep(300);
	}

	private Process start(String... cmd) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD);
		Process p = (cmd[0].equals("xev") ? pb : pb.redirectOutput(ProcessBuilder.Redirect.DISCARD)).start();
		processes.add(p);
		return p;
	}

	private static boolean free(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	/** The keys seen since the last call, after waiting for the one named. */
	List<String> takeKeys(String last) throws InterruptedException {
		for (int i = 0; i < 100 && !keys.contains(last); i++) Thread.sleep(50);
		synchronized (keys) {
			List<String> seen = new ArrayList<String>(keys);
			keys.clear();
			return seen;
		}
	}

	/** Waits for the key to be released, and says whether it was pressed before. */
	boolean pressedAndReleased(String key) throws InterruptedException {
		return takeKeys("KeyRelease " + key).contains("KeyPress " + key);
	}

	@Override
	public void close() {
		for (Process p : processes) p.destroy();
	}

	/** A port where nothing listens. */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
