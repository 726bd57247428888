package com.solbelor.bocce.game;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.ui.ClickListener;

/**
 * Starts a new match without restoring a saved one; single-player setup follows enterRunning when
 * singleMode is set.
 */
final class NewGameTask extends ClickListener {
    private GameScreen controller;

    NewGameTask(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        // Resets as ContinueTask does, but restores nothing, so the match starts fresh.
        this.controller.onResume();
        this.controller.enterRunning();
        // singleMode is the value left by the last mode choice.
        if (GameScreen.singleMode) {
            GameScreen.restartAiThread(this.controller);
        }

        SoundEffects.playClick();
    }
}
