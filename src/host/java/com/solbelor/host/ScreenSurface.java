/*
 * Stands in for a SurfaceView's holder: one ARGB bitmap serves as the frame, lockCanvas hands out
 * canvases that draw straight into it while the surface counts as created, and registered
 * callbacks hear when it is created, sized and destroyed. Device calls create and destroy as
 * activities show and hide, and reads frame to compose its screenshots.
 */
package com.solbelor.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A drawing surface the size of the screen: a bitmap that keeps the last frame posted to it.
 */
final class ScreenSurface implements SurfaceHolder {
	/**
	 * A copy-on-write list lets a callback be added or removed, even from another thread, while
	 * create or destroy is looping over the list.
	 */
	private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
	/**
	 * Gates lockCanvas: it is false before the first create and after destroy, so a render loop
	 * gets null then.
	 */
	private boolean created;
	/**
	 * Destroy does not clear it, so Device can still draw the last frame after the surface hides.
	 */
	Bitmap frame;

	/** As Android does once the window shows: the surface is created, then sized. */
	void create(int width, int height) {
		// The bitmap is reused when the size is unchanged, so coming back at 480 by 854 keeps the
		// old frame until the next draw.
		if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
			frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		created = true;
		// Each callback gets created before changed, the order a render loop relies on to start
		// after it has a size.
		for (Callback callback : callbacks) {
			callback.surfaceCreated(this);
			callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
		}
	}

	/** As Android does once the window hides. */
	void destroy() {
		// A second destroy, such as leave followed by close, sends no second notice.
		if (created) {
			created = false;
			for (Callback callback : callbacks) {
				callback.surfaceDestroyed(this);
			}
		}
	}

	@Override
	public Canvas lockCanvas() {
		return created ? new Canvas(frame) : null;
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	/**
	 * Nothing to post: the canvas already drew into frame.
	 */
	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
	}

	@Override
	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	@Override
	public void removeCallback(Callback callback) {
		callbacks.remove(callback);
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public Rect getSurfaceFrame() {
		// Before the first create, this gives an empty rectangle.
		return frame == null ? new Rect() : new Rect(0, 0, frame.getWidth(), frame.getHeight());
	}

	@Override
	public Surface getSurface() {
		return null;
	}
}
