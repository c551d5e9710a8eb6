/*
 * Shows the menu layout and hands this activity to EnjoyitCubePro as its menu listener and
 * context. Music plays while the activity is resumed, and the back key opens an exit dialog.
 */
package dy.android.at.cube;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import df.util.enjoysrc.cube.EnjoyitCubePro;

public class MenuActivity extends Activity {

	private final static long SPLASH_TIME = 1000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(dy.android.at.cube.cmcc.R.layout.menu);
		EnjoyitCubePro.setMenuListener(this);
		EnjoyitCubePro.initCtx(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EnjoyitCubePro.playMusic(this);
	}

	@Override
	protected void onPause() {
		// Music stops before the superclass pause so it ends as the screen leaves the foreground.
		EnjoyitCubePro.stopMusic();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			EnjoyitCubePro.exitDlg(this);
			// Returning true consumes the key, so back does not finish the activity by default.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
