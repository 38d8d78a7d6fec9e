/*
 * Robolectric tests of the about screen, each run on a freshly set-up Aboutus. They check that the
 * about text is rendered rather than shown as markup, and that tapping the logo asks before
 * leaving. The answer then leads to a browser intent, a network-error dialog or nothing.
 * tapLogoAndAnswer is the shared path: tap, check the prompt, press a button, then drain the main
 * looper.
 */
package com.brabelor.slideplayrhymes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutusTest {

	private Aboutus about;

	@Before
	public void openAboutScreen() {
		about = Robolectric.setupActivity(Aboutus.class);
	}

	/**
	 * Returns the prompt after the press so the caller can check whether it is still showing;
	 * button is one of AlertDialog's BUTTON_ constants.
	 */
	private AlertDialog tapLogoAndAnswer(int button) {
		about.findViewById(R.id.ximgvwLogo).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Redirecting to Acmeapps.example\nDo you want to continue?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// A dialog button click posts its listener call and the dismissal to the main looper, so
		// idling runs both before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void showsTheAboutTextAsText() {
		String text = about.txtvwAbtus.getText().toString();
		assertTrue(text.contains("Ten favourite nursery rhymes"));
		// A literal <p> would mean the markup was displayed as text instead of being rendered.
		assertFalse(text.contains("<p>"));
	}

	@Test
	public void yesWithAConnectionOpensTheWebsite() {
		tapLogoAndAnswer(AlertDialog.BUTTON_POSITIVE);
		Intent browser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.acmeapps.example", browser.getDataString());
	}

	@Test
	public void yesWithoutAConnectionShowsTheNetworkError() {
		ConnectivityManager connectivity = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Utility.isInternetConnected reports false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		tapLogoAndAnswer(AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(about).getNextStartedActivity());
		// The prompt is no longer the latest dialog; a newer one carries the error message.
		assertEquals("Internet connection not available.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void noClosesTheDialogAndBackClosesTheScreen() {
		// A negative answer only closes the prompt and starts nothing; the screen stays open until
		// back is pressed.
		assertFalse(tapLogoAndAnswer(AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertNull(shadowOf(about).getNextStartedActivity());
		about.onBackPressed();
		assertTrue(about.isFinishing());
	}
}
