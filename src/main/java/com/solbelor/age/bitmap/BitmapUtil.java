package com.solbelor.age.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbelor.age.framework.screen.ScreenInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * BitmapUtil used for resize, recycle bitmap. bitmap cache</br>
 * 
 */
public final class BitmapUtil
{
	private static ArrayList<Bitmap> cachedBitmaps = new ArrayList<Bitmap>();

	public static void recycleBitmap(Bitmap bitmap)
	{
		if (bitmap == null || bitmap.isRecycled())
		{
			return;
		}
		bitmap.recycle();
	}

	/**
	 * The result always has length 3 and holds at most the first three tiles in row order;
	 * remaining slots stay null when rows times columns is less than 3.
	 */
	public static Bitmap[] splitBitmap(Bitmap bitmap, int rows, int columns,
			int w, int h)
	{

		int count = 0;
		Bitmap[] bs = new Bitmap[3];
		for (int y = 0; y < rows; y++)
		{
			for (int x = 0; x < columns; x++)
			{
				if (count == 3)
				{
					break;
				}
				// Tile (x, y) starts at pixel (x*w, y*h); the grid must fit inside the source
				// bitmap or createBitmap throws.
				bs[count++] = Bitmap.createBitmap(bitmap, x * w, y * h, w, h);

				cachedBitmaps.add(bs[count - 1]);
			}
		}

		return bs;
	}

	public static void recycleAll()
	{

		Iterator<Bitmap> i = cachedBitmaps.iterator();

		while (i.hasNext())
		{
			BitmapUtil.recycleBitmap(i.next());
		}

		cachedBitmaps.clear();

		Runtime.getRuntime().gc();
	}

	public static void drawBitmap(final Canvas canvas, final Bitmap bitmap,
			final float x, final float y, final Paint paint)
	{
		if (bitmap == null || bitmap.isRecycled())
		{
			return;
		}
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	public static void drawBitmapRect(final Canvas canvas, final Bitmap bitmap,
			final Rect src, final Rect dst, final Paint paint)
	{
		if (bitmap == null || bitmap.isRecycled())
		{
			return;
		}
		canvas.drawBitmap(bitmap, src, dst, paint);
	}

	public static Bitmap ensureCropped(Bitmap ret, Bitmap bg, int height)
	{
		if (ret == null || ret.isRecycled())
		{
			// The crop is always 400 by 110 starting at row height, so bg must be at least 400
			// wide and height+110 tall.
			ret = Bitmap.createBitmap(bg, 0, height, 400, 110);
			cachedBitmaps.add(ret);
		}
		return ret;
	}

	public static Bitmap[] scaleAll(Bitmap[] src, int w, int h, float x, float y)
	{
		Bitmap[] ret = new Bitmap[src.length];
		for (int i = 0; i < ret.length; i++)
		{
			// All sources are scaled before any are recycled, so a bitmap that appears twice in
			// src is not recycled before its second use.
			ret[i] = BitmapUtil.scaleBitmap(src[i], w, h, x, y);
		}

		for (int i = 0; i < src.length; i++)
		{
			// At scale 1 the result is the source itself, which is kept.
			if (src[i] != ret[i])
			{
				BitmapUtil.recycleBitmap(src[i]);
			}
		}

		return ret;
	}

	/**
	 * Scales and recycles the source (kept when the size is unchanged, as it is then the result);
	 * the result (null if the source was
	 * unusable) is added to the cache.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height,
			float scaleX, float scaleY)
	{
		// The target size is truncated: 100 × 1.5 gives 150 and 101 × 0.5 gives 50.
		final int dstWidth = (int) (width * scaleX);
		final int dstHeight = (int) (height * scaleY);

		Bitmap ret = null;
		if (bitmap != null && !bitmap.isRecycled())
		{
			ret = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
			// createScaledBitmap hands back the source itself when the size is unchanged.
			if (ret != bitmap)
			{
				bitmap.recycle();
			}
		}
		// A null result is still added to the cache; recycleBitmap skips nulls, so recycleAll
		// tolerates it.
		synchronized (cachedBitmaps)
		{
			cachedBitmaps.add(ret);
		}

		return ret;
	}

	/**
	 * this method will also recycle old bitmap.this will add the created bitmap
	 * in recycler
	 */
	public static Bitmap scaleToScreen(final Bitmap bitmap)
	{

		// Reads the width and height before checking for null, so a null bitmap throws here rather
		// than returning null.
		return BitmapUtil.scaleBitmap(bitmap, bitmap.getWidth(),
				bitmap.getHeight(), ScreenInfo.scaleX, ScreenInfo.scaleY);
	}

	/**
	 * Loads and scales the resource unless the given bitmap is still usable.
	 */
	public static Bitmap loadScaledResource(Bitmap ret, final int resourceID,
			final Resources resources, float scaleX, float scaleY)
	{
		if (ret == null || ret.isRecycled())
		{
			ret = BitmapFactory.decodeResource(resources, resourceID);
			Bitmap resizeBmp = Bitmap.createScaledBitmap(ret,
					(int) (ret.getWidth() * scaleX),
					(int) (ret.getHeight() * scaleY), true);
			// The unscaled decode is recycled right away, so only the scaled copy is returned and
			// cached; at scale 1 the copy is the decode itself, which is kept.
			if (resizeBmp != ret)
			{
				ret.recycle();
			}

			ret = resizeBmp;
			synchronized (cachedBitmaps)
			{
				cachedBitmaps.add(ret);
			}
		}
		return ret;
	}
}
