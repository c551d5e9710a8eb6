/*
 * Looks up resource ids by name within the app's own package, with one wrapper per resource type,
 * all going through getIdentifier.
 */
package df.util.android;

import android.content.Context;

/**
 * 按名字查找应用包内的资源id，没有该资源时返回0
 */
public class ResourceUtil {

	public static int getLayoutResourceIdFromName(Context context, String name) {
		return getResourceIdFromName(context, name, "layout");
	}

	public static int getIdResourceIdFromName(Context context, String name) {
		return getResourceIdFromName(context, name, "id");
	}

	public static int getDrawableResourceIdFromName(Context context, String name) {
		return getResourceIdFromName(context, name, "drawable");
	}

	private static int getResourceIdFromName(Context context, String name, String type) {
		// getIdentifier yields 0 when no resource of that name and type exists, so callers must
		// check for 0 before use.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
