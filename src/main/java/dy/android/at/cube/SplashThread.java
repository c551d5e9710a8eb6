/*
 * On a background thread, waits about one second on the menu activity's monitor, then finishes the
 * menu and starts HomeActivity.
 */
package dy.android.at.cube;

import android.content.Intent;
import android.os.SystemClock;

public class SplashThread extends Thread {
	private static final long SPLASH_TIME = 1000L;

	final MenuActivity mActivity;
	
	public SplashThread(MenuActivity menu) {
		mActivity = menu;
	}
	
	@Override
	public void run() {
		final long startTime = SystemClock.uptimeMillis();
		synchronized(mActivity) {
			long time = startTime;
			// The loop rechecks elapsed time because wait can return early. It waits only for the
			// time that remains and stops if the clock reads earlier than the start.
			while (time - startTime < SPLASH_TIME && time >= startTime) {
				try {
					mActivity.wait(SPLASH_TIME - (time - startTime));
				} catch (Exception e) { }
				time = SystemClock.uptimeMillis();
			}
		}
		mActivity.finish();
		mActivity.startActivity(new Intent(mActivity, HomeActivity.class));
	}
}
