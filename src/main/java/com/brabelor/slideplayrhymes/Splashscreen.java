/*
 * Shows a splash layout for three seconds and then opens SongScreen, finishing itself first so
 * that back does not return to it. The delay runs on a java.util.Timer thread. When the activity
 * is not the task root it finishes at once and schedules nothing, leaving timer null for
 * onDestroy. Each start records an analytics event and a screen view.
 */
package com.brabelor.slideplayrhymes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Timer;
import java.util.TimerTask;

public class Splashscreen extends Activity {
	
	Context context;
	TimerTask task;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		// Started again on top of an existing task: just close
		if (!isTaskRoot()) {
		    finish();
		} 
		else {
		context = this;
		
		// run executes on the Timer's background thread, and finish and startActivity are called
		// from that thread.
		task = new TimerTask() {
			@Override
			public void run() {
				Splashscreen.this.finish();
				Intent newIntent = new Intent(context, SongScreen.class);
				startActivity(newIntent);
			}
		};
		timer = new Timer();
		// A single run, 3 * 1000 = 3000 ms after scheduling.
		timer.schedule(task, 3*1000);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	
		EasyTracker.getInstance(this).activityStart(this);
		// The returned tracker is not stored; the event and the screen view below go through
		// EasyTracker instead.
		GoogleAnalytics.getInstance(this).getTracker(Constant.GoogleAnalyticsId);
		
		TrackEvent("Splash screen","Screen viewed", "App Start", null);
		TrackScreen("Splash screen");
	}
	
	private void TrackEvent(String category, String action, String label,
			Long value) {
	
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(category, action, label, value)
				.build());
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the timer's thread, and drops its task when the screen is left before it runs.
		if (timer != null)
			timer.cancel();
	}
	
	public void TrackScreen(String strScreenName) {
	
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// The screen name is set before the send, so the view is recorded as "Screen_Splash
		// screen".
		easyTracker.set("&cd", "Screen_" + strScreenName);
		
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
