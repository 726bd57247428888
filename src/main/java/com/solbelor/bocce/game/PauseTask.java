package com.solbelor.bocce.game;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.ui.ClickListener;

/**
 * Pauses the current game, which opens the pause panel, then plays the click sound.
 */
final class PauseTask extends ClickListener {
    private GameScreen controller;

    PauseTask(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        // The panel opens before the click sound plays.
        this.controller.enterPause();
        SoundEffects.playClick();
    }
}
