/*
 * Two-stage full-screen splash: it shows enjoyit_logo_splash_drawable, after 3 seconds swaps the
 * same ImageView to enjoyit_logo_next_splash_drawable, and after another 3 seconds starts the
 * activity named by META_XUDX_SPLASH_LOGO meta-data and finishes itself. The layout, view id and
 * drawables are looked up by name through ResourceUtil, so the host app supplies them. The chain
 * MSG_NEXT_LOGO then MSG_ENTRY_GAME on mHandler drives the timing, and onDestroy drops whichever
 * message is still queued.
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

public class EnjoyitHaveCompanyLogoSplashActivity extends Activity {
	public static final String TAG = EnjoyitHaveCompanyLogoSplashActivity.class.getName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = this.getApplicationContext();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android requires requestWindowFeature before setContentView, so this call must stay
		// above the layout being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int layoutId = ResourceUtil.getLayoutResourceIdFromName(context, "enjoyit_logo_splash");
		setContentView(layoutId);
		int imgLogoId = ResourceUtil.getIdResourceIdFromName(context, "enjoyit_logo_splash_img");

		int drawableID = ResourceUtil.getDrawableResourceIdFromName(context, "enjoyit_logo_splash_drawable");

		// The second drawable id and the ImageView are stored here because the handler applies
		// them later, when MSG_NEXT_LOGO arrives.
		mNextLogoDrawableID = ResourceUtil.getDrawableResourceIdFromName(context, "enjoyit_logo_next_splash_drawable");
		mNextLogoImg = (ImageView) findViewById(imgLogoId);
		mNextLogoImg.setBackgroundResource(drawableID);

		// 3000 ms here plus the 3000 ms queued by MSG_NEXT_LOGO gives about 6 seconds before the
		// main activity opens.
		mHandler.sendEmptyMessageDelayed(MSG_NEXT_LOGO, 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()");
		// A null token removes every pending message of this handler, whether MSG_NEXT_LOGO or
		// MSG_ENTRY_GAME is queued.
		mHandler.removeCallbacksAndMessages(null);
		System.gc();
	}
	
	public static Class getMainActivityClass(Context context) {
		Class mclass = null;
		try {
			// An empty or unknown meta-data value makes Class.forName throw, and the catch exits
			// the process with status -1.
			mclass = Class.forName(ManifestUtil.getMetadata(context, EnjoyitUtil.META_XUDX_SPLASH_LOGO, ""));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "init main activity class failure, check META_XUDX_SPLASH_LOGO");
			System.exit(-1);
			mclass = null;
		}
		
		return mclass;
	}

	private static final int MSG_NEXT_LOGO = 1;
	private static final int MSG_ENTRY_GAME = 2;

	private ImageView mNextLogoImg = null;
	private int mNextLogoDrawableID = 0;

	/**
	 * Messages that are still queued when the activity is destroyed are removed in onDestroy.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Intent intent = new Intent();
			switch (msg.what) {
			case MSG_NEXT_LOGO:
				mNextLogoImg.setBackgroundResource(mNextLogoDrawableID);
				mHandler.sendEmptyMessageDelayed(MSG_ENTRY_GAME, 3000);
				break;
			case MSG_ENTRY_GAME:
				intent.setClass(EnjoyitHaveCompanyLogoSplashActivity.this, getMainActivityClass(getApplicationContext()));
				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from the main activity
				// does not return here.
				finish();
				break;
			default:
				break;
			}
		}
	};

}
