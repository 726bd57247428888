/*
 * Recycles the bitmap in every holder of every registered array, sets each holder to null, clears
 * the registry and requests garbage collection.
 */
package com.solbelor.age.cache;

import java.util.ArrayList;

/**
 * <br>
 * used for auto manage bitmap recycling.
 * 
 */
public final class BitmapRecycler
{
	private static ArrayList<BitmapHolder[]> holders = new ArrayList<BitmapHolder[]>();

	public static void recycleAll()
	{
		for (int i = 0; i < holders.size(); i++)
		{
			BitmapHolder[] bs = holders.get(i);

			for (int j = 0; j < bs.length; j++)
			{
				BitmapHolder holder = bs[j];

				if (holder.bitmap != null)
				{
					holder.bitmap.recycle();
					holder.bitmap = null;
				}
			}
		}

		holders.clear();
		Runtime.getRuntime().gc();
	}
}
