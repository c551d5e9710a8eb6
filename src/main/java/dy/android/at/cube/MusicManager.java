/*
 * Keeps one shared looping ambient player per process and counts how many started screens want it.
 * Sound plays only while mSound is on and the count is above zero. turnOn and turnOff start or
 * release the player at once, and onStart and onStop must be called in pairs.
 */
package dy.android.at.cube;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import df.util.enjoysrc.cube.EnjoyitCubePro;

public class MusicManager {

	private MediaPlayer mAmbient = null;
	private static MusicManager sInstance = null;
	private final Context mContext;
	private int mDepth = 0;

	private boolean mSound = false;

	private MusicManager(Application app) {
		mContext = app;
	}
	
	/**
	 * Only the first call uses app; later calls return the existing instance and ignore the
	 * argument. The no-argument form returns null until this has run.
	 */
	public static MusicManager getInstance(Application app) {
		if (sInstance == null) {
			sInstance = new MusicManager(app);
		}
		return sInstance;
	}
	
	public static MusicManager getInstance() {
		return sInstance;
	}
	
	public void turnOn() {
		
		toggleSound(true);
		mSound = true;
	}
	
	public void turnOff() {
		
		toggleSound(false);
		mSound = false;
	}

	public boolean soundOn() {
		return mSound;
	}
	
	
	/**
	 * A player is created only if none exists and released only if one exists, so repeated calls
	 * with the same flag do nothing.
	 */
	private void toggleSound(boolean on) {
		if (on && mAmbient == null) {
			mAmbient = MediaPlayer.create(mContext, R.raw.ambient);
			mAmbient.setLooping(true);
			float volumLouder = EnjoyitCubePro.volumLouder(0.5f);
			// The same volume, from EnjoyitCubePro.volumLouder(0.5f), is applied to both channels.
			mAmbient.setVolume(volumLouder, volumLouder);
			mAmbient.start();
		}
		if (!on && mAmbient != null) {
			mAmbient.release();
			mAmbient = null;
		}
	}

	public void onStart() {
		// Playback starts only when the count goes from 0 to 1. For example, two screens starting
		// in turn give depth 1, then depth 2, and sound starts just once.
		if (mDepth == 0 && mSound) {
			toggleSound(true);
		}
		++mDepth;
		Log.i(getClass().getName(), "Sound stack (on) " + mDepth);
	}
	
	public void onStop() {
		--mDepth;
		Log.i(getClass().getName(), "Sound stack (off) " + mDepth);
		// The player is released only when the last started screen stops and the count returns to
		// 0.
		if (mDepth == 0 && mSound) {
			toggleSound(false);
		}
	}
	
	

}
