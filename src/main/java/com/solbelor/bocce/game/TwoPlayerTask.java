/*
 * Starts two-player play: with no saved two-player match it resets and runs a fresh game,
 * otherwise it only sets stage 2.
 */
package com.solbelor.bocce.game;

import com.solbelor.util.prefs.PreferenceUtil;
import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.ui.ClickListener;

final class TwoPlayerTask extends ClickListener {
    private GameScreen controller;

    TwoPlayerTask(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        // "null" marks that no saved game exists
        this.controller.savedState = PreferenceUtil.getString(this.controller.activity, GameScreen.multiPrefKey, "null");
        if (this.controller.savedState.equals("null")) {
            this.controller.onResume();
            this.controller.enterRunning();
        } else {
            this.controller.stage = 2;
        }

        // Clearing singleMode after either branch keeps later start paths from launching the AI
        // thread.
        GameScreen.singleMode = false;
        SoundEffects.playClick();
    }
}
