/*
 * Game activity that loads a native library when the class loads, builds the game view and scene,
 * sets up sound effects and music, and shows an ad banner. Ad visibility changes are posted
 * through a handler, and music pauses and resumes together with the activity.
 */
package com.solbelor.bocce;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;

import com.admob.android.ads.AdView;
import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.age.framework.view.GameView;
import com.solbelor.bocce.game.GameScreen;
import com.solbelor.bocce.audio.MusicPlayer;
import com.solbelor.bocce.audio.SoundEffects;

public class GameActivity extends AbsGameActivity {

	static {
		System.loadLibrary("feelingtouchbooce");
	}

	private native void jniPassHander(Activity activity);

	@Override
	protected final void initContent() {
		setContentView(R.layout.game_view);
		gameView = (GameView) findViewById(R.id.game_view);
		scene = new GameScreen(this);
		gameView.setScene(scene);

		adView = (AdView) this.findViewById(R.id.ad);
		SoundEffects.init(this);
		MusicPlayer.init(this);

		showAd();

		jniPassHander(this);
	}

	/**
	 * Set up during construction, before onCreate calls initContent, so showAd can already use it
	 * there.
	 */
	private Handler handler = new GameHandler(this);
	AdView adView;

	public final void hideAd() {
		handler.sendEmptyMessage(1);
	}

	public final void showAd() {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onPause() {
		super.onPause();

		MusicPlayer.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MusicPlayer.play();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys are still passed on to the base handler after the sound volume is
			// refreshed.
			SoundEffects.updateVolume(getApplicationContext());
		}

		return super.onKeyDown(keyCode, event);
	}
}
