/*
 * Plays the game through Device on a 480 by 854 screen, with taps at fixed points, and checks the
 * loading screen, the music across leaving and coming back, the first-play introduction, mode
 * choice and saved matches, throws and the AI, the pause panel, the end of a match, the volume
 * keys and what is released on exit. Results are read from screen pixels, from the game's static
 * fields and, through Peek, from scene states and private fields. Since static game state lasts
 * between tests, each builds its own Device, and tear-down closes it and stops any AI thread that
 * the scene started.
 */
package com.solbelor.bocce.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;

import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.age.framework.screen.ScreenInfo;
import com.solbelor.age.framework.view.GameView;
import com.solbelor.bocce.GameActivity;
import com.solbelor.bocce.LoadingActivity;
import com.solbelor.bocce.R;
import com.solbelor.bocce.audio.MusicPlayer;
import com.solbelor.bocce.audio.SoundEffects;
import com.solbelor.bocce.entity.Ball;
import com.solbelor.bocce.game2.PhysicsTable;
import com.solbelor.bocce.game2.SlidingPanel;
import com.solbelor.bocce.graphics.GameImages;
import com.solbelor.host.Device;
import com.solbelor.util.Config;
import com.solbelor.util.prefs.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	// menu buttons, the in-game menu button, and the pause panel's answers when it is open
	static final int[] SINGLE = {240, 300}, TWO = {240, 430}, MORE = {240, 560}, HELP = {240, 680};
	static final int[] NEW_GAME = {240, 360}, CONTINUE = {240, 540}, MENU = {420, 155};
	static final int[] YES = {175, 650}, NO = {305, 650};

	private Device device;
	private GameActivity activity;
	private GameScreen scene;

	@Before
	public void setUp() throws Exception {
		device = new Device();
	}

	@After
	public void tearDown() throws InterruptedException {
		device.close();
		// An AI thread goes on after the activity closes, so it is stopped and joined before the
		// next test starts.
		if (scene != null && scene.aiThread != null) {
			scene.aiThread.stopRunning();
			scene.aiThread.join();
		}
	}

	/** Launches the loading screen as the splash does, and waits for the game's scene. */
	private void startGame(boolean introductionSeen) {
		if (introductionSeen) {
			// Marking this key done makes the game skip the first-play introduction.
			PreferenceUtil.markDone(RuntimeEnvironment.getApplication(), "IS_FIRST_PLAY_PREFERENCE");
		}
		device.launch(LoadingActivity.class);
		assertTrue(device.waitFor(GameActivity.class, 30000));
		activity = (GameActivity) device.current();
		scene = Peek.scene(activity);
		// the render thread draws its first frame a second after the surface appears
		device.wait(1200);
	}

	private void tap(int[] at) {
		device.tap(at[0], at[1]);
	}

	private int pixel(int x, int y) {
		return device.screen().getPixel(x, y);
	}

	/** Waits until the condition holds, for at most ms of the game's time. */
	private void waitUntil(int ms, java.util.function.BooleanSupplier condition) {
		// Counts game time in 50 ms steps and fails once ms is reached; with 3000 the check runs
		// at most 61 times.
		for (int waited = 0; !condition.getAsBoolean(); waited += 50) {
			assertTrue("timed out", waited < ms);
			device.wait(50);
		}
	}

	/** Starts a two-player match and lets side one throw its opening ball. */
	private void throwOpeningBall() {
		tap(TWO);
		device.wait(1500);
		// A straight drag up from the strip at the bottom throws side one's ball; side one's turn
		// ends once that ball has stopped.
		device.drag(240, 800, 240, 300);
		waitUntil(10000, () -> !GameScreen.firstSideTurn);
	}

	@Test
	public void loadingSizesTheScreenLoadsTheImagesAndFadesIntoTheGame() {
		Activity loading = device.launch(LoadingActivity.class);
		// Set in AbsLoadingActivity's onCreate from the default display, before any loading has
		// finished.
		assertEquals(480, ScreenInfo.width);
		assertEquals(854, ScreenInfo.height);
		assertTrue(device.waitFor(GameActivity.class, 30000));
		assertEquals(480, GameImages.bgBitmap.getWidth());
		assertEquals(854, GameImages.bgBitmap.getHeight());
		assertFalse(GameImages.introduction.isRecycled());
		assertTrue(loading.isFinishing());
		// The loading screen asks for the fade_in transition when it opens the game.
		assertEquals(android.R.anim.fade_in, shadowOf(loading).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void gameShowsItsAdPlaysMusicWhileResumedAndLoadsTheScene() {
		startGame(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
		// State 1 is the one the menu taps in the other tests wait for.
		assertEquals(1, Peek.state(scene));
		// MusicPlayer keeps its player in a static field, so the same one is read after leaving
		// and coming back.
		MediaPlayer music = Peek.field(MusicPlayer.class, null, "player");
		assertTrue(music.isPlaying());
		device.leave();
		assertFalse(music.isPlaying());
		device.comeBack();
		assertTrue(music.isPlaying());
		// After coming back, the render thread needs time to draw again before the pixel is read.
		device.wait(1500);
		assertEquals(0xFF2E7D32, pixel(240, 150));
		// a game activity made again releases the music of the one before
		device.close();
		device.launch(GameActivity.class);
		// The second game activity releases the first one's player, which Robolectric marks as
		// END.
		assertSame(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void introductionShowsUntilTheFirstTouchOnly() {
		startGame(false);
		// The first touch dismisses the introduction and marks it seen, so a second start of the
		// game opens without it.
		assertEquals(0xFF1565C0, pixel(240, 150));
		device.tap(240, 150);
		device.wait(200);
		assertEquals(0xFF2E7D32, pixel(240, 150));
		device.close();

		startGame(false);
		assertEquals(0xFF2E7D32, pixel(240, 150));
	}

	@Test
	public void eachModeStartsANewMatchUnlessItHasASavedOne() {
		startGame(true);
		tap(TWO);
		assertTrue(scene.isRunning());
		assertFalse(GameScreen.singleMode);
		device.back();
		assertEquals(3, Peek.state(scene));
		// The default "null" only stands apart from a string that was saved; back saved the
		// two-player match here.
		assertNotEquals("null", PreferenceUtil.getString(activity, GameScreen.multiPrefKey, "null"));
		// The panel needs time to come in before YES can hit its answer.
		device.wait(1500);
		tap(YES);
		waitUntil(3000, () -> Peek.state(scene) == 1);

		tap(SINGLE);
		assertTrue(scene.isRunning());
		assertTrue(GameScreen.singleMode);
		device.back();
		device.wait(1500);
		tap(YES);
		waitUntil(3000, () -> Peek.state(scene) == 1);

		// With a match saved, TWO opens stage 2 to choose between continuing and a new game, the
		// state staying 1; back returns to stage 1, and NEW_GAME starts a match with no wins.
		tap(TWO);
		assertEquals(2, scene.stage);
		assertEquals(1, Peek.state(scene));
		device.back();
		assertEquals(1, scene.stage);
		tap(SINGLE);
		assertEquals(2, scene.stage);
		tap(NEW_GAME);
		assertTrue(scene.isRunning());
		assertEquals(0, scene.sideOnePieces.getWins());
	}

	@Test
	public void moreGamesOpensTheMarketOrTheWebPage() {
		startGame(true);
		tap(MORE);
		assertEquals("market://search?q=pub:\"Example Games Co.\"", device.opened.get(0).getDataString());
		// Config.enabled is static, so it is put back in the finally block even if the tap throws,
		// keeping later tests on the market link.
		Config.enabled = false;
		try {
			tap(MORE);
		} finally {
			Config.enabled = true;
		}
		assertEquals("http://www.studio.example/product.html", device.opened.get(1).getDataString());
	}

	@Test
	public void helpShowsTheIntroductionThenTheTextThatScrolls() {
		startGame(true);
		tap(HELP);
		// Help is stage 3: the introduction comes first, a tap shows the text, and an upward drag
		// must change the screen.
		assertEquals(3, scene.stage);
		device.wait(200);
		assertEquals(0xFF1565C0, pixel(240, 150));
		device.tap(240, 400);
		device.wait(200);
		Bitmap top = device.screen();
		device.drag(240, 700, 240, 100);
		device.wait(200);
		assertFalse(top.sameAs(device.screen()));
		device.back();
		assertEquals(1, scene.stage);
	}

	@Test
	public void aDragFromTheStripThrowsTheSidesBall() {
		startGame(true);
		tap(TWO);
		device.wait(1500);
		Ball ball = PhysicsTable.teamABalls[0];
		assertTrue(PhysicsTable.balls.contains(ball));
		device.drag(240, 800, 240, 300);
		// Both drag points have x 240, so the ball gets no sideways speed; the upward drag gives a
		// positive Y velocity.
		assertTrue(ball.getVelocityY() > 0);
		assertEquals(0, ball.getVelocityX(), 0);
		waitUntil(10000, () -> !GameScreen.firstSideTurn);
		assertTrue(ball.isOnCourt());
		assertTrue(ball.isStopped());
		// Once side one's ball stops, side two's first ball enters the table.
		waitUntil(2000, () -> PhysicsTable.balls.contains(PhysicsTable.teamBBalls[0]));
	}

	@Test
	public void theAiThrowsForSideTwoAndStopsAtTheMenu() {
		startGame(true);
		tap(SINGLE);
		device.wait(1500);
		device.drag(240, 800, 240, 300);
		Ball aiBall = PhysicsTable.teamBBalls[0];
		// In single mode side two's ball is thrown by the AI thread; leaving through the menu must
		// end that thread.
		waitUntil(15000, () -> aiBall.isInAir());
		Thread ai = scene.aiThread;
		assertTrue(ai.isAlive());
		tap(MENU);
		device.wait(1500);
		tap(YES);
		waitUntil(3000, () -> Peek.state(scene) == 1);
		waitUntil(3000, () -> !ai.isAlive());
	}

	@Test
	public void theMenuButtonBackAndLeavingPauseAndSave() {
		startGame(true);
		tap(TWO);
		tap(MENU);
		assertEquals(3, Peek.state(scene));
		String saved = PreferenceUtil.getString(activity, GameScreen.multiPrefKey, "null");
		// The menu button saves the two-player match before the panel's answer is given.
		assertTrue(saved.startsWith("true/0/1/"));
		device.wait(1500);
		tap(NO);
		waitUntil(3000, () -> scene.isRunning());

		// Back opens the panel, and a second back closes it again and resumes.
		device.back();
		assertEquals(3, Peek.state(scene));
		device.back();
		waitUntil(3000, () -> scene.isRunning());

		device.leave();
		assertEquals(3, Peek.state(scene));
		device.comeBack();
		// The render thread starts over after coming back and the panel comes in, so 2500 ms
		// passes before YES.
		device.wait(2500);
		tap(YES);
		waitUntil(3000, () -> Peek.state(scene) == 1);
	}

	@Test
	public void continueRestoresTheSavedMatchOfThatMode() {
		startGame(true);
		throwOpeningBall();
		// The ball's place is taken before quitting, then compared exactly, with a tolerance of 0,
		// after continuing.
		double x = PhysicsTable.teamABalls[0].getPosX(), y = PhysicsTable.teamABalls[0].getPosY();
		tap(MENU);
		device.wait(1500);
		tap(YES);
		waitUntil(3000, () -> Peek.state(scene) == 1);

		tap(SINGLE);
		assertTrue(scene.isRunning());
		// A single match does not use the two-player save: it has no balls yet or side one's first
		// is not in the air, and quitting it leaves the two-player save as it was.
		assertTrue(PhysicsTable.balls.isEmpty() || !PhysicsTable.teamABalls[0].isInAir());
		device.back();
		device.wait(1500);
		tap(YES);
		waitUntil(3000, () -> Peek.state(scene) == 1);

		tap(TWO);
		tap(CONTINUE);
		assertTrue(scene.isRunning());
		assertFalse(GameScreen.firstSideTurn);
		assertEquals(1, scene.phase);
		assertEquals(0, scene.sideOnePieces.getIndex());
		assertTrue(PhysicsTable.balls.contains(PhysicsTable.teamABalls[0]));
		assertEquals(x, PhysicsTable.teamABalls[0].getPosX(), 0);
		assertEquals(y, PhysicsTable.teamABalls[0].getPosY(), 0);
	}

	@Test
	public void theMatchEndShowsTheResultThenANewMatchBegins() {
		startGame(true);
		// side one's last ball has stopped nearest the jack, at 9 points and a round won
		PreferenceUtil.saveString(activity, GameScreen.multiPrefKey, "true/1/3/"
				+ "1,3,true,false,true,false,9,1,/2,3,false,false,true,true,0,1,/"
				+ GameRulesTest.ball(0, 800, 0) + "#&"
				+ GameRulesTest.ball(0, 860, 1) + "#" + GameRulesTest.ball(60, 800, 1) + "#"
				+ GameRulesTest.ball(-60, 800, 1) + "#" + GameRulesTest.ball(0, 740, 1) + "#&"
				+ GameRulesTest.ball(0, 1100, 2) + "#" + GameRulesTest.ball(100, 1100, 2) + "#"
				+ GameRulesTest.ball(-100, 1100, 2) + "#" + GameRulesTest.ball(0, 1200, 2) + "#");
		// The saved match is continued, and the resting balls end it: state 4 shows the result
		// with 2 wins for side one, and a tap starts a new match with 0 wins at phase 1.
		tap(TWO);
		tap(CONTINUE);
		waitUntil(10000, () -> Peek.state(scene) == 4);
		assertEquals(2, scene.sideOnePieces.getWins());
		assertTrue(SlidingPanel.firstSideWon);
		device.wait(1500);
		device.tap(240, 400);
		waitUntil(5000, () -> scene.isRunning());
		assertEquals(0, scene.sideOnePieces.getWins());
		assertEquals(1, scene.phase);
	}

	@Test
	public void backOnTheMenuExitsAndReleasesAndVolumeKeysSetTheVolume() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The volume is set before the game starts, so the first click plays at 3 of 15.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		startGame(true);
		SoundPool sounds = Peek.field(SoundEffects.class, null, "soundPool");
		ShadowSoundPool soundShadow = shadowOf(sounds);
		// Earlier clicks are counted so that the two new playbacks are found at played and played
		// + 1.
		int played = soundShadow.getResourcePlaybacks(R.raw.click).size();
		tap(HELP);
		device.back();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		// The volume-up key makes the effects read the stream volume again, now 10, so the next
		// click plays at 10 of 15.
		device.key(KeyEvent.KEYCODE_VOLUME_UP);
		tap(HELP);
		// the effects play at the stream's share of its maximum, 15
		assertEquals(3f / 15, soundShadow.getResourcePlaybacks(R.raw.click).get(played).leftVolume, 1e-6);
		assertEquals(10f / 15, soundShadow.getResourcePlaybacks(R.raw.click).get(played + 1).leftVolume, 1e-6);
		device.back();

		// The render thread and the player are taken before exit, since the exit clears the fields
		// that hold them.
		GameView view = Peek.field(AbsGameActivity.class, activity, "gameView");
		Thread render = Peek.field(GameView.class, view, "thread");
		MediaPlayer music = Peek.field(MusicPlayer.class, null, "player");
		// Back on the menu ends the activity; by then the render thread has stopped, the music and
		// sound pool are released and nulled, and the background bitmap is recycled.
		device.back();
		device.wait(500);
		assertNull(device.current());
		assertFalse(render.isAlive());
		assertNull(Peek.field(MusicPlayer.class, null, "player"));
		assertSame(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertNull(Peek.field(SoundEffects.class, null, "soundPool"));
		assertTrue(GameImages.bgBitmap.isRecycled());
	}
}
