package com.brabelor.slideplayrhymes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Help on the song screen's controls, opened on top of it; a tap or back closes it.
 */
public class ShowHelpActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_help);
		findViewById(R.id.xtxtvwHelp).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
