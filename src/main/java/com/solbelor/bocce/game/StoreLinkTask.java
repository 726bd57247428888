/*
 * Opens an outside page when clicked by handing the activity a view intent built from one of two
 * fixed addresses; the click sound plays before the intent is sent.
 */
package com.solbelor.bocce.game;

import android.content.Intent;
import android.net.Uri;

import com.solbelor.util.Config;
import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.ui.ClickListener;

final class StoreLinkTask extends ClickListener {

    private GameScreen controller;

    StoreLinkTask(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick() {
        SoundEffects.playClick();
        // Config.enabled picks the market search URI; otherwise the plain web page URI is used.
        Uri uri = Config.enabled ? Uri.parse("market://search?q=pub:\"" + "Example Games Co." + "\"")
                : Uri.parse("http://www.studio.example/product.html");

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.controller.activity.startActivity(intent);
    }
}
