package com.cyvidor.android.SmartKeypad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/**
 * Starts KeypadActivity as Android would and drives it as a user would.
 */
class KeypadHarness {

	static KeypadActivity start(Intent intent) {
		return Robolectric.buildActivity(KeypadActivity.class, intent).setup().get();
	}

	static KeypadActivity view(String link) {
		return start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	static KeypadActivity withExtra(ContentValues connection) {
		return start(new Intent().putExtra(VncConstants.CONNECTION, connection));
	}

	static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The "Connecting to PC" dialog shown last. */
	static ProgressDialog progress() {
		return (ProgressDialog)ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof ProgressDialog).reduce((first, last) -> last).get();
	}

	/** Waits for the "Connecting to PC" dialog to go, and returns the message shown then, if any. */
	static String outcome() {
		final Dialog progress = progress();
		idleUntil(() -> !progress.isShowing());
		assertFalse("still connecting", progress.isShowing());
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		return latest == progress ? null : shadowOf(latest).getMessage().toString();
	}

	/** Waits for the handshake to end with ServerInit read, as the activity logs it. */
	static void connected() {
		String error = outcome();
		if (error != null) fail(error);
		assertTrue(ShadowLog.getLogsForTag(KeypadActivity.TAG).stream()
				.anyMatch(line -> line.msg.equals("Desktop size is 640 x 480")));
	}

	/** Clicks the button with this tag on the keypad shown. */
	static void press(KeypadActivity a, String tag) {
		View button = a.getTabHost().getCurrentView().findViewWithTag(tag);
		assertTrue(tag + " on the keypad shown", button != null);
		button.performClick();
	}

	/** Clicks the key and checks that it reached the server. */
	static void keyReaches(KeypadActivity a, VncServer server, String tag) throws InterruptedException {
		press(a, tag);
		assertTrue(tag + " reached the server", server.pressedAndReleased(tag));
	}
}
