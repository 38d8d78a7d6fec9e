package com.brabelor.slideplayrhymes;

import android.content.Context;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.lang.reflect.Field;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The host's part that a device's media player does itself: tells Robolectric's MediaPlayer how
 * long each raw rhyme is, read from the WAV itself, so MediaPlayer.create can open it.
 */
final class RhymeMedia {

	static void register(Context context) throws Exception {
		for (Field field : R.raw.class.getFields()) {
			int resId = field.getInt(null);
			try (AudioInputStream in = AudioSystem.getAudioInputStream(
					new BufferedInputStream(context.getResources().openRawResource(resId)))) {
				int duration = (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
				ShadowMediaPlayer.addMediaInfo(dataSource(context, resId), new ShadowMediaPlayer.MediaInfo(duration, 0));
			}
		}
	}

	/** The source that MediaPlayer.create opens for a raw resource. */
	static DataSource dataSource(Context context, int resId) {
		return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resId);
	}
}
