/*
 * Base class for a game screen, run as a small state machine in which the int state picks which
 * update and draw hooks the render loop calls each frame. The enter methods switch state, and
 * handleBack steps between states, exiting the activity from loading. State 0, the initial value,
 * neither updates nor draws.
 */
package com.solbelor.age.framework.scene;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solbelor.age.framework.AbsGameActivity;

public abstract class Scene {

	public Scene(AbsGameActivity activity) {
		this.activity = activity;
	}

	public abstract void onTouch(MotionEvent event);

	public AbsGameActivity activity;

	// 1 loading, 2 running, 3 paused, 4 exit
	protected int state = 0;

	/**
	 * Loading (state 1) has no update hook, so only its draw runs while loading.
	 */
	public final void update() {
		switch (state) {
		case 2:
			updateRunning();
			break;
		case 3:
			updatePause();
			break;
		case 4:
			updateExit();
			break;
		default:
			break;
		}
	}

	public abstract void load();

	public final void draw(Canvas canvas) {
		switch (state) {
		case 1:
			drawLoading(canvas);
			break;
		case 2:
			drawRunning(canvas);
			break;
		case 3:
			drawPause(canvas);
			break;
		case 4:
			drawExit(canvas);
			break;
		default:
			break;
		}
	}

	public abstract void drawLoading(Canvas canvas);
	public abstract void drawRunning(Canvas canvas);
	public abstract void drawPause(Canvas canvas);
	public abstract void drawExit(Canvas canvas);

	public abstract void updateRunning();

	public abstract void updatePause();

	public abstract void updateExit();

	public void enterLoading() {
		state = 1;
	}

	public void enterRunning() {
		state = 2;
	}

	public final void resume() {
		state = 2;
		onResume();
	}

	public abstract void onResume();

	public abstract void onEnterPause();

	public void enterPause() {
		state = 3;
		onEnterPause();
	}

	public void enterExit() {
		state = 4;
	}

	public final boolean isRunning() {
		return state == 2;
	}

	/**
	 * Example: back while running (2) pauses through enterPause, which also calls onEnterPause;
	 * back again (3) returns to running without calling onResume.
	 */
	public void handleBack() {
		switch (state) {
		case 1:
			activity.exit();
			break;
		case 2:
			enterPause();
			break;
		case 3:
			enterRunning();
			break;
		case 4:
			enterLoading();
			break;
		default:
			break;
		}
	}
}
