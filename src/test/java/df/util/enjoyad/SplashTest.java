/*
 * Robolectric tests for the splash activities, the demo entry and meta-data lookup. The
 * company-logo splash swaps to a second logo after three seconds and opens MenuActivity three
 * seconds later. The other splash shows one logo and then opens it. Pressing back during either
 * splash cancels the pending start. Time moves through ShadowLooper.idleMainLooper instead of real
 * waits. The logo helper reads which drawable resource created the splash image's background.
 */
package df.util.enjoyad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import df.util.android.ManifestUtil;
import df.util.enjoyad.universal.EnjoyitDemo;
import df.util.enjoyad.universal.EnjoyitHaveCompanyLogoSplashActivity;
import df.util.enjoyad.universal.EnjoyitHaveNoCompanyLogoSplashActivity;
import dy.android.at.cube.AppTestBase;
import dy.android.at.cube.HomeActivity;
import dy.android.at.cube.MenuActivity;
import dy.android.at.cube.cmcc.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The splash screens, the demo start and the meta-data helpers (jobs 1, 2, 3, 13). */
public class SplashTest extends AppTestBase {

	private static int logo(Activity splash) {
		// getCreatedFromResId reports the drawable resource the background came from, so logos can
		// be compared by R id.
		return shadowOf(splash.findViewById(R.id.enjoyit_logo_splash_img).getBackground()).getCreatedFromResId();
	}

	@Test
	public void companyLogoSplashShowsTwoLogosThenTheMetaDataClass() {
		Activity splash = Robolectric.buildActivity(EnjoyitHaveCompanyLogoSplashActivity.class).setup().get();
		assertEquals(R.drawable.enjoyit_logo_splash_drawable, logo(splash));
		// After three seconds on the main looper, the first logo gives way to the second, but no
		// activity has started yet.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(R.drawable.enjoyit_logo_next_splash_drawable, logo(splash));
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// After six seconds in all, MenuActivity has been started and the splash is finishing.
		assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void noCompanyLogoSplashShowsOneLogo() {
		Activity splash = Robolectric.buildActivity(EnjoyitHaveNoCompanyLogoSplashActivity.class).setup().get();
		assertEquals(R.drawable.enjoyit_logo_splash_drawable, logo(splash));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringEitherSplashOpensNothing() {
		for (Class<? extends Activity> cls : Arrays.asList(EnjoyitHaveCompanyLogoSplashActivity.class,
				EnjoyitHaveNoCompanyLogoSplashActivity.class)) {
			ActivityController<? extends Activity> splash = Robolectric.buildActivity(cls).setup();
			// Back is pressed one second in and the activity is torn down. The six further seconds
			// go past every start either splash scheduled, and none may happen.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			splash.get().onBackPressed();
			splash.pause().stop().destroy();
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			assertNull(cls.getName(), shadowOf(splash.get()).getNextStartedActivity());
		}
	}

	@Test
	public void demoShowsItsOverlayAndOpensItsClass() {
		Activity demo = Robolectric.buildActivity(EnjoyitDemo.class).setup().get();
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		boolean overlay = false;
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			// Scans every view the window manager holds for a TextView showing the demo label.
			overlay |= view instanceof TextView && "演示版本".equals(((TextView) view).getText().toString());
		}
		assertTrue(overlay);
		assertEquals(EnjoyitHaveNoCompanyLogoSplashActivity.class.getName(),
				shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void metaDataNamesTheGameActivity() {
		Context context = RuntimeEnvironment.getApplication();
		// The game activity class resolves to HomeActivity, while an absent key returns the
		// supplied default.
		assertEquals(HomeActivity.class, EnjoyitUtil.getMainActivityClassForDfXudxGameActivity(context));
		assertEquals("none", ManifestUtil.getMetadata(context, "NO_SUCH_KEY", "none"));
	}
}
