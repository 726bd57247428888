/*
 * Draws a minimap centred on the jack: the radar bitmap at a fixed scaled spot, a white dot for
 * the jack at its centre, and a red or blue dot for each team ball within range. A ball's offset
 * from the jack is scaled by radius over range, and the y offset is flipped so that a larger world
 * y is drawn higher on screen.
 */
package com.solbelor.bocce.game2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.bocce.graphics.GameImages;
import com.solbelor.bocce.entity.Ball;

public final class RadarView {
    private Paint paint;
    private int range;

    private int radius;
    private int centerX;
    private int centerY;
    private int dotSize;
    /**
     * These are static, so every RadarView draws at the position set by the most recent
     * constructor call.
     */
    private static int originX;
    private static int originY;

    public RadarView() {
        originX = (int) (345 * GameImages.scaleX);
        originY = (int) (200 * GameImages.scaleY);
        paint = new Paint();

        // World units within 300 of the jack are mapped onto the radar radius. For example,
        // with a radius of 50, a ball 150 units right appears 25 px right.
        range = 300;
        // Half the bitmap height is used as the radar radius, and the centre is the middle of the
        // bitmap.
        radius = GameImages.radar.getHeight() / 2;
        centerX = originX + GameImages.radar.getWidth() / 2;
        centerY = originY + GameImages.radar.getHeight() / 2;
        dotSize = (int) (4 * GameImages.scaleY);
    }

    public final void draw(final Canvas canvas) {
        BitmapUtil.drawBitmap(canvas, GameImages.radar, originX, originY, null);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, dotSize, paint);

        for (int i = 0; i < PhysicsTable.balls.size(); i++) {
            Ball ball = PhysicsTable.balls.get(i);
            double x = ball.getPosX();
            double y = ball.getPosY();
            double jackX = PhysicsTable.jack.getPosX();
            double jackY = PhysicsTable.jack.getPosY();

            double deltax = x - jackX;
            double deltay = y - jackY;
            double length = Math.hypot(deltax, deltay);
            // Only balls nearer than range are drawn, so each scaled offset is shorter than radius
            // and every dot falls inside the radar circle.
            if (length < range) {
                double newx = deltax * radius / range;
                double newy = deltay * radius / range;
                // The jack itself is drawn by the white centre dot, so only type 1 and 2 balls
                // get coloured dots here.
                if (ball.getType() == 1) {
                    int finx = (int) (newx + centerX);
                    // Screen y grows downward, so the world y offset is subtracted from the centre
                    // instead of added.
                    int finy = (int) (centerY - newy);
                    paint.setColor(Color.RED);
                    canvas.drawCircle(finx, finy, dotSize, paint);
                } else if (ball.getType() == 2) {
                    int finx = (int) (newx + centerX);
                    int finy = (int) (centerY - newy);
                    paint.setColor(Color.BLUE);
                    canvas.drawCircle(finx, finy, dotSize, paint);
                }
            }
        }
    }

}
