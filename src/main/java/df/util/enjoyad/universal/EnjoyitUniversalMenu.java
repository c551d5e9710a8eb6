/*
 * Shows a short toast from any thread by posting it to the activity's UI thread.
 */
package df.util.enjoyad.universal;

import android.app.Activity;
import android.widget.Toast;

public class EnjoyitUniversalMenu {

	/**
	 * 在UI线程中显示提示
	 */
	public static void runOnUiThread(final Activity act, final String msg) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
