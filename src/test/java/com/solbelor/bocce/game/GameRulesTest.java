/*
 * Drives a GameScreen through the match's rules under Robolectric. setUp builds the activity,
 * takes its scene by reflection, brings it to running and steps 31 frames. Most tests then write a
 * phase, the turn flag, both sides' save strings and the table through set, step a frame or a few,
 * and read back the phase, turn, scores or saved preferences. The turn flag, round count, roundWon
 * and singleMode are static on GameScreen, and PhysicsTable is static, so set rewrites them before
 * each check.
 */
package com.solbelor.bocce.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solbelor.age.framework.screen.ScreenInfo;
import com.solbelor.bocce.GameActivity;
import com.solbelor.bocce.R;
import com.solbelor.bocce.game2.AiShooterThread;
import com.solbelor.bocce.game2.PhysicsTable;
import com.solbelor.bocce.game2.SlidingPanel;
import com.solbelor.bocce.graphics.GameImages;
import com.solbelor.host.Device;
import com.solbelor.util.prefs.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The match's rules, with the scene stepped frame by frame as its render thread steps it. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private GameActivity activity;
	private GameScreen scene;
	private Canvas canvas;

	/** A ball at rest on the court, as the save string holds it. */
	static String ball(double x, double y, int type) {
		// Only x, y and the type vary; the tests pass type 0 for the jack and 1 or 2 for balls of
		// side one or two, and each ball is followed by '#' when lists are joined.
		return x + "," + y + ",20.0,20.0,0.0,0.0,0.0,false,0.0," + type + ",-1.0,";
	}

	@Before
	public void setUp() throws Exception {
		new Device();
		// Screen and images are sized to 480 by 854, the same size as the canvas below, before the
		// images are loaded.
		ScreenInfo.setScreenSize(480, 854, false);
		GameImages.setScreenSize(480, 854);
		GameImages.loadImages(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(GameActivity.class).create().get();
		// The scene is read from the activity's private field and brought up through load,
		// onResume and enterRunning, in that order.
		scene = Peek.scene(activity);
		scene.load();
		scene.onResume();
		scene.enterRunning();
		// Two sides play each other here, and the save checks below read multiPrefKey.
		GameScreen.singleMode = false;
		canvas = new Canvas(Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888));
		// Thirty-one frames run before each test, so every test starts from a scene that has
		// already updated and drawn.
		frames(31);
	}

	/**
	 * Each step calls update and then draw on the bitmap-backed canvas; what is drawn is never
	 * checked.
	 */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			scene.update();
			scene.draw(canvas);
		}
	}

	/** Sets the match: phase, whose turn, both sides (as Player saves them) and the table. */
	private void set(int phase, boolean firstSide, String one, String two, String jack, String a, String b) {
		scene.phase = phase;
		GameScreen.firstSideTurn = firstSide;
		scene.sideOnePieces.load(one);
		scene.sideTwoPieces.load(two);
		// Resetting first keeps balls from an earlier set out of the table; load then takes the
		// jack, side one's balls and side two's balls joined by '&', where an empty list is just
		// "#".
		PhysicsTable.reset();
		PhysicsTable.load(jack + "&" + a + "&" + b);
	}

	/** Both opening balls stopped at these distances along the court: who throws the jack? */
	private Boolean opening(double y1, double y2) {
		set(1, true, "1,0,true,false,true,false,0,0,", "2,0,true,false,true,false,0,0,", "#",
				ball(-100, y1, 1) + "#", ball(100, y2, 2) + "#");
		frames(2);
		// Null means the phase stayed at 1 and the toss is thrown again; otherwise the phase moved
		// to 2 and the turn flag names the side that throws the jack.
		return scene.phase == 2 ? GameScreen.firstSideTurn : null;
	}

	@Test
	public void theOpeningTossGoesToTheBallNearerTheLine() {
		// The ball with the smaller y wins: 445 beats 470 for side one, 440 beats 470 and 460 for
		// side two, and a ball at 1500 loses to one at 440.
		assertEquals(Boolean.TRUE, opening(445, 470));
		assertEquals(Boolean.FALSE, opening(470, 440));
		assertEquals(Boolean.FALSE, opening(460, 440));
		assertEquals(Boolean.FALSE, opening(1500, 440));
		assertEquals(Boolean.TRUE, opening(440, 1500));
		// both out: the toss is thrown again
		assertEquals(null, opening(1500, 1500));
		// After a rethrow the phase stays at 1 and side one keeps the turn.
		assertEquals(1, scene.phase);
		assertTrue(GameScreen.firstSideTurn);
	}

	/** Side one's jack stopped there: who throws it next, or does play begin? */
	private int jack(double x, double y) {
		set(2, true, "1,-1,false,false,true,false,0,0,", "2,-1,false,false,false,false,0,0,",
				ball(x, y, 0) + "#", "#", "#");
		frames(1);
		// Gives 0 when play begins (phase 3), else 1 or 2 for the side now holding the turn.
		return scene.phase == 3 ? 0 : GameScreen.firstSideTurn ? 1 : 2;
	}

	@Test
	public void aShortOrOutJackPassesToTheOtherSide() {
		// A jack at y 300, or at x 200, goes to side two; one at (0, 800) starts play with side
		// one still on turn.
		assertEquals(2, jack(0, 300));
		assertEquals(2, jack(200, 800));
		assertEquals(0, jack(0, 800));
		assertTrue(GameScreen.firstSideTurn);
	}

	@Test
	public void theSideNotHoldingTheNearestBallThrows() {
		String jack = ball(0, 800, 0) + "#";
		set(3, true, "1,0,true,false,true,false,0,0,", "2,0,false,false,true,true,0,0,", jack,
				ball(0, 860, 1) + "#", ball(100, 1000, 2) + "#");
		// Side one's ball at (0, 860) is 60 from the jack and side two's at (100, 1000) about 224,
		// so side one holds the nearest and side two throws.
		frames(1);
		assertFalse(GameScreen.firstSideTurn);

		set(3, true, "1,0,true,false,true,false,0,0,", "2,0,false,false,true,true,0,0,", jack,
				ball(0, 1200, 1) + "#", ball(100, 1000, 2) + "#");
		// Now side one's ball is 400 away, farther than side two's 224, so side one throws and
		// play stays in phase 3.
		frames(1);
		assertTrue(GameScreen.firstSideTurn);
		assertEquals(3, scene.phase);
	}

	@Test
	public void theEndScoresTheNearestRunOfOneSide() {
		set(3, true, "1,3,true,false,true,false,3,0,", "2,3,false,false,true,true,0,0,", ball(0, 800, 0) + "#",
				ball(0, 850, 1) + "#" + ball(-60, 800, 1) + "#" + ball(-150, 1300, 1) + "#" + ball(150, 1300, 1) + "#",
				ball(0, 950, 2) + "#" + ball(60, 950, 2) + "#" + ball(-60, 950, 2) + "#" + ball(120, 950, 2) + "#");
		// Side one's balls at 50 and 60 from the jack are both nearer than side two's nearest, at
		// 150, so side one adds two to its saved score of 3 for 5 and keeps the turn.
		frames(1);
		assertEquals(4, scene.phase);
		assertEquals(5, scene.sideOnePieces.getScore());
		assertEquals(0, scene.sideTwoPieces.getScore());
		assertTrue(GameScreen.firstSideTurn);
	}

	@Test
	public void aJackKnockedOutGivesTheOtherSideTwo() {
		set(3, true, "1,1,true,false,true,false,0,0,", "2,0,false,false,true,true,0,0,", ball(200, 900, 0) + "#",
				ball(0, 850, 1) + "#" + ball(-60, 800, 1) + "#", ball(0, 950, 2) + "#");
		// With the jack at (200, 900), side two is given 2 and takes the turn.
		frames(1);
		assertEquals(4, scene.phase);
		assertEquals(2, scene.sideTwoPieces.getScore());
		assertFalse(GameScreen.firstSideTurn);
	}

	@Test
	public void aWonRoundStartsTheNextAndTwoWinTheMatch() {
		set(4, false, "1,-1,false,false,false,false,0,1,", "2,-1,false,false,false,false,0,1,", "#", "#", "#");
		GameScreen.roundWon = true;
		// One hundred frames give the scene time to leave phase 4: a side at one win starts the
		// next round in phase 2, roundCount 1 and roundWon cleared.
		frames(100);
		assertEquals(2, scene.phase);
		assertEquals(1, GameScreen.roundCount);
		assertFalse(GameScreen.roundWon);

		set(4, false, "1,-1,false,false,false,false,0,1,", "2,-1,false,false,false,false,0,2,", "#", "#", "#");
		GameScreen.roundWon = true;
		frames(100);
		// Side two at two wins ends the match: the scene's private state is 4, side one is not the
		// winner, and side two's string is in the saved preferences.
		assertEquals(4, Peek.state(scene));
		assertFalse(SlidingPanel.firstSideWon);
		assertTrue(PreferenceUtil.getString(activity, GameScreen.multiPrefKey, "null").contains("2,-1,false,false,false,false,0,2,"));
	}

	/** Side two's placed ball, thrown by the AI with the jack there: its sideways speed. */
	private double aiThrow(double jackX, double jackY) throws InterruptedException {
		set(3, false, "1,0,false,false,true,true,0,0,", "2,0,true,false,false,false,0,0,",
				ball(jackX, jackY, 0) + "#", ball(-150, 1300, 1) + "#", ball(0, 70, 2) + "#");
		AiShooterThread ai = new AiShooterThread(scene.sideTwoPieces);
		// The AI runs on its own thread; the test polls every 50 ms for up to five seconds until
		// side two's ball is released.
		ai.start();
		for (int waited = 0; !scene.sideTwoPieces.isReleased(); waited += 50) {
			assertTrue(waited < 5000);
			Thread.sleep(50);
		}
		// Stopping and joining before reading the velocity leaves the thread finished when the
		// table is read.
		ai.stopRunning();
		ai.join();
		return PhysicsTable.teamBBalls[0].getVelocityX();
	}

	@Test
	public void theAiAimsAtTheJackInPlay() throws InterruptedException {
		// A jack to the right gives a positive sideways speed, one to the left a negative one, and
		// a jack at (150, 60) gives exactly zero.
		assertTrue(aiThrow(150, 500) > 0);
		assertTrue(aiThrow(-150, 500) < 0);
		assertEquals(0, aiThrow(150, 60), 0);
	}

	@Test
	public void theSaveStringRestoresTheMatch() {
		set(3, false, "1,1,true,false,true,false,4,1,", "2,0,false,false,true,true,7,0,", ball(0, 800, 0) + "#",
				ball(0, 850, 1) + "#" + ball(-60, 800, 1) + "#", ball(12.5, 950.25, 2) + "#");
		GameScreen.roundCount = 1;
		// Pausing writes the match's save string under multiPrefKey.
		scene.enterPause();
		String saved = PreferenceUtil.getString(activity, GameScreen.multiPrefKey, "null");

		scene.onResume();
		// onResume changes the live state, so the save's first six characters no longer match the
		// live turn, round and phase joined by slashes, and the restore below is seen to change
		// something.
		assertNotEquals(saved.substring(0, 6), GameScreen.firstSideTurn + "/" + GameScreen.roundCount + "/" + scene.phase);
		scene.savedState = saved;
		GameScreen.restoreSavedState(scene);
		scene.enterPause();
		// Saving the restored match gives the same string character for character, and exact
		// values such as 950.25 survive the round trip.
		assertEquals(saved, PreferenceUtil.getString(activity, GameScreen.multiPrefKey, "null"));
		assertEquals(1, scene.sideOnePieces.getWins());
		assertEquals(7, scene.sideTwoPieces.getScore());
		assertEquals(950.25, PhysicsTable.teamBBalls[0].getPosY(), 0);
	}

	@Test
	public void backPausesResumesClosesAndReturnsToTheMenu() {
		scene.handleBack();
		// Back from running pauses the scene, to state 3; a second back resumes it within 40
		// frames.
		assertEquals(3, Peek.state(scene));
		scene.handleBack();
		frames(40);
		assertTrue(scene.isRunning());

		scene.enterLoading();
		scene.stage = 2;
		scene.handleBack();
		// While loading, back from stage 2 or 3 returns to stage 1.
		assertEquals(1, scene.stage);
		scene.stage = 3;
		activity.findViewById(R.id.ad).setVisibility(View.GONE);
		scene.handleBack();
		assertEquals(1, scene.stage);
		// The ad view hidden before the second back is visible again once the main looper has run
		// its queued work.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());

		SlidingPanel.open(2);
		scene.enterExit();
		// With the panel open and the exit entered, back after 30 frames returns the scene to
		// running within 40 more.
		frames(30);
		scene.handleBack();
		frames(40);
		assertTrue(scene.isRunning());
	}
}
