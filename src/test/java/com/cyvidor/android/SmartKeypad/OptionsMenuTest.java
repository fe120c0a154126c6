/*
 * Drives the keypad activity's options menu under Robolectric, with no VNC server to connect to.
 * Setup launches the activity from a MAIN intent, lets the harness settle, then fills a RoboMenu
 * through onCreateOptionsMenu so select can find items by id. Each test picks items and checks
 * either the alert dialog that appears or the intent the activity starts. The help and about
 * dialogs are checked for fixed text, FAQ and email for their intents, and exit for a confirmation
 * that only finishes the activity when accepted.
 */
package com.cyvidor.android.SmartKeypad;

import static com.cyvidor.android.SmartKeypad.KeypadHarness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The options menu and what each of its items does.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	KeypadActivity a;
	Menu menu;

	@Before
	public void startWithoutServer() {
		a = start(new Intent(Intent.ACTION_MAIN));
		outcome();
		menu = new RoboMenu(a);
		// The menu is only shown when onCreateOptionsMenu returns true, so the test fails here if
		// the activity declines it.
		assertTrue(a.onCreateOptionsMenu(menu));
	}

	AlertDialog select(int itemId) {
		a.onOptionsItemSelected(menu.findItem(itemId));
		// This is whatever alert dialog was shown last, so for items that open no dialog, such as
		// FAQ and email, it is an older dialog and callers ignore it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void helpAndAboutShowTheirAssets() {
		ShadowAlertDialog help = shadowOf(select(R.id.itemOpenDoc));
		assertEquals("Basic Instructions", help.getTitle().toString());
		assertTrue(help.getMessage().toString().contains("moves on to the next keypad"));
		ShadowAlertDialog about = shadowOf(select(R.id.about_option));
		assertEquals("About", about.getTitle().toString());
		assertTrue(about.getMessage().toString().contains("sends its keys to a PC over VNC"));
	}

	@Test
	public void faqAndEmailStartTheirActivities() {
		select(R.id.faq_option);
		// getNextStartedActivity removes the intent it returns, so the next call sees only the
		// email item's intent.
		Intent faq = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, faq.getAction());
		assertEquals("https://www.example.com/smartkeypad/faq", faq.getDataString());
		select(R.id.email_option);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent as its EXTRA_INTENT extra.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "support@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertFalse(mail.getStringExtra(Intent.EXTRA_SUBJECT).isEmpty());
	}

	@Test
	public void exitConfirmedFinishesWithResultOne() {
		AlertDialog exit = select(R.id.exit_option);
		assertEquals("Close the keypad?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Waiting for the dialog to close lets the click's effects run before checking that the
		// activity was not finished.
		idleUntil(() -> !exit.isShowing());
		assertFalse(a.isFinishing());
		// A fresh dialog is requested because the first one was dismissed by its negative button.
		select(R.id.exit_option).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(a::isFinishing);
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
	}
}
