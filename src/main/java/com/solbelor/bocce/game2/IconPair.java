/*
 * Draws two number images from GameImages.winNumbers, one above the other near the top left,
 * chosen by two indices that callers set and reset. The coordinates are computed in static
 * initializers when the class first loads, so ScreenInfo's scale must already be set by then.
 */
package com.solbelor.bocce.game2;

import android.graphics.Canvas;
import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.age.framework.screen.ScreenInfo;
import com.solbelor.bocce.graphics.GameImages;

public final class IconPair
{
	private static int firstIcon;

	private static int firstX = (int) (18 * ScreenInfo.scaleX);

	private static int firstY = (int) (22 * ScreenInfo.scaleY);

	private static int secondIcon;

	private static int secondX = firstX;

	private static int secondY = (int) (65 * ScreenInfo.scaleY);

	public static void initialize()
	{
		reset();
	}

	public static void reset()
	{
		firstIcon = 0;
		secondIcon = 0;
	}

	public static void setFirstIcon(int iconId)
	{
		firstIcon = iconId;
	}

	public static void setSecondIcon(int iconId)
	{
		secondIcon = iconId;
	}

	/**
	 * Each index must be a valid position in winNumbers; reset's 0 picks the first image.
	 */
	public static void draw(Canvas canvas)
	{
		BitmapUtil.drawBitmap(canvas, GameImages.winNumbers[firstIcon], firstX,
				firstY, null);
		BitmapUtil.drawBitmap(canvas, GameImages.winNumbers[secondIcon],
				secondX, secondY, null);
	}
}
