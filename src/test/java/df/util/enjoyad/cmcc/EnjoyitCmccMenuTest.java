/*
 * Tests the carrier menu dialogs and volume helpers against a bare Activity. Each dialog test
 * opens a dialog through EnjoyitCmccMenu, takes the latest one from ShadowDialog, and checks its
 * text, gravity and background. The volume tests read the stream levels from AudioManager. They
 * check that the settings seek bar maps 0 to 100 onto the music range and stores its value. They
 * also check that exitResetVolume restores the levels seen by initializeApp_2013, and leaves a
 * stream alone when nothing was recorded.
 */
package df.util.enjoyad.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.widget.SeekBar;
import android.widget.TextView;

import df.util.android.PreferenceUtil;
import df.util.enjoyad.cmcc.EnjoyitCmccMenu.EGravityType;
import df.util.enjoyad.cmcc.EnjoyitCmccMenu.EVolumType;
import df.util.enjoyad.cmcc.EnjoyitCmccMenu.Screen;
import dy.android.at.cube.AppTestBase;
import dy.android.at.cube.cmcc.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The carrier dialogs and volume helpers (job 12). */
public class EnjoyitCmccMenuTest extends AppTestBase {

	private Activity activity;
	private AudioManager audio;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	private static TextView dialogText(Dialog dialog) {
		return (TextView) dialog.findViewById(R.id.enjoyit_dlg_txt);
	}

	@Test
	public void aboutDialogShowsFullWidthTextWithItsGravityAndBackground() {
		EnjoyitCmccMenu.clickAboutScreen1(activity, "Cube 1", "DY", "100", "a@b", EGravityType.RIGHT, Screen.full_screen, "bg2");
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialogText(dialog);
		// The expected text is the full-width form toDBC gives for "Cube 1", with U+3000 for the
		// space.
		assertTrue(text.getText().toString().contains("游戏名称：Ｃｕｂｅ\u3000１"));
		// Masking drops the vertical bits, so only the horizontal gravity is compared.
		assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(dy.android.at.cube.R.drawable.bg2,
				shadowOf(dialog.findViewById(R.id.enjoyit_dlg_bg).getBackground()).getCreatedFromResId());
		// The OK button must dismiss the dialog.
		dialog.findViewById(R.id.enjoyit_dlg_ok_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void infoDialogsKeepTheirTextAndOnlyPlainGravities() {
		EnjoyitCmccMenu.clickMenuAboutHaveBgImg(activity, "Cube", "1.0", "益智", "DY", "100", "a@b", Screen.wrap_screen);
		// Unlike the dialog above, this one keeps its text half-width.
		assertTrue(dialogText(ShadowDialog.getLatestDialog()).getText().toString().startsWith("关于游戏\n名字：Cube\n版本：1.0"));

		EnjoyitCmccMenu.showFullScreenHaveBgHaveMessage(activity, "bg1", Gravity.CENTER_HORIZONTAL, "msg");
		TextView text = dialogText(ShadowDialog.getLatestDialog());
		assertEquals("msg", text.getText().toString());
		// A centering gravity is not applied, so the text keeps TOP|START, whereas BOTTOM is kept
		// below.
		assertEquals(Gravity.TOP | Gravity.START, text.getGravity());
		EnjoyitCmccMenu.showFullScreenHaveBgHaveMessage(activity, "bg1", Gravity.BOTTOM, "msg");
		assertEquals(Gravity.BOTTOM, dialogText(ShadowDialog.getLatestDialog()).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
	}

	@Test
	public void volumeDialogMovesTheMusicStream() {
		EnjoyitCmccMenu.clickSetting(activity);
		SeekBar bar = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.enjoyit_music_seek);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The bar shows percent of the stream maximum with integer division: volume 5 of a maximum
		// of 15 reads 33.
		assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max, bar.getProgress());
		bar.setProgress(50);
		// Setting 50 moves the stream to max*50/100, so 7 of 15, and stores 50 under
		// KEY_MUSIC_VOLUME.
		assertEquals(max * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(50, PreferenceUtil.readRecord(activity, EnjoyitCmccMenu.KEY_MUSIC_VOLUME, -1));
	}

	@Test
	public void exitRestoresTheVolumesRecordedAtStart() {
		// Nothing recorded: the stream is left as it is.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		EnjoyitCmccMenu.exitResetVolume(activity, EVolumType.e_volum_music);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		// Initialization records the current levels, music 3 and ring 2, then sets music to 80% of
		// its maximum, truncated; a maximum of 15 gives 12.
		EnjoyitCmccMenu.initializeApp_2013(activity);
		int max = EnjoyitCmccMenu.getMaxVolumVal(activity, EVolumType.e_volum_music);
		assertEquals((int) (max * 0.8f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A fraction above 1 is clamped: asking for 2.0 puts the stream at its maximum and reads
		// back 1.0.
		EnjoyitCmccMenu.setVolumCurrentInMax(activity, EVolumType.e_volum_music, 2.0f);
		assertEquals(1.0f, EnjoyitCmccMenu.getVolumCurrentInMax(activity, EVolumType.e_volum_music), 0);
		EnjoyitCmccMenu.exitResetVolume(activity, EVolumType.e_volum_music);
		EnjoyitCmccMenu.exitResetVolume(activity, EVolumType.e_volum_ring);
		// Exit puts back the levels seen at initialization, not the 80% level.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void plainMessage() {
		EnjoyitCmccMenu.showMyDlg(activity, "你好");
		// showMyDlg builds an AlertDialog, so its message is read through the AlertDialog shadow.
		assertEquals("你好", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
