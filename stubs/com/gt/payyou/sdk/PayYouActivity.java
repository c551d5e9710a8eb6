/*
 * Stand-in for the SGT payment SDK's pay page, which can't be had here: no payment can be made, so
 * it returns to its caller at once without one (RESULT_CANCELED).
 */
package com.gt.payyou.sdk;

import android.app.Activity;
import android.os.Bundle;

public class PayYouActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
