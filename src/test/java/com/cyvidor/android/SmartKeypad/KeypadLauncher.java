package com.cyvidor.android.SmartKeypad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Starts the app in its host here (see README): KeypadActivity under Robolectric with the vnc://
 * link given first in -Dargs (with none, as the launcher starts it), then takes the names that
 * follow in turn: a key tag clicks that button, a tab name selects that tab, a menu item id selects
 * that option. It prints the tab shown, each dialog and each activity started.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadLauncher {

	private int dialogsSeen;

	@Test
	public void run() throws Exception {
		String[] args = System.getProperty("args", "").trim().split("\\s+");
		boolean link = args[0].startsWith("vnc:");
		KeypadActivity a = KeypadHarness.start(link ? new Intent(Intent.ACTION_VIEW, Uri.parse(args[0]))
				: new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		report(a);
		KeypadHarness.outcome();
		report(a);
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = link ? 1 : 0; i < args.length; i++) {
			String name = args[i];
			if (name.isEmpty()) continue;
			System.out.println("> " + name);
			View button = a.getTabHost().getCurrentView().findViewWithTag(name);
			int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
			if (button != null) {
				button.performClick();
			} else if (shadowOf(a.getTabHost()).getSpecByTag(name) != null) {
				a.getTabHost().setCurrentTabByTag(name);
			} else if (id != 0 && menu.findItem(id) != null) {
				a.onOptionsItemSelected(menu.findItem(id));
			} else {
				System.out.println("not a key, tab or menu item here: " + name);
			}
			KeypadHarness.idleUntil(() -> true);
			report(a);
		}
	}

	private void report(KeypadActivity a) {
		System.out.println("tab shown: " + a.getTabHost().getCurrentTabTag());
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			ShadowAlertDialog d = shadowOf((android.app.AlertDialog)dialogs.get(dialogsSeen));
			System.out.println("dialog: " + d.getTitle() + "\n  " + String.valueOf(d.getMessage()).trim().replace("\n", "\n  "));
		}
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
			Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("activity started: " + i.getAction() + " " + i.getDataString()
					+ (inner == null ? "" : " around " + inner.getAction() + " " + inner.getType() + " " + inner.getExtras()));
		}
	}
}
