/*
 * Tracks one team's turn state, score and match wins, and drives PhysicsTable through a turn:
 * placeJack or tryPlaceBall puts a ball in play, throwBall launches it, and markSettled ends the
 * throw once every ball has stopped. index is the slot of the team's current ball, -1 before the
 * first, and with team 1 or 2 it selects from teamABalls or teamBBalls. addScore turns reaching
 * the round target into a win and passes the score to SliderPanel. save and load write and read
 * the eight fields as one comma-separated line in a fixed order.
 */
package com.solbelor.bocce.game2;

import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.game.GameScreen;
import com.solbelor.bocce.entity.Ball;

public final class Player {
    private int team;
    private int score;
    private int wins;
    private boolean released;
    private int index;
    private boolean active;
    private boolean jackPending;
    private boolean settled;

    public Player(int team) {
        this.team = team;
        reset();
       
    }
    
    /**
     * Clears the turn flags, score and wins; resetTurn clears only the flags, and resetRound also
     * clears the score but keeps wins.
     */
    public final void reset() {
        index = -1;
        active = false;
        jackPending = false;
        released = false;
        settled = false;
        score = 0;
        wins = 0;       
    }
    
    public final void resetTurn() {
        index = -1;
        active = false;
        jackPending = false;
        released = false;
        settled = false;
    }
    

    /**
     * Fields are written in the order load reads them, each followed by a comma, for example
     * "1,-1,false,false,false,false,0,0,".
     */
    public final void save(StringBuffer sb) {
        sb.append(team + ",");
        sb.append(index + ",");
        sb.append(active + ",");
        sb.append(jackPending + ",");
        sb.append(released + ",");
        sb.append(settled + ",");
        sb.append(score + ",");
        sb.append(wins + ",");
    }
    
    /**
     * The trailing comma adds no extra element, because split drops trailing empty strings.
     */
    public final void load(String data) {
        String[] list = data.split(",");
        team = Integer.parseInt(list[0]);
        index = Integer.parseInt(list[1]);
        active = Boolean.parseBoolean(list[2]);
        jackPending = Boolean.parseBoolean(list[3]);
        released = Boolean.parseBoolean(list[4]);
        settled = Boolean.parseBoolean(list[5]);
        score = Integer.parseInt(list[6]);
        wins = Integer.parseInt(list[7]);
    }

    public final void resetRound() {
        index = -1;
        active = false;
        jackPending = false;
        released = false;
        settled = false;
        score = 0;
    }

    /**
     * When GameScreen.roundCount is 2 the target is 5, otherwise 10; reaching it resets the score
     * to 0, adds a win and sets roundWon. For example, with a target of 10 a score of 8 plus 3
     * becomes 0, not 11 or 1.
     */
    public final void addScore(final int s) {
        score += s;
        if (GameScreen.roundCount == 2) {
            if (score >= 5) {
                score = 0;
                wins++;
                GameScreen.roundWon = true;
            }
        } else {
            if (score >= 10) {
                score = 0;
                wins++;
                GameScreen.roundWon = true;
                if (team == 1) {
                    HintOverlay.setState(11);
                } else if (team == 2) {
                    HintOverlay.setState(12);
                }
            }
        }

        if (team == 1) {
            SliderPanel.setFirstIndex(score);
        } else if (team == 2) {
            SliderPanel.setSecondIndex(score);
        }
    }

    /**
     * A released ball is spent: with index 1 not yet released 3 balls remain, and after release 2
     * remain.
     */
    public final int remainingBalls() {
        if (index < 0) {
            return 4;
        }
        if (released) {
            return 4 - index - 1;
        } else {
            return 4 - index;
        }
    }

    public final int getScore() {
        return score;
    }

    public final int getWins() {
        return wins;
    }

    public final int getIndex() {
        return index;
    }

    public final int getTeam() {
        return team;
    }

    /**
     * active blocks a second placement until markSettled clears it, and each success advances
     * index, so slots are used from 0 upward.
     */
    public final boolean tryPlaceBall()  {
        if (active == false && HintOverlay.isReady()) {
            index++;
            switch (team) {
                case 1:
                    PhysicsTable.addBall(PhysicsTable.teamABalls[index]);
                    break;
                case 2:
                    PhysicsTable.addBall(PhysicsTable.teamBBalls[index]);
                    break;
            }
            active = true;
            released = false;
            settled = false;
            return true;
        }
        return false;
    }

    /**
     * jackPending stops the jack from being added to the table again before it is thrown.
     */
    public final void placeJack() {
        if (jackPending == false && HintOverlay.isReady()) {
            PhysicsTable.addBall(PhysicsTable.jack);
            jackPending = true;
            released = false;
            settled = false;
        }
    }

    /**
     * When both the jack and a team ball are pending, only the jack is launched, because released
     * becomes true first.
     */
    public final void throwBall(double power, double angle) {
        if (jackPending && !released) {
            PhysicsTable.jack.launch(power, angle);
            jackPending = false;
            released = true;
            SoundEffects.playThrow();
        }
        if (active && !released) {
            switch (team) {
                case 1:
                    PhysicsTable.teamABalls[index].launch(power, angle);
                    break;
                case 2:
                    PhysicsTable.teamBBalls[index].launch(power, angle);
                    break;
            }
            released = true;
            SoundEffects.playThrow();
        }

    }

    public final boolean isSettled() {
        return settled;
    }

    public final boolean isReleased() {
        return released;
    }
    
    /**
     * Before any team ball is placed, the jack is treated as the current ball.
     */
    public final Ball getCurrentBall() {
        // Returns the jack while index is -1, so callers get a ball to follow before the team's
        // first ball is placed.
        if (index < 0) {
            return PhysicsTable.jack;
        }
        return team == 1 ? PhysicsTable.teamABalls[index] : PhysicsTable.teamBBalls[index];
    }

    public final boolean isLastBall() {
        return index == 3;
    }

    /**
     * Ends the throw only after release and once every ball in play has stopped, leaving index on
     * the ball just thrown.
     */
    public final void markSettled() {
        if (released && PhysicsTable.allStopped()) {
            active = false;
            settled = true;
        }
    }
}
