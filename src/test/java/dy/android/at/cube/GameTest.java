/*
 * Robolectric tests for the level grid and level play. Helpers open LevelActivity with a set
 * number and level id, read and write level states directly in the Levels database, and read view
 * text and visibility. Play goes through AppTestBase's drag and tap, which move by whole cells and
 * wait for the board to settle. board() dumps the grid, so positions compare as strings. The tests
 * cover the state each outcome stores: green within the goal, yellow one move over, and unchanged
 * beyond that. They also cover the next, retry and reset controls, recreation, the options menu
 * and the ambient music.
 */
package dy.android.at.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The level-select screen and playing a level (jobs 5, 6, 9, 10). */
public class GameTest extends AppTestBase {

	/**
	 * Starts LevelActivity through its full start with the level id and set number as extras, the
	 * same extras a home grid click sends.
	 */
	static ActivityController<LevelActivity> level(int set, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class);
		intent.putExtra(LevelActivity.STATE_LEVEL_KEY, id);
		intent.putExtra(LevelActivity.STATE_SET_KEY, set);
		return Robolectric.buildActivity(LevelActivity.class, intent).setup();
	}

	static int state(String map) {
		// The map id must exist, because the first row is read without checking what moveToFirst
		// returns.
		Cursor c = new Levels(RuntimeEnvironment.getApplication()).getReadableDatabase().query(Levels.TABLE_NAME,
				new String[] { Levels.COLUMN_STATE }, Levels.COLUMN_MAP + " = ?", new String[] { map }, null, null, null);
		c.moveToFirst();
		int state = c.getInt(0);
		c.close();
		return state;
	}

	static void setState(String map, int state) {
		ContentValues values = new ContentValues();
		values.put(Levels.COLUMN_STATE, state);
		// Writes a state directly, so a test can set up progress without playing.
		new Levels(RuntimeEnvironment.getApplication()).getWritableDatabase().update(Levels.TABLE_NAME, values,
				Levels.COLUMN_MAP + " = ?", new String[] { map });
	}

	static String text(LevelActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shown(LevelActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void homeGridShowsTheSetWithItsFirstLevelOpen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("木乃伊", ((TextView) home.findViewById(R.id.set_name)).getText().toString());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.left_button).getVisibility());
		GridView grid = (GridView) home.findViewById(R.id.levels);
		ListAdapter adapter = grid.getAdapter();
		// The first set has five levels. Only the first is open, shown red with its number; locked
		// ones have no text and no click listener.
		assertEquals(5, adapter.getCount());
		// The grid item view carries its Button in its tag, so tests click the tag, not the item
		// view.
		Button first = (Button) adapter.getView(0, null, grid).getTag();
		assertEquals("1", first.getText().toString());
		assertEquals(R.drawable.level_button_red, shadowOf(first.getBackground()).getCreatedFromResId());
		Button second = (Button) adapter.getView(1, null, grid).getTag();
		assertEquals("", second.getText().toString());
		assertFalse(second.hasOnClickListeners());

		first.performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), started.getComponent().getClassName());
		// Level 1 of set 1 is the map id m1.
		assertEquals("m1", started.getStringExtra(LevelActivity.STATE_LEVEL_KEY));
		assertEquals(1, started.getIntExtra(LevelActivity.STATE_SET_KEY, 0));
	}

	@Test
	public void soundCheckBoxAndResetProgressAreStored() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		CheckBox sound = (CheckBox) home.findViewById(R.id.sound_home);
		assertTrue(sound.isChecked());
		assertTrue(MusicManager.getInstance().soundOn());
		// Unchecking sound both stores false and turns the music off at once.
		sound.performClick();
		assertFalse(home.getSharedPreferences(HomeActivity.PREF_NAME, Context.MODE_PRIVATE).getBoolean(HomeActivity.PREF_SOUND, true));
		assertFalse(MusicManager.getInstance().soundOn());

		setState("m1", Levels.STATE_GREEN);
		setState("m2", Levels.STATE_UNLOCKED);
		setState("p2", Levels.STATE_YELLOW);
		// Reset returns each set to its first level unlocked and the rest locked, whatever states
		// they had: green m1 and yellow p2 both go back.
		shadowOf(home).clickMenuItem(R.id.home_menu_reset);
		assertEquals(Levels.STATE_UNLOCKED, state("m1"));
		assertEquals(Levels.STATE_LOCKED, state("m2"));
		assertEquals(Levels.STATE_UNLOCKED, state("p1"));
		assertEquals(Levels.STATE_LOCKED, state("p2"));
	}

	@Test
	public void levelWithinGoalIsGreenUnlocksTheNextAndGoesOn() throws Exception {
		LevelActivity activity = level(1, "m1").get();
		GameView game = (GameView) activity.findViewById(R.id.game);
		assertEquals("关卡 1", text(activity, R.id.level_name));
		// The counter shows moves made against the level's goal, and m1's goal is 1.
		assertEquals("步数 0 / 1", text(activity, R.id.num_turns));
		// The first level brings its image help.
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(R.drawable.help1, shadowOf(((ImageView) help.findViewById(R.id.help_dialog_view)).getDrawable()).getCreatedFromResId());
		help.findViewById(R.id.help_dialog_ok).performClick();
		assertFalse(help.isShowing());

		// Dragging the box at column 4, row 8 one cell left clears m1 in one move; the dump shows
		// seven columns of nine empty cells.
		drag(game, 4, 8, -1, 0);
		assertEquals(".........\n.........\n.........\n.........\n.........\n.........\n.........\n", board(game));
		assertTrue(shown(activity, R.id.next));
		assertFalse(shown(activity, R.id.retry));
		// Winning within the goal stores green and unlocks only the next level, m2, leaving m3
		// locked.
		assertEquals(Levels.STATE_GREEN, state("m1"));
		assertEquals(Levels.STATE_UNLOCKED, state("m2"));
		assertEquals(Levels.STATE_LOCKED, state("m3"));
		MediaPlayer disappear = field(game, "mBoxDisappear1");
		// The erase sound must have started playing.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(disappear).getState());

		activity.findViewById(R.id.next).performClick();
		assertEquals("关卡 2", text(activity, R.id.level_name));
		// Next loads m2 in the same activity, which starts with six boxes.
		assertEquals(6, board(game).replace(".", "").replace("\n", "").length());
	}

	@Test
	public void oneMoveOverGoalIsYellowAndNextSmallGoesOn() throws Exception {
		LevelActivity activity = level(1, "m1").get();
		GameView game = (GameView) activity.findViewById(R.id.game);
		// After one move that does not clear the board, the counter turns yellow.
		drag(game, 2, 8, 1, 0);
		assertEquals(Color.YELLOW, ((TextView) activity.findViewById(R.id.num_turns)).getCurrentTextColor());
		drag(game, 1, 8, 1, 0);
		assertFalse(shown(activity, R.id.next));
		// Finishing one move over the goal shows the small next button beside retry instead of the
		// large next.
		assertTrue(shown(activity, R.id.next_small));
		assertTrue(shown(activity, R.id.retry));
		assertEquals(Levels.STATE_YELLOW, state("m1"));
		assertEquals(Levels.STATE_UNLOCKED, state("m2"));

		activity.findViewById(R.id.next_small).performClick();
		assertEquals("关卡 2", text(activity, R.id.level_name));
		// Moving on hides the small next button again for the new level.
		assertFalse(shown(activity, R.id.next_small));
	}

	@Test
	public void overGoalOnlyRetryAndTapOrResetReturnToTheStart() throws Exception {
		LevelActivity activity = level(1, "m1").get();
		GameView game = (GameView) activity.findViewById(R.id.game);
		String start = board(game);
		// Moving right uses up m1's only allowed move without clearing the board.
		drag(game, 4, 8, 1, 0);
		// A double tap on empty space within the goal changes nothing.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		tap(game, 0, 0);
		tap(game, 0, 0);
		assertEquals("步数 1 / 1", text(activity, R.id.num_turns));
		// The second move goes over the goal, so the counter text is replaced and turns red.
		drag(game, 5, 8, -1, 0);
		assertEquals("步数超出目标", text(activity, R.id.num_turns));
		assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.num_turns)).getCurrentTextColor());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Once over the goal, a double tap on empty space restarts the level: the first tap
		// changes nothing, and the second restores the start board and a count of 0.
		tap(game, 0, 0);
		assertEquals("步数超出目标", text(activity, R.id.num_turns));
		tap(game, 0, 0);
		assertEquals("步数 0 / 1", text(activity, R.id.num_turns));
		assertEquals(start, board(game));

		drag(game, 4, 8, 1, 0);
		drag(game, 5, 8, -1, 0);
		// Three moves, two over the goal, finish the level but earn nothing: only retry shows and
		// m1 stays merely unlocked.
		drag(game, 4, 8, -1, 0);
		assertTrue(shown(activity, R.id.retry));
		assertFalse(shown(activity, R.id.next));
		assertFalse(shown(activity, R.id.next_small));
		assertEquals(Levels.STATE_UNLOCKED, state("m1"));
		// Retry restores the start board, and reset does the same and also zeroes the counter.
		activity.findViewById(R.id.retry).performClick();
		assertEquals(start, board(game));

		drag(game, 4, 8, 1, 0);
		activity.findViewById(R.id.reset).performClick();
		assertEquals(start, board(game));
		assertEquals("步数 0 / 1", text(activity, R.id.num_turns));
	}

	@Test
	public void recreatedLevelShowsTheSavedBoardAndCount() throws Exception {
		ActivityController<LevelActivity> controller = level(1, "m2");
		GameView game = (GameView) controller.get().findViewById(R.id.game);
		// One move on m2, goal 3, is played before recreation; the board, the count and the level
		// name must survive it.
		drag(game, 1, 8, 1, 0);
		String played = board(game);
		controller.recreate();
		LevelActivity activity = controller.get();
		assertEquals(played, board((GameView) activity.findViewById(R.id.game)));
		assertEquals("步数 1 / 3", text(activity, R.id.num_turns));
		assertEquals("关卡 2", text(activity, R.id.level_name));
	}

	@Test
	public void lastLevelFinishesTheScreen() throws Exception {
		LevelActivity activity = level(1, "m5").get();
		GameView game = (GameView) activity.findViewById(R.id.game);
		// Three moves clear m5, the set's last level, within the goal; next then finishes the
		// screen instead of loading another level.
		drag(game, 1, 7, 0, 1);
		drag(game, 3, 7, -1, 0);
		drag(game, 3, 7, 0, 1);
		assertEquals(Levels.STATE_GREEN, state("m5"));
		activity.findViewById(R.id.next).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMenuAndBackKey() {
		// Set 2 starts at p1, and its level screen shows the sound control.
		LevelActivity activity = level(2, "p1").get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sound_level).getVisibility());
		Menu menu = new RoboMenu(activity);
		// The options menu is driven by hand on a RoboMenu: create it, prepare it so the sound
		// item is checked, then select the item.
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		MenuItem sound = menu.findItem(R.id.menu_sound);
		assertTrue(sound.isChecked());
		activity.onOptionsItemSelected(sound);
		assertFalse(MusicManager.getInstance().soundOn());
		assertFalse(activity.getSharedPreferences(HomeActivity.PREF_NAME, Context.MODE_PRIVATE).getBoolean(HomeActivity.PREF_SOUND, true));
		shadowOf(activity).clickMenuItem(R.id.menu_help);
		AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
		// The help entry shows an AlertDialog with the g_class_name string and starts no activity.
		assertEquals(activity.getString(dy.android.at.cube.cmcc.R.string.g_class_name), shadowOf(help).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The back key finishes the level screen.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ambientMusicFollowsThePreferenceAcrossScreens() throws Exception {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// The ambient player is read by reflection; once home is set up it must be looping and
		// playing.
		MediaPlayer ambient = field(MusicManager.getInstance(), "mAmbient");
		assertTrue(ambient.isLooping());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ambient).getState());
		home.pause().stop();
		// Stopping home turns the music off, and starting a level turns it on again.
		assertFalse(MusicManager.getInstance().soundOn());
		ActivityController<LevelActivity> first = level(1, "m2");
		assertTrue(MusicManager.getInstance().soundOn());
		first.pause().stop();
		// With sound stored as off, a new level leaves music off and never creates the player, so
		// mAmbient stays null.
		home.get().getSharedPreferences(HomeActivity.PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(HomeActivity.PREF_SOUND, false).commit();
		level(1, "m2");
		assertFalse(MusicManager.getInstance().soundOn());
		assertNull(field(MusicManager.getInstance(), "mAmbient"));
	}
}
