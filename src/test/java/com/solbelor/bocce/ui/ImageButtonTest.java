/*
 * Checks ImageButton's touch handling: a press inside the 100 by 50 button placed at (10, 20) arms
 * it, and the following release fires the listener wherever it lands.
 */
package com.solbelor.bocce.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageButtonTest {
	private int clicks;

	private void touch(ImageButton button, int action, float x, float y) {
		// Down and event times and the meta state are all 0; only the action and the point vary.
		button.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void aPressInsideClicksOnReleaseAnywhere() {
		ImageButton button = new ImageButton(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		button.setPosition(10, 20);
		button.setListener(new ClickListener() {
			@Override
			public void onClick() {
				clicks++;
			}
		});
		// (50, 40) lies inside the button, which spans x 10 to 110 and y 20 to 70.
		touch(button, MotionEvent.ACTION_DOWN, 50, 40);
		touch(button, MotionEvent.ACTION_UP, 50, 40);
		assertEquals(1, clicks);
		touch(button, MotionEvent.ACTION_DOWN, 50, 40);
		touch(button, MotionEvent.ACTION_UP, 300, 300);
		assertEquals(2, clicks);
		// the edge and outside do not arm it
		touch(button, MotionEvent.ACTION_DOWN, 10, 40);
		touch(button, MotionEvent.ACTION_UP, 10, 40);
		touch(button, MotionEvent.ACTION_DOWN, 50, 70);
		touch(button, MotionEvent.ACTION_UP, 50, 40);
		assertEquals(2, clicks);
	}
}
