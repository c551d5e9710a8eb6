/*
 * Closes the calling screen when the given context is an activity; any other context is left
 * alone.
 */
package df.util.android;

import android.app.Activity;
import android.content.Context;

public class ApplicationUtil {

	/**
	 * 结束发出请求的界面；调用者随后结束进程
	 */
	public static void exitApp(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
