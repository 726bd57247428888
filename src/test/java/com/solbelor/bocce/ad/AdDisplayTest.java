/*
 * Checks when AdDisplay offers a drawable. Each test starts from a stored version 2 ad for another
 * package with its image on the device, then changes one stored value, or deletes the image, and
 * expects null.
 */
package com.solbelor.bocce.ad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbelor.host.Device;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDisplayTest {
	private static final File AD_FILE = new File("/sdcard/.gameAd/AD_PORTRAIT.jpg");
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Making a Device starts the shared server once and points the app at it; the instance
		// itself is not needed.
		new Device();
		for (File file : Device.adFolder.listFiles()) {
			file.delete();
		}
		// the server holds the stored version, so the fetch that AdDisplay starts changes nothing
		Files.write(new File(Device.adFolder, "ad.properties").toPath(), "version=2\n".getBytes());
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("game_ad_version_preference", Context.MODE_PRIVATE);
		// The folder may not exist yet on a fresh run, and the copy needs it.
		AD_FILE.getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable-nodpi/cup.png"), AD_FILE.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// game_ad_isclicked is left unwritten here; the first test relies on no stored value
		// counting as not clicked.
		prefs.edit().putInt("game_ad_version", 2).putString("game_ad_marketlink", "com.example.promoted").commit();
	}

	@After
	public void tearDown() {
		AD_FILE.delete();
	}

	@Test
	public void aStoredUnclickedAdOfAnotherAppIsShown() {
		assertNotNull(new AdDisplay(context).getAdDrawable());
	}

	@Test
	public void aClickedAdIsHidden() {
		prefs.edit().putBoolean("game_ad_isclicked", true).commit();
		assertNull(new AdDisplay(context).getAdDrawable());
	}

	@Test
	public void anAdForThisAppIsHidden() {
		// An ad whose market link is this app's own package is not offered.
		prefs.edit().putString("game_ad_marketlink", context.getPackageName()).commit();
		assertNull(new AdDisplay(context).getAdDrawable());
	}

	@Test
	public void noStoredVersionShowsNoImage() {
		// Version 0 counts as nothing stored; after that, version 2 with no image file also gives
		// null, so the offer needs both the version and the file.
		prefs.edit().putInt("game_ad_version", 0).commit();
		assertNull(new AdDisplay(context).getAdDrawable());
		AD_FILE.delete();
		prefs.edit().putInt("game_ad_version", 2).commit();
		assertNull(new AdDisplay(context).getAdDrawable());
	}
}
