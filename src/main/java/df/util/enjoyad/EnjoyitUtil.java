/*
 * Loads the Activity class whose fully qualified name is stored in a manifest meta-data entry, and
 * ends the process if that fails; the game-activity helper just fixes the key.
 */
package df.util.enjoyad;

import android.content.Context;
import android.util.Log;

import df.util.android.ManifestUtil;

public class EnjoyitUtil {
	public static final String TAG = EnjoyitUtil.class.getName();

	/** 入口Activity：真实游戏入口 Activity */
	public static final String META_DF_XUDX_GAME_ACTIVITY = "DF_XUDX_GAME_ACTIVITY";
	/** 入口Activity：测试支付的Activity */
	public static final String META_META_XUDX_TEST_PAY = "META_XUDX_TEST_PAY";
	/** 启动Logo */
	public static final String META_XUDX_SPLASH_LOGO = "META_XUDX_SPLASH_LOGO";
	/** 演示启动 */
	public static final String META_DEMO_SPLASH_MAIN = "META_DEMO_SPLASH_MAIN";

	/**
	 * 根据manifest中tag对应的metadata（类的完整路径）初始mainActivity，失败时退出进程
	 */
	public static Class getMainActivityClass(Context context,
			String tag) {
		Class result = null;
		String mainActivityClass = null;

		try {
			mainActivityClass = ManifestUtil.getMetadata(context, tag, "");
			result = Class.forName(mainActivityClass);
		} catch (Exception e) {
			Log.e(TAG,
					"init main activity class failure, check " + tag,
					e);
			System.exit(-1);
		}

		// System.exit does not return normally, so a returned value is always a loaded class; the
		// null initial value only satisfies definite assignment.
		return result;
	}

	/** 根据META_DF_XUDX_GAME_ACTIVITY的配置得出游戏的正常启动activity */
	public static Class getMainActivityClassForDfXudxGameActivity(
			Context context) {
		return getMainActivityClass(context,
				META_DF_XUDX_GAME_ACTIVITY);
	}

}
