/*
 * Animates two markers, one per side, along a row of eleven fixed stops, making the marker of the
 * side whose turn it is flutter. initialize must run first, since it builds the stops table that
 * reset, setTargets and draw index. setTargets places the markers directly on their stops, while
 * setFirstIndex and setSecondIndex change only the target, so draw slides the marker there 4
 * pixels per frame; isSettled reports when both have arrived.
 */
package com.solbelor.bocce.game2;

import android.graphics.Canvas;
import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.age.framework.screen.ScreenInfo;
import com.solbelor.bocce.game.GameScreen;
import com.solbelor.bocce.graphics.GameImages;

public final class SliderPanel
{
	private static int frame;

	private static int[] stops;

	private static int pos1;
	private static int rowY1;
	private static int index1;

	private static int pos2;
	private static int rowY2;
	private static int index2;

	public static void initialize()
	{
		stops = new int[11];
		stops[0] = (int) (40 * GameImages.scaleX);

		// calculate intermediate stops
		for (int i = 1; i < 11; i++)
		{
			stops[i] = (int) ((i * 38 + 20) * GameImages.scaleX);
		}

		// override specific stops (manual positioning)
		stops[1] = (int) (58 * GameImages.scaleX);
		stops[2] = (int) (96 * GameImages.scaleX);
		stops[3] = (int) (138 * GameImages.scaleX);
		stops[4] = (int) (176 * GameImages.scaleX);
		stops[5] = (int) (216 * GameImages.scaleX);

		stops[6] = (int) (256 * GameImages.scaleX);

		stops[7] = (int) (296 * GameImages.scaleX);
		stops[8] = (int) (336 * GameImages.scaleX);

		stops[9] = (int) (380 * GameImages.scaleX);
		stops[10] = (int) (420 * GameImages.scaleX);

		rowY1 = (int) (15 * ScreenInfo.scaleY);
		rowY2 = (int) (80 * ScreenInfo.scaleY);

		reset();
	}

	public static void reset()
	{
		index1 = 0;
		pos1 = stops[index1];

		index2 = 0;
		pos2 = stops[index2];

		frame = 0;
	}

	/**
	 * Both indices must lie within 0 to 10, the length of stops.
	 */
	public static void setTargets(int newIndex1, int newIndex2)
	{
		index1 = newIndex1;
		pos1 = stops[index1];

		index2 = newIndex2;
		pos2 = stops[index2];
	}

	public static void draw(Canvas canvas)
	{
		// With frame % 8, frames 0 to 3 show the left-facing image and 4 to 7 the right-facing
		// one, so the active marker flips every four frames.
		frame++;

		if (pos1 != stops[index1])
		{
			if (stops[index1] - pos1 > 0)
			{
				// Steps 4 pixels toward the stop and snaps onto it on the last step, so it never
				// overshoots: 100 toward 106 goes 104, then 106.
				pos1 = (pos1 + 4) < stops[index1] ? (pos1 + 4) : stops[index1];
			}
			else
			{
				pos1 = (pos1 - 4) > stops[index1] ? (pos1 - 4) : stops[index1];
			}
		}

		if (GameScreen.firstSideTurn)
		{
			if (frame % 8 <= 3)
			{
				BitmapUtil.drawBitmap(canvas, GameImages.redFlagBallLeft, pos1, rowY1, null);
			}
			else
			{
				BitmapUtil.drawBitmap(canvas, GameImages.redFlagBallRight, pos1, rowY1, null);
			}
		}
		else
		{
			BitmapUtil.drawBitmap(canvas, GameImages.redFlagBallRight, pos1, rowY1, null);
		}

		if (pos2 != stops[index2])
		{
			// Integer division sends gaps of 1 to 9 pixels to the else branch, where pos2 - 4 is
			// not above the stop, so pos2 snaps straight onto it.
			if ((stops[index2] - pos2) / 10 > 0)
			{
				pos2 = (pos2 + 4) < stops[index2] ? (pos2 + 4) : stops[index2];
			}
			else
			{
				pos2 = (pos2 - 4) > stops[index2] ? (pos2 - 4) : stops[index2];
			}
		}

		if (!GameScreen.firstSideTurn)
		{
			if (frame % 8 <= 3)
			{
				BitmapUtil.drawBitmap(canvas, GameImages.blueFlagBallLeft, pos2, rowY2, null);
			}
			else
			{
				BitmapUtil.drawBitmap(canvas, GameImages.blueFlagBallRight, pos2, rowY2, null);
			}
		}
		else
		{
			BitmapUtil.drawBitmap(canvas, GameImages.blueFlagBallRight, pos2, rowY2, null);
		}
	}

	public static void setFirstIndex(int index)
	{
		index1 = index;
	}

	public static void setSecondIndex(int index)
	{
		index2 = index;
	}

	public static boolean isSettled()
	{
		return pos1 == stops[index1] && pos2 == stops[index2];
	}
}
