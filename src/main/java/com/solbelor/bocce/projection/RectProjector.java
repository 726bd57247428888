package com.solbelor.bocce.projection;

import android.graphics.Rect;
import com.solbelor.bocce.graphics.GameImages;

public final class RectProjector
{
	private static final double viewAngle = 0.6981317007977318;
	private static double tiltAngle = 0.5585053606381855;
	private static int baseHeight = 200;

	/**
	 * Projects a ball at (x, y, z) with the given radius onto the screen and
	 * returns its bounding rectangle in screen pixels.
	 */
	public static Rect projectRect(final double x, final double y, final double z,
			final double radius)
	{
		final Rect rect = new Rect();

		// Angles are in radians.
		final double objectSurfaceY =
				(baseHeight * Math.tan(tiltAngle) + y) * Math.cos(tiltAngle) - z
						* Math.sin(tiltAngle);

		final double c =
				(y - z * Math.tan(tiltAngle) - baseHeight / Math.tan(tiltAngle + viewAngle))
						* Math.sin(tiltAngle + viewAngle) / Math.sin(0.8726646259971648)
						+ z / Math.cos(tiltAngle);

		// width of the visible area at the object's distance
		final double d = 2.0 * Math.tan(viewAngle) * objectSurfaceY;

		// Screen y grows downward, so the projected height is subtracted from screenHeight;
		// subtracting one radius more makes the ball's center the projected point.
		final int screenY = GameImages.screenHeight - (int) (c * GameImages.screenHeight / (objectSurfaceY * 2.0 * Math.tan(viewAngle)) + GameImages.screenHeight * radius / d);

		final double halfWidth = GameImages.screenWidth / 2;
		// Subtracting one radius puts the projected x at the rectangle's horizontal center.
		// screenWidth / 2 is integer division before widening, so an odd width drops half a pixel.
		final int screenX = (int) (x * GameImages.screenWidth / d + halfWidth - GameImages.screenHeight * radius / d);

		rect.top = screenY;
		rect.left = screenX;
		// Width and height both scale by screenHeight / d, so the rectangle is always square.
		rect.right = (int) (screenX + GameImages.screenHeight * 2 * radius / d);
		rect.bottom = (int) (screenY + GameImages.screenHeight * 2 * radius / d);

		return rect;
	}
}
