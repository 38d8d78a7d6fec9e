/*
 * Shows an about screen whose text comes from an HTML string resource, and sends analytics through
 * EasyTracker: one event when the screen is created, and a screen view on each start, with
 * activityStart and activityStop marking the visible period. Tapping the logo builds a fresh
 * confirmation dialog. Its Yes button opens a web page in a browser when Utility reports a
 * connection. Without a connection it sets the shared Constant.isActivityisRunning flag and asks
 * Utility to show the network error.
 */
package com.brabelor.slideplayrhymes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class Aboutus extends Activity implements View.OnClickListener {
	ImageView imgvwLogo;
	TextView txtvwAbtus;
	Utility utility;
	/**
	 * Rebuilt by createRedirectConfirmationDialog on every logo tap, so it is null until the first
	 * tap, and onClick must build it before calling show.
	 */
	AlertDialog.Builder RedirectConfirmationDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		setupviews();
	
		TrackEvent("About us screen",
				"About us viewed", "About us screen", null);
	}

	/**
	 * Sends one analytics event; value is a boxed Long so callers can pass null when the event
	 * carries no number.
	 */
	private void TrackEvent(String category, String action, String label,
			Long value) {
		
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(category, action, label, value)
				.build());
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		TrackScreen("About us screen");
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Sets the screen-name field "&cd" on the shared tracker to "Screen_" plus the given name
	 * before sending the app view, so the view hit carries that name, e.g. "Screen_About us
	 * screen".
	 */
	public void TrackScreen(String strScreenName) {
		
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Screen_" + strScreenName);

		easyTracker.send(MapBuilder.createAppView().build());
	}

	private void setupviews() {
		// Utility gets this activity as its context; its isInternetConnected and showDialog are
		// used later by the Yes button.
		utility=new Utility(this);
		txtvwAbtus = findViewById(R.id.xtxtvwAbtus);
		imgvwLogo=findViewById(R.id.ximgvwLogo);
		// Html.fromHtml turns the markup in about_us_content into styled text, so tags in the
		// resource render instead of showing literally.
		txtvwAbtus.setText(Html.fromHtml(getString(R.string.about_us_content)));
		imgvwLogo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		createRedirectConfirmationDialog();
		RedirectConfirmationDialog.show();
	}

	private void createRedirectConfirmationDialog() {
		RedirectConfirmationDialog = new AlertDialog.Builder(this);
		RedirectConfirmationDialog.setTitle(Constant.ApplicationName);
		RedirectConfirmationDialog.setMessage("Redirecting to Acmeapps.example\nDo you want to continue?");
		RedirectConfirmationDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// An exception from the connection check, the tracking or starting
								// the browser is printed rather than thrown out of the click
								// handler.
								try {
									if (utility.isInternetConnected()) {
										// The click is tracked only when a connection is present,
										// just before the browser is launched.
										TrackEvent("About us screen","Acmeapps logo clicked", "About us screen", null);
										Uri uriUrl = Uri
												.parse("http://www.acmeapps.example");
										Intent launchbrowserIntent = new Intent(
												Intent.ACTION_VIEW, uriUrl);
										startActivity(launchbrowserIntent);
									} else {
										// Sets the static flag in Constant before asking Utility
										// to show the error; nothing in this class resets it
										// afterwards.
										Constant.isActivityisRunning = true;
										utility.showDialog(Constant.ApplicationName, Constant.NetworkErrorMessage);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
		
		RedirectConfirmationDialog.setNegativeButton("No",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
	}
	
	@Override
	public void onBackPressed() {
		// finish runs before the default back handling, so this screen closes and the one beneath
		// it shows again.
		finish();
		super.onBackPressed();
	}


	
}
