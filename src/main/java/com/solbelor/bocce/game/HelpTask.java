package com.solbelor.bocce.game;

import com.solbelor.bocce.GameActivity;
import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.game2.ListScroller;
import com.solbelor.bocce.ui.ClickListener;

/**
 * Shows the help and hides the ad; the cast assumes the controller's activity is a GameActivity.
 */
final class HelpTask extends ClickListener {
    /**
     * The cast in onClick needs this screen's activity to be a GameActivity.
     */
    private GameScreen controller;

    HelpTask(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        // Stage 3 is the help view; the list scroller is initialized after setting it.
        this.controller.stage = 3;
        ListScroller.initialize();
        SoundEffects.playClick();
        ((GameActivity) this.controller.activity).hideAd();

    }
}
