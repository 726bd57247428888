package com.solbelor.host;

import android.app.Activity;

import com.solbelor.bocce.FirstPage;
import com.solbelor.bocce.GameActivity;
import com.solbelor.bocce.LoadingActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One run of the app from its launcher activity: the splash, the loading screen and the game, each
 * saved as a PNG in target/, then the gestures of the file that the gestures setting names; launch
 * starts the splash again, as tapping the app's icon does.
 */
@RunWith(RobolectricTestRunner.class)
public final class Session {

	@Test
	public void play() throws Exception {
		Device device = new Device();
		device.launch(FirstPage.class);
		// Launch already started the splash, so this only saves it.
		reach(device, FirstPage.class);
		reach(device, LoadingActivity.class);
		reach(device, GameActivity.class);
		String gestures = System.getProperty("gestures", "");
		if (!gestures.isEmpty()) {
			for (String line : Files.readAllLines(new File(gestures).toPath())) {
				// An empty line gives one empty word, which the next test skips; "tap 240 400"
				// gives three words.
				String[] word = line.trim().split("\\s+");
				// Empty lines and # lines are skipped, and once the app has ended so is every
				// gesture but launch.
				if (word[0].isEmpty() || word[0].startsWith("#") || device.current() == null && !word[0].equals("launch")) {
					continue;
				}
				System.out.println("> " + line.trim());
				switch (word[0]) {
				case "tap":
					// A gesture with too few numbers throws and ends the run.
					device.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
					break;
				case "drag":
					device.drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]),
							Float.parseFloat(word[3]), Float.parseFloat(word[4]));
					break;
				case "back":
					device.back();
					break;
				case "launch":
					device.launch(FirstPage.class);
					break;
				case "wait":
					device.wait(Integer.parseInt(word[1]));
					break;
				case "shot":
					System.out.println("saved " + device.shot(word[1]));
					break;
				default:
					throw new IllegalArgumentException("unknown gesture: " + line);
				}
			}
		}
		// Half a second for the last gesture to take effect before the final shot.
		device.wait(500);
		if (device.current() == null) {
			System.out.println("The app has exited.");
		} else {
			System.out.println("Ends on " + device.current().getClass().getSimpleName() + ", saved "
					+ device.shot("last"));
		}
		System.out.println("Events sent to the ad server: " + Device.adServer.events());
		device.close();
	}

	/** Waits for the screen, lets it settle and saves it. */
	private static void reach(Device device, Class<? extends Activity> type) throws Exception {
		// Sixty seconds of looper time, in steps of about 10 ms of real time.
		if (!device.waitFor(type, 60000)) {
			throw new IllegalStateException(type.getSimpleName() + " was not reached");
		}
		// The game screen gets two seconds more before its shot.
		if (type == GameActivity.class) {
			device.wait(2000);
		}
		System.out.println("saved " + device.shot(type.getSimpleName()));
	}
}
