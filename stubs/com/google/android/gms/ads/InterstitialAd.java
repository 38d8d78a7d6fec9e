/*
 * Stand-in for Google Mobile Ads' InterstitialAd: it logs each request and, later on the main
 * thread as a real load answers, tells the listener that no ad was served. Nothing leaves the
 * machine.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("Ads", "Interstitial request for " + adUnitId + ": " + adRequest);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public void show() {
		Log.i("Ads", "Interstitial " + adUnitId + ": no ad loaded, nothing shown");
	}
}
