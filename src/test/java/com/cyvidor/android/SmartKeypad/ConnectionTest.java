/*
 * Starts KeypadActivity through each entry path and checks that it reaches one local server. The
 * server is started once with the password "secret" and shared by every test. Each connecting test
 * waits for the handshake with connected() and then presses KP_9 to show that keys reach the
 * server. Other tests only read the progress message to see which host and port were tried.
 */
package com.cyvidor.android.SmartKeypad;

import static com.cyvidor.android.SmartKeypad.KeypadHarness.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import repeater.VncRepeater;

/**
 * The ways a connection starts: a vnc:// link, a saved connection, an extra, a repeater.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	static VncServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = VncServer.tiger("secret");
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	static SQLiteDatabase db() {
		return new VncDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	@Test
	public void vncLinkSavesTheConnectionAndConnects() throws Exception {
		// The link has the form host:port/colour model/password, as the saved row asserted below
		// shows: C64 becomes COLORMODEL and secret becomes PASSWORD.
		KeypadActivity a = view("vnc://127.0.0.1:" + server.port + "/C64/secret");
		ProgressDialog progress = progress();
		assertEquals("Connecting to PC", shadowOf(progress).getTitle().toString());
		// With no nickname, the address appears twice: once where the name goes and once in
		// host:port.
		assertEquals("contacting VNC server:\n127.0.0.1 127.0.0.1:" + server.port,
				shadowOf(progress).getMessage().toString());
		connected();
		keyReaches(a, server, "KP_9");
		Cursor c = db().rawQuery("SELECT ADDRESS, PORT, COLORMODEL, PASSWORD FROM CONNECTION_BEAN", null);
		// Exactly one row shows that the link was saved once.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("127.0.0.1 " + server.port + " C64 secret",
				c.getString(0) + " " + c.getInt(1) + " " + c.getString(2) + " " + c.getString(3));
	}

	@Test
	public void portInTheHostPartConnects() throws Exception {
		// A trailing colon after the port still yields a working host and port.
		KeypadActivity a = view("vnc://127.0.0.1:" + server.port + ":/C24bit/secret");
		connected();
		keyReaches(a, server, "KP_9");
	}

	@Test
	public void savedConnectionIsReadAndMadeMostRecent() throws Exception {
		view("vnc://127.0.0.1:" + server.port + "/C24bit/secret");
		connected();
		ContentValues recent = new ContentValues();
		// An entry pointing at 99 exists first. The assertion reads the first row, so that row
		// must have been updated to 1, not left in place alongside a new one.
		recent.put("CONNECTION_ID", 99);
		db().insert("MOST_RECENT", null, recent);
		// CONNECTION:1 names the saved row id, and the link opened earlier in this test saved it
		// as row 1.
		KeypadActivity a = view("vnc://android.androidVNC.CONNECTION:1");
		connected();
		keyReaches(a, server, "KP_9");
		Cursor c = db().rawQuery("SELECT CONNECTION_ID FROM MOST_RECENT", null);
		c.moveToFirst();
		assertEquals(1, c.getLong(0));
	}

	@Test
	public void extraWithPortInTheAddressConnects() throws Exception {
		ContentValues v = new ContentValues();
		// The port travels inside ADDRESS while PORT is 0, and the connection still succeeds.
		v.put("ADDRESS", "127.0.0.1:" + server.port);
		v.put("PORT", 0);
		v.put("PASSWORD", "secret");
		KeypadActivity a = withExtra(v);
		connected();
		keyReaches(a, server, "KP_9");
	}

	@Test
	public void extraWithPortZeroTriesTheDefaultPort() {
		ContentValues v = new ContentValues();
		v.put("NICKNAME", "studio");
		v.put("ADDRESS", "127.0.0.1");
		v.put("PORT", 0);
		withExtra(v);
		// PORT 0 falls back to 5900, and the NICKNAME appears before the address.
		assertEquals("contacting VNC server:\nstudio 127.0.0.1:5900",
				shadowOf(progress()).getMessage().toString());
	}

	@Test
	public void linkWithoutAPortTriesTheDefaultPort() {
		view("vnc://127.0.0.1/C24bit");
		assertEquals("contacting VNC server:\n127.0.0.1 127.0.0.1:5900",
				shadowOf(progress()).getMessage().toString());
	}

	@Test
	public void repeaterReachesTheServerBehindIt() throws Exception {
		// Port 0 lets the repeater take a free port, which getPort reads back. REPEATERID carries
		// the real server's host:port.
		VncRepeater repeater = new VncRepeater(0);
		new Thread(repeater).start();
		try {
			ContentValues v = new ContentValues();
			v.put("ADDRESS", "127.0.0.1");
			v.put("PORT", repeater.getPort());
			v.put("PASSWORD", "secret");
			v.put("USEREPEATER", true);
			v.put("REPEATERID", "127.0.0.1:" + server.port);
			KeypadActivity a = withExtra(v);
			connected();
			keyReaches(a, server, "KP_9");
		} finally {
			// Closing in finally stops the repeater even when an assertion fails.
			repeater.close();
		}
	}
}
