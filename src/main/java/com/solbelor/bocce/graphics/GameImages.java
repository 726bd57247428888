/*
 * Loads and scales the game's bitmaps once and keeps them in public static fields that drawing
 * code reads directly. setScreenSize must run first, because it sets the scaleX and scaleY factors
 * that loadImages passes on for every image. Whole images go through loadScaledResource. Sprite
 * sheets are decoded once, cut into fixed pixel rectangles with Bitmap.createBitmap, each piece is
 * passed through scaleToScreen, and then the sheet goes to recycleBitmap.
 */
package com.solbelor.bocce.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.bocce.R;

/**
 * All state is static, so one loaded set of images is shared by every caller in the process. Each
 * Bitmap field stays null until loadImages assigns it.
 */
public final class GameImages {
    /**
     * Both stay 0 until setScreenSize stores the real dimensions.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static Bitmap bgBitmap = null;
    public static Bitmap menuBgBitmap = null;

    public static Bitmap menuMutiNormal = null;
    public static Bitmap menuMutiPressed = null;

    public static Bitmap menuMoreNormal = null;
    public static Bitmap menuMorePressed = null;

    public static Bitmap menuHelpNormal = null;
    public static Bitmap menuHelpPressed = null;


    public static Bitmap menuNormal = null;
    public static Bitmap menuPressed = null;
    public static Bitmap newGameNormal = null;
    public static Bitmap newGamePressed = null;
    public static Bitmap continueNormal = null;
    public static Bitmap continuePressed = null;
    public static Bitmap singlePlayerNormal = null;
    public static Bitmap singlePlayerPressed = null;

    public static Bitmap redBall = null;
    public static Bitmap redBallLight = null;
    public static Bitmap blueBall = null;
    public static Bitmap blueBallLight = null;
    public static Bitmap whiteBall = null;
    public static Bitmap ballShadow = null;


    public static Bitmap radar = null;
    public static Bitmap redFlagBallLeft = null;
    public static Bitmap redFlagBallRight = null;
    public static Bitmap blueFlagBallLeft = null;
    public static Bitmap blueFlagBallRight = null;

    public static Bitmap rollOff = null;
    public static Bitmap ballOutNotice = null;
    public static Bitmap jackOutNotice = null;
    public static Bitmap jackShortNotice = null;
    public static Bitmap redTurnNotice = null;
    public static Bitmap blueTurnNotice = null;

    public static Bitmap throwLwb = null;
    public static Bitmap redScoresNotice = null;
    public static Bitmap blueScoresNotice = null;
    /**
     * Stays null until loadImages fills it with exactly four score digit crops, indexed 0 to 3.
     */
    public static Bitmap[] pointNumbers = null;

    public static Bitmap yourTurn = null;
    public static Bitmap aiTurn = null;
    public static Bitmap aiWin = null;
    public static Bitmap youWin = null;
    public static Bitmap redWin = null;
    public static Bitmap blueWin = null;

    public static Bitmap board = null;
    public static Bitmap glass = null;
    public static Bitmap yes = null;
    public static Bitmap no = null;
    public static Bitmap backToMenu = null;

    public static Bitmap cup = null;
    public static Bitmap win = null;
    public static Bitmap lose = null;
    public static Bitmap you = null;
    public static Bitmap loseSymbol = null;

    public static Bitmap helpPage = null;
    public static Bitmap helpText = null;
    public static Bitmap introduction = null;

    /**
     * Both arrays come from splitBitmap on a numbers sheet. Their length and order are set by that
     * helper's row and column arguments.
     */
    public static Bitmap[] roundNumbers = null;
    public static Bitmap[] winNumbers = null;

    /**
     * These default to 0f. If loadImages runs before setScreenSize, every loadScaledResource call
     * and the scaleAll calls receive zero factors.
     */
    public static float scaleX;
    public static float scaleY;

    /**
     * A rectangle covering the full screen from the origin. It is replaced with a new object on
     * each setScreenSize call.
     */
    public static Rect screenRect;

    // Scale factors are relative to a 480x854 reference screen
    public static void setScreenSize(final int width, final int height) {
        // For a 720x1280 screen, scaleX = 720 / 480 = 1.5 and scaleY = 1280 / 854 ≈ 1.499. The
        // float literals keep the division from truncating to an integer.
        scaleX = width / 480f;
        scaleY = height / 854f;
        screenWidth = width;
        screenHeight = height;
        screenRect = new Rect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Call this after setScreenSize. It reads the image resources through the context and
     * overwrites every field in turn, so a second call replaces all images with fresh ones.
     */
    public static void loadImages(final Context context) {
        final Resources res = context.getResources();
        // bg
        bgBitmap = BitmapUtil.loadScaledResource(bgBitmap, R.drawable.bg, res, scaleX, scaleY);
        // Each loadScaledResource call gets the field's current bitmap as its first argument, so a second
        // loadImages call hands the previous image to the helper.
        menuBgBitmap = BitmapUtil.loadScaledResource(menuBgBitmap, R.drawable.menu_bg, res,
                scaleX, scaleY);

        // Two-state button sheets stack the normal image on top and the pressed image directly
        // below it. The pressed crop's y offset equals the crop height.
        final Bitmap mutiPlayer = BitmapFactory.decodeResource(res,
                R.drawable.menu_muti);
        // For menu_muti, normal covers x 0–400 and y 0–110, and pressed covers y 110–220. Both
        // crops are 400 wide and 110 tall.
        menuMutiNormal = BitmapUtil.scaleToScreen(Bitmap.createBitmap(mutiPlayer, 0, 0,
                400, 110));
        menuMutiPressed = BitmapUtil.scaleToScreen(Bitmap.createBitmap(mutiPlayer, 0, 110,
                400, 110));
        // The sheet goes to recycleBitmap only after both crops are cut. Moving this call earlier
        // would leave createBitmap reading a sheet that has already been given up. Every sheet
        // below follows the same order.
        BitmapUtil.recycleBitmap(mutiPlayer);

        final Bitmap more = BitmapFactory.decodeResource(res,
                R.drawable.menu_more);
        menuMoreNormal = BitmapUtil.scaleToScreen(Bitmap.createBitmap(more, 0, 0,
                246, 100));
        menuMorePressed = BitmapUtil.scaleToScreen(Bitmap.createBitmap(more, 0, 100,
                246, 100));
        BitmapUtil.recycleBitmap(more);

        final Bitmap help = BitmapFactory.decodeResource(res,
                R.drawable.menu_help);
        menuHelpNormal = BitmapUtil.scaleToScreen(Bitmap.createBitmap(help, 0, 0,
                246, 100));
        menuHelpPressed = BitmapUtil.scaleToScreen(Bitmap.createBitmap(help, 0, 100,
                246, 100));
        BitmapUtil.recycleBitmap(help);

        final Bitmap gameMenu = BitmapFactory.decodeResource(res, R.drawable.menu);
        // The in-game menu button is 109x50. Pressed starts at y 50, directly under the normal
        // image.
        menuNormal = BitmapUtil.scaleToScreen(Bitmap.createBitmap(gameMenu, 0, 0, 109, 50));
        menuPressed = BitmapUtil.scaleToScreen(Bitmap.createBitmap(gameMenu, 0, 50, 109, 50));
        BitmapUtil.recycleBitmap(gameMenu);

        final Bitmap newGamePic = BitmapFactory.decodeResource(res, R.drawable.new_game);
        newGameNormal = BitmapUtil.scaleToScreen(Bitmap.createBitmap(newGamePic, 0, 0, 306, 119));
        newGamePressed = BitmapUtil.scaleToScreen(Bitmap.createBitmap(newGamePic, 0, 119, 306, 119));
        BitmapUtil.recycleBitmap(newGamePic);

        final Bitmap continuePic = BitmapFactory.decodeResource(res, R.drawable.continuee);
        continueNormal = BitmapUtil.scaleToScreen(Bitmap.createBitmap(continuePic, 0, 0, 306, 119));
        continuePressed = BitmapUtil.scaleToScreen(Bitmap.createBitmap(continuePic, 0, 119, 306, 119));
        BitmapUtil.recycleBitmap(continuePic);


        //ball
        redBall = BitmapUtil.loadScaledResource(redBall, R.drawable.redball, res, scaleX, scaleY);
        redBallLight = BitmapUtil.loadScaledResource(redBallLight, R.drawable.redball_light,
                res, scaleX, scaleY);
        blueBall = BitmapUtil.loadScaledResource(blueBall, R.drawable.blueball, res, scaleX,
                scaleY);
        blueBallLight = BitmapUtil.loadScaledResource(blueBallLight, R.drawable.blueball_light,
                res, scaleX, scaleY);
        whiteBall = BitmapUtil.loadScaledResource(whiteBall, R.drawable.whiteball, res, scaleX,
                scaleY);
        ballShadow = BitmapUtil.loadScaledResource(ballShadow, R.drawable.ball_shadow, res,
                scaleX, scaleY);
        radar = BitmapUtil.loadScaledResource(radar, R.drawable.radar, res, scaleX, scaleY);


        // Unlike the other buttons, these crops go through ensureCropped, with row offsets 0 and 110. The
        // width and height come from that helper rather than from this file.
        final Bitmap single = BitmapFactory.decodeResource(res,
                R.drawable.singleplayer);
        // The inner assignment first stores the ensureCropped result in the field, with the
        // field's previous value passed as its first argument. The outer assignment then
        // overwrites the field with the scaleToScreen result.
        singlePlayerNormal = BitmapUtil.scaleToScreen(singlePlayerNormal = BitmapUtil.ensureCropped(singlePlayerNormal, single, 0));
        singlePlayerPressed = BitmapUtil.scaleToScreen(singlePlayerPressed = BitmapUtil.ensureCropped(singlePlayerPressed, single, 110));
        BitmapUtil.recycleBitmap(single);

        final Bitmap redBallPic = BitmapFactory.decodeResource(res, R.drawable.flag_ball_red);
        // The flag sheets place the two 28x28 frames side by side rather than stacked. The left
        // frame is at x 0 and the right frame at x 28.
        redFlagBallLeft = BitmapUtil.scaleToScreen(Bitmap.createBitmap(redBallPic, 0, 0, 28, 28));
        redFlagBallRight = BitmapUtil.scaleToScreen(Bitmap.createBitmap(redBallPic, 28, 0, 28, 28));
        BitmapUtil.recycleBitmap(redBallPic);

        final Bitmap blueBallPic = BitmapFactory.decodeResource(res, R.drawable.flag_ball_blue);
        blueFlagBallLeft = BitmapUtil.scaleToScreen(Bitmap.createBitmap(blueBallPic, 0, 0, 28, 28));
        blueFlagBallRight = BitmapUtil.scaleToScreen(Bitmap.createBitmap(blueBallPic, 28, 0, 28, 28));
        BitmapUtil.recycleBitmap(blueBallPic);

        final Bitmap numPic = BitmapFactory.decodeResource(res, R.drawable.win_num);
        // splitBitmap cuts the sheet into 32x47 cells. The 1 and 3 arguments give the grid it
        // uses.
        winNumbers = BitmapUtil.splitBitmap(numPic, 1, 3, 32, 47);
        // The digits get 70% of the normal scale. On a 720-wide screen, scaleX is 1.5, so these
        // digits use 1.05.
        winNumbers = BitmapUtil.scaleAll(winNumbers, 32, 47, 0.7f * scaleX, 0.7f * scaleY);
        BitmapUtil.recycleBitmap(numPic);

        final Bitmap noticePic = BitmapFactory.decodeResource(res, R.drawable.notice);
        // Every notice is 346 wide but has its own y offset and height, taken from the sheet
        // layout. For example, jackOutNotice starts at y 80 and is 70 tall, ending at 150, where
        // jackShortNotice starts. Changing the artwork means updating these offsets.
        ballOutNotice = BitmapUtil.scaleToScreen(Bitmap.createBitmap(noticePic, 0, 40, 346, 40));
        jackOutNotice = BitmapUtil.scaleToScreen(Bitmap.createBitmap(noticePic, 0, 80, 346, 70));
        jackShortNotice = BitmapUtil.scaleToScreen(Bitmap.createBitmap(noticePic, 0, 150, 346, 38));
        blueTurnNotice = BitmapUtil.scaleToScreen(Bitmap.createBitmap(noticePic, 0, 308, 346, 38));
        redTurnNotice = BitmapUtil.scaleToScreen(Bitmap.createBitmap(noticePic, 0, 354, 346, 36));
        BitmapUtil.recycleBitmap(noticePic);

        // These are single images, so they are loaded whole with the field's current bitmap passed
        // in. No sheet is cut here.
        rollOff = BitmapUtil.loadScaledResource(rollOff, R.drawable.rolloff, res, scaleX, scaleY);
        throwLwb = BitmapUtil.loadScaledResource(throwLwb, R.drawable.throwlwb, res, scaleX, scaleY);

        //scored

        final Bitmap scoredPic = BitmapFactory.decodeResource(res, R.drawable.notice_socreed);
        // The two score banners are stacked 42 pixels apart and are each 311x42. The point digits
        // sit below them, starting at y 84.
        redScoresNotice = BitmapUtil.scaleToScreen(Bitmap.createBitmap(scoredPic, 0, 0, 311, 42));
        blueScoresNotice = BitmapUtil.scaleToScreen(Bitmap.createBitmap(scoredPic, 0, 42, 311, 42));
        // Fixed at four entries, one for each crop below. Callers indexing pointNumbers rely on this
        // length.
        pointNumbers = new Bitmap[4];
        // The digit glyphs have different widths: 20, 26, 28 and 26. Each crop's x offset skips
        // the gap before its glyph, so index 0 spans x 86–106. Drawing code cannot assume the four
        // digits share one width.
        pointNumbers[0] = BitmapUtil.scaleToScreen(Bitmap.createBitmap(scoredPic, 86, 84, 20, 40));
        pointNumbers[1] = BitmapUtil.scaleToScreen(Bitmap.createBitmap(scoredPic, 112, 84, 26, 40));
        pointNumbers[2] = BitmapUtil.scaleToScreen(Bitmap.createBitmap(scoredPic, 144, 84, 28, 40));
        pointNumbers[3] = BitmapUtil.scaleToScreen(Bitmap.createBitmap(scoredPic, 178, 84, 26, 40));

        BitmapUtil.recycleBitmap(scoredPic);

        //your_turn
        yourTurn = BitmapUtil.loadScaledResource(yourTurn, R.drawable.your_turn, res, scaleX, scaleY);
        aiTurn = BitmapUtil.loadScaledResource(aiTurn, R.drawable.ai_turn, res, scaleX, scaleY);
        aiWin = BitmapUtil.loadScaledResource(aiWin, R.drawable.ai_win, res, scaleX, scaleY);
        youWin = BitmapUtil.loadScaledResource(youWin, R.drawable.you_win, res, scaleX, scaleY);
        redWin = BitmapUtil.loadScaledResource(redWin, R.drawable.red_win, res, scaleX, scaleY);
        blueWin = BitmapUtil.loadScaledResource(blueWin, R.drawable.blue_win, res, scaleX, scaleY);

        //finish

        board = BitmapUtil.loadScaledResource(board, R.drawable.board, res, scaleX, scaleY);
        glass = BitmapUtil.loadScaledResource(glass, R.drawable.glass, res, scaleX, scaleY);
        yes = BitmapUtil.loadScaledResource(yes, R.drawable.yes, res, scaleX, scaleY);
        no = BitmapUtil.loadScaledResource(no, R.drawable.no, res, scaleX, scaleY);
        backToMenu = BitmapUtil
                .loadScaledResource(backToMenu, R.drawable.back_to_menu, res, scaleX, scaleY);

        cup = BitmapUtil.loadScaledResource(cup, R.drawable.cup, res, scaleX, scaleY);
        win = BitmapUtil.loadScaledResource(win, R.drawable.win, res, scaleX, scaleY);
        lose = BitmapUtil.loadScaledResource(lose, R.drawable.lose, res, scaleX, scaleY);
        you = BitmapUtil.loadScaledResource(you, R.drawable.you, res, scaleX, scaleY);
        loseSymbol = BitmapUtil.loadScaledResource(loseSymbol, R.drawable.lose_symbal, res, scaleX, scaleY);

        //help
        helpPage = BitmapUtil.loadScaledResource(helpPage, R.drawable.help_page, res, scaleX, scaleY);
        helpText = BitmapUtil.loadScaledResource(helpText, R.drawable.help_txt, res, scaleX, scaleY);
        introduction = BitmapUtil.loadScaledResource(introduction, R.drawable.introduction, res, scaleX, scaleY);

        final Bitmap roundPic = BitmapFactory.decodeResource(res, R.drawable.round);
        // The round labels are cut into 166x36 cells. Unlike winNumbers, they are then scaled by
        // the plain scaleX and scaleY, with no 0.7 reduction.
        roundNumbers = BitmapUtil.splitBitmap(roundPic, 3, 1, 166, 36);
        roundNumbers = BitmapUtil.scaleAll(roundNumbers, 166, 36, scaleX, scaleY);
        BitmapUtil.recycleBitmap(roundPic);
    }
}
