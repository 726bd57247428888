/*
 * Surface view that owns the RenderThread and the thread that runs it. setScene must be called
 * before any surface callback arrives, because each callback uses the RenderThread it creates.
 * Creating the surface starts a new thread unless the last one is still alive, the first surface
 * change loads the scene, and destroying the surface stops the loop and waits for the thread.
 * Touch and back input are forwarded to the RenderThread.
 */
package com.solbelor.age.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solbelor.age.framework.RenderThread;
import com.solbelor.age.framework.scene.Scene;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;

	private RenderThread renderThread;
	private Thread thread;
	private boolean started = false;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setKeepScreenOn(true);
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true); // make sure we get key events
		setKeepScreenOn(true);
	}

	public final void setScene(Scene scene) {
		renderThread = new RenderThread(holder, scene);
	}

	public final RenderThread getRenderThread() {
		return renderThread;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// started keeps the scene from being reloaded on later size or format changes.
		if (!started) {
			renderThread.reload();
			started = true;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// start a new render thread unless the previous one is still alive
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(renderThread);
			thread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		renderThread.stop();
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// An interrupt gives up the wait instead of retrying, so the thread may still be
				// running when this returns.
				break;
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return renderThread.onTouch(event);
	}

	public final void handleBack() {
		renderThread.handleBack();
	}

	public final void stopAndJoin() {
		boolean retry = true;
		renderThread.stop();
		while (retry) {
			try {
				if (thread != null) {
					thread.join();
				}
				retry = false;
			} catch (InterruptedException e) {
				break;
			}
		}
	}

}
