/*
 * Wraps one Context so a screen can check for a working network and show a message dialog with a
 * single OK button; both calls go through the context given at construction.
 */
package com.brabelor.slideplayrhymes;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and message dialog shared by the screens.
 */
public class Utility {

	Context context;

	public Utility(Context context) {
		this.context = context;
	}

	public boolean isInternetConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so that case and a
		// network that isn't connected yet both count as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	public void showDialog(String title, String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// A null listener means OK only dismisses the dialog.
		dialog.setPositiveButton("OK", null);
		dialog.show();
	}
}
