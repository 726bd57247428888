/*
 * Background cleanup started by AbsGameActivity.exit(): it recycles the bitmaps held by both
 * bitmap caches, then drops the activity's scene and view references.
 */
package com.solbelor.age.framework;

import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.age.cache.BitmapRecycler;

final class ExitThread extends Thread {

	private AbsGameActivity activity;

	ExitThread(AbsGameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		BitmapUtil.recycleAll();
		BitmapRecycler.recycleAll();
		activity.scene = null;
		activity.gameView = null;
	}
}
