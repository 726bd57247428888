/*
 * Holds the shared menu and dialog buttons as static fields and draws the current round's number
 * image together with the menu button. drawMenu recomputes the scaled position on every call and
 * uses GameScreen.roundCount as an index into roundNumbers, so the count has to be a valid index
 * there and menuButton must be set first.
 */
package com.solbelor.bocce.ui;

import android.graphics.Canvas;

import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.bocce.game.GameScreen;
import com.solbelor.bocce.graphics.GameImages;

public final class MenuScreen {
    public static ImageButton singlePlayerButton;
    public static ImageButton twoPlayerButton;
    public static ImageButton moreGamesButton;
    public static ImageButton helpButton;
    public static ImageButton menuButton;
    public static ImageButton continueButton;
    public static ImageButton newGameButton;
    public static ImageButton yesButton;
    public static ImageButton noButton;

    private static int roundX;
    private static int roundY;

    public static void drawMenu(final Canvas canvas) {
        roundX = (int) (20 * GameImages.scaleX);
        roundY = (int) (140 * GameImages.scaleY);
        BitmapUtil.drawBitmap(canvas, GameImages.roundNumbers[GameScreen.roundCount], roundX, roundY, null);
        menuButton.draw(canvas);
    }
}
