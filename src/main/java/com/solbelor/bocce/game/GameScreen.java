/*
 * Runs a two-sided bocce match as a Scene, with menus in the loading state, play in the running
 * state, and pause and result panels on top. load builds the menu buttons, panels, table and both
 * Player objects, then enters loading at the main menu. While running, updateRunning steps the
 * physics and then moves through `phase`: 1 is an opening toss to decide who throws the jack, 2 is
 * the jack throw, 3 is alternating ball throws, and 4 is round scoring and the match-end check. In
 * the running state, onTouch turns a drag that starts in the bottom strip into a power and angle
 * for the current side's throwBall. saveGame writes the turn, round count, phase, sides and table
 * as one slash-joined string under the current mode's key, and restoreSavedState reads the parts
 * back in that order.
 */
package com.solbelor.bocce.game;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solbelor.age.bitmap.BitmapUtil;
import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.age.framework.scene.Scene;
import com.solbelor.bocce.GameActivity;
import com.solbelor.bocce.game2.AiShooterThread;
import com.solbelor.bocce.game2.HintOverlay;
import com.solbelor.bocce.game2.IconPair;
import com.solbelor.bocce.game2.ListScroller;
import com.solbelor.bocce.game2.PhysicsTable;
import com.solbelor.bocce.game2.Player;
import com.solbelor.bocce.game2.RadarView;
import com.solbelor.bocce.game2.SliderPanel;
import com.solbelor.bocce.game2.SlidingPanel;
import com.solbelor.bocce.audio.MusicPlayer;
import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.entity.Ball;
import com.solbelor.bocce.graphics.GameImages;
import com.solbelor.bocce.ui.ImageButton;
import com.solbelor.bocce.ui.MenuScreen;
import com.solbelor.util.prefs.PreferenceUtil;

public final class GameScreen extends Scene {
	// Game mode: single player vs AI or two players
	public static boolean singleMode;
	/**
	 * Preference keys that saveGame stores the serialized game under; singleMode picks which one
	 * is used.
	 */
	public static String singlePrefKey = "BOCCE_SINGAL_PREF_DATA";
	public static String multiPrefKey = "BOCCE_MUTI_PREF_DATA";

	private RadarView radar;

	// Turn management
	Player sideOnePieces;
	/**
	 * Side two is the Player handed to the AI thread, and touch throws for it are made only when
	 * singleMode is false.
	 */
	Player sideTwoPieces;

	// State tracking
	public static boolean firstSideTurn;
	/**
	 * The step of the updateRunning state machine, 1 to 4; onResume resets it to 1 and saveGame
	 * stores it.
	 */
	int phase;
	/**
	 * Menu page while loading: 1 shows the main buttons, 2 shows new game and continue, and 3
	 * shows the scrolling list; enterLoading and handleBack reset it to 1.
	 */
	int stage;
	public static boolean roundWon;
	/**
	 * Incremented by phase 4 each time a new round starts within a match; onResume sets it back to
	 * zero.
	 */
	public static int roundCount;

	// AI controller
	AiShooterThread aiThread;

	// Persistence
	String savedState;
	/**
	 * True until the first touch in the loading state; while it is true, drawLoading shows the
	 * introduction image and the menu buttons get no touches.
	 */
	private boolean firstPlay;

	// Touch tracking
	private boolean dragging;
	/**
	 * Set to 10 on a touch-down in the strip and raised by one for each move event outside it; it
	 * divides the drag length, so a slower drag gives a weaker throw.
	 */
	private int dragFrames;
	/**
	 * Last touch point seen inside the throwing strip; each move event inside the strip re-anchors
	 * it, so the drag is measured from where the finger left the strip.
	 */
	private double dragStartX;
	private double dragStartY;
	private double releaseX;
	private double releaseY;

	/**
	 * Setup happens in load rather than here.
	 */
	public GameScreen(AbsGameActivity activity) {
		super(activity);
	}

	/** Create a fresh AI thread for side two and start it */
	static void restartAiThread(GameScreen screen) {
		// Replaces the stored aiThread with a new controller for side two's pieces and starts it,
		// instead of starting the object that load created.
		screen.aiThread = new AiShooterThread(screen.sideTwoPieces);
		screen.aiThread.start();
	}

	@Override
	public final void load() {
		// --- Create menu UI buttons ---
		MenuScreen.singlePlayerButton = new ImageButton(GameImages.singlePlayerNormal,
				GameImages.singlePlayerPressed);
		// Positions are design coordinates multiplied by the scale factors. Each stacked button is
		// placed from the bounds of the one above it, so the buttons must be created in this
		// order; for example, with scaleY 2 the gap below singlePlayerButton is 40 pixels.
		MenuScreen.singlePlayerButton.setPosition((int) (40 * GameImages.scaleX),
				(int) (250 * GameImages.scaleY));

		MenuScreen.twoPlayerButton = new ImageButton(GameImages.menuMutiNormal,
				GameImages.menuMutiPressed);
		MenuScreen.twoPlayerButton.setPosition(MenuScreen.singlePlayerButton.bounds.left,
				MenuScreen.singlePlayerButton.bounds.bottom
						+ (int) (20 * GameImages.scaleY));

		MenuScreen.moreGamesButton = new ImageButton(GameImages.menuMoreNormal,
				GameImages.menuMorePressed);
		MenuScreen.moreGamesButton.setPosition((int) (120 * GameImages.scaleX),
				MenuScreen.twoPlayerButton.bounds.bottom
						+ (int) (20 * GameImages.scaleY));

		MenuScreen.helpButton = new ImageButton(GameImages.menuHelpNormal,
				GameImages.menuHelpPressed);
		MenuScreen.helpButton.setPosition(MenuScreen.moreGamesButton.bounds.left,
				MenuScreen.moreGamesButton.bounds.bottom
						+ (int) (20 * GameImages.scaleY));

		MenuScreen.menuButton = new ImageButton(GameImages.menuNormal,
				GameImages.menuPressed);
		MenuScreen.menuButton.setPosition((int) (370 * GameImages.scaleX),
				(int) (130 * GameImages.scaleY));

		MenuScreen.newGameButton = new ImageButton(GameImages.newGameNormal,
				GameImages.newGamePressed);
		MenuScreen.newGameButton.setPosition((int) (90 * GameImages.scaleX),
				(int) (300 * GameImages.scaleY));

		MenuScreen.continueButton = new ImageButton(GameImages.continueNormal,
				GameImages.continuePressed);
		MenuScreen.continueButton.setPosition(MenuScreen.newGameButton.bounds.left,
				MenuScreen.newGameButton.bounds.bottom
						+ (int) (60 * GameImages.scaleY));

		// Yes and no use the same image for the normal and pressed looks, and no position is set
		// for them here.
		MenuScreen.yesButton = new ImageButton(GameImages.yes,
				GameImages.yes);
		MenuScreen.noButton = new ImageButton(GameImages.no, GameImages.no);

		// --- Initialize sub-screens ---
		HintOverlay.initPositions();
		SliderPanel.initialize();
		IconPair.initialize();
		SlidingPanel.initLayout();

		// --- Wire button callbacks ---
		MenuScreen.singlePlayerButton.setListener(new SinglePlayerTask(this));
		MenuScreen.twoPlayerButton.setListener(new TwoPlayerTask(this));
		MenuScreen.helpButton.setListener(new HelpTask(this));
		MenuScreen.moreGamesButton.setListener(new StoreLinkTask(this));
		MenuScreen.menuButton.setListener(new PauseTask(this));
		MenuScreen.newGameButton.setListener(new NewGameTask(this));
		MenuScreen.continueButton.setListener(new ContinueTask(this));
		MenuScreen.yesButton.setListener(new YesCallback(this));
		MenuScreen.noButton.setListener(new NoCallback(this));

		// --- Initialize game objects ---
		PhysicsTable.initialize();

		// Player numbers 1 and 2 match the nearest-ball types that awardPoints compares against
		// findNearestType.
		sideOnePieces = new Player(1);
		sideTwoPieces = new Player(2);

		// This thread is built but not started here; restartAiThread starts a fresh one.
		aiThread = new AiShooterThread(sideTwoPieces);
		radar = new RadarView();

		// Check if first play
		firstPlay = PreferenceUtil.isFirstTime(activity,
				"IS_FIRST_PLAY_PREFERENCE");

		// load ends on the main menu page of the loading state.
		enterLoading();
		MusicPlayer.playIfEnabled();
	}

	// ================================================================
	// enterLoading
	// ================================================================

	@Override
	public final void enterLoading() {
		super.enterLoading();
		stage = 1;
	}

	// ================================================================
	// onResume — reset both sides and the table for a new game
	// ================================================================

	@Override
	public final void onResume() {
		// Starts a fresh match: both sides and all panels are reset, side one tosses first in
		// phase 1, and the round count is zero. updateExit also calls this after a match ends.
		sideOnePieces.reset();
		sideTwoPieces.reset();
		PhysicsTable.reset();
		SliderPanel.reset();
		IconPair.reset();
		firstSideTurn = true;
		phase = 1;
		roundWon = false;
		roundCount = 0;
		HintOverlay.setState(1);
	}

	// ================================================================
	// Helpers
	// ================================================================

	/** Prepare all for the next settling scenario */
	private void startSettling() {
		// Clears per-turn state and the table but keeps firstSideTurn, so the side it names throws
		// the jack in phase 2.
		sideOnePieces.resetTurn();
		sideTwoPieces.resetTurn();
		PhysicsTable.reset();
		phase = 2;
		HintOverlay.setState(8);
	}

	/** Enter active play and show whose turn it is */
	private void startPlay() {
		phase = 3;
		if (firstSideTurn) {
			HintOverlay.setState(6);
		} else {
			HintOverlay.setState(7);
		}
	}

	/** Award the round's points and enter the round-over phase */
	private void awardPoints(int mode) {
		// Mode 3 gives no points and leaves firstSideTurn unchanged when findNearestType returns
		// neither 1 nor 2, but the phase still becomes 4.
		phase = 4;

		// Modes 1 and 2 are forfeits for a jack knocked off the court, with a fixed award of 2
		// points. The scoring side throws first next.
		switch (mode) {
		case 1: // Side one gets two points
			HintOverlay.setStateAndVariant(9, 2);
			sideOnePieces.addScore(2);
			firstSideTurn = true;
			break;
		case 2: // Side two gets two points
			HintOverlay.setStateAndVariant(10, 2);
			sideTwoPieces.addScore(2);
			firstSideTurn = false;
			break;
		case 3: // Auto-determine winner based on nearest ball
			if (PhysicsTable.findNearestType() == 1) {
				int bonus = PhysicsTable.pickScoringBalls();
				HintOverlay.setStateAndVariant(9, bonus);
				sideOnePieces.addScore(bonus);
				firstSideTurn = true;
			} else if (PhysicsTable.findNearestType() == 2) {
				int bonus = PhysicsTable.pickScoringBalls();
				HintOverlay.setStateAndVariant(10, bonus);
				sideTwoPieces.addScore(bonus);
				firstSideTurn = false;
			}
			break;
		}
	}

	// ================================================================
	// onEnterPause — opens the sliding panel and saves the game
	// ================================================================

	@Override
	public final void onEnterPause() {
		// Saving on pause lets the paused game be continued later from the stored string.
		SlidingPanel.open(1);
		saveGame();
	}

	// ================================================================
	// updateExit — a new match once the result panel has closed
	// ================================================================

	@Override
	public final void updateExit() {
		// The new match starts only after the result panel has finished animating.
		if (SlidingPanel.isFinished()) {
			onResume();
			enterRunning();
		}
	}

	// ================================================================
	// updatePause
	// ================================================================

	@Override
	public final void updatePause() {
		if (!SlidingPanel.isFinished())
			return;

		// Index 1 returns to the menu and stops the AI in single mode, index 2 resumes play, and
		// any other index leaves the game paused.
		switch (SlidingPanel.getSelectedIndex()) {
		case 1:
			enterLoading();
			if (singleMode) {
				aiThread.stopRunning();
			}
			break;
		case 2:
			enterRunning();
			break;
		default:
			return;
		}
	}

	// ================================================================
	// Core game loop — 4-phase state machine
	// ================================================================

	@Override
	public final void updateRunning() {
		// Physics advances before the phase logic, so the stop and court checks below see this
		// frame's positions.
		PhysicsTable.simulate();

		switch (phase) {

		// ── Phase 1: Opening ball placement (warm-up toss) ──
		case 1:
			// Side one's toss always passes the turn to side two once settled, even if its ball
			// left the court.
			if (firstSideTurn) {
				sideOnePieces.tryPlaceBall();
				sideOnePieces.markSettled();
				if (sideOnePieces.isSettled()) {
					if (!sideOnePieces.getCurrentBall().isOnCourt()) {
						HintOverlay.setState(2);
					}
					firstSideTurn = !firstSideTurn;
				}
			} else {
				if (sideTwoPieces.tryPlaceBall()) {
					HintOverlay.setState(7);
				}
				sideTwoPieces.markSettled();
				if (sideTwoPieces.isSettled()) {
					// Both settled — check validity and decide turn order
					if (sideOnePieces.getCurrentBall().isOnCourt()) {
						if (sideTwoPieces.getCurrentBall().isOnCourt()) {
							// Both on court — closest to y = 450 goes first
							Ball sideOneBall = PhysicsTable.teamABalls[0];
							Ball sideTwoBall = PhysicsTable.teamBBalls[0];
							// Worked example: side one at y 470 is 20 away and side two at y 420
							// is 30 away, so side one throws the jack. A tie goes to side two
							// because the test is strict.
							firstSideTurn = Math.abs(sideOneBall.getPosY()
									- 450.0) < Math.abs(sideTwoBall
									.getPosY()
									- 450.0);
							startSettling();
						} else {
							HintOverlay.setState(2);
							firstSideTurn = true;
							startSettling();
						}
					} else {
						// Team A out of court — check Team B
						if (sideTwoPieces.getCurrentBall().isOnCourt()) {
							firstSideTurn = false;
							startSettling();
						} else {
							// Neither toss stayed on the court, so the whole opening toss is
							// replayed from side one.
							HintOverlay.setState(2);
							sideOnePieces.reset();
							sideTwoPieces.reset();
							PhysicsTable.reset();
							phase = 1;
							firstSideTurn = true;
							HintOverlay.setState(1);
						}
					}
				}
			}
			break;

		// ── Phase 2: Jack settling ──
		// The jack is thrown and waits to come to rest before play
		// resumes
		case 2:
			if (firstSideTurn) {
				// Until the jack is thrown, the current side keeps placing it. The break skips
				// the stop checks and markSettled for that frame.
				if (!PhysicsTable.jack.isInAir()) {
					sideOnePieces.placeJack();
					break;
				}
				if (PhysicsTable.allStopped()) {
					// A jack resting above y = 450, which is too short, or off the court
					// forfeits the jack throw to the other side.
					if (PhysicsTable.jack.getPosY() < 450.0) {
						// Jack stopped above y = 450 — switch to other side
						HintOverlay.setState(4);
						firstSideTurn = !firstSideTurn;
						startSettling();
					} else if (!PhysicsTable.jack.isOnCourt()) {
						// Jack out of court — switch to other side
						HintOverlay.setState(3);
						firstSideTurn = !firstSideTurn;
						startSettling();
					} else {
						startPlay();
					}
				}
				// markSettled runs on every frame once the jack is in the air, including the frame
				// that changed the phase.
				sideOnePieces.markSettled();
			} else {
				if (!PhysicsTable.jack.isInAir()) {
					sideTwoPieces.placeJack();
					break;
				}
				if (PhysicsTable.allStopped()) {
					if (PhysicsTable.jack.getPosY() < 450.0) {
						HintOverlay.setState(4);
						firstSideTurn = !firstSideTurn;
						startSettling();
					} else if (!PhysicsTable.jack.isOnCourt()) {
						HintOverlay.setState(3);
						firstSideTurn = !firstSideTurn;
						startSettling();
					} else {
						startPlay();
					}
				}
				sideTwoPieces.markSettled();
			}
			break;

		// ── Phase 3: Active play ──
		case 3:
			if (firstSideTurn) {
				// A turn acts only while every body on the table is at rest, so nothing is thrown
				// while balls are still moving.
				if (PhysicsTable.allStopped()) {
					// A jack knocked off the court ends the round at once and the other side
					// scores.
					if (!PhysicsTable.jack.isOnCourt()) {
						firstSideTurn = !firstSideTurn;
						awardPoints(2);
					} else {
						sideOnePieces.tryPlaceBall();
						sideOnePieces.markSettled();
						// Turn logic runs only once side one's throw has settled and its index is
						// non-negative.
						if (sideOnePieces.isSettled()
								&& sideOnePieces.getIndex() >= 0) {
							// Computed before the turn switch, so it reflects both sides' last
							// balls.
							boolean bothDone = sideOnePieces.isLastBall()
									&& sideTwoPieces.isLastBall();
							if (!sideOnePieces.getCurrentBall().isOnCourt()) {
								HintOverlay.setState(2);
								if (!bothDone)
									HintOverlay.setState(6);
							}
							// Side one hands over the turn when its on-court ball is nearest the
							// jack and side two still has more than its last ball, or when side
							// one is on its last ball. Otherwise side one keeps throwing; for
							// example, a ball that left the court keeps the turn.
							if ((PhysicsTable.findNearestType() == 1
									&& !sideTwoPieces.isLastBall() && sideOnePieces
										.getCurrentBall().isOnCourt())
									|| sideOnePieces.isLastBall()) {
								firstSideTurn = !firstSideTurn;
								if (!bothDone)
									HintOverlay.setState(7);
							}
							if (bothDone) {
								awardPoints(3);
							}
						}
					}
				}
			} else {
				if (PhysicsTable.allStopped()) {
					if (!PhysicsTable.jack.isOnCourt()) {
						firstSideTurn = !firstSideTurn;
						awardPoints(1);
					} else {
						sideTwoPieces.tryPlaceBall();
						sideTwoPieces.markSettled();
						if (sideTwoPieces.isSettled()
								&& sideTwoPieces.getIndex() >= 0) {
							boolean bothDone = sideOnePieces.isLastBall()
									&& sideTwoPieces.isLastBall();
							if (!sideTwoPieces.getCurrentBall().isOnCourt()) {
								HintOverlay.setState(2);
								if (!bothDone)
									HintOverlay.setState(7);
							}
							// Mirror of side one's rule: side two hands over when it holds the
							// point and side one has balls left, or when side two is on its last
							// ball.
							if ((PhysicsTable.findNearestType() == 2
									&& !sideOnePieces.isLastBall() && sideTwoPieces
										.getCurrentBall().isOnCourt())
									|| sideTwoPieces.isLastBall()) {
								firstSideTurn = !firstSideTurn;
								if (!bothDone)
									HintOverlay.setState(6);
							}
							if (bothDone) {
								awardPoints(3);
							}
						}
					}
				}
			}
			break;

		// ── Phase 4: Round over — animate outcome ──
		case 4:
			// Phase 4 waits until both the score slider and the hint animation have finished.
			if (!SliderPanel.isSettled() || !HintOverlay.isDone())
				return;
			// roundWon is set outside this class. Without it the next frame goes straight to
			// settling.
			if (roundWon) {
				// Check win condition
				IconPair.setFirstIcon(sideOnePieces.getWins());
				IconPair.setSecondIcon(sideTwoPieces.getWins());
				SliderPanel.setFirstIndex(0);
				SliderPanel.setSecondIndex(0);
				// A match is won at two round wins, and side one is checked first. For example,
				// side one with 2 wins opens result panel 2 and leaves through enterExit, which
				// saves.
				if (sideOnePieces.getWins() > 1) {
					SlidingPanel.open(2);
					SlidingPanel.firstSideWon = true;
					SoundEffects.playWin();
					enterExit();
					return;
				}
				if (sideTwoPieces.getWins() > 1) {
					SlidingPanel.open(2);
					SlidingPanel.firstSideWon = false;
					if (singleMode) {
						SoundEffects.playLose();
					} else {
						SoundEffects.playWin();
					}
					enterExit();
					return;
				}
				// When neither side has two wins, a new round starts once the hint is ready. Round
				// state and the table are cleared, and the jack is thrown by the side that
				// awardPoints chose.
				if (HintOverlay.isReady()) {
					// Round not over — continue
					roundWon = false;
					sideOnePieces.resetRound();
					sideTwoPieces.resetRound();
					PhysicsTable.reset();
					phase = 2;
					HintOverlay.setState(8);
					++roundCount;
				}
			} else {
				startSettling();
			}
			break;
		}
	}

	// ================================================================
	// Lifecycle
	// ================================================================

	@Override
	public final void enterExit() {
		// The game is also saved when the scene enters exit.
		super.enterExit();
		saveGame();
	}

	// ================================================================
	// Input handling — per-state touch routing
	// ================================================================

	@Override
	public final void onTouch(MotionEvent event) {
		// Touches are routed by the inherited state value; in state 4 any touch closes sliding
		// panel 2.
		switch (state) {
		case 4:
			SlidingPanel.close(2);
			break;
		case 2:
			// ── Running state: drag to shoot ──
			MenuScreen.menuButton.onTouchEvent(event);
			double touchX = event.getX();
			double touchY = event.getY();
			switch (event.getAction()) {
			// A drag must begin inside the throwing strip between 600 scaled pixels and the screen
			// bottom.
			case MotionEvent.ACTION_DOWN:
				if (!firstSideTurn) {
					// Both turn branches apply the same strip rule: y must be above 600 scaled
					// pixels and below the screen height.
					if (touchY > 600.0F * GameImages.scaleY
							&& touchY < GameImages.screenHeight) {
						dragging = true;
						dragFrames = 10;
					} else {
						dragging = false;
					}
				} else if (touchY > 600.0F * GameImages.scaleY
						&& touchY < GameImages.screenHeight) {
					dragging = true;
					dragFrames = 10;
				} else {
					dragging = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					// Compute release direction
					double dirX;
					// A release above y 150 scaled is moved back along the line from the drag
					// start to y 150, with x interpolated. For example, with scale 1, start (100,
					// 700) and touch (200, 100): dirX = 100·(−550)/(−600)+100 ≈ 191.7.
					if (touchY < 150.0F * GameImages.scaleY) {
						dirX = (touchX - dragStartX)
								* (150.0F * GameImages.scaleY - dragStartY)
								/ (touchY - dragStartY) + dragStartX;
						touchY = 150.0F * GameImages.scaleY;
					} else {
						dirX = touchX;
					}
					releaseX = dirX;
					releaseY = touchY;
					double angle;
					// The angle is measured from straight up and is positive to the right for an
					// upward drag; no vertical movement gives π/2.
					if (releaseY - dragStartY == 0.0) {
						angle = Math.PI / 2;
					} else {
						angle = Math.atan((releaseX - dragStartX)
								/ (dragStartY - releaseY));
					}
					// Worked example: a 600-pixel drag over dragFrames 10 gives 600·1.4/10 = 84,
					// and 84·1.5 = 126 is thrown. A very short drag is raised to 10, then 15.
					double power = Math.sqrt((releaseX - dragStartX)
							* (releaseX - dragStartX) + (releaseY - dragStartY)
							* (releaseY - dragStartY))
							* 1.4 / dragFrames;
					// A throw happens only if the release is outside the strip and not more than a
					// twentieth of the screen height below the drag start.
					if ((touchY <= 600.0F * GameImages.scaleY || touchY >= GameImages.screenHeight)
							&& releaseY - dragStartY <= GameImages.screenHeight / 20) {
						if (power < 10.0) {
							power = 10.0;
						}
						power *= 1.5;
						if (firstSideTurn) {
							sideOnePieces.throwBall(power, angle);
						} else if (!singleMode) {
							sideTwoPieces.throwBall(power, angle);
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					if (!firstSideTurn) {
						if (touchY > 600.0F * GameImages.scaleY
								&& touchY < GameImages.screenHeight) {
							dragStartX = touchX;
							dragStartY = touchY;
						} else {
							dragFrames++;
						}
					} else if (touchY > 600.0F * GameImages.scaleY
							&& touchY < GameImages.screenHeight) {
						dragStartX = touchX;
						dragStartY = touchY;
					} else {
						dragFrames++;
					}
				}
				break;
			}
			break;
		case 1:
			// ── Loading state: splash / menu ──
			if (firstPlay) {
				SoundEffects.playClick();
				PreferenceUtil.markDone(activity, "IS_FIRST_PLAY_PREFERENCE");
				firstPlay = false;
			} else {
				switch (stage) {
				case 1:
					MenuScreen.singlePlayerButton.onTouchEvent(event);
					MenuScreen.twoPlayerButton.onTouchEvent(event);
					MenuScreen.moreGamesButton.onTouchEvent(event);
					MenuScreen.helpButton.onTouchEvent(event);
					break;
				case 2:
					MenuScreen.newGameButton.onTouchEvent(event);
					MenuScreen.continueButton.onTouchEvent(event);
					break;
				case 3:
					ListScroller.onTouch(event);
					break;
				}
			}
			break;
		case 3:
			// ── Yes / no buttons ──
			MenuScreen.yesButton.onTouchEvent(event);
			MenuScreen.noButton.onTouchEvent(event);
			break;
		}
	}

	// ================================================================
	// enterPause — also triggers ad display
	// ================================================================

	@Override
	public final void enterPause() {
		super.enterPause();
		((GameActivity) activity).showAd();
	}

	// ================================================================
	// enterRunning — also triggers ad hide
	// ================================================================

	@Override
	public final void enterRunning() {
		super.enterRunning();
		((GameActivity) activity).hideAd();
	}

	// ================================================================
	// Drawing — per-state rendering
	// ================================================================

	@Override
	public final void drawExit(Canvas canvas) {
		// Exit draws the running layers without the hint overlay and ball counters, with the
		// sliding panel on top.
		BitmapUtil.drawBitmapRect(canvas, GameImages.bgBitmap, null,
				GameImages.screenRect, null);
		PhysicsTable.draw(canvas);
		radar.draw(canvas);
		IconPair.draw(canvas);
		SliderPanel.draw(canvas);
		MenuScreen.drawMenu(canvas);
		SlidingPanel.draw(canvas);
	}

	@Override
	public final void drawPause(Canvas canvas) {
		// Pause draws the full running frame, then the panel over it.
		drawRunning(canvas);
		SlidingPanel.draw(canvas);
	}

	@Override
	public final void drawRunning(Canvas canvas) {
		BitmapUtil.drawBitmapRect(canvas, GameImages.bgBitmap, null,
				GameImages.screenRect, null);
		HintOverlay.draw(canvas);
		PhysicsTable.draw(canvas);
		radar.draw(canvas);
		IconPair.draw(canvas);
		SliderPanel.draw(canvas);

		// Draw remaining ball counters
		for (int i = 0; i < sideOnePieces.remainingBalls(); i++) {
			BitmapUtil.drawBitmap(canvas, GameImages.redFlagBallLeft,
					(int) ((430 - i * 20) * GameImages.scaleX),
					(int) (340 * GameImages.scaleY), null);
		}
		for (int i = 0; i < sideTwoPieces.remainingBalls(); i++) {
			BitmapUtil.drawBitmap(canvas, GameImages.blueFlagBallLeft,
					(int) ((430 - i * 20) * GameImages.scaleX),
					(int) (380 * GameImages.scaleY), null);
		}
		MenuScreen.drawMenu(canvas);
	}

	@Override
	public final void drawLoading(Canvas canvas) {
		if (firstPlay) {
			BitmapUtil.drawBitmapRect(canvas, GameImages.introduction, null,
					GameImages.screenRect, null);
		} else {
			if (stage == 3) {
				ListScroller.draw(canvas);
			} else {
				BitmapUtil.drawBitmapRect(canvas, GameImages.menuBgBitmap, null,
						GameImages.screenRect, null);
				switch (stage) {
				case 1:
					MenuScreen.singlePlayerButton.draw(canvas);
					MenuScreen.twoPlayerButton.draw(canvas);
					MenuScreen.moreGamesButton.draw(canvas);
					MenuScreen.helpButton.draw(canvas);
					break;
				case 2:
					MenuScreen.newGameButton.draw(canvas);
					MenuScreen.continueButton.draw(canvas);
					break;
				}
			}
		}
	}

	// ================================================================
	// Back button — context-sensitive navigation
	// ================================================================

	@Override
	public final void handleBack() {
		// Back opens pause while running and closes panel 2 in states 3 and 4. In loading, stage 1
		// exits the activity and releases the audio, while stages 2 and 3 return to the main menu.
		switch (state) {
		case 2:
			enterPause();
			break;
		case 3:
			SlidingPanel.close(2);
			break;
		case 4:
			SlidingPanel.close(2);
			break;
		case 1:
			switch (stage) {
			case 1:
				activity.exit();
				SoundEffects.release();
				MusicPlayer.release();
				break;
			case 2:
				stage = 1;
				break;
			case 3:
				stage = 1;
				((GameActivity) activity).showAd();
				break;
			}
			break;
		}
	}


	/** Serialize game state and store it under the current mode's key */
	private void saveGame() {
		// The layout is turn/roundCount/phase/sideOne/sideTwo/table. restoreSavedState reads fixed
		// part indices, so the Player and PhysicsTable output must contain no '/' for the parts to
		// line up.
		StringBuffer sb = new StringBuffer();
		sb.append(firstSideTurn + "/");
		sb.append(roundCount + "/");
		sb.append(phase + "/");
		sideOnePieces.save(sb);
		sb.append("/");
		sideTwoPieces.save(sb);
		sb.append("/");
		PhysicsTable.save(sb);
		// Single-player and two-player saves are kept under separate keys, so one mode never
		// overwrites the other.
		if (singleMode) {
			PreferenceUtil.saveString(activity, singlePrefKey, sb.toString());
		} else {
			PreferenceUtil.saveString(activity, multiPrefKey, sb.toString());
		}
	}

	/** Rebuild the game state from the string written by saveGame */
	static void restoreSavedState(GameScreen screen) {
		// savedState must already be set. The statics firstSideTurn and roundCount are
		// overwritten, and the icons and slider targets are refreshed from the loaded wins and
		// scores.
		String[] parts = screen.savedState.split("/");
		firstSideTurn = Boolean.parseBoolean(parts[0]);
		roundCount = Integer.parseInt(parts[1]);
		screen.phase = Integer.parseInt(parts[2]);
		screen.sideOnePieces.load(parts[3]);
		IconPair.setFirstIcon(screen.sideOnePieces.getWins());
		screen.sideTwoPieces.load(parts[4]);
		IconPair.setSecondIcon(screen.sideTwoPieces.getWins());
		SliderPanel.setTargets(screen.sideOnePieces.getScore(),
				screen.sideTwoPieces.getScore());
		PhysicsTable.load(parts[5]);
	}
}
