package com.solbelor.bocce.game;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.game2.SlidingPanel;
import com.solbelor.bocce.ui.ClickListener;

/**
 * Handles the "yes" button: it closes panel 1 with a click sound.
 */
final class ResumeCallback extends ClickListener {
	private GameScreen screen;

	ResumeCallback(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick() {
		SlidingPanel.close(1);
		SoundEffects.playClick();
	}
}
