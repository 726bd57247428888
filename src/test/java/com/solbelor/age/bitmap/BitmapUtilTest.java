/*
 * Checks BitmapUtil's tile cutting, cropping and scaling on small bitmaps, marking single pixels
 * to show which region lands where.
 */
package com.solbelor.age.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

	@Test
	public void splitCutsTilesInRowOrderAndCropReusesAUsableBitmap() {
		Bitmap sheet = Bitmap.createBitmap(96, 94, Bitmap.Config.ARGB_8888);
		// x 32 and x 64 are the left edges of the second and third 32-wide tiles, so each marked
		// pixel should turn up at the origin of one tile.
		sheet.setPixel(32, 0, Color.RED);
		sheet.setPixel(64, 0, Color.BLUE);
		Bitmap[] tiles = BitmapUtil.splitBitmap(sheet, 2, 3, 32, 47);
		assertEquals(3, tiles.length);
		assertEquals(Color.RED, tiles[1].getPixel(0, 0));
		assertEquals(Color.BLUE, tiles[2].getPixel(0, 0));
		// The array still has a third slot here, left null.
		assertNull(BitmapUtil.splitBitmap(sheet, 1, 2, 32, 47)[2]);

		Bitmap menu = Bitmap.createBitmap(400, 220, Bitmap.Config.ARGB_8888);
		// Row 110 of the 220-high menu turns up at row 0 of the 110-high crop, so an offset of 110
		// crops the lower half.
		menu.setPixel(0, 110, Color.BLUE);
		Bitmap pressed = BitmapUtil.ensureCropped(null, menu, 110);
		assertEquals(400, pressed.getWidth());
		assertEquals(110, pressed.getHeight());
		assertEquals(Color.BLUE, pressed.getPixel(0, 0));
		// A bitmap that is already given comes back as it is, whatever the offset.
		assertSame(pressed, BitmapUtil.ensureCropped(pressed, menu, 0));
	}

	@Test
	public void scalingToTheSameSizeKeepsTheImage() {
		// The tile is a 10 by 10 region of a larger bitmap; scaling it by 1 must still return a
		// usable bitmap.
		Bitmap tile = Bitmap.createBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 0, 0, 10, 10);
		Bitmap[] scaled = BitmapUtil.scaleAll(new Bitmap[] {tile}, 10, 10, 1f, 1f);
		assertFalse(scaled[0].isRecycled());
		assertEquals(5, BitmapUtil.scaleAll(new Bitmap[] {scaled[0]}, 10, 10, 0.5f, 0.5f)[0].getWidth());
		// Scaling that result by 0.5 gives width 5 and recycles its input.
		assertEquals(true, scaled[0].isRecycled());
	}
}
