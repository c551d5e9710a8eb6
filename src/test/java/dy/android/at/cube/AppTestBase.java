package dy.android.at.cube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gt.payyou.sdk.PayYouActivity;

import df.util.enjoyad.pay.EnjoyitPayActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of each run (media info for the app's sounds, a fresh MusicManager per test) and
 * what a user does: following started activities, tapping, dragging boxes, paying.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void setUpHost() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(2000, 0);
			}
		});
		Field instance = MusicManager.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Starts the activity that the intent names, through its whole start. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Lets time pass on the main looper until the activity starts another one, and starts that. */
	public static Activity follow(Activity from, long maxSeconds) throws ClassNotFoundException {
		for (long s = 0; s <= maxSeconds; s++) {
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return launch(next);
			}
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		return null;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts that the view shows, in layout order. */
	public static List<String> texts(View view) {
		List<String> result = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return result;
		}
		if (view instanceof TextView) {
			result.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				result.addAll(texts(group.getChildAt(i)));
			}
		}
		return result;
	}

	public static TextView findByText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findByText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static TextView findByText(Activity activity, String text) {
		return findByText(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Pays on the pay page that the activity opened: the SGT page hands back RESULT_OK, as only a
	 * test may make it, then the page is closed.
	 */
	public static void payOn(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(EnjoyitPayActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = launch(intent);
		findByText(page, "SGT计费").performClick();
		Intent sgt = shadowOf(page).getNextStartedActivity();
		assertEquals(PayYouActivity.class.getName(), sgt.getComponent().getClassName());
		shadowOf(page).receiveResult(sgt, Activity.RESULT_OK, null);
		idle();
		findByText(page, "关闭").performClick();
		idle();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** Drags the box at cell (x, y) one cell by (dx, dy), then lets the board settle. */
	public static void drag(GameView game, int x, int y, int dx, int dy) throws Exception {
		int tile = AppTestBase.<Integer>field(game, "mTile");
		float[] c = center(game, x, y);
		touch(game, MotionEvent.ACTION_DOWN, c[0], c[1]);
		touch(game, MotionEvent.ACTION_MOVE, c[0] + dx * tile, c[1] + dy * tile);
		touch(game, MotionEvent.ACTION_UP, c[0] + dx * tile, c[1] + dy * tile);
		settle(game);
	}

	/** A tap on cell (x, y). */
	public static void tap(GameView game, int x, int y) throws Exception {
		float[] c = center(game, x, y);
		touch(game, MotionEvent.ACTION_DOWN, c[0], c[1]);
		touch(game, MotionEvent.ACTION_UP, c[0], c[1]);
		idle();
	}

	/** The screen point at the middle of cell (x, y). */
	private static float[] center(GameView game, int x, int y) throws Exception {
		int tile = AppTestBase.<Integer>field(game, "mTile");
		return new float[] { (Integer) field(game, "mTileX") + x * tile + tile / 2f,
				(Integer) field(game, "mTileY") + y * tile + tile / 2f };
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Draws the board, as the screen would, until its falls and erases are over; the animation
	 * runs on the wall clock.
	 */
	public static void settle(GameView game) throws InterruptedException {
		Canvas canvas = new Canvas(Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 200; i++) {
			game.draw(canvas);
			if (game.allowAction()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the board did not settle");
	}

	/** The board as text, one column of types a row, '.' for an empty cell. */
	public static String board(GameView game) throws Exception {
		Luggage[][] map = field(game, "mMap");
		StringBuilder sb = new StringBuilder();
		for (Luggage[] column : map) {
			for (Luggage box : column) {
				sb.append(box == null ? "." : String.valueOf(box.mType));
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
