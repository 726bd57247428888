/*
 * Starts single-player play from the menu: it loads the saved single-player match, and with none
 * saved resets, runs a fresh game and starts the AI thread, otherwise it only sets stage 2.
 */
package com.solbelor.bocce.game;

import com.solbelor.util.prefs.PreferenceUtil;
import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.ui.ClickListener;

final class SinglePlayerTask extends ClickListener {
    private GameScreen controller;

    SinglePlayerTask(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        this.controller.savedState = PreferenceUtil.getString(this.controller.activity, GameScreen.singlePrefKey, "null");
        // Matching the "null" default means no saved match was found.
        if (this.controller.savedState.equals("null")) {
            this.controller.onResume();
            this.controller.enterRunning();
            GameScreen.restartAiThread(this.controller);
        } else {
            this.controller.stage = 2;
        }

        // Set after either branch so later start paths that check singleMode also start the AI.
        GameScreen.singleMode = true;
        SoundEffects.playClick();
    }
}
