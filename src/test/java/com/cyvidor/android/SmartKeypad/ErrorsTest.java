/*
 * Checks the dialogs shown when a connection fails. Each test uses outcome(), which waits for the
 * progress dialog to close and returns the message of the alert shown after it.
 */
package com.cyvidor.android.SmartKeypad;

import static com.cyvidor.android.SmartKeypad.KeypadHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * What the user is told when a connection cannot be made.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {

	/**
	 * A dead port and an unsupported security type both end with this same text, so these tests
	 * cannot tell the two apart by message.
	 */
	static final String CHECK = "Please check your VNC server password, IPv4 address, and port settings.";

	@Test
	public void noServerIsFatalAndOkFinishes() {
		// a port that is not a number gives port 0, where nothing listens
		KeypadActivity a = view("vnc://127.0.0.1:none/C24bit");
		assertEquals("contacting VNC server:\n127.0.0.1 127.0.0.1:0", shadowOf(progress()).getMessage().toString());
		assertEquals(CHECK, outcome());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// The activity stays alive while the error is shown; pressing OK both dismisses the dialog
		// and finishes the activity, as the asserts after the click show.
		assertFalse(a.isFinishing());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(a::isFinishing);
		assertTrue(a.isFinishing());
		assertFalse(error.isShowing());
	}

	@Test
	public void serverWithoutASecurityTypeWeKnowIsReported() throws Exception {
		// The server offers only a security type outside the client's list, so negotiation fails
		// before any authentication.
		try (VncServer server = VncServer.tiger(null, "TLSNone")) {
			view("vnc://127.0.0.1:" + server.port + "/C24bit");
			assertEquals(CHECK, outcome());
		}
	}

	@Test
	public void cancellingTheProgressDialogAborts() throws Exception {
		// A loopback socket that never accepts or sends a version leaves the handshake waiting, so
		// only the cancel can end it.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			view("vnc://127.0.0.1:" + silent.getLocalPort() + "/C24bit");
			progress().cancel();
			// This waits until a new alert replaces the progress dialog as the latest one shown.
			idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != progress());
			assertEquals("VNC connection aborted!",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}
}
