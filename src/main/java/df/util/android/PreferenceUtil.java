/*
 * Stores and reads int and boolean records in private SharedPreferences. The int pair always uses
 * the one default file, and the boolean pair uses a file the caller names.
 */
package df.util.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用SharedPreferences保存记录；不指定文件名的记录存在默认文件中
 */
public class PreferenceUtil {
	private static final String DEFAULT_FILE = "df.util.record";

	public static void saveRecord(Context context, String key, int value) {
		// commit writes before returning, so a readRecord that follows sees the new value.
		context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public static int readRecord(Context context, String key, int defaultValue) {
		// Returns defaultValue while the key has not been stored in the default file.
		return context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).getInt(key, defaultValue);
	}

	public static void saveRecord(Context context, String file, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean readRecord(Context context, String file, String key, boolean defaultValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}
}
