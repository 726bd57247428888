package com.solbelor.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's own settings and saved matches, kept in one preferences file.
 */
public final class PreferenceUtil {
	private static SharedPreferences prefs(Context context) {
		// Private to the app, and one file for every key, so callers share one set of keys.
		return context.getSharedPreferences("bocce_preference", Context.MODE_PRIVATE);
	}

	/**
	 * True until markDone is called for the key.
	 */
	public static boolean isFirstTime(Context context, String key) {
		// A key never set reads as true.
		return prefs(context).getBoolean(key, true);
	}

	public static void markDone(Context context, String key) {
		// commit writes before returning; its result is not checked.
		prefs(context).edit().putBoolean(key, false).commit();
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		// The default is returned only when the key is absent.
		return prefs(context).getString(key, defaultValue);
	}
}
