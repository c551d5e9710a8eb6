/*
 * Walks each paid feature (the second level set, the fourth level, moving past the free levels,
 * undo and the prompt) to check that it first opens EnjoyitPayActivity and only takes effect after
 * payOn. Level states and on-screen texts are set and read through GameTest's static helpers.
 * Moves are made with drag, and board snapshots are taken with board for comparison.
 */
package dy.android.at.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import df.util.enjoyad.pay.EnjoyitPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The three pay points of the game: each stays closed behind its pay page while unpaid, and its
 * action runs once a payment succeeds (jobs 5, 6, 7, 8).
 */
public class PayPointTest extends AppTestBase {

	/**
	 * Builds and returns the LevelActivity for set 1 at the given level id.
	 */
	private static LevelActivity level(String id) {
		return GameTest.level(1, id).get();
	}

	/**
	 * The pay page is recognised by the class name of the intent's target component.
	 */
	private static void assertPayPage(Intent intent) {
		assertEquals(EnjoyitPayActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void secondSetOpensOnceTheFullGameIsBought() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView setName = (TextView) home.findViewById(R.id.set_name);
		home.findViewById(R.id.right_button).performClick();
		// Unpaid, the right button leaves the first set's name showing.
		assertEquals("木乃伊", setName.getText().toString());
		payOn(home);
		assertEquals("金字塔", setName.getText().toString());
		assertEquals(3, ((GridView) home.findViewById(R.id.levels)).getAdapter().getCount());
		// After payment the second set is shown with 3 levels, and its index 2 is stored, read
		// with 0 as the fallback.
		assertEquals(2, home.getSharedPreferences(HomeActivity.PREF_NAME, Context.MODE_PRIVATE).getInt(HomeActivity.PREF_SET, 0));
	}

	@Test
	public void fourthLevelButtonNeedsTheFullGame() throws Exception {
		// Both levels are unlocked, so only the payment can hold m4 back.
		GameTest.setState("m3", Levels.STATE_UNLOCKED);
		GameTest.setState("m4", Levels.STATE_UNLOCKED);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.levels);
		((Button) grid.getAdapter().getView(2, null, grid).getTag()).performClick();
		assertEquals("m3", shadowOf(home).getNextStartedActivity().getStringExtra(LevelActivity.STATE_LEVEL_KEY));

		Button fourth = (Button) grid.getAdapter().getView(3, null, grid).getTag();
		fourth.performClick();
		// peek leaves the intent on the queue instead of taking it off.
		Intent pay = shadowOf(home).peekNextStartedActivity();
		assertPayPage(pay);
		payOn(home);
		assertEquals("m4", shadowOf(home).getNextStartedActivity().getStringExtra(LevelActivity.STATE_LEVEL_KEY));
	}

	@Test
	public void nextPastTheFreeLevelsLoadsTheBoughtLevel() throws Exception {
		LevelActivity activity = level("m3");
		GameView game = (GameView) activity.findViewById(R.id.game);
		// The moves made on m3 before Next is pressed.
		drag(game, 1, 8, 1, 0);
		drag(game, 2, 7, 1, 0);
		drag(game, 3, 8, 1, 0);
		drag(game, 2, 8, 1, 0);
		activity.findViewById(R.id.next).performClick();
		// Unpaid, Next leaves the player on level 3.
		assertEquals("关卡 3", GameTest.text(activity, R.id.level_name));
		payOn(activity);
		assertEquals("关卡 4", GameTest.text(activity, R.id.level_name));
		// The new level starts its move count at 0 of 3.
		assertEquals("步数 0 / 3", GameTest.text(activity, R.id.num_turns));
	}

	@Test
	public void undoIsABoughtTool() throws Exception {
		LevelActivity activity = level("m2");
		GameView game = (GameView) activity.findViewById(R.id.game);
		// Snapshot of the untouched board, compared after the paid undo.
		String start = board(game);
		drag(game, 1, 8, 1, 0);
		activity.findViewById(R.id.undo).performClick();
		// Unpaid, undo leaves the one move counted.
		assertEquals("步数 1 / 3", GameTest.text(activity, R.id.num_turns));
		payOn(activity);
		assertEquals("步数 0 / 3", GameTest.text(activity, R.id.num_turns));
		// Once paid, the move is undone: the count is back to 0 and the board matches the
		// snapshot.
		assertEquals(start, board(game));

		// Bought once, the tool undoes at once from then on.
		drag(game, 1, 8, 1, 0);
		activity.findViewById(R.id.undo).performClick();
		assertEquals(start, board(game));
		// No pay page is started this time.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void promptIsABoughtPass() throws Exception {
		LevelActivity activity = level("m2");
		findByText(activity, "提示").performClick();
		assertPayPage(shadowOf(activity).peekNextStartedActivity());
		// Until paid, the level's state is unchanged.
		assertEquals(Levels.STATE_LOCKED, GameTest.state("m2"));
		payOn(activity);
		assertEquals(Levels.STATE_GREEN, GameTest.state("m2"));
		assertEquals(Levels.STATE_UNLOCKED, GameTest.state("m3"));
		// Paying marks m2 green, unlocks m3 and moves the activity on to level 3.
		assertEquals("关卡 3", GameTest.text(activity, R.id.level_name));
	}
}
