package com.solbelor.age.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.solbelor.age.framework.screen.ScreenInfo;

/**
 * Base for full-screen loading activities: sets the screen size, shows initContent, loads the
 * resources on a LoadingThread, then starts the game through the LoadingHandler.
 */
public abstract class AbsLoadingActivity extends Activity {

	private LoadingHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before any content is added, so this precedes
		// initContent.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Display display = getWindowManager().getDefaultDisplay();
		// Landscape when the display is wider than it is tall.
		ScreenInfo.setScreenSize(display.getWidth(), display.getHeight(),
				display.getWidth() > display.getHeight());

		// Made here, on the UI thread, so startGame runs there.
		handler = new LoadingHandler(this);
		// Content is in place before the loading thread starts, so it shows while loading runs.
		initContent();
		new LoadingThread(this).start();
	}

	protected abstract void initContent();

	protected abstract void loadResources();

	protected abstract void startGame();

	final void onLoaded() {
		// Can be called from any thread: the handler's messages run on the thread that made it.
		handler.sendEmptyMessage(1);
	}
}
