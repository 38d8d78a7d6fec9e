/*
 * Plays ten bundled rhymes, each paired by index with a picture in a ViewPager, so resID,
 * arrImageList and arrSongNameList must keep the same order and length. The static iIndex marks
 * the current song. Swipes, the previous and next buttons and song completion all move the pager,
 * and onPageSelected then loads the matching audio through playSongFromAppResources. Playback
 * starts in onPrepared, which sizes the seek bar to the song and starts a once-per-second loop
 * through mHandler that moves the seek bar and the elapsed-time label. Shuffle and repeat are
 * exclusive toggles that decide what onCompletion plays next, and every second page change also
 * loads and shows an interstitial ad.
 */
package com.brabelor.slideplayrhymes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SongScreen extends Activity implements View.OnClickListener,MediaPlayer.OnErrorListener, 
				MediaPlayer.OnCompletionListener, ViewPager.OnPageChangeListener, SeekBar.OnSeekBarChangeListener,MediaPlayer.OnPreparedListener{
	
	String strTime = "00 : 00";
	ViewPager vwPager;
	
	/**
	 * Static, so the count carries over between instances in the same process; onPageSelected
	 * resets it to 0 each time it reaches 2.
	 */
	static int iPageChangeCount=0;
	
	String strRoot = "", strAppFolderName = "", strFilePath = "";
	MediaPlayer mPlayer = null;
	Boolean bShuffle = false;
	Boolean bRepeat = false;
	/**
	 * Index of the current song in resID and arrImageList. It is static, so it survives the
	 * activity being recreated in the same process, and setupviews reopens that song.
	 */
	static int iIndex = 0;
	AlertDialog.Builder ExitConfirmationDialog;
	/**
	 * True from onPrepared until stopMediaPlayer or onCompletion clears it; the play button
	 * resumes the existing player only while it is true, and otherwise reloads the song.
	 */
	Boolean bPlayerprepared = false;
	/**
	 * Both timings are in milliseconds as MediaPlayer reports them, and the seek bar's max and
	 * progress use the same unit.
	 */
	int iCurrentTiming = 0;
	int iTotalTiming = 0;
	InterstitialAd interstitialAd;
	/**
	 * Audio for each page, indexed by iIndex; its length must match arrImageList, which getCount
	 * and the button wrap-around read.
	 */
	int[] resID = new int[] { R.raw.baa_baa_blacksheep,
			R.raw.five_little_ducks, R.raw.hickory_dickory,
			R.raw.humpty_dumpty, R.raw.itsy_bitsy, R.raw.jack_n_jill,
			R.raw.mary_had_a_little_lamb, R.raw.old_macdonald,
			R.raw.twinkle_twinkle, R.raw.wheels_of_the_bus };
	
	public static int[] arrImageList = {R.drawable.ba_baa_blackship, 
								R.drawable.five_little_ducks, 
								R.drawable.hickory_dickory,
								R.drawable.humpty_dumpty,
								R.drawable.itsy_bitsy_spider,
								R.drawable.jack_and_jill,
								R.drawable.mary_had_a_little_lamb, 
								R.drawable.old_macdonald,
								R.drawable.twinkle_twinkle,
								R.drawable.wheels_on_the_bus,
								};
																
	/**
	 * Only its length is read, in the wrap-around in onCompletion, so it needs as many entries as
	 * resID.
	 */
	public String[] arrSongNameList = new String[] { 
										"baa_baa_blacksheep",
										"five_little_ducks",
										"hickory_dickory", 
										"humpty_dumpty",
										"itsy_bitsy", 
										"jack_n_jill",
										"mary_had_a_little_lamb", 
										"old_macdonald",
										"twinkle_twinkle",
										"wheels_of_the_bus" };
	
	SeekBar skbarSongProgress;
	ImageView imgvwForward, imgvwPlay, imgvwPrev, imgvwShuffle, imgvwRepeat, imgvwInfo;
	TextView txtvwstarttime, txtvwendtime;
	Context context;
	Timer timer;
	TimerTask task;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_screen);
		context = this;
				
		setupviews(); 
		
		// The help screen opens on top on every creation of this activity, while the song loaded
		// in setupviews is already preparing beneath it.
		Intent intentHelpScn=new Intent(this, ShowHelpActivity.class);
		startActivity(intentHelpScn);
		
		TrackEvent("Song screen",
				"Song Screen viewed", "Song screen", null);
	}
	
	private void TrackEvent(String category, String action, String label,
			Long value) {
	
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(category, action, label, value)
				.build());
	}

	private void setupviews() {
		
		skbarSongProgress = findViewById(R.id.xskbarSongProgress);

		imgvwForward = findViewById(R.id.ximgvwForward);

		imgvwPlay = findViewById(R.id.ximgvwPlay);

		imgvwPrev = findViewById(R.id.ximgvwPrev);

		imgvwShuffle = findViewById(R.id.ximgvwShuffle);

		imgvwRepeat = findViewById(R.id.ximgvwRepeat);

		imgvwInfo = findViewById(R.id.ximgvwInfo);

		txtvwstarttime = findViewById(R.id.xtxtvwstarttime);
		txtvwendtime = findViewById(R.id.xtxtvwendtime);

		AdView adView = this.findViewById(R.id.adView);

		// The request is tagged for child-directed treatment; the interstitial request in
		// showAdmobFullScreenAds is tagged the same way.
		AdRequest adRequest = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true).build();

		adView.loadAd(adRequest);

		imgvwForward.setOnClickListener(this);
		imgvwPlay.setOnClickListener(this);
		imgvwPrev.setOnClickListener(this);
		imgvwShuffle.setOnClickListener(this);
		imgvwRepeat.setOnClickListener(this);
		imgvwInfo.setOnClickListener(this);

		skbarSongProgress.setOnSeekBarChangeListener(this);

		vwPager = findViewById(R.id.view_pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter();
		vwPager.setAdapter(adapter);
		vwPager.setOnPageChangeListener(this);
		// Keeps one page on each side built ahead of time, so instantiateItem also runs for the
		// neighbours of the shown picture.
		vwPager.setOffscreenPageLimit(1);

		// playSongFromAppResources below releases this player and replaces it with one for the
		// current song.
		mPlayer = new MediaPlayer();

		// Jumps to the stored song without animation; when iIndex already equals the shown page no
		// page change fires, so the next line loads the song itself.
		vwPager.setCurrentItem(iIndex, false);

		playSongFromAppResources();
	}

	@Override
	public void onBackPressed() {
		// A new builder is created on each back press and then shown.
		exitDialog();
		ExitConfirmationDialog.show();
	}

	private void exitDialog() {
		ExitConfirmationDialog = new AlertDialog.Builder(context);
		ExitConfirmationDialog.setTitle(Constant.ApplicationName);
		ExitConfirmationDialog.setMessage("Do you want to exit?");

		ExitConfirmationDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						TrackEvent("Song screen",
								"App Closed", "Song screen", null);
						SongScreen.this.finish();
						// Killing the process also clears the static iIndex and iPageChangeCount, so
						// the next launch starts at the first song.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		ExitConfirmationDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
				
		// Info is checked in its own if; the remaining buttons form one if/else chain on the
		// clicked view.
		if (v.equals(imgvwInfo)) {
			Intent i = new Intent(this, Aboutus.class);
			startActivity(i);	
			
			TrackEvent("Song screen",
					"Info Clicked", "Song screen", null);
		}
		if (v.equals(imgvwPlay)) {
			if (mPlayer != null) {
				// Pausing keeps the position, so a later tap with bPlayerprepared still true
				// resumes from there and restarts the timing loop through showMediaTiming.
				if (mPlayer.isPlaying()) {
					
					imgvwPlay.setImageResource(R.drawable.btn_play_pause_normal);
					mPlayer.pause();
				} else if(!mPlayer.isPlaying()) {
					if (bPlayerprepared) {
						imgvwPlay.setImageResource(R.drawable.btn_play_pause_selected);
						imgvwPlay.refreshDrawableState();
						mPlayer.start();
						showMediaTiming();
					} else {
						vwPager.setCurrentItem(iIndex, false);
						playSongFromAppResources();
					}
				}
			} else {
				vwPager.setCurrentItem(iIndex, false);
				playSongFromAppResources();
			}
		} else if (v.equals(imgvwPrev)) {
			// Setting the flag first makes the check below pass on every tap. The old player is
			// stopped before the index changes, and the page change then loads the new song.
			bPlayerprepared = true;
			if (bPlayerprepared) {
				if (bShuffle) {
					
					if (mPlayer != null && mPlayer.isPlaying()) {
						mPlayer.stop();
					}
					iIndex = generateRandom();
					// The new song is loaded by onPageSelected, which this page change triggers; the
					// same page triggers none, so the song is loaded here.
					if (iIndex == vwPager.getCurrentItem())
						playSongFromAppResources();
					vwPager.setCurrentItem(iIndex, false);

				} else {

					if (mPlayer != null && mPlayer.isPlaying()) {
						mPlayer.stop();
					}
					
					// Wraps backwards: from 0 the index goes to the last song, 9 for the ten
					// entries.
					iIndex--;
					if (iIndex < 0)
						iIndex = arrImageList.length - 1;
					vwPager.setCurrentItem(iIndex, false);
				}
			}
		} else if (v.equals(imgvwForward)) {
			bPlayerprepared = true;
			if (bPlayerprepared) {
				if (bShuffle) {
					
					if (mPlayer != null && mPlayer.isPlaying()) {
						mPlayer.stop();
					}
					// A random pick can equal the current page. setCurrentItem then fires no page
					// change, so the song is reloaded here, as the previous button does.
					iIndex = generateRandom();
					if (iIndex == vwPager.getCurrentItem())
						playSongFromAppResources();
					vwPager.setCurrentItem(iIndex, false);

				} else {

					if (mPlayer != null && mPlayer.isPlaying()) {
						mPlayer.stop();
					}
					// Wraps forward: after index 9 the index returns to 0.
					iIndex++;
					if (iIndex > arrImageList.length - 1)
						iIndex = 0;
					vwPager.setCurrentItem(iIndex, false);

				}
			}
		} else if (v.equals(imgvwRepeat)) {
			// Setting repeat always clears shuffle, and the shuffle handler below clears repeat,
			// so at most one of the two is on at a time.
			bShuffle = false;
			imgvwShuffle
					.setImageResource(R.drawable.btn_shuffle_normal);
			imgvwShuffle.refreshDrawableState();
			if (bRepeat) {
				bRepeat = false;
				imgvwRepeat.setImageResource(R.drawable.btn_repeat_normal);
				Toast.makeText(context, "Repeat : OFF", Toast.LENGTH_SHORT)
						.show();
			} else {
				bRepeat = true;
				imgvwRepeat.setImageResource(R.drawable.btn_repeat_selected);
				imgvwRepeat.refreshDrawableState();
				Toast.makeText(context, "Repeat : ON", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (v.equals(imgvwShuffle)) {
			bRepeat = false;
			imgvwRepeat.setImageResource(R.drawable.btn_repeat_normal);
			imgvwRepeat.refreshDrawableState();
			if (bShuffle) {
				bShuffle = false;
				imgvwShuffle
						.setImageResource(R.drawable.btn_shuffle_normal);
				Toast.makeText(context, "Shuffle : OFF", Toast.LENGTH_SHORT)
						.show();
			} else {
				bShuffle = true;
				imgvwShuffle
						.setImageResource(R.drawable.btn_shuffle_selected);
				imgvwShuffle.refreshDrawableState();
				Toast.makeText(context, "Shuffle : ON", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private int generateRandom() {
		// Uniform index from 0 to arrImageList.length - 1, e.g. 0 to 9; it may return the current
		// index.
		return new Random().nextInt(arrImageList.length);
	}

	private void playSongFromAppResources() {
		// Releases mPlayer and replaces it with a player for resID[iIndex]; playback starts in
		// onPrepared.
		if (mPlayer != null)
			mPlayer.release();
		// create loads the raw resource and prepares the player itself, so no separate prepare
		// call is made here.
		mPlayer = MediaPlayer.create(context, resID[iIndex]);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnErrorListener(this);
	}

	// Refreshes the elapsed time once a second while playing
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The loop keeps itself going: each showMediaTiming posts the next message, and
				// once the player is no longer playing nothing posts again and the updates stop.
				if (mPlayer != null && mPlayer.isPlaying())
					showMediaTiming();
				break;
			}
		}
	};

	/**
	 * Reads the position in milliseconds and shows it in whole seconds, e.g. 75400 ms gives 75 s
	 * and "01:15". The seek bar gets the raw millisecond value, and message 0 is posted one second
	 * later.
	 */
	private void showMediaTiming() {

		if (mPlayer != null) {
			iCurrentTiming = mPlayer.getCurrentPosition();
		}
		strTime = formatIntoHHMMSS(toSeconds(iCurrentTiming));
		txtvwstarttime.setText(strTime);
		skbarSongProgress.setProgress(iCurrentTiming);

		// The handler is created on the main thread, so the delayed update runs there and may
		// touch the views.
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Builds a new interstitial on each call and shows it as soon as it has loaded; a failed load
	 * only reaches the default handler, so nothing is shown.
	 */
	public void showAdmobFullScreenAds() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequest = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true).build();
		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
	}

	/**
	 * Builds one ImageView per position from arrImageList, stretched with FIT_XY; saveState
	 * returns null, so the pager keeps no adapter state of its own.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return arrImageList.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page is identified by its view, because instantiateItem returns the same ImageView
			// it adds to the container.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.d("Current Position", "pos :" + position);

			ImageView imageView = new ImageView(SongScreen.this);
			imageView.setImageResource(arrImageList[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Called when the pager drops a page beyond the offscreen limit; removing the view
			// frees the page instantiateItem created.
			container.removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		// Stops the old player before it is replaced, and playSongFromAppResources then releases
		// it.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		// The pager position becomes the song index, so swipes and the buttons' setCurrentItem
		// calls both load their song here.
		iIndex = position;
		playSongFromAppResources();

		// Show an interstitial ad on every second page change
		iPageChangeCount++;
		if (iPageChangeCount == 2) {
			iPageChangeCount = 0;
			showAdmobFullScreenAds();
		}
	}

	/**
	 * Splits the seconds into hours, minutes and seconds and pads each to two digits, showing
	 * hours only when non-zero: 3725 s gives "01:02:05", while 125 s gives "02:05".
	 */
	private String formatIntoHHMMSS(int timeseconds) {
		String strHours = "";
		String strMinutes = "";
		String strHHMMSS = "";
		int iHours = 0, iMinute = 0, iSeconds = 0;

		iHours = timeseconds / 3600;
		timeseconds = timeseconds % 3600;
		iMinute = timeseconds / 60;
		iSeconds = timeseconds % 60;

		if (iHours == 0) {

			strMinutes = (iMinute < 10 ? "0" : "");

			strHHMMSS = strHHMMSS + strMinutes + iMinute;

			strHHMMSS = strHHMMSS + ":";

			strMinutes = (iSeconds < 10 ? "0" : "");
			strHHMMSS = strHHMMSS + strMinutes + iSeconds;

		} else {
			strHours = (iHours < 10 ? "0" : "");
			strMinutes = (iMinute < 10 ? "0" : "");

			strHHMMSS = strHHMMSS + strHours + iHours;
			strHHMMSS = strHHMMSS + ":";
			strHHMMSS = strHHMMSS + strMinutes + iMinute;
			strHHMMSS = strHHMMSS + ":";

			strMinutes = (iSeconds < 10 ? "0" : "");
			strHHMMSS = strHHMMSS + strMinutes + iSeconds;
		}
		return strHHMMSS;
	}

	@Override
	public void onProgressChanged(SeekBar skbar, int progress,
			boolean fromUser) {
		// Only drags by the user seek. The timing loop's setProgress calls also arrive here with
		// fromUser false, and they are ignored, so they never seek the player.
		if (fromUser) {
			mPlayer.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// An IllegalStateException from the player is printed, and the labels keep whatever was
		// set before it.
		try {
			// Marks the player ready for the play button, then sizes the seek bar to the duration
			// in milliseconds and shows the total, e.g. 95000 ms as "01:35".
			bPlayerprepared = true;
			imgvwPlay.setImageResource(R.drawable.btn_play_pause_selected);

			skbarSongProgress.setProgress(0);

			txtvwstarttime.setText("00 : 00");
			txtvwendtime.setText("00 : 00");

			iTotalTiming = mPlayer.getDuration();

			skbarSongProgress.setMax(iTotalTiming);

			txtvwendtime.setText(formatIntoHHMMSS(toSeconds(iTotalTiming)));

			mPlayer.start();

			mPlayer.setOnCompletionListener(this);

			showMediaTiming();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Clears the display and resets the finished player, then picks the next song. Repeat
		// reloads the same iIndex, and shuffle moves to a random page and loads it directly, which
		// covers a pick equal to the current page. Otherwise iIndex advances, wrapping to 0, and
		// onPageSelected loads it.
		bPlayerprepared = false;
		stopMediaPlayer(true);

		if (bRepeat) {
			playSongFromAppResources();

		} else if (bShuffle) {
			iIndex = generateRandom();
			vwPager.setCurrentItem(iIndex, false);
			playSongFromAppResources();
		} else {
			iIndex++;
			if (iIndex > arrSongNameList.length - 1)
				iIndex = 0;
			vwPager.setCurrentItem(iIndex, false);
		}
	}

	/**
	 * Resets the progress bar, both time labels and the play icon. When ResetMediaPlayer is true
	 * it also resets the player to its idle state, which needs a new data source or a new player
	 * before it can play again.
	 */
	private void stopMediaPlayer(boolean ResetMediaPlayer) {
		try {
			skbarSongProgress.setProgress(0);
			txtvwstarttime.setText("00 : 00");
			txtvwendtime.setText("00 : 00");

			imgvwPlay.setImageResource(R.drawable.btn_play_pause_normal);

			if (ResetMediaPlayer) {
				if (mPlayer != null) {
					if (mPlayer.isPlaying()) {
						mPlayer.start();
					}
					mPlayer.reset();
				}
			}

			bPlayerprepared = false;

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Milliseconds to whole seconds
	private int toSeconds(int iMilliseconds) {
		return iMilliseconds / 1000;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Any playback error reloads the current song from the start; returning true marks the
		// error as handled, so the player does not also call onCompletion.
		playSongFromAppResources();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// activityStart and activityStop mark the visible period for the tracker; a screen view is
		// sent on every start, including returns from the help and about screens.
		EasyTracker.getInstance(this).activityStart(this);
		TrackScreen("Song Screen");
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player when the activity is destroyed; a queued mHandler message checks
		// mPlayer for null before using it.
		if (mPlayer != null)
			mPlayer.release();
		mPlayer = null;
	}

	public void TrackScreen(String strScreenName) {
	
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// The name is set on the tracker before the send, so the app view is recorded as
		// "Screen_Song Screen".
		easyTracker.set("&cd", "Screen_" + strScreenName);

		easyTracker.send(MapBuilder.createAppView().build());
	}
}
