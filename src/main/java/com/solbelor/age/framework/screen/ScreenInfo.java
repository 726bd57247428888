/*
 * Static holder for the screen size and its scale factors against an 854 by 480 design size, which
 * is swapped to 480 by 854 for portrait.
 */
package com.solbelor.age.framework.screen;

public final class ScreenInfo {
	private static int designWidth = 854;
	private static int designHeight = 480;

	public static float scaleX = 0;
	public static float scaleY = 0;

	public static int width = 0;
	public static int height = 0;

	private static String sentinel = null;

	public static void setScreenSize(int w, int h, boolean isLandscape) {
		sentinel = "Not null";
		if (isLandscape) {
			designWidth = 854;
			designHeight = 480;
		} else {
			designWidth = 480;
			designHeight = 854;
		}

		// Example: a 1280 by 720 landscape screen gives scaleX 1280/854, about 1.499, and scaleY
		// 720/480 = 1.5.
		scaleX = (w + 0.0f) / designWidth;
		scaleY = (h + 0.0f) / designHeight;

		width = w;
		height = h;
	}
}
