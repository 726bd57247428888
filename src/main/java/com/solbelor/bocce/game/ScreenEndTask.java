package com.solbelor.bocce.game;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.ui.ClickListener;

/**
 * Ends the current game, then plays the click sound.
 */
final class ScreenEndTask extends ClickListener {
    private GameScreen controller;

    ScreenEndTask(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        this.controller.endGame();
        SoundEffects.playClick();
    }
}
