package dy.android.at.cube;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric as Android would: the manifest's launcher activity, the
 * splash's course into the main menu. Prints each activity reached with the texts it shows and
 * saves the menu screen as target/menu.png. Run: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = launch(launcher);
		while (activity != null) {
			System.out.println("== " + activity.getClass().getName() + " " + texts(activity.getWindow().getDecorView()));
			if (activity instanceof MenuActivity) {
				save(activity.getWindow().getDecorView(), "target/menu.png");
				return;
			}
			activity = follow(activity, 10);
		}
		throw new AssertionError("the main menu was not reached");
	}

	private static void save(View view, String path) throws Exception {
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== saved " + path);
	}
}
