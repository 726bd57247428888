package com.solbelor.bocce.game;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.ui.ClickListener;

/**
 * Restarts the round with audio reloaded between reset and start; the single-player hook runs only
 * after startGame when singleMode is set.
 */
final class ScreenRefreshTask extends ClickListener {

    private GameScreen controller;

    ScreenRefreshTask(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        // Reset runs before start so the new round begins from cleared state.
        this.controller.resetGame();
        this.controller.reloadAudio();
        this.controller.startGame();
        if (GameScreen.singleMode) {
            this.controller.handleSinglePlayerMode();
        }

        SoundEffects.playClick();
    }
}
