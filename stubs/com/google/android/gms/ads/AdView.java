/*
 * Stand-in for Google Mobile Ads' banner AdView: it logs each request and shows nothing, as an ad
 * network with no ad to serve would. Nothing leaves the machine.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("Ads", "Banner request: " + adRequest + ", no ad served");
	}
}
