/*
 * Shows a floating "演示版本" text window over the app, then immediately starts the activity class
 * named in manifest meta-data under EnjoyitUtil.META_DEMO_SPLASH_MAIN. A static Handler created in
 * onCreate lets the static hideDemo end the whole application from any caller: hideDemo posts a
 * message, and the handler calls ApplicationUtil.exitApp on the live instance and then
 * System.exit. onDestroy removes the floating window and clears the handler, so hideDemo does
 * nothing once the instance is gone; showDemo only logs.
 */
package df.util.enjoyad.universal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import df.util.android.ApplicationUtil;
import df.util.android.ManifestUtil;
import df.util.enjoyad.EnjoyitUtil;

public class EnjoyitDemo extends Activity {
	public static final String TAG = "df.util.EnjoyitDemo";
	
	static private Handler handler = null;
	
	private TextView mDemoText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		
		// The view is kept in a field because onDestroy must remove this same view from the
		// application's WindowManager.
		mDemoText = addDemoTextAtOnCreate(this);
		
		if (handler == null) {
			// The handler is static and kept until this instance is destroyed, so it exits through
			// the live EnjoyitDemo; a recreated one makes its own.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Log.i(TAG, "finish");
					ApplicationUtil.exitApp(EnjoyitDemo.this);
					System.exit(0);
				}
			};
		}
		
		Log.i(TAG, "onCreate, goto splash");
		Intent intent = new Intent();
		// getMainActivityClass ends the process if the meta-data class cannot be loaded, so
		// startActivity is only reached with a loaded class.
		intent.setClass(this, getMainActivityClass(this));
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除本界面添加的浮动窗口，并释放指向本界面的handler
		((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(mDemoText);
		handler = null;
	}
	
	/**
	 * 仅输出日志
	 * @param context
	 */
	static public void showDemo(Context context) {
		Log.i(TAG, "showDemo");
	}
	
	/**
	 * 通知handler退出应用（handler已创建时）
	 * @param context
	 */
	static public void hideDemo(Context context) {
		Log.i(TAG, "hideDemo");
		if (handler != null) {
			// The handler ignores msg.what, so any message, here 0, exits the app.
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * 添加显示"演示版本"字样的浮动窗口
	 * @param context
	 * @return 添加的浮动窗口
	 */
	static public TextView addDemoTextAtOnCreate(Context context) {
		WindowManager wm = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		// TYPE_PRIORITY_PHONE places the text above application windows; FLAG_NOT_FOCUSABLE with
		// FLAG_NOT_TOUCH_MODAL keeps key input away from it and passes touches outside it to the
		// windows beneath.
		p.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        p.alpha = 99.0f;
        p.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        p.x = 0;
        p.y = 0;
        TextView tv = new TextView(context);
        // ARGB colour with alpha 0x80, so the white text is about half transparent.
        tv.setTextColor(0x80ffffff);
        tv.setText("演示版本");
        tv.setTextSize(32);
        wm.addView(tv, p);
        return tv;
	}
	
	private static Class getMainActivityClass(Context context) {
		Class mclass = null;
	    try {	    	
            // A missing key yields the "" default, Class.forName then throws, and the catch logs
            // and exits with status -1.
            mclass = Class.forName(ManifestUtil.getMetadata(context, EnjoyitUtil.META_DEMO_SPLASH_MAIN, ""));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "init main activity class failure, check META_DEMO_SPLASH_MAIN");
            System.exit(-1);
            mclass = EnjoyitHaveNoCompanyLogoSplashActivity.class;
        }
	    
    	return mclass;
	}
}
