package com.cyvidor.android.SmartKeypad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Dialog and asset helpers.
 */
public final class Utils {

	private static final String TAG = "Utils";

	/**
	 * Show a message with an OK button that closes it.
	 */
	public static void showErrorMessage(Context context, String message) {
		showMessage(context, message, false);
	}

	/**
	 * Show a message whose OK button also finishes the activity, which cannot go on.
	 */
	public static void showFatalErrorMessage(Context context, String message) {
		showMessage(context, message, true);
	}

	private static void showMessage(final Context context, String message, final boolean isFatal) {
		new AlertDialog.Builder(context)
			.setTitle("Error")
			.setMessage(message)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (isFatal) {
						((Activity)context).finish();
					}
				}
			})
			.show();
	}

	/**
	 * @return the text of the named asset, or an empty string where it cannot be read
	 */
	public static String getStringFromAsset(Context context, String file) {
		try {
			InputStream in = context.getAssets().open(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot read asset " + file, e);
			return "";
		}
	}

	private Utils() {
	}
}
