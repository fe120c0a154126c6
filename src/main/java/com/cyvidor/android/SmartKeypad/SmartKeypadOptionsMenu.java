/*
 * Backs an Activity's options menu and its dialogs. onCreateOptionsMenu inflates the menu,
 * onOptionsItemSelected either starts a browser or e-mail intent or calls showDialog with one of
 * three dialog IDs, and onCreateDialog builds the AlertDialog for those IDs. The Activity is held
 * only weakly, so every entry point first checks that it still exists and returns null or false
 * when it does not. The exit dialog uses this object as its button listener, so onClick is where
 * confirming exit finishes the Activity.
 */
package com.cyvidor.android.SmartKeypad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class SmartKeypadOptionsMenu implements  DialogInterface.OnClickListener  {

    private final static String TAG = "SibeliusRemoteControl";
    /**
     * Weak so this helper does not keep a destroyed Activity alive; activity() returns null once
     * it has been collected.
     */
    private Reference<Activity> mActivityReference;
    /**
     * Dialog IDs passed to showDialog; each must match a case in onCreateDialog's switch.
     */
    protected static final  int DIALOG_INFO=1;
    protected static final  int DIALOG_EXIT=2;
    protected static final  int DIALOG_HELP=0;

    public SmartKeypadOptionsMenu(Activity activity) {
        mActivityReference = new WeakReference<Activity>(activity);
    }

    private final Activity activity() {
        return mActivityReference.get();
    }
     
    public Dialog onCreateDialog(int id) {
        Context context = activity();
        if (context == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        switch(id) {
            case DIALOG_HELP:
                builder.setTitle("Basic Instructions");
                // The help text is an HTML asset rendered with Html.fromHtml; the info dialog does
                // the same but reads the asset name from a string resource.
                builder.setMessage(Html.fromHtml(Utils.getStringFromAsset(context, "help.html")));
                break;
            case DIALOG_INFO:
                builder.setTitle(context.getResources().getString(R.string.info_title));
                builder.setMessage(Html.fromHtml(Utils.getStringFromAsset(context, context.getResources().getString(R.string.info_file))));
                break;
            case DIALOG_EXIT:
                builder.setTitle(context.getResources().getString(R.string.exit_title));
                builder.setMessage(context.getResources().getString(R.string.exit_text));
                // Both buttons call onClick, which acts only on the positive one, so cancelling
                // just dismisses the dialog.
                builder.setPositiveButton(R.string.confirm_exit, this);
                builder.setNegativeButton(R.string.cancel_exit, this);
                break;
            // An unknown id still yields a dialog, one with no title, message or buttons.
            default:
              break;
        }
        return builder.create();
    }

    /**
     * Inflates the options menu.
     *
     * @param menu Android options menu
     * @return false if the activity is gone, otherwise true
     */
    public boolean onCreateOptionsMenu (Menu menu) {
        Activity a = activity();
        if (a == null) {
            return false;
        }
        a.getMenuInflater().inflate(R.menu.androidvncmenu, menu);
        return true;
    }

    /**
     * Handles the help, about, FAQ, e-mail and exit menu items.
     *
     * @param item selected menu item
     * @return false if the activity is gone, otherwise true
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Activity a = activity();
        if (a == null) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.itemOpenDoc:
                a.showDialog(DIALOG_HELP);
                break;
            case R.id.about_option:
                a.showDialog(DIALOG_INFO);
                break;
            case R.id.faq_option:
                // The FAQ address comes from a string resource and opens with whatever app handles
                // ACTION_VIEW for it.
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(a.getResources().getString(R.string.help_dispatch_faq_url))));
                break;
            case R.id.email_option:
                Intent msg = new Intent(Intent.ACTION_SEND);
                String[] recipients = {a.getResources().getString(R.string.help_dispatch_email_address)};
                msg.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
                msg.putExtra(android.content.Intent.EXTRA_SUBJECT, "Remote Control for Sibelius");
                // The message/rfc822 type limits the chooser to apps that handle e-mail.
                msg.setType("message/rfc822");
                a.startActivity(Intent.createChooser(msg, "Choose email app"));
                break;
            case R.id.exit_option:
                a.showDialog(DIALOG_EXIT);
                break;
            // Unrecognised item IDs are still reported as handled.
            default:
                return true;
        }
        return true;
    }

    public void onClick(DialogInterface dialog, int buttonID) {
        // Nothing happens if the Activity has already been collected.
        if (activity() == null)
            return;
        // Confirming the exit dialog closes the activity
        if (buttonID == DialogInterface.BUTTON_POSITIVE) {
            // The result is set before finish() so that the caller receives RESULT_TERMINATE.
            activity().setResult(KeypadActivity.RESULT_TERMINATE);
            activity().finish();
        }
    } 
}
