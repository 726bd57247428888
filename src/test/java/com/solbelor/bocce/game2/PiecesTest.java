/*
 * Checks the match's pieces without a scene: a Player's score and wins, PhysicsTable's collisions,
 * friction and scoring, and the HintOverlay, SliderPanel and SlidingPanel animations, which
 * advance by one frame on each draw. setUp sizes screen and images, then resets the table, hint
 * positions, slider and roundWon; these are static and shared between tests.
 */
package com.solbelor.bocce.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.age.framework.screen.ScreenInfo;
import com.solbelor.bocce.entity.Ball;
import com.solbelor.bocce.game.GameScreen;
import com.solbelor.bocce.graphics.GameImages;
import com.solbelor.bocce.ui.ImageButton;
import com.solbelor.bocce.ui.MenuScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the match's pieces: scores, the table's physics, and the animated overlays. */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest {
	private Canvas canvas;

	@Before
	public void setUp() {
		ScreenInfo.setScreenSize(480, 854, false);
		GameImages.setScreenSize(480, 854);
		GameImages.loadImages(RuntimeEnvironment.getApplication());
		canvas = new Canvas(Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888));
		PhysicsTable.initialize();
		HintOverlay.initPositions();
		SliderPanel.initialize();
		GameScreen.roundWon = false;
	}

	@Test
	public void aRoundIsWonAtTenOrAtFiveInTheThirdRound() {
		Player side = new Player(1);
		GameScreen.roundCount = 0;
		// In round 0, 9 then 2 makes 11, at least 10: the score drops to 0, wins rise to 1 and
		// roundWon is set.
		side.addScore(9);
		assertEquals(9, side.getScore());
		assertFalse(GameScreen.roundWon);
		side.addScore(2);
		assertEquals(0, side.getScore());
		assertEquals(1, side.getWins());
		assertTrue(GameScreen.roundWon);

		// With roundCount 2, 4 then 1 reaches 5, enough for a second win.
		GameScreen.roundCount = 2;
		side.addScore(4);
		assertEquals(1, side.getWins());
		side.addScore(1);
		assertEquals(2, side.getWins());
	}

	/** A thrown ball come to rest on the court. */
	private static Ball at(Ball ball, double x, double y) {
		PhysicsTable.addBall(ball);
		// The ball is launched at zero speed and then placed, so it counts as thrown and lies
		// still at (x, y).
		ball.launch(0, 0);
		ball.setPosition(x, y, 20);
		return ball;
	}

	@Test
	public void aRollingBallPassesItsSpeedOnAndFrictionStopsIt() {
		Ball moving = at(PhysicsTable.teamABalls[0], 0, 500);
		Ball still = at(PhysicsTable.teamBBalls[0], 0, 545);
		// The balls are 45 apart in y; after one step the struck ball moves at 8 and the striker
		// stops, and each further step takes 2 off: 8, 6, 4, 2, 0, so three more steps stop every
		// ball.
		moving.setVelocity(0, 10, 0);
		PhysicsTable.simulate();
		// the struck ball takes the speed, less one frame's friction
		assertEquals(8, still.getVelocityY(), 1e-9);
		assertEquals(0, moving.getVelocityY(), 1e-9);
		PhysicsTable.simulate();
		assertEquals(6, still.getVelocityY(), 1e-9);
		for (int i = 0; i < 3; i++) {
			PhysicsTable.simulate();
		}
		assertTrue(PhysicsTable.allStopped());
	}

	@Test
	public void theScoringBallsAreTheNearestRunOfOneSide() {
		// Jack at (0, 800): side one has balls at 100 above and below it and one about 250 away,
		// side two one at 100 to the side.
		at(PhysicsTable.jack, 0, 800);
		Ball a = at(PhysicsTable.teamABalls[0], 0, 900);
		Ball b = at(PhysicsTable.teamBBalls[0], 100, 800);
		Ball c = at(PhysicsTable.teamABalls[1], 0, 700);
		at(PhysicsTable.teamABalls[2], 150, 1000);
		assertEquals(1, PhysicsTable.findNearestType());
		assertEquals(1, PhysicsTable.pickScoringBalls());
		// At (60, 760), side two's ball is about 72 away, nearer than side one's 100, so side two
		// holds the nearest and only that ball scores.
		b.setPosition(60, 760, 20);
		assertEquals(2, PhysicsTable.findNearestType());
		assertEquals(1, PhysicsTable.pickScoringBalls());
		// Back at (100, 1000), about 224 away, side one's two balls at 100 score; its third, at
		// 250, does not.
		b.setPosition(100, 1000, 20);
		assertEquals(2, PhysicsTable.pickScoringBalls());
		a.setPosition(0, 1500, 20);
		c.setPosition(0, 1500, 20);
		PhysicsTable.teamABalls[2].setPosition(0, 1500, 20);
		b.setPosition(0, 1500, 20);
		// With every ball at y 1500, -1 is returned.
		assertEquals(-1, PhysicsTable.pickScoringBalls());
	}

	@Test
	public void aHintIsReadyAfterThirtyFramesAndDoneAfterNinety() {
		HintOverlay.setState(1);
		for (int i = 0; i < 20; i++) {
			HintOverlay.draw(canvas);
		}
		// a new hint waits for the shown one, and does not restart its time
		HintOverlay.setState(2);
		for (int i = 20; i < 30; i++) {
			HintOverlay.draw(canvas);
		}
		// After 30 draws the hint is not ready; the 31st makes it ready, and the 91st makes it
		// done.
		assertFalse(HintOverlay.isReady());
		HintOverlay.draw(canvas);
		assertTrue(HintOverlay.isReady());
		for (int i = 31; i < 90; i++) {
			HintOverlay.draw(canvas);
		}
		assertFalse(HintOverlay.isDone());
		HintOverlay.draw(canvas);
		assertTrue(HintOverlay.isDone());
	}

	@Test
	public void theScoreMarkersSlideToTheirStops() {
		SliderPanel.setFirstIndex(3);
		SliderPanel.setSecondIndex(1);
		int frames = 0;
		while (!SliderPanel.isSettled()) {
			SliderPanel.draw(canvas);
			assertTrue(++frames < 100);
		}
		// The markers take ceil(98 / 4) = 25 frames to settle.
		assertEquals((int) Math.ceil((138 - 40) / 4.0), frames);
		SliderPanel.setTargets(10, 10);
		// setTargets settles the markers at once, with no frame drawn.
		assertTrue(SliderPanel.isSettled());
	}

	@Test
	public void thePanelFinishesOnlyWhenClosedAndKeepsTheChoice() {
		// The panel's layout places the yes and no buttons, so both must exist before initLayout.
		MenuScreen.yesButton = new ImageButton(GameImages.yes, GameImages.yes);
		MenuScreen.noButton = new ImageButton(GameImages.no, GameImages.no);
		SlidingPanel.initLayout();
		SlidingPanel.open(1);
		for (int i = 0; i < 50; i++) {
			SlidingPanel.draw(canvas);
		}
		assertFalse(SlidingPanel.isFinished());
		// Fifty frames after opening, the panel is not finished and the yes button sits at (125,
		// 620).
		assertEquals(125, MenuScreen.yesButton.bounds.left);
		assertEquals(620, MenuScreen.yesButton.bounds.top);
		SlidingPanel.close(2);
		// the stretch retracts first, ten frames, then the panel lifts off
		for (int i = 0; i < 10; i++) {
			SlidingPanel.draw(canvas);
		}
		assertFalse(SlidingPanel.isFinished());
		for (int frames = 0; !SlidingPanel.isFinished(); frames++) {
			SlidingPanel.draw(canvas);
			assertTrue(frames < 100);
		}
		// The index passed to close is the one kept as the choice.
		assertEquals(2, SlidingPanel.getSelectedIndex());
	}
}
