/*
 * Holds one bitmap reference for bulk recycling; it starts out null.
 */
package com.solbelor.age.cache;

import android.graphics.Bitmap;

public final class BitmapHolder
{
	public BitmapHolder()
	{
		this.bitmap = null;
		this.slot = 0;
	}

	public Bitmap bitmap = null;
	@SuppressWarnings("unused")
	private int slot;
}
