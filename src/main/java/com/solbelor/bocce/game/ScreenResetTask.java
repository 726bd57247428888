package com.solbelor.bocce.game;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.ui.ClickListener;

/**
 * Restarts the round without reloading audio; single-player setup follows startGame when
 * singleMode is set.
 */
final class ScreenResetTask extends ClickListener {
    private GameScreen controller;

    ScreenResetTask(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        this.controller.resetGame();
        this.controller.startGame();
        if (GameScreen.singleMode) {
            this.controller.handleSinglePlayerMode();
        }

        SoundEffects.playClick();
    }
}
