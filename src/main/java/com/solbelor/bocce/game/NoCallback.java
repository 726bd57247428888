/*
 * Click listener for the no button: it closes sliding panel 2 and plays the click sound.
 */
package com.solbelor.bocce.game;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.game2.SlidingPanel;
import com.solbelor.bocce.ui.ClickListener;

final class NoCallback extends ClickListener {
	private GameScreen screen;

	NoCallback(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick() {
		SlidingPanel.close(2);
		SoundEffects.playClick();
	}
}
