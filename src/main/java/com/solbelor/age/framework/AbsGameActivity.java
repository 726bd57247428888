/*
 * Base activity for a full-screen game: it removes the title bar and status bar, lets the subclass
 * build its content, then ties the GameView's render loop to the activity lifecycle. Resume sets
 * the loop's running flag, pause moves a running scene into its paused state, and stop and exit
 * halt the loop and wait for its thread.
 */
package com.solbelor.age.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solbelor.age.framework.scene.Scene;
import com.solbelor.age.framework.view.GameView;

public abstract class AbsGameActivity extends Activity {

	protected GameView gameView;
	protected Scene scene;
	/**
	 * When true, exit() starts an ExitThread that recycles cached bitmaps and clears the scene and
	 * view references.
	 */
	private boolean exitCleanup = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before any content is set, which initContent does
		// right after.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initContent();
	}

	protected abstract void initContent();

	@Override
	protected void onPause() {
		super.onPause();
		if (gameView != null && scene.isRunning()) {
			gameView.getRenderThread().pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (gameView != null) {
			gameView.stopAndJoin();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameView != null) {
			gameView.getRenderThread().start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		System.gc();
	}

	public final void exit() {
		if (gameView != null) {
			gameView.stopAndJoin();
			gameView = null;
		}

		if (exitCleanup) {
			new ExitThread(this).start();
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// need to pass it to the GameView
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Search is consumed here so it does nothing else while the game runs.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			gameView.handleBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
