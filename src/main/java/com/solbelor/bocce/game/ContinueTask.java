package com.solbelor.bocce.game;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.ui.ClickListener;

/**
 * Continues the saved match: it is restored between reset and start; the single-player hook runs
 * only after enterRunning when singleMode is set.
 */
final class ContinueTask extends ClickListener {

    private GameScreen controller;

    ContinueTask(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        // Reset runs before the restore so the saved match is rebuilt on cleared state.
        this.controller.onResume();
        // Rebuilds the saved match on the state that onResume just reset.
        GameScreen.restoreSavedState(this.controller);
        // Entered after the restore, so the restored match is the one that runs.
        this.controller.enterRunning();
        // singleMode is the value left by the last mode choice.
        if (GameScreen.singleMode) {
            GameScreen.restartAiThread(this.controller);
        }

        SoundEffects.playClick();
    }
}
