/*
 * Robolectric tests of the song screen's player. reset clears SongScreen's static index and
 * page-change count, which outlive each activity, and registers every raw rhyme's length. open
 * sets the index before the activity starts, and play advances the main looper's clock so
 * playback, progress updates and posted work run. assertPlaying ties together the static index,
 * the pager page, the player's source and its playing state. Ad requests and analytics hits are
 * checked by searching the log, where they are written instead of being sent.
 */
package com.brabelor.slideplayrhymes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SongScreenTest {

	@Before
	public void reset() throws Exception {
		// These fields are static, so values left by an earlier test would choose the next test's
		// rhyme and its ad count.
		SongScreen.iIndex = 0;
		SongScreen.iPageChangeCount = 0;
		// This must run before any SongScreen is created, because the screen opens and plays a
		// rhyme as it starts.
		RhymeMedia.register(RuntimeEnvironment.getApplication());
	}

	private static SongScreen open(int index) {
		SongScreen.iIndex = index;
		return Robolectric.setupActivity(SongScreen.class);
	}

	/**
	 * Advances the main looper's clock by millis and runs everything due by then, including the
	 * player's progress and completion.
	 */
	private static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void tap(ImageView button) {
		button.performClick();
		play(0);
	}

	private static int icon(ImageView button) {
		// Buttons show their state by swapping icons, so the test compares the resource each
		// drawable was made from.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	private static void assertPlaying(SongScreen song, int index) {
		assertEquals(index, SongScreen.iIndex);
		assertEquals(index, song.vwPager.getCurrentItem());
		assertEquals(song.resID[index], shadowOf(song.mPlayer).getSourceResId());
		assertTrue(song.mPlayer.isPlaying());
	}

	/**
	 * True when any one line under tag contains every part, in any order or position.
	 */
	private static boolean logged(String tag, String... parts) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			boolean all = true;
			for (String part : parts) {
				all &= item.msg.contains(part);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void opensHelpAndPlaysTheRhymeAtIIndexWithItsTimes() {
		SongScreen song = open(2);
		// Help is only recorded as a started intent, so the song screen stays resumed and keeps
		// playing under it.
		assertEquals(ShowHelpActivity.class.getName(), shadowOf(song).getNextStartedActivity().getComponent().getClassName());
		assertEquals(SongScreen.arrImageList.length, song.vwPager.getAdapter().getCount());
		assertPlaying(song, 2);
		assertEquals(R.drawable.btn_play_pause_selected, icon(song.imgvwPlay));
		// The end label is mm:ss of the registered duration, so 00:05 means rhyme 2 lasts five
		// whole seconds.
		assertEquals("00:05", song.txtvwendtime.getText().toString());
		play(2000);
		assertEquals("00:02", song.txtvwstarttime.getText().toString());
		// Progress is counted in milliseconds of playback: after two seconds it is 2000.
		assertEquals(2000, song.skbarSongProgress.getProgress());
	}

	@Test
	public void endLabelShowsHoursForAnHourOrMore() {
		// 3725000 ms is 1 h 2 min 5 s, which switches the end label to hh:mm:ss; this registration
		// replaces the one reset made for rhyme 0.
		ShadowMediaPlayer.addMediaInfo(RhymeMedia.dataSource(RuntimeEnvironment.getApplication(), R.raw.baa_baa_blacksheep),
				new ShadowMediaPlayer.MediaInfo(3725000, 0));
		assertEquals("01:02:05", open(0).txtvwendtime.getText().toString());
	}

	@Test
	public void helpScreenClosesOnATap() {
		Intent help = shadowOf(open(0)).getNextStartedActivity();
		ShowHelpActivity helpScreen = Robolectric.buildActivity(ShowHelpActivity.class, help).setup().get();
		helpScreen.findViewById(R.id.xtxtvwHelp).performClick();
		assertTrue(helpScreen.isFinishing());
	}

	@Test
	public void playPausesThenResumesTheSamePlayer() {
		SongScreen song = open(0);
		MediaPlayer player = song.mPlayer;
		tap(song.imgvwPlay);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.btn_play_pause_normal, icon(song.imgvwPlay));
		tap(song.imgvwPlay);
		// Resuming reuses the paused player instead of loading the rhyme again.
		assertSame(player, song.mPlayer);
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.btn_play_pause_selected, icon(song.imgvwPlay));
	}

	@Test
	public void previousAndNextWrapAroundAndShufflePicksARhymeInRange() {
		SongScreen song = open(0);
		// The ten rhymes are indices 0 to 9, so previous from 0 wraps to 9 and next from 9 wraps
		// back to 0.
		tap(song.imgvwPrev);
		assertPlaying(song, 9);
		tap(song.imgvwForward);
		assertPlaying(song, 0);
		tap(song.imgvwShuffle);
		// With shuffle on, the loop keeps pressing next while each pick differs from the one
		// before. It stops at the first pick that lands on the current rhyme, and every pick along
		// the way must be a valid index that is playing.
		int before;
		do {
			before = SongScreen.iIndex;
			tap(song.imgvwForward);
			assertPlaying(song, SongScreen.iIndex);
		} while (SongScreen.iIndex != before);
	}

	@Test
	public void swipePlaysThePageAndEverySecondChangeRequestsAnInterstitial() {
		SongScreen song = open(0);
		// A page change plays that page; the first change after reset doesn't request an
		// interstitial, the second does.
		song.vwPager.setCurrentItem(4);
		play(0);
		assertPlaying(song, 4);
		assertFalse(logged("Ads", "Interstitial request"));
		song.vwPager.setCurrentItem(5);
		play(0);
		assertPlaying(song, 5);
		assertTrue(logged("Ads", "Interstitial request"));
	}

	@Test
	public void releasesEachReplacedPlayerAndTheLastAtDestroy() {
		// Built without open, so iIndex is the 0 that reset left; the controller is kept so the
		// test can drive destroy.
		ActivityController<SongScreen> controller = Robolectric.buildActivity(SongScreen.class).setup();
		MediaPlayer first = controller.get().mPlayer;
		controller.get().vwPager.setCurrentItem(1);
		play(0);
		// END is the state after release(), so page 0's player was released when page 1 replaced
		// it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer last = controller.get().mPlayer;
		controller.pause().stop().destroy();
		// Runs any work still posted after destroy, so the check sees the player's final state.
		play(2000);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
	}

	@Test
	public void shuffleAndRepeatToggleAndExcludeEachOther() {
		SongScreen song = open(0);
		// Turning either mode on turns the other off, in both its flag and its icon, and each
		// toggle announces its new state in a toast.
		tap(song.imgvwShuffle);
		assertEquals("Shuffle : ON", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_shuffle_selected, icon(song.imgvwShuffle));
		tap(song.imgvwRepeat);
		assertEquals("Repeat : ON", ShadowToast.getTextOfLatestToast());
		assertFalse(song.bShuffle);
		assertEquals(R.drawable.btn_shuffle_normal, icon(song.imgvwShuffle));
		assertEquals(R.drawable.btn_repeat_selected, icon(song.imgvwRepeat));
		tap(song.imgvwShuffle);
		assertFalse(song.bRepeat);
		assertEquals(R.drawable.btn_repeat_normal, icon(song.imgvwRepeat));
		// Shuffle was on from the previous tap, so this tap turns it off.
		tap(song.imgvwShuffle);
		assertEquals("Shuffle : OFF", ShadowToast.getTextOfLatestToast());
		tap(song.imgvwRepeat);
		tap(song.imgvwRepeat);
		assertEquals("Repeat : OFF", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void endOfTheLastRhymePlaysTheFirstAndRepeatPlaysItAgain() {
		SongScreen song = open(9);
		// 12100 ms is past the end of rhyme 9, so the screen has moved on to rhyme 0.
		play(12100);
		assertPlaying(song, 0);
		tap(song.imgvwRepeat);
		MediaPlayer first = song.mPlayer;
		// Rhyme 0 reaches its end within these three seconds, and repeat replays it on a newly
		// created player.
		play(3000);
		assertNotSame(first, song.mPlayer);
		assertPlaying(song, 0);
	}

	@Test
	public void movingTheSeekBarMovesPlayback() {
		SongScreen song = open(9);
		// A DPAD_RIGHT key moves the seek bar by its key step, as a user would, and the player
		// then shows a pending seek to that position in milliseconds.
		song.skbarSongProgress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(song.skbarSongProgress.getProgress() > 0);
		assertEquals(song.skbarSongProgress.getProgress(), shadowOf(song.mPlayer).getPendingSeek());
	}

	@Test
	public void playerErrorLoadsTheRhymeAgain() {
		SongScreen song = open(3);
		MediaPlayer failed = song.mPlayer;
		// Simulates a playback failure; the screen answers by loading the same rhyme on a new
		// player.
		shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		play(0);
		assertNotSame(failed, song.mPlayer);
		assertPlaying(song, 3);
	}

	@Test
	public void backAsksBeforeExitingAndYesEndsTheProcess() {
		SongScreen song = open(0);
		song.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
		// No only closes the dialog and leaves the screen running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		play(0);
		assertFalse(dialog.isShowing());
		assertFalse(song.isFinishing());
		song.onBackPressed();
		// Yes finishes the screen, kills the process and logs an App Closed event.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		play(0);
		assertTrue(song.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(logged("GAv3", "&ea=App Closed", "&t=event"));
	}

	@Test
	public void infoOpensTheAboutScreen() {
		SongScreen song = open(0);
		tap(song.imgvwInfo);
		assertEquals(Aboutus.class.getName(), shadowOf(song).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sendsItsEventAndScreenViewHits() {
		open(0);
		assertTrue(logged("GAv3", "&ea=Song Screen viewed", "&ec=Song screen", "&el=Song screen", "&t=event"));
		// The hit's fields print sorted by key, so for an appview hit &cd comes directly before
		// &t, and one substring matches both.
		assertTrue(logged("GAv3", "&cd=Screen_Song Screen, &t=appview"));
	}
}
