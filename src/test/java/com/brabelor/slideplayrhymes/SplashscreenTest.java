/*
 * Tests the splash screen's timed hand-off to the song screen. The splash timer runs on its own
 * thread in real time, so the tests sleep instead of advancing the looper. One test polls for the
 * SongScreen intent; the others wait past three seconds and check that nothing starts after back
 * is pressed, or when the splash isn't the task root.
 */
package com.brabelor.slideplayrhymes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

	@Test
	public void opensSongScreenAfterItsTimerAndCloses() throws Exception {
		Splashscreen splash = Robolectric.setupActivity(Splashscreen.class);
		Intent next = null;
		// 100 polls of 100 ms give the timer up to ten seconds.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(SongScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backWithinThreeSecondsOpensNothing() throws Exception {
		ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class).setup();
		controller.get().onBackPressed();
		// Destroying the screen after back is part of the path; the sleep outlasts the
		// three-second timer.
		controller.pause().stop().destroy();
		Thread.sleep(3500);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void notTaskRootOnlyCloses() throws Exception {
		ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class);
		// This is set before setup so that onCreate already sees a non-root task.
		shadowOf(controller.get()).setIsTaskRoot(false);
		Splashscreen splash = controller.setup().get();
		assertTrue(splash.isFinishing());
		Thread.sleep(3500);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
