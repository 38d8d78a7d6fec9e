/*
 * Stand-in for Google Analytics v3's Tracker, which no registry here serves and whose server can't
 * be reached. It keeps the fields set on it, adds them to each hit and writes the whole hit to the
 * log instead of sending it: nothing leaves the machine.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

	static final String TAG = "GAv3";
	private final Map<String, String> fields = new TreeMap<String, String>();

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(fields);
		hit.putAll(params);
		Log.i(TAG, "Hit: " + hit);
	}
}
