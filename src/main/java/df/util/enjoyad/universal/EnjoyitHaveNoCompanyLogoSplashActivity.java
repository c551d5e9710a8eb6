/*
 * Single-stage full-screen splash: it loads the enjoyit_logo_splash layout by name, shows
 * enjoyit_logo_splash_drawable in its ImageView, and after 3 seconds a SplashHandler message with
 * what = 1 starts the activity named by META_XUDX_SPLASH_LOGO meta-data and finishes this one.
 * onDestroy removes that message if it is still pending, so leaving early stops the launch.
 */
package df.util.enjoyad.universal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import df.util.android.ManifestUtil;
import df.util.android.ResourceUtil;
import df.util.enjoyad.EnjoyitUtil;

public class EnjoyitHaveNoCompanyLogoSplashActivity extends Activity {
	public static final String TAG = EnjoyitHaveNoCompanyLogoSplashActivity.class.getName();
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = this.getApplicationContext();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, which Android enforces for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Created on the UI thread in onCreate, so its messages run there and may start activities
		// and finish this one.
		mHandler = new SplashHandler();
		
		int layoutId = ResourceUtil.getLayoutResourceIdFromName(context, "enjoyit_logo_splash");
		setContentView(layoutId);
		int imgLogoId = ResourceUtil.getIdResourceIdFromName(context, "enjoyit_logo_splash_img");
		int drawableID = ResourceUtil.getDrawableResourceIdFromName(context, "enjoyit_logo_splash_drawable");
		ImageView imgLogo = (ImageView)findViewById(imgLogoId);
		imgLogo.setBackgroundResource(drawableID);	
		
		// 1 is the only what value SplashHandler acts on and the one onDestroy removes.
		mHandler.sendEmptyMessageDelayed(1, 3000);
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
		// A message still pending would open the main activity after the user left.
		mHandler.removeMessages(1);
		System.gc();
	}
	
	private SplashHandler mHandler = null;
	
	/**
	 * A non-static inner class, so handleMessage can call startActivity and finish on the
	 * enclosing activity.
	 */
	private class SplashHandler extends Handler {
		@Override public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch(msg.what) {
				case 1:
					super.handleMessage(msg);
					intent.setClass(EnjoyitHaveNoCompanyLogoSplashActivity.this, getMainActivityClass(getApplicationContext()));
					startActivity(intent);
					finish();
					break;
				default:
					break;
			}
		}
	}
	
	public static Class getMainActivityClass(Context context) {
        Class mclass = null;
	    try {
            // A missing key gives the "" default, Class.forName throws, and the catch logs and
            // exits the process with status -1.
            mclass = Class.forName(ManifestUtil.getMetadata(context, EnjoyitUtil.META_XUDX_SPLASH_LOGO, ""));
        }
	    catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "init main activity class failure, check META_XUDX_SPLASH_LOGO");
            System.exit(-1);
            mclass = null;
        }
	    
    	return mclass;
	}
}
