/*
 * Holds every ball of a bocce game in static state and advances, draws, scores and serializes
 * them. initialize must run before any other call, since it builds the jack, four balls per team
 * and the shared balls list; reset then empties the list and the per-type counters. Balls join
 * play through addBall, and each simulate step moves them, resolves contacts between pairs and
 * then applies gravity or ground friction. draw, findNearestType and pickScoringBalls read that
 * same list. save and load turn the fixed ball slots into a string delimited by '&' and '#' and
 * back, using the per-type counters to decide how many slots to write.
 */
package com.solbelor.bocce.game2;

import android.graphics.Canvas;

import java.util.ArrayList;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.entity.Ball;

public final class PhysicsTable {

    /**
     * Balls currently in play, in the order they were added or loaded; simulate, draw, the scoring
     * methods and RadarView all iterate it.
     */
    public static ArrayList<Ball> balls;

    /**
     * Amount subtracted from vertical velocity on each simulate step while a ball is above its
     * resting height.
     */
    public static double gravity;

    /**
     * Fixed ball slots that are reused across rounds; Player fills them in index order from 0
     * upward.
     */
    public static Ball[] teamABalls;
    public static Ball[] teamBBalls;
    /**
     * The type 0 ball; findNearestType and the radar measure distances from it.
     */
    public static Ball jack;

    /**
     * Counts of balls added per type; save writes that many slots from the start of jack,
     * teamABalls and teamBBalls, so it assumes slots were filled from index 0 upward.
     */
    private static int jackCount;
    private static int teamACount;
    private static int teamBCount;
    /**
     * Speed lost on each simulate step by a ball that is resting on the ground.
     */
    private static double friction;

    public static void initialize() {
        balls = new ArrayList<Ball>();

        jack = new Ball(0);
        // Each team has exactly four balls, matching the 0..3 index range used in Player.
        teamABalls = new Ball[4];
        teamBBalls = new Ball[4];

        for (int i = 0; i < 4; i++) {
            teamABalls[i] = new Ball(1);
            teamBBalls[i] = new Ball(2);
        }
        friction = 2.0f;
        gravity = 3.0f;
        // reset resets each ball and clears the list and counters, so a new table starts with
        // nothing in play.
        reset();
    }

    /**
     * The nine Ball objects are kept and reset in place rather than replaced, so references held
     * in teamABalls, teamBBalls and jack stay valid.
     */
    public static void reset() {
        jack.reset();

        for (int i = 0; i < 4; i++) {
            teamABalls[i].reset();
            teamBBalls[i].reset();
        }

        balls.clear();
        jackCount = 0;
        teamACount = 0;
        teamBCount = 0;

    }

    /**
     * Type 0 is the jack, 1 is team A and 2 is team B. Other types are listed but not counted,
     * so save drops them.
     */
    public static void addBall(Ball ball) {
        switch (ball.getType()) {
            case 0:
                jackCount++;
                break;
            case 1:
                teamACount++;
                break;
            case 2:
                teamBCount++;
                break;
        }
        balls.add(ball);
    }

    /**
     * Runs three passes: every ball updates itself, then each unordered pair is tested once for
     * contact, then vertical motion and ground friction are applied.
     */
    public static void simulate() {

        // Update and detect collisions.
        for (int i = 0; i < balls.size(); i++) {
            balls.get(i).update();
        }
        // j starts at i + 1, so each pair is checked once and no ball is tested against itself.
        for (int i = 0; i < balls.size(); i++) {
            for (int j = i + 1; j < balls.size(); j++) {
                Ball a = balls.get(i);
                Ball b = balls.get(j);

                double ax = a.getPosX();
                double ay = a.getPosY();
                double az = a.getHeight();

                double bx = b.getPosX();
                double by = b.getPosY();
                double bz = b.getHeight();

                double avx = a.getVelocityX();
                double avy = a.getVelocityY();
                double avz = a.getVelocityZ();

                double bvx = b.getVelocityX();
                double bvy = b.getVelocityY();
                double bvz = b.getVelocityZ();

                double distance = Math.sqrt(((ax - bx) * (ax - bx)) + ((ay - by) * (ay - by)) + ((az - bz) * (az - bz)));
                // Contact uses the 3D distance between centres but only a's radius, so both balls
                // are treated as the same size.
                if (distance < 2.0f * a.getRadius()) {
                    // n is the unit vector from b to a in the ground plane and t is n turned a
                    // quarter turn; for a at (3,4) and b at the origin, n = (0.6, 0.8) and t =
                    // (-0.8, 0.6).
                    double nx = (ax - bx) / Math.hypot((ax - bx), (ay - by));
                    double ny = (ay - by) / Math.hypot((ax - bx), (ay - by));

                    double tx = -(ay - by) / Math.hypot((ay - by), (ax - bx));
                    double ty = (ax - bx) / Math.hypot((ay - by), (ax - bx));

                    // Each velocity is split into normal and tangential parts; the normal parts
                    // are then swapped while each ball keeps its own tangential part, and vertical
                    // velocity is left as it was. For example, a moving at (1,0) into a resting b
                    // with n = (1,0) ends at rest while b takes (1,0).
                    double dpan = (avx * nx) + (avy * ny);
                    double dpat = (avx * tx) + (avy * ty);
                    double dpbn = (bvx * nx) + (bvy * ny);
                    double dpbt = (bvx * tx) + (bvy * ty);

                    avx = dpbn * nx + dpat * tx;
                    avy = dpbn * ny + dpat * ty;
                    a.setVelocity(avx, avy, avz);
                    bvx = dpan * nx + dpbt * tx;
                    bvy = dpan * ny + dpbt * ty;
                    b.setVelocity(bvx, bvy, bvz);

                    // Each pass moves both balls by one step of their velocities until the centres
                    // are a full diameter apart, so the same contact does not register again on
                    // the next frame.
                    while (Math.sqrt(((ax - bx) * (ax - bx)) + ((ay - by) * (ay - by)) + ((az - bz) * (az - bz))) < 2.0f * a
                            .getRadius()) {
                        // If both balls are at rest, they are given unit-ish separating
                        // velocities, none along an axis on which they share a coordinate.
                        if (avx == 0 && avy == 0 && bvx == 0 && bvy == 0) {
                            // signum gives -1, 0 or 1 per axis; a at (5,7) and b at (3,2) get
                            // (1,1) and (-1,-1).
                            avx = Math.signum(ax - bx);
                            avy = Math.signum(ay - by);
                            bvx = -avx;
                            bvy = -avy;
                            a.setVelocity(avx, avy, avz);
                            b.setVelocity(bvx, bvy, bvz);
                        }
                        ay += avy;
                        ax += avx;
                        a.setPosition(ax, ay, az);
                        by += bvy;
                        bx += bvx;
                        b.setPosition(bx, by, bz);
                    }
                    // One hit sound plays for each touching pair on each frame.
                    SoundEffects.playHit();
                }
            }
        }

        // A ball above its radius is airborne and gains downward velocity; otherwise it is snapped
        // to resting height with no vertical velocity.
        for (int i = 0; i < balls.size(); i++) {
            Ball ball = balls.get(i);
            double x = ball.getPosX();
            double y = ball.getPosY();
            double h = ball.getHeight();
            boolean landed = false;
            if (h > ball.getRadius()) {
                ball.setVelocity(ball.getVelocityX(), ball.getVelocityY(), ball.getVelocityZ() - gravity);
            } else {
                // Only a ball found below resting height counts as landing; one exactly at its
                // radius is already on the ground and makes no sound.
                if (h < ball.getRadius()) {
                    landed = true;
                }
                ball.setVelocity(ball.getVelocityX(), ball.getVelocityY(), 0f);
                ball.setPosition(x, y, ball.getRadius());

                if (ball.getVelocityX() != 0f || ball.getVelocityY() != 0f) {

                    // Speed drops by friction each frame and is clamped at 0, so a speed of 5 with
                    // friction 2 goes 3, 1, 0. The new velocity is rebuilt from the ball's angle,
                    // with sin for x and cos for y, rather than from the direction of its current
                    // velocity.
                    double speed = Math.hypot(ball.getVelocityX(), ball.getVelocityY());
                    if ((speed - friction) < 0) {
                        speed = 0;
                    } else {
                        speed = speed - friction;
                    }
                    double newx = speed * Math.sin(ball.getAngle());
                    double newy = speed * Math.cos(ball.getAngle());
                    ball.setVelocity(newx, newy, ball.getVelocityZ());
                }
            }
            if (landed == true) {
                SoundEffects.playMove();
            }
        }

    }

    /**
     * An insertion sort builds temp in order of descending y, so balls with smaller y are painted
     * last and appear on top; balls with equal y keep their list order.
     */
    public static void draw(Canvas canvas) {
        ArrayList<Ball> temp = new ArrayList<Ball>();

        // The early return is needed because temp is seeded with element 0.
        if (balls.size() == 0) {
            return;
        }

        temp.add(balls.get(0));
        for (int i = 1; i < balls.size(); i++) {
            double y = balls.get(i).getPosY();
            boolean found = true;
            for (int j = 0; j < temp.size(); j++) {
                if (y > temp.get(j).getPosY()) {
                    temp.add(j, balls.get(i));
                    found = false;
                    break;
                }
            }
            if (found) {
                temp.add(balls.get(i));
            }
        }

        for (int i = 0; i < temp.size(); i++) {
            temp.get(i).draw(canvas);
        }

    }

    /**
     * Returns true for an empty list as well.
     */
    public static boolean allStopped() {
        for (int i = 0; i < balls.size(); i++) {
            if (!balls.get(i).isStopped()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the type of the on-court non-jack ball closest to the jack, or -1 if none is
     * within 10000.
     */
    public static int findNearestType() {
        // Starting at 10000 acts as a cutoff: a ball that far away or farther is never picked, and
        // ties keep the earlier ball in the list.
        int type = -1;
        double mini = 10000;
        double dis;
        for (int i = 0; i < balls.size(); i++) {
            if (balls.get(i).getType() != 0 && balls.get(i).isOnCourt()) {
                dis = distance(balls.get(i), jack);
                if (dis < mini) {
                    type = balls.get(i).getType();
                    mini = dis;
                }
            }
        }
        return type;
    }

    /**
     * Sorts on-court non-jack balls by getDistance, nearest first, then counts the leading run
     * that shares the nearest ball's type and starts each of those blinking; returns that count as
     * the points, or -1 when no ball qualifies.
     */
    public static int pickScoringBalls() {
        ArrayList<Ball> temp = new ArrayList<Ball>();

        int j = 1;
        for (; j < balls.size(); j++) {
            Ball ball = balls.get(j);
            if (!ball.equals(jack) && ball.isOnCourt()) {
                temp.add(balls.get(j));
                break;
            }
        }
        // j++ skips the seed ball found above; each later ball goes in front of the first entry it
        // is strictly closer than, so ties stay in list order.
        for (j++; j < balls.size(); j++) {
            Ball ball = balls.get(j);
            if (!ball.equals(jack) && ball.isOnCourt()) {
                double distance = ball.getDistance();
                boolean found = false;
                for (int k = 0; k < temp.size(); k++) {
                    if (distance < temp.get(k).getDistance()) {
                        temp.add(k, balls.get(j));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    temp.add(temp.size(), balls.get(j));
                }
            }
        }

        // For sorted types 1, 1, 2, 1 the result is 2, because the run stops at the first ball of
        // the other type.
        int ret = 0;
        if (temp.size() != 0) {
            int type = temp.get(0).getType();
            int k = 0;
            for (; k < temp.size(); k++) {
                Ball ball = temp.get(k);
                if (ball.getType() == type) {
                    ball.startBlink();
                    ret++;
                } else {
                    break;
                }
            }
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * Measures distance in the ground plane only; height is ignored.
     */
    public static double distance(Ball a, Ball b) {
        double ax = a.getPosX();
        double ay = a.getPosY();
        double bx = b.getPosX();
        double by = b.getPosY();

        return Math.hypot((ax - bx), (ay - by));
    }

    /**
     * Format: jack section, team A section and team B section separated by "&", with each ball
     * ended by "#". An empty section is written as a lone "#".
     */
    public static void save(StringBuffer sb) {

        // With no jack, two team A balls and no team B balls, the output is "#&" then each A ball
        // followed by "#", then "&#".
        if (jackCount == 0) {
            sb.append("#");
        }
        for (int i = 0; i < jackCount; i++) {
            jack.serialize(sb);
            sb.append("#");
        }

        sb.append("&");

        if (teamACount == 0) {
            sb.append("#");
        }
        for (int i = 0; i < teamACount; i++) {
            teamABalls[i].serialize(sb);
            sb.append("#");
        }

        sb.append("&");

        if (teamBCount == 0) {
            sb.append("#");
        }
        for (int i = 0; i < teamBCount; i++) {
            teamBBalls[i].serialize(sb);
            sb.append("#");
        }

    }

    /**
     * Balls are appended to the list rather than replacing it, so this expects a table with
     * nothing in play, such as one just reset. Each count is the number of '#'-separated pieces,
     * and String.split drops trailing empty strings, so a lone "#" yields zero balls.
     */
    public static void load(String data) {
        String[] list = data.split("&");
        String[] jackList = list[0].split("#");

        jackCount = jackList.length;
        if (jackCount != 0) {
            jack.deserialize(jackList[0]);
            balls.add(jack);
        }

        String[] teamAList = list[1].split("#");
        teamACount = teamAList.length;
        for (int i = 0; i < teamACount; i++) {
            teamABalls[i].deserialize(teamAList[i]);
            balls.add(teamABalls[i]);
        }

        String[] teamBList = list[2].split("#");
        teamBCount = teamBList.length;
        for (int i = 0; i < teamBCount; i++) {
            teamBBalls[i].deserialize(teamBList[i]);
            balls.add(teamBBalls[i]);
        }

    }
}
