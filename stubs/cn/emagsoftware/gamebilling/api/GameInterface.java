/*
 * Stand-in for the carrier's game billing SDK, which can't be had here. It keeps the activity that
 * initialises it, reports the device's music switch as on, asks before exit with a plain dialog and
 * shows a note in place of the carrier's more-games page.
 */
package cn.emagsoftware.gamebilling.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class GameInterface {

	public interface GameExitCallback {
		public void onConfirmExit();

		public void onCancelExit();
	}

	private static Activity sActivity = null;

	public static void initializeApp(Activity act) {
		sActivity = act;
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void exit(final GameExitCallback callback) {
		new AlertDialog.Builder(sActivity)
			.setMessage("确定退出游戏吗？")
			.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.onConfirmExit();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.onCancelExit();
				}
			})
			.show();
	}

	public static void viewMoreGames(Context context) {
		Toast.makeText(context, "更多游戏", Toast.LENGTH_SHORT).show();
	}
}
