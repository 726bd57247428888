/*
 * A bitmap button that follows a press through touch events and calls its listener on release.
 * setPosition sets bounds from the bitmap size; onTouchEvent arms the button when a down event
 * falls strictly inside bounds and fires on the next up event; draw shows the pressed bitmap while
 * a press is held.
 */
package com.solbelor.bocce.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.solbelor.age.bitmap.BitmapUtil;

public final class ImageButton {
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private boolean armed;
    /**
     * Bounds stay at all zeros until setPosition, so the strict comparisons in onTouchEvent cannot
     * arm the button before then.
     */
    public Rect bounds;
    private ClickListener listener;
    /**
     * 1 while a press is held and 0 otherwise; draw chooses the bitmap from it.
     */
    private int pressState = 0;
    private int width;
    private int height;
    private Paint paint;
    private int alpha;

    public ImageButton(final Bitmap normalBitmap, final Bitmap pressedBitmap) {
        this.normalBitmap = normalBitmap;
        this.pressedBitmap = pressedBitmap;

        this.armed = false;
        this.bounds = new Rect();
        this.listener = new EmptyClickListener(this);
        this.width = this.normalBitmap.getWidth();
        this.height = this.pressedBitmap.getHeight();
        paint = new Paint();

        alpha = 255;
    }

    public final void setPosition(final int x, final int y) {
        this.bounds.left = x;
        this.bounds.top = y;
        this.bounds.right = this.bounds.left + this.width;
        this.bounds.bottom = this.bounds.top + this.height;
    }

    public final void setListener(final ClickListener listener) {
        this.listener = listener;
    }

    public final void onTouchEvent(final MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (x > bounds.left && x < bounds.right) {
                    if (y > bounds.top && y < bounds.bottom) {
                        pressState = 1;
                        armed = true;
                    }
                }
                break;
            // An up event anywhere fires the click if the down event was inside bounds, so sliding
            // off the button does not stop the click.
            case MotionEvent.ACTION_UP:
                pressState = 0;
                if (armed == true) {
                    listener.onClick();
                    armed = false;
                }
                break;
            // A gesture that the system cancels is no release: the press is dropped.
            case MotionEvent.ACTION_CANCEL:
                pressState = 0;
                armed = false;
                break;
        }
    }

    public final void draw(final Canvas canvas) {
        paint.setAlpha(alpha);

        if (pressState == 0) {
            BitmapUtil.drawBitmapRect(canvas, normalBitmap, null, bounds, paint);
        } else {
            BitmapUtil.drawBitmapRect(canvas, pressedBitmap, null, bounds, paint);
        }
    }

}
