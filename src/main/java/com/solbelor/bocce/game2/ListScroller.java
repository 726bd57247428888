/*
 * Runs a two-stage help screen: an introduction image until the first touch, then a help page with
 * a long text bitmap scrolled by dragging. scrollBounds is the window into the text bitmap and
 * viewArea is where that window lands on screen; both are 650 scaled pixels tall, so the text is
 * not stretched vertically.
 */
package com.solbelor.bocce.game2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.graphics.GameImages;

public final class ListScroller
{
	private static Rect scrollBounds;

	private static Rect viewArea;

	private static int viewWidth;

	private static int viewHeight;

	private static int touchState;

	private static int lastTouchY;

	public static void initialize()
	{
		viewWidth = GameImages.helpText.getWidth();
		viewHeight = GameImages.helpText.getHeight();

		scrollBounds = new Rect(0, 0, viewWidth, (int) (650 * GameImages.scaleY));

		viewArea = new Rect((int) (45 * GameImages.scaleX),
				(int) (150 * GameImages.scaleY),
				(int) (45 * GameImages.scaleX) + viewWidth,
				(int) (800 * GameImages.scaleY));

		touchState = 0;
	}

	public static void onTouch(MotionEvent event)
	{
		// The first event, whatever its action, only switches to the help page and clicks; its
		// coordinates are ignored.
		if (touchState == 0)
		{
			touchState = 1;

			SoundEffects.playClick();
		}
		else
		{
			int action = event.getAction();
			int touchY = (int) event.getY();

			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
				lastTouchY = touchY;
				break;

			case MotionEvent.ACTION_MOVE:
				// lastTouchY stays at the press point while dragging, so a finger 200 pixels below
				// it gives delta 200 and moves the window 10 pixels toward the top per move event.
				int delta = touchY - lastTouchY; // difference between current position and last position
				scrollBounds.offset(0, -delta / 20);

				// Clamping keeps the window inside the text bitmap and rebases lastTouchY to the
				// current finger position.
				if (scrollBounds.top < 0)
				{
					scrollBounds.offsetTo(scrollBounds.left, 0);
					lastTouchY = touchY;
				}

				if (scrollBounds.bottom > viewHeight)
				{
					scrollBounds.offsetTo(scrollBounds.left, viewHeight - scrollBounds.height());
					lastTouchY = touchY;
				}

				break;

			default:
			}
		}
	}

	public static void draw(Canvas canvas)
	{
		if (touchState == 0)
		{
			BitmapUtil.drawBitmapRect(canvas, GameImages.introduction, null,
					GameImages.screenRect, null);
		}
		else if (touchState == 1)
		{
			BitmapUtil.drawBitmapRect(canvas, GameImages.helpPage, null,
					GameImages.screenRect, null);
			BitmapUtil.drawBitmapRect(canvas, GameImages.helpText, scrollBounds,
					viewArea, null);
		}
	}
}
