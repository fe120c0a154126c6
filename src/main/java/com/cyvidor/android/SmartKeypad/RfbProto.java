package com.cyvidor.android.SmartKeypad;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The client side of the RFB protocol (RFC 6143) as far as the keypad needs it: the handshake
 * with security types None, VNC authentication and Tight (16), ServerInit, and key events.
 */
class RfbProto {

	static final int SecTypeInvalid = 0, SecTypeNone = 1, SecTypeVncAuth = 2, SecTypeTight = 16;
	static final int VncAuthOK = 0, VncAuthFailed = 1, VncAuthTooMany = 2;
	static final int NoTunneling = 0;
	static final int KeyboardEvent = 4;

	// X11 keysyms of the modifier keys that VncCanvas's mask bits stand for
	static final int KEYSYM_SHIFT = 0xffe1, KEYSYM_CTRL = 0xffe3, KEYSYM_ALT = 0xffe9;

	Socket sock;
	DataInputStream is;
	OutputStream os;

	int serverMajor, serverMinor;
	int clientMajor, clientMinor;
	boolean protocolTightVNC;

	/** Tight capabilities this client knows, by code: vendor and name, 12 characters. */
	private Map<Integer, String> tunnelCaps, authCaps;

	String desktopName;
	int framebufferWidth, framebufferHeight;
	int bitsPerPixel, depth;
	boolean bigEndian, trueColour;
	int redMax, greenMax, blueMax, redShift, greenShift, blueShift;

	RfbProto(String host, int port) throws IOException {
		sock = new Socket(host, port);
		is = new DataInputStream(new BufferedInputStream(sock.getInputStream(), 16384));
		os = sock.getOutputStream();
	}

	/**
	 * Read the server's "RFB xxx.yyy\n".
	 */
	void readVersionMsg() throws Exception {
		byte[] b = new byte[12];
		is.readFully(b);
		String msg = new String(b, "US-ASCII");
		if (!msg.matches("RFB \\d{3}\\.\\d{3}\n")) {
			throw new Exception("Host " + sock.getInetAddress() + " is not an RFB server");
		}
		serverMajor = Integer.parseInt(msg.substring(4, 7));
		serverMinor = Integer.parseInt(msg.substring(8, 11));
		if (serverMajor < 3) {
			throw new Exception("RFB server does not support protocol version 3");
		}
	}

	/**
	 * Answer with 3.3, 3.7 or 3.8: the highest not above the server's.
	 */
	void writeVersionMsg() throws IOException {
		clientMajor = 3;
		if (serverMajor > 3 || serverMinor >= 8) {
			clientMinor = 8;
		} else if (serverMinor >= 7) {
			clientMinor = 7;
		} else {
			clientMinor = 3;
		}
		os.write(String.format("RFB %03d.%03d\n", clientMajor, clientMinor).getBytes("US-ASCII"));
	}

	/**
	 * @return the security type: the server's one for 3.3, else the one chosen from its list
	 */
	int negotiateSecurity() throws Exception {
		if (clientMinor < 7) {
			int secType = is.readInt();
			if (secType == SecTypeInvalid) {
				throw new Exception(readReason());
			}
			return secType;
		}
		int nTypes = is.readUnsignedByte();
		if (nTypes == 0) {
			throw new Exception(readReason());
		}
		byte[] types = new byte[nTypes];
		is.readFully(types);
		for (int preferred : new int[] { SecTypeTight, SecTypeVncAuth, SecTypeNone }) {
			for (byte t : types) {
				if ((t & 0xff) == preferred) {
					os.write(preferred);
					return preferred;
				}
			}
		}
		throw new Exception("Server did not offer a supported security type");
	}

	private String readReason() throws IOException {
		byte[] reason = new byte[is.readInt()];
		is.readFully(reason);
		return new String(reason, "UTF-8");
	}

	/**
	 * The Tight capabilities this client knows how to use.
	 */
	void initCapabilities() {
		protocolTightVNC = true;
		tunnelCaps = new HashMap<Integer, String>();
		tunnelCaps.put(NoTunneling, "TGHTNOTUNNEL");
		authCaps = new HashMap<Integer, String>();
		authCaps.put(SecTypeNone, "STDVNOAUTH__");
		authCaps.put(SecTypeVncAuth, "STDVVNCAUTH_");
	}

	/**
	 * Read the server's tunnel list; where it sends one, ask for no tunnel.
	 */
	void setupTunneling() throws Exception {
		int nTunnelTypes = is.readInt();
		if (nTunnelTypes == 0) {
			return;
		}
		boolean offered = false;
		for (int i = 0; i < nTunnelTypes; i++) {
			offered |= readCapability(tunnelCaps) == NoTunneling;
		}
		if (!offered) {
			throw new Exception("Server requires a tunnel this client does not have");
		}
		os.write(int32(NoTunneling));
	}

	/**
	 * Read the server's authentication list and pick None or VNC authentication from it.
	 * @return the authentication type; an empty list means None
	 */
	int negotiateAuthenticationTight() throws Exception {
		int nAuthTypes = is.readInt();
		if (nAuthTypes == 0) {
			return SecTypeNone;
		}
		int authType = SecTypeInvalid;
		for (int i = 0; i < nAuthTypes; i++) {
			int code = readCapability(authCaps);
			if (code == SecTypeVncAuth || (code == SecTypeNone && authType == SecTypeInvalid)) {
				authType = code;
			}
		}
		if (authType == SecTypeInvalid) {
			throw new Exception("Server offers no Tight auth scheme this client has");
		}
		os.write(int32(authType));
		return authType;
	}

	/**
	 * Read one capability: code, vendor, name.
	 * @return its code where it is one of the known ones, else -1
	 */
	private int readCapability(Map<Integer, String> known) throws IOException {
		int code = is.readInt();
		byte[] sig = new byte[12];
		is.readFully(sig);
		return new String(sig, "US-ASCII").equals(known.get(code)) ? code : -1;
	}

	void authenticateNone() throws Exception {
		if (clientMinor >= 8) {
			readSecurityResult("No authentication");
		}
	}

	/**
	 * Answer the server's challenge with DES keyed by the password.
	 */
	void authenticateVNC(String password) throws Exception {
		byte[] challenge = new byte[16];
		is.readFully(challenge);
		byte[] key = new byte[8];
		byte[] pw = password.getBytes("ISO-8859-1");
		for (int i = 0; i < Math.min(8, pw.length); i++) {
			key[i] = (byte)(Integer.reverse(pw[i] & 0xff) >>> 24);
		}
		Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
		os.write(des.doFinal(challenge));
		readSecurityResult("VNC authentication");
	}

	private void readSecurityResult(String authType) throws Exception {
		int result = is.readInt();
		switch (result) {
		case VncAuthOK:
			return;
		case VncAuthFailed:
			throw new Exception(authType + " failed" + (clientMinor >= 8 ? ": " + readReason() : ""));
		case VncAuthTooMany:
			throw new Exception(authType + " failed: too many tries");
		default:
			throw new Exception(authType + " failed: unknown result " + result);
		}
	}

	/**
	 * Ask to share the desktop with other clients.
	 */
	void writeClientInit() throws IOException {
		os.write(1);
	}

	void readServerInit() throws IOException {
		framebufferWidth = is.readUnsignedShort();
		framebufferHeight = is.readUnsignedShort();
		bitsPerPixel = is.readUnsignedByte();
		depth = is.readUnsignedByte();
		bigEndian = is.readUnsignedByte() != 0;
		trueColour = is.readUnsignedByte() != 0;
		redMax = is.readUnsignedShort();
		greenMax = is.readUnsignedShort();
		blueMax = is.readUnsignedShort();
		redShift = is.readUnsignedByte();
		greenShift = is.readUnsignedByte();
		blueShift = is.readUnsignedByte();
		is.skipBytes(3);
		desktopName = readReason();
		if (protocolTightVNC) {
			// the server, client and encoding capability lists
			int nCaps = is.readUnsignedShort() + is.readUnsignedShort() + is.readUnsignedShort();
			is.readUnsignedShort();
			is.readFully(new byte[16 * nCaps]);
		}
	}

	/**
	 * Send a key going down or up. A modifier whose bit is set in metaState goes down before the key
	 * and up after it.
	 */
	synchronized void writeKeyEvent(int keysym, int metaState, boolean down) throws IOException {
		int[][] modifiers = { { VncCanvas.SHIFT_MASK, KEYSYM_SHIFT }, { VncCanvas.CTRL_MASK, KEYSYM_CTRL },
				{ VncCanvas.ALT_MASK, KEYSYM_ALT } };
		ByteArrayOutputStream msg = new ByteArrayOutputStream();
		if (down) {
			for (int[] m : modifiers) {
				if ((metaState & m[0]) != 0) msg.write(keyEvent(m[1], true));
			}
		}
		msg.write(keyEvent(keysym, down));
		if (!down) {
			for (int[] m : modifiers) {
				if ((metaState & m[0]) != 0) msg.write(keyEvent(m[1], false));
			}
		}
		os.write(msg.toByteArray());
	}

	private static byte[] keyEvent(int keysym, boolean down) {
		byte[] b = int32(keysym);
		return new byte[] { KeyboardEvent, (byte)(down ? 1 : 0), 0, 0, b[0], b[1], b[2], b[3] };
	}

	private static byte[] int32(int v) {
		return new byte[] { (byte)(v >> 24), (byte)(v >> 16), (byte)(v >> 8), (byte)v };
	}
}
