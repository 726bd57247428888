package com.solbelor.bocce.ui;

import android.graphics.Canvas;

import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.bocce.game.GameScreen;
import com.solbelor.bocce.graphics.GameImages;

public final class MenuScreen {
    public static ImageButton playButton;
    public static ImageButton soundButton;
    public static ImageButton musicButton;
    public static ImageButton helpButton;
    public static ImageButton backButton;
    public static ImageButton resumeButton;
    public static ImageButton quitButton;
    public static ImageButton restartButton;
    public static ImageButton shopButton;

    private static int buttonX;
    private static int buttonY;

    /**
     * Position is recomputed every frame from the current scale, so a scale change takes effect
     * immediately.
     */
    public static void drawMenu(final Canvas canvas) {
        buttonX = (int) (20 * GameImages.scaleX);
        buttonY = (int) (140 * GameImages.scaleY);
        // roundCount indexes roundNumbers directly and must stay within that array.
        BitmapUtil.drawBitmap(canvas, GameImages.roundNumbers[GameScreen.roundCount], buttonX, buttonY, null);
        backButton.draw(canvas);
    }
}
