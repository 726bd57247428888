/*
 * Launches the splash and follows it through the loading screen into the game, then checks a pixel
 * of the first frame that the render thread draws.
 */
package com.solbelor.bocce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solbelor.host.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private Device device;

	@After
	public void tearDown() {
		device.close();
	}

	@Test
	public void splashLeadsThroughLoadingToTheDrawnGame() throws Exception {
		device = new Device();
		device.launch(FirstPage.class);
		assertTrue(device.waitFor(LoadingActivity.class, 10000));
		assertTrue(device.waitFor(GameActivity.class, 30000));
		// The render thread draws its first frame about a second after the surface appears, so
		// 1500 ms leaves it time.
		device.wait(1500);
		// the first-play introduction, drawn by the game's render thread
		assertEquals(0xFF1565C0, device.screen().getPixel(240, 400));
	}
}
