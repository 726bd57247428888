/*
 * Models one ball with posX across the court, posY along it and height above the ground. update
 * adds the velocities to the position each frame while the ball is moving and remeasures its
 * distance to PhysicsTable.jack. serialize and deserialize carry the physical state as a
 * comma-separated string. draw projects a shadow and a colored sprite through RectProjector, where
 * type 0 draws the white image and types 1 and 2 draw red and blue images that can blink.
 */
package com.solbelor.bocce.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.bocce.game2.PhysicsTable;
import com.solbelor.bocce.graphics.GameImages;
import com.solbelor.bocce.projection.RectProjector;

public final class Ball
{
    private double velocityX;
    private double velocityY;
    private double velocityZ;
    private double posX;
    private double posY;
    /**
     * Reset sets this to the radius, so a ball at rest has its center one radius above the ground.
     */
    private double height;
    private double radius  = 20.0;
    private int    type;
    private double angle;
    /**
     * -1 marks "not measured yet"; setPosition and each moving update replace it with the distance
     * to the jack.
     */
    private double distance;
    private Rect   bounds;
    private boolean moving;
    private boolean blinking;
    /**
     * Advanced only while drawing a blinking ball; it picks which of the two images is shown.
     */
    private int     frameCounter;

    public Ball(final int type)
    {
        this.type = type;
        reset();
    }

    public void reset()
    {
        posX = 0;
        // 70 is the same line isInAir tests with a strict greater-than, so a freshly reset ball is
        // not in the air.
        posY = 70.0;
        height = radius;
        velocityY = 0;
        velocityX = 0;
        velocityZ = 0;
        angle = 0;
        moving = false;
        distance = -1;
        blinking = false;
        frameCounter = 0;
    }

    /**
     * Appends eleven comma-terminated values whose order must match the token indexes in
     * deserialize; blinking and frameCounter are not saved.
     */
    public void serialize(final StringBuffer sb)
    {
        sb.append(posX + ",");
        sb.append(posY + ",");
        sb.append(height + ",");
        sb.append(radius + ",");
        sb.append(velocityX + ",");
        sb.append(velocityY + ",");
        sb.append(velocityZ + ",");
        sb.append(moving + ",");
        sb.append(angle + ",");
        sb.append(type + ",");
        sb.append(distance + ",");
    }

    /**
     * split drops the trailing empty token left by serialize, leaving exactly 11 tokens; fewer
     * tokens throw ArrayIndexOutOfBoundsException, and bad numbers throw NumberFormatException.
     */
    public void deserialize(final String s)
    {
        String[] tokens = s.split(",");
        posX = Double.parseDouble(tokens[0]);
        posY = Double.parseDouble(tokens[1]);
        height = Double.parseDouble(tokens[2]);
        radius = Double.parseDouble(tokens[3]);
        velocityX = Double.parseDouble(tokens[4]);
        velocityY = Double.parseDouble(tokens[5]);
        velocityZ = Double.parseDouble(tokens[6]);
        moving = Boolean.parseBoolean(tokens[7]);
        angle = Double.parseDouble(tokens[8]);
        type = Integer.parseInt(tokens[9]);
        distance = Double.parseDouble(tokens[10]);
    }

    public void startBlink()
    {
        blinking = true;
        frameCounter = 0;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Uses exact zero comparison, so the ball only counts as stopped once all three velocities are
     * set to exactly 0.
     */
    public boolean isStopped()
    {
        return velocityX == 0 && velocityY == 0 && velocityZ == 0;
    }

    public boolean isInAir()
    {
        return posY > 70.0;
    }
    
    public void setVelocity(final double velX, final double velY,
            final double velZ)
    {
        velocityX = velX;
        velocityY = velY;
        velocityZ = velZ;

        // Angle is measured from the forward axis, e.g. velX 1 and velY 1 give atan(1) = pi/4; a
        // zero forward speed yields 0 rather than dividing by zero.
        angle = velocityY == 0 ? 0 : Math.atan(velocityX
                / velocityY);
    }

    public void setPosition(final double x, final double y, final double height)
    {
        posX = x;
        posY = y;
        this.height = height;
        // Distance is measured to the jack, so that ball must already exist.
        distance = PhysicsTable.distance(this, PhysicsTable.jack);
    }

    /**
     * The speed is split sideways by sin(angle), and the forward part cos(angle) is split again by
     * the elevation; speed 10 at angle 0 gives velocityX 0, velocityY about 7.66 and velocityZ
     * about 6.43.
     */
    public void launch(final double speed, final double angle)
    {
        this.angle = angle;
        // 0.6981317007977318 rad is a 40 degree throw elevation
        velocityX = speed * Math.sin(this.angle);
        velocityY = speed * Math.cos(this.angle)
                * Math.cos(0.6981317007977318);
        velocityZ = speed * Math.cos(this.angle)
                * Math.sin(0.6981317007977318);

        moving = true;
    }

    public double getPosX()
    {
        return posX;
    }

    public double getPosY()
    {
        return posY;
    }

    public double getHeight()
    {
        return height;
    }

    public double getRadius()
    {
        return radius;
    }

    public double getVelocityX()
    {
        return velocityX;
    }

    public double getVelocityY()
    {
        return velocityY;
    }

    public double getVelocityZ()
    {
        return velocityZ;
    }

    public double getAngle()
    {
        return angle;
    }
    
    public double getDistance()
    {
        return distance;
    }

    /**
     * Bounds are strict, so a ball exactly at posX 175 or posY 80 counts as off the court.
     */
    public boolean isOnCourt()
    {
        return posX > -175.0
                && posX < 175.0 && posY > 80.0
                && posY < 1430.0;
    }

    /**
     * Only integrates position; the velocities are not changed here, so any slowing or bouncing
     * must come through setVelocity.
     */
    public void update()
    {
        if (moving)
        {
            height += velocityZ;
            posY += velocityY;
            posX += velocityX;
            distance = PhysicsTable.distance(this, PhysicsTable.jack);
        }
    }

    public void draw(final Canvas canvas)
    {
        // The shadow is drawn first at a fixed height of 10 with a larger scale, so the ball image
        // lands on top of it.
        bounds = RectProjector.projectRect(posX, posY,
                10.0, 0.8 * radius);
        BitmapUtil.drawBitmapRect(canvas, GameImages.ballShadow, null, bounds,
                null);

        bounds = RectProjector.projectRect(posX, posY, height, 0.6 * radius);
        switch (type)
        {
            case 0 :
                BitmapUtil
                        .drawBitmapRect(canvas, GameImages.whiteBall, null, bounds, null);
                break;
            case 1 :
                if (!blinking)
                {
                    BitmapUtil.drawBitmapRect(canvas, GameImages.redBall, null,
                            bounds, null);
                }
                else
                {
                    // Red alternates every 2 frames in a 4-frame cycle: counter values 0 and 1
                    // show the normal image, 2 and 3 the light one.
                    final boolean pic = frameCounter++ % 4 < 2;
                    BitmapUtil.drawBitmapRect(canvas,
                            pic ? GameImages.redBall
                                    : GameImages.redBallLight, null, bounds,
                            null);
                }
                break;
            case 2 :
                if (!blinking)
                    BitmapUtil.drawBitmapRect(canvas, GameImages.blueBall,
                            null, bounds, null);
                else
                {
                    // Blue blinks at half the red rate, switching every 4 frames in an 8-frame
                    // cycle; any type other than 0, 1 or 2 draws only the shadow.
                    final boolean pic = frameCounter++ % 8 < 4;
                    BitmapUtil.drawBitmapRect(canvas,
                            pic ? GameImages.blueBall
                                    : GameImages.blueBallLight, null, bounds,
                            null);
                }
        }
    }
}
