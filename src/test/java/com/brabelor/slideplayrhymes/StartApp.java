/*
 * Walks the app's launch path in order, using shadowOf(app) as the one record of started
 * activities. It starts from the launcher intent, goes to the splash, then to the song screen the
 * splash starts, then to the help screen that opens on top of it. show describes and draws each
 * opened screen. The song screen is stopped while help is in front and restarted after, matching
 * the lifecycle a device would give it.
 */
package com.brabelor.slideplayrhymes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its Android host here, from the launcher activity, and
 * follows each screen it opens as Android would, printing the log and what each screen shows and
 * saving a picture of each screen to target/. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		// Sends every log line, including ad requests and analytics hits, to standard output.
		ShadowLog.stream = System.out;
		// This must happen before the song screen is created so its player can open the rhyme.
		RhymeMedia.register(app);
		ActivityController<?> splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent next;
		// The splash's timer runs on its own thread, in real time.
		while ((next = shadowOf(app).getNextStartedActivity()) == null) {
			Thread.sleep(100);
		}
		// The splash is taken through the rest of its lifecycle once it has handed off.
		splash.pause().stop().destroy();
		ActivityController<?> song = open(next);
		song.pause().stop();
		// The help intent was recorded while the song screen was being set up.
		ActivityController<?> help = open(shadowOf(app).getNextStartedActivity());
		help.get().findViewById(R.id.xtxtvwHelp).performClick();
		help.pause().stop().destroy();
		// Back in front, the song screen gets two seconds of looper time so the clock-driven
		// updates run before its picture is taken.
		song.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		show(song.get(), "song_screen_playing");
	}

	private ActivityController<?> open(Intent intent) throws Exception {
		// The intent names its target class; asSubclass throws if that class isn't an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<?> controller = Robolectric.buildActivity(screen, intent).setup();
		show(controller.get(), screen.getSimpleName());
		return controller;
	}

	private void show(Activity activity, String name) throws Exception {
		System.out.println("== Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
		if (activity instanceof SongScreen) {
			SongScreen song = (SongScreen) activity;
			System.out.println("   Rhyme: " + song.arrSongNameList[SongScreen.iIndex] + ", playing: " + song.mPlayer.isPlaying()
					+ ", time: " + song.txtvwstarttime.getText() + " / " + song.txtvwendtime.getText());
		}
		View decor = activity.getWindow().getDecorView();
		// The decor view must already be laid out: a zero width or height makes createBitmap
		// throw.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream doesn't create
		// target/ if it is missing.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   Picture: target/" + name + ".png");
	}
}
