/*
 * Shows one timed notice image at a time over the game, chosen by an integer state: turn prompts,
 * out-of-bounds notices, points scored and the winner. initPositions must run first, since it
 * scales the slot coordinates, creates the paint and primes the frame counter. setState and
 * setStateAndVariant either switch at once or leave the request pending. draw, called every frame,
 * counts frames and adopts a pending state once more than 30 frames have passed since the last
 * immediate switch. Callers can poll isReady and isDone to pace their own steps against the
 * notice.
 */
package com.solbelor.bocce.game2;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.bocce.game.GameScreen;
import com.solbelor.bocce.graphics.GameImages;

public final class HintOverlay {

    private static int slot1X;

    private static int slot1Y;

    private static int slot2X;

    private static int slot2Y;

    private static int slot3X;

    private static int slot3Y;

    private static int slot4X;

    private static int slot4Y;

    private static int slot5X;

    private static int slot5Y;

    private static int slot6X;

    private static int slot6Y;

    private static int slot7X;

    private static int slot7Y;

    private static int slot8X;

    private static int slot8Y;

    private static Paint paint;

    /**
     * Frames drawn since the last immediate switch; it rises only while active, and it gates both
     * isReady and isDone.
     */
    private static int frameCount;

    private static int variant;

    private static boolean active;

    /**
     * State being drawn; -1 and any value without a case, such as 5, draw nothing.
     */
    private static int currentState;

    /**
     * Last requested state, copied into currentState as soon as the overlay is ready.
     */
    private static int pendingState;

    public static void initPositions() {
        slot1X = (int) (52 * GameImages.scaleX);
        slot1Y = (int) (630 * GameImages.scaleY);

        slot2X = (int) (37 * GameImages.scaleX);
        slot2Y = (int) (630 * GameImages.scaleY);

        slot3X = (int) (60 * GameImages.scaleX);
        slot3Y = (int) (630 * GameImages.scaleY);

        slot4X = (int) (75 * GameImages.scaleX);
        slot4Y = (int) (650 * GameImages.scaleY);

        slot5X = (int) (80 * GameImages.scaleX);
        slot5Y = (int) (650 * GameImages.scaleY);

        slot6X = (int) (55 * GameImages.scaleX);
        slot6Y = (int) (650 * GameImages.scaleY);

        slot7X = (int) (375 * GameImages.scaleX);
        slot7Y = (int) (650 * GameImages.scaleY);

        slot8X = (int) (90 * GameImages.scaleX);
        slot8Y = (int) (550 * GameImages.scaleY);

        paint = new Paint();

        // Starting above 30 makes the first setState count as ready, so it shows immediately.
        frameCount = 100;

        variant = 0;

        currentState = -1;

        pendingState = -1;
    }

    /**
     * Example: setState(6) at frame 100 shows 6 and resets the count to 0; setState(2) at frame 10
     * only stores 2, and draw switches to it on frame 31 without resetting the count again.
     */
    public static void setState(int newState) {
        pendingState = newState;

        if (isReady()) {
            currentState = pendingState;

            active = true;

            frameCount = 0;
        }
    }

    public static void setStateAndVariant(int newState, int variantId) {
        pendingState = newState;

        if (isReady()) {
            currentState = pendingState;

            active = true;

            frameCount = 0;
        }

        // The variant is stored even when the state change is deferred, so a notice already
        // showing case 9 or 10 picks up the new number at once.
        variant = variantId;
    }

    public static boolean isReady() {
        return frameCount > 30;
    }

    /**
     * True once more than 90 frames have been drawn since the last immediate switch.
     */
    public static boolean isDone() {
        return frameCount > 90;
    }

    public static void draw(Canvas canvas) {
        // Nothing draws, and frameCount stops rising, until some setState call has switched
        // immediately; no shown code clears active again.
        if (!active)
            return;

        frameCount++;

        // Adopting the pending state here is what completes a deferred setState.
        if (isReady()) {
            currentState = pendingState;
        }

        switch (currentState) {
        case -1:
        default:
            break;

        case 1:
            BitmapUtil.drawBitmap(canvas, GameImages.rollOff, slot1X, slot1Y,
                    paint);
            break;

        case 2:
            BitmapUtil.drawBitmap(canvas, GameImages.ballOutNotice, slot5X,
                    slot5Y, paint);
            break;

        case 3:
            BitmapUtil.drawBitmap(canvas, GameImages.jackOutNotice, slot3X,
                    slot3Y, paint);
            break;

        case 4:
            BitmapUtil.drawBitmap(canvas, GameImages.jackShortNotice, slot5X,
                    slot5Y, paint);
            break;

        // In single mode states 6 and 7 show the yourTurn and aiTurn images, otherwise the red and
        // blue turn notices.
        case 6:
            if (GameScreen.singleMode)
                BitmapUtil.drawBitmap(canvas, GameImages.yourTurn, slot4X,
                        slot4Y, paint);
            else
                BitmapUtil.drawBitmap(canvas, GameImages.redTurnNotice, slot4X,
                        slot4Y, paint);
            break;

        case 7:
            if (GameScreen.singleMode)
                BitmapUtil.drawBitmap(canvas, GameImages.aiTurn, slot4X,
                        slot4Y, paint);
            else
                BitmapUtil.drawBitmap(canvas, GameImages.blueTurnNotice, slot4X,
                        slot4Y, paint);
            break;

        case 8:
            BitmapUtil.drawBitmap(canvas, GameImages.throwLwb, slot2X, slot2Y,
                    paint);
            break;

        case 9:
            BitmapUtil.drawBitmap(canvas, GameImages.redScoresNotice, slot6X,
                    slot6Y, paint);
            // pointNumbers is indexed from variant 1, so variant 0 here would index -1 and throw.
            BitmapUtil.drawBitmap(canvas, GameImages.pointNumbers[(variant - 1)],
                    slot7X, slot7Y, paint);
            break;

        case 10:
            BitmapUtil.drawBitmap(canvas, GameImages.blueScoresNotice, slot6X,
                    slot6Y, paint);
            BitmapUtil.drawBitmap(canvas, GameImages.pointNumbers[(variant - 1)],
                    slot7X, slot7Y, paint);
            break;

        // Win notices use slot 8: youWin or aiWin in single mode, redWin or blueWin in two-player
        // mode.
        case 11:
            if (GameScreen.singleMode)
                BitmapUtil.drawBitmap(canvas, GameImages.youWin, slot8X,
                        slot8Y, paint);
            else {
                BitmapUtil.drawBitmap(canvas, GameImages.redWin, slot8X,
                        slot8Y, paint);
            }

            break;

        case 12:
            if (GameScreen.singleMode)
                BitmapUtil
                        .drawBitmap(canvas, GameImages.aiWin, slot8X, slot8Y,
                                paint);
            else {
                BitmapUtil.drawBitmap(canvas, GameImages.blueWin, slot8X,
                        slot8Y, paint);
            }

            break;
        }
    }
}
