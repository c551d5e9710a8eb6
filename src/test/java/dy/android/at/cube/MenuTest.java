/*
 * Drives MenuActivity under Robolectric, each test on a fresh activity that setup() has created,
 * started and resumed. The start button leads through a timed wait to HomeActivity. Background
 * music follows pause, resume and the stored sound preference. The help, settings and more buttons
 * open a dialog or a toast, and the back key and the exit button open the same exit confirmation.
 */
package dy.android.at.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import dy.android.at.cube.cmcc.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main menu and its buttons (job 4). */
public class MenuTest extends AppTestBase {

	@Test
	public void startHandsOnThroughSplashThreadToHome() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.menu_btn_start).performClick();
		Intent next = null;
		// Up to 50 rounds are tried. If none starts an activity, next stays null and the assertion
		// below fails with a NullPointerException.
		for (int i = 0; i < 50 && next == null; i++) {
			// SplashThread waits a second of the device clock.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// The wait runs on another thread, so real time is given for it to post its work
			// before the started activities are checked.
			Thread.sleep(100);
			next = shadowOf(menu).getNextStartedActivity();
		}
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// The menu finishes itself after starting home, so it is not left under it.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void musicPlaysWhileTheMenuShows() {
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		assertTrue(MusicManager.getInstance().soundOn());
		menu.pause();
		assertFalse(MusicManager.getInstance().soundOn());
		// commit() writes at once, so the value is stored before resume() reads it.
		menu.get().getSharedPreferences(HomeActivity.PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(HomeActivity.PREF_SOUND, false).commit();
		// With the preference now off, resuming must not restart the music that pause() stopped.
		menu.resume();
		assertFalse(MusicManager.getInstance().soundOn());
	}

	@Test
	public void helpVolumeAndMoreButtons() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.menu_btn_help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		String text = ((TextView) help.findViewById(R.id.enjoyit_dlg_txt)).getText().toString();
		// The exact match includes the leading newline and six spaces, so any change to that
		// padding breaks this check.
		assertEquals("\n      " + menu.getString(R.string.g_class_name), text);
		help.findViewById(R.id.enjoyit_dlg_ok_btn).performClick();
		assertFalse(help.isShowing());

		menu.findViewById(R.id.menu_btn_setting).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.enjoyit_music_seek) instanceof SeekBar);

		menu.findViewById(R.id.menu_btn_more).performClick();
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOpensTheExitDialogAndCancelStays() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// A true return shows the back key was consumed, so the default finish does not run.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the posted dismissal run before isShowing() is checked.
		idle();
		assertFalse(exit.isShowing());
		// Cancelling keeps the menu alive.
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.menu_btn_exit).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
