/*
 * Click listener for the yes button: it closes sliding panel 1 and plays the click sound.
 */
package com.solbelor.bocce.game;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.game2.SlidingPanel;
import com.solbelor.bocce.ui.ClickListener;

final class YesCallback extends ClickListener {
	private GameScreen screen;

	YesCallback(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick() {
		SlidingPanel.close(1);
		SoundEffects.playClick();
	}
}
