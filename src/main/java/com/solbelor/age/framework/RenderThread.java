/*
 * Game loop that runs on its own thread. After a one-second delay, and while the running flag is
 * set, it updates the scene and draws it onto the surface, at most once every 40 ms. The UI thread
 * controls it through start(), stop() and pause(), and forwards touch and back input, which
 * reaches the scene only after reload() has loaded and resumed it.
 */
package com.solbelor.age.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.solbelor.age.framework.scene.Scene;

public final class RenderThread implements Runnable {
	private SurfaceHolder holder;
	private boolean ready = false;
	/**
	 * Volatile because the UI thread writes it through start() and stop() while the loop thread
	 * reads it.
	 */
	private volatile boolean running;
	private PaintFlagsDrawFilter drawFilter;
	private Scene scene;

	public RenderThread(SurfaceHolder surfaceHolder, Scene scene) {
		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		holder = surfaceHolder;
		this.scene = scene;
	}

	/**
	 * ready stays false while loading, so any touch or back input that arrives meanwhile is
	 * dropped rather than sent to a half-loaded scene.
	 */
	public final void reload() {
		ready = false;
		scene.load();
		scene.onResume();
		ready = true;
	}

	@Override
	public final void run() {

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		long thisTime;
		long lastTime = System.currentTimeMillis();

		while (running) {
			// busy-wait until at least 40 ms have passed since the last frame
			thisTime = lastTime;
			while (thisTime < lastTime + 40)
				thisTime = System.currentTimeMillis();
			lastTime = thisTime;
			synchronized (holder) {
				scene.update();
				// drawing
				Canvas c = null;
				try {
					c = holder.lockCanvas();
					if (c != null) {
						c.setDrawFilter(drawFilter);
						scene.draw(c);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// A locked canvas is always posted, so a failed frame does not hold the surface.
					if (c != null) {
						holder.unlockCanvasAndPost(c);
					}
				}
			}
		}

	}

	public final void stop() {
		running = false;

	}

	public final void pause() {
		scene.enterPause();
	}

	public final void start() {
		running = true;
	}

	public final boolean onTouch(MotionEvent event) {
		if (ready) {
			scene.onTouch(event);
		}
		return true;
	}

	public final void handleBack() {
		if (ready) {
			scene.handleBack();
		}
	}

}
