package com.solbelor.bocce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;

import com.solbelor.host.Device;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	/**
	 * The place where the app keeps the downloaded ad image; tests compare it and delete it.
	 */
	static final File AD_FILE = new File("/sdcard/.gameAd/AD_PORTRAIT.jpg");
	/**
	 * PackageChecker counts a package as installed when this folder exists, so making or deleting
	 * it switches the check.
	 */
	static final File PROMOTED = new File("/data/data/com.example.promoted");

	private Device device;

	@Before
	public void setUp() throws Exception {
		device = new Device();
		// Device keeps one server and folder for the whole run, so files that an earlier test
		// served are removed here.
		for (File file : Device.adFolder.listFiles()) {
			file.delete();
		}
		AD_FILE.delete();
		PROMOTED.delete();
	}

	@After
	public void tearDown() {
		device.close();
		AD_FILE.delete();
		PROMOTED.delete();
	}

	/** Serves an ad of that version with one image, linking to the package. */
	static void serveAd(int version, String packageName) throws Exception {
		Files.write(new File(Device.adFolder, "ad.properties").toPath(),
				("version=" + version + "\nfps=2\nmarketlink=" + packageName + "\n").getBytes());
		Files.copy(Paths.get("src/main/res/drawable-nodpi/cup.png"),
				new File(Device.adFolder, "ad1.png").toPath());
	}

	private SharedPreferences adPrefs() {
		return device.current().getSharedPreferences("game_ad_version_preference", 0);
	}

	/** Starts the splash, and waits until its background fetch, and any before it, is done. */
	private FirstPage fetchOnce() {
		// The splash's fetch runs on AsyncTask's shared pool, so its progress is read from that
		// pool's counters.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = pool.getCompletedTaskCount();
		FirstPage page = (FirstPage) device.launch(FirstPage.class);
		// Keeps stepping until at least one more task has completed since the launch and nothing
		// runs or waits in the queue; each wait also runs the main looper, so results posted back
		// are handled.
		while (pool.getCompletedTaskCount() == done || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			device.wait(20);
		}
		return page;
	}

	@Test
	public void splashFadesAfterTwoSecondsThenOpensLoading() {
		long start = SystemClock.uptimeMillis();
		FirstPage page = (FirstPage) device.launch(FirstPage.class);
		// At 1.9 s the fade must not have begun; it begins no sooner than 2000 ms after launch,
		// and the loading screen appears no sooner than 4000 ms after the fade began.
		device.wait(1900);
		assertFalse(page.fadeAnimation.hasStarted());
		assertTrue(device.waitFor(LoadingActivity.class, 10000));
		long fadeStart = page.fadeAnimation.getStartTime();
		assertTrue(fadeStart - start >= 2000);
		assertTrue(page.fadeAnimation.hasEnded());
		assertTrue(SystemClock.uptimeMillis() - fadeStart >= 4000);
		assertTrue(page.isFinishing());
	}

	@Test
	public void facebookAndTwitterOpenTheirPages() {
		FirstPage page = (FirstPage) device.launch(FirstPage.class);
		page.findViewById(R.id.facebook).performClick();
		// Each intent is read right after its click, before any Device step runs.
		Intent facebook = shadowOf(page).getNextStartedActivity();
		page.findViewById(R.id.twitter).performClick();
		Intent twitter = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("http://www.facebook.com/pages/Example-Studio/100000000000000",
				facebook.getDataString());
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertEquals("http://twitter.com/examplestudio", twitter.getDataString());
	}

	@Test
	public void aNewAdIsDownloadedAndShownOnTheNextSplash() throws Exception {
		serveAd(3, "com.example.promoted");
		FirstPage first = fetchOnce();
		// The fetch stores the market link and writes the clicked flag as false; the default of
		// true shows that the flag was actually written.
		assertEquals("com.example.promoted", adPrefs().getString("game_ad_marketlink", ""));
		assertFalse(adPrefs().getBoolean("game_ad_isclicked", true));
		assertArrayEquals(Files.readAllBytes(new File(Device.adFolder, "ad1.png").toPath()),
				Files.readAllBytes(AD_FILE.toPath()));
		// The splash that fetched does not show the download button yet.
		assertEquals(View.GONE, first.findViewById(R.id.game_download).getVisibility());
		// Closing ends this splash, so the next launch builds a new one that reads the stored ad.
		device.close();

		FirstPage next = (FirstPage) device.launch(FirstPage.class);
		assertEquals(View.VISIBLE, next.findViewById(R.id.game_download).getVisibility());
		assertSame(next.promoBanner.getAdDrawable(), next.pageImage.getBackground());
	}

	@Test
	public void downloadOpensTheMarketAndReportsWhenThePackageIsNotInstalled() throws Exception {
		serveAd(4, "com.example.promoted");
		fetchOnce();
		device.close();
		FirstPage page = (FirstPage) device.launch(FirstPage.class);
		View download = page.findViewById(R.id.game_download);

		// With the folder present, the package counts as installed: the click opens nothing,
		// leaves the flag false and sends no event.
		PROMOTED.mkdirs();
		download.performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(adPrefs().getBoolean("game_ad_isclicked", false));
		assertTrue(Device.adServer.events().isEmpty());

		// Once the folder is gone, the click opens the market search for the package, marks the ad
		// as clicked and sends an event that ends up last in the server's list.
		PROMOTED.delete();
		download.performClick();
		Intent market = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/search?q=pname:com.example.promoted", market.getDataString());
		assertTrue(adPrefs().getBoolean("game_ad_isclicked", false));
		assertEquals("HOMEADS_V1_GLOWSNAKE", Device.adServer.events().get(Device.adServer.events().size() - 1));
	}

	@Test
	public void anAdOfTheStoredVersionIsNotFetchedAgain() throws Exception {
		serveAd(5, "com.example.promoted");
		fetchOnce();
		// The image is deleted and the flag set, so a second fetch of the same version 5 would
		// show up as a new image or a reset flag; neither happens.
		AD_FILE.delete();
		adPrefs().edit().putBoolean("game_ad_isclicked", true).commit();
		device.close();

		fetchOnce();
		assertFalse(AD_FILE.exists());
		assertTrue(adPrefs().getBoolean("game_ad_isclicked", false));
	}
}
