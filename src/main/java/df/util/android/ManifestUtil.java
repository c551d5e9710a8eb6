/*
 * Reads one application-level meta-data entry from the manifest as text. The caller's default
 * comes back when the entry is absent or the package lookup fails.
 */
package df.util.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class ManifestUtil {
	public static final String TAG = ManifestUtil.class.getName();

	/**
	 * application节点下meta-data的值，没有该项时返回默认值
	 */
	public static String getMetadata(Context context, String key, String defaultValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.containsKey(key)) {
				// String.valueOf turns non-string meta-data, such as numbers or booleans, into
				// their text form.
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getMetadata failure, key = " + key, e);
		}
		return defaultValue;
	}
}
