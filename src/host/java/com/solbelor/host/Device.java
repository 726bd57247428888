package com.solbelor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solbelor.bocce.R;

import gamebox.GameBoxServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the device does and Robolectric does not: it starts the activities that the app asks for
 * and ends the ones that finish, gives GameView its surface once it is resumed, passes on touches
 * and keys, runs the main looper in step with real time, saves screens as PNG files, and runs the
 * stand-in of the game's ad and event server, with the app pointed at it.
 */
public final class Device {
	/** The stand-in server, one for the whole run; its ad folder is the ads setting, else a new one. */
	public static GameBoxServer adServer;
	/**
	 * Shared by every Device in the process, like adServer; only the first Device sets it.
	 */
	public static File adFolder;

	/** The outside intents (web and market pages) that the app opened, oldest first. */
	public final List<Intent> opened = new ArrayList<Intent>();

	private ActivityController<? extends Activity> controller;

	public Device() throws IOException {
		// Media lasts a day, longer than any run: Robolectric doubles a looping track's events at each loop.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
		// Only the first Device of the process makes the server; later ones reuse it and the URL
		// already set.
		if (adServer == null) {
			String ads = System.getProperty("ads", "");
			adFolder = ads.isEmpty() ? Files.createTempDirectory("ads").toFile() : new File(ads);
			adServer = new GameBoxServer(adFolder);
			// The URL goes into a system property, so it has to be set before the app starts and
			// reads it.
			System.setProperty("gamebox.server.url", adServer.url());
		}
	}

	/** The launcher's part: starts the activity, as tapping the app's icon does. */
	public Activity launch(Class<? extends Activity> type) {
		start(Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), type)));
		return current();
	}

	/** The activity on screen, or null once the app has ended. */
	public Activity current() {
		return controller == null ? null : controller.get();
	}

	/** Runs the main looper for ms of its clock, no faster than real time, following the app. */
	public void wait(int ms) {
		// A do-while, so wait(0) still runs one step; touch, key, leave and comeBack rely on that
		// to let the app react.
		long end = SystemClock.uptimeMillis() + ms;
		do {
			step();
		} while (SystemClock.uptimeMillis() < end);
	}

	/** Waits until an activity of the type is on screen; false after the time given. */
	public boolean waitFor(Class<? extends Activity> type, int ms) {
		long end = SystemClock.uptimeMillis() + ms;
		// Checked before stepping, so an activity already on screen returns at once without
		// running the looper.
		while (!type.isInstance(current()) && SystemClock.uptimeMillis() < end) {
			step();
		}
		return type.isInstance(current());
	}

	private void step() {
		// The looper clock moves 10 ms, then 10 ms of real time pass, so posted work and the
		// game's own threads keep roughly the same pace.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		follow();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// The flag is restored and the step ends normally; the caller's loop goes on.
			Thread.currentThread().interrupt();
		}
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A finger put down at the first point, moved to the second in ten steps, and lifted there. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			// From (0, 0) to (100, 50) the first move is at (10, 5); the tenth reaches the end
			// point exactly, where the finger lifts.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	public void key(int code) {
		// Needs an activity on screen.
		Activity activity = current();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		wait(0);
	}

	/** Pauses and stops the activity on screen, as the device does when the user leaves it. */
	public void leave() {
		// The surface goes away between pause and stop.
		controller.pause();
		hide(current());
		controller.stop();
		wait(0);
	}

	/** Brings the left activity back. */
	public void comeBack() {
		// The surface comes back only after resume.
		controller.restart().resume();
		show(current());
		wait(0);
	}

	/** Ends the activity on screen, and with it the render thread. */
	public void close() {
		if (controller != null) {
			end(controller);
			controller = null;
		}
	}

	/** What is on screen: the window, with the game's surface in place and the views above it. */
	public Bitmap screen() {
		// Needs an activity on screen.
		View decor = current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		View gameView = current().findViewById(R.id.game_view);
		// Drawing the decor leaves the surface's content out, so the last frame is drawn over it,
		// then the views above it again.
		ScreenSurface surface = surfaceOf(current());
		if (surface != null && surface.frame != null) {
			// Copying under the surface's lock keeps out any drawing done while holding the same
			// lock.
			synchronized (surface) {
				canvas.drawBitmap(surface.frame, gameView.getLeft(), gameView.getTop(), null);
			}
			ViewGroup parent = (ViewGroup) gameView.getParent();
			// Only the siblings after the game view in its own parent are drawn again, since they
			// lie above it.
			for (int i = parent.indexOfChild(gameView) + 1; i < parent.getChildCount(); i++) {
				View view = parent.getChildAt(i);
				if (view.getVisibility() == View.VISIBLE) {
					canvas.save();
					canvas.translate(view.getLeft(), view.getTop());
					view.draw(canvas);
					canvas.restore();
				}
			}
		}
		return bitmap;
	}

	/** Saves the screen as target/NAME.png. */
	public File shot(String name) throws IOException {
		// Relative to the working directory; the folder is made if missing.
		File file = new File("target", name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; no meta keys.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		current().dispatchTouchEvent(event);
		event.recycle();
		wait(0);
	}

	/**
	 * Starts the next of the app's activities that were asked for, records outside ones, ends finished ones.
	 * One activity a step, so that each is on screen for a step before the one it asked for replaces it.
	 */
	private void follow() {
		Intent intent;
		// Outside intents are recorded; the first of the app's own starts, and any left wait for
		// the next step.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getPackageName()
					.equals(RuntimeEnvironment.getApplication().getPackageName())) {
				start(intent);
				return;
			} else {
				opened.add(intent);
				System.out.println("The app opens " + intent.getData());
			}
		}
		// Reached only when nothing of the app's started this step; afterwards current() is null
		// and the app counts as ended.
		if (controller != null && current().isFinishing()) {
			end(controller);
			controller = null;
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		// As on a device: the old activity pauses, the new one is set up and shown, and only then
		// is the old one hidden and stopped.
		ActivityController<? extends Activity> before = controller;
		if (before != null) {
			before.pause();
		}
		try {
			controller = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// Runs the new activity up to resumed and visible, so its game view has its size when show
		// reads it.
		controller.setup();
		show(current());
		if (before != null) {
			hide(before.get());
			before.stop();
			// A finishing activity is destroyed here; one that did not finish is only stopped.
			if (before.get().isFinishing()) {
				before.destroy();
			}
		}
	}

	private void end(ActivityController<? extends Activity> ended) {
		Activity activity = ended.get();
		ended.pause();
		hide(activity);
		ended.stop().destroy();
	}

	private static void show(Activity activity) {
		View view = activity.findViewById(R.id.game_view);
		if (view != null) {
			// The surface gets the laid-out size of the game view.
			surfaceOf(activity).create(view.getWidth(), view.getHeight());
		}
	}

	private static void hide(Activity activity) {
		ScreenSurface surface = surfaceOf(activity);
		// Activities without a game view have no surface to hide.
		if (surface != null) {
			surface.destroy();
		}
	}

	private static ScreenSurface surfaceOf(Activity activity) {
		View view = activity.findViewById(R.id.game_view);
		// Holds only if SurfaceView is shadowed by ShadowGameSurface in this run.
		return view == null ? null : ((ShadowGameSurface) Shadow.extract(view)).surface;
	}
}
