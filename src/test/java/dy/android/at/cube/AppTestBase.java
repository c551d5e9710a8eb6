package dy.android.at.cube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * The host's part of each run: media info for the app's sounds, a fresh MusicManager per test, and
 * following started activities as Android would.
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
	static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Lets time pass on the main looper until the activity starts another one, and starts that. */
	static Activity follow(Activity from, long maxSeconds) throws ClassNotFoundException {
		for (long s = 0; s < maxSeconds; s++) {
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return launch(next);
			}
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : launch(next);
	}

	/** The texts that the view shows, in layout order. */
	static List<String> texts(View view) {
		List<String> result = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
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
}
