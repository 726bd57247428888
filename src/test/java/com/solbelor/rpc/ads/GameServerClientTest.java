/*
 * Tests the ad client and FileDownloader against local HTTP servers. setUp empties
 * Device.adFolder, and the shared GameServerClient.instance reads whatever ad that folder holds
 * from Device.adServer. clientAnswering builds a separate client by reflection, pointed at a
 * throwaway server that gives one fixed status and body, to check failures.
 */
package com.solbelor.rpc.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solbelor.host.Device;
import com.solbelor.rpc.ads.model.AdConfig;
import com.solbelor.rpc.config.JsonRpcConfig;
import com.solbelor.rpc.error.RpcException;
import com.solbelor.util.FileDownloader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServerClientTest {

	@Before
	public void setUp() throws Exception {
		new Device();
		// Emptying the folder keeps one test's ad out of the next; with no ad.properties the
		// answer is version 0.
		for (File file : Device.adFolder.listFiles()) {
			file.delete();
		}
	}

	@Test
	public void readsTheServedAd() throws Exception {
		// The properties give version, fps and market link, and each other file in the folder is
		// one of the ad's images.
		Files.write(new File(Device.adFolder, "ad.properties").toPath(),
				"version=7\nfps=3\nmarketlink=com.example.promoted\n".getBytes());
		Files.write(new File(Device.adFolder, "a.png").toPath(), new byte[] {1});
		Files.write(new File(Device.adFolder, "b.png").toPath(), new byte[] {2});
		AdConfig ad = GameServerClient.instance.fetchAdConfig(true);
		assertEquals(7, ad.version);
		assertEquals(3, ad.fps);
		assertEquals("com.example.promoted", ad.marketLink);
		assertEquals(2, ad.numberOfImages);
		// Image links are the server URL, then images/, then the file name, in name order.
		assertEquals(Arrays.asList(Device.adServer.url() + "images/a.png", Device.adServer.url() + "images/b.png"),
				ad.imageLinks);
	}

	@Test
	public void versionZeroMeansNoAd() throws Exception {
		AdConfig ad = GameServerClient.instance.fetchAdConfig(true);
		assertEquals(0, ad.version);
		assertEquals(0, ad.numberOfImages);
		assertNull(ad.imageLinks);
	}

	@Test
	public void aMalformedOrFailedAnswerIsAnRpcException() throws Exception {
		// A version with no other fields, a body that is not JSON, and a status of 500 each end in
		// RpcException.
		assertFails(clientAnswering(200, "{\"version\":2}"));
		assertFails(clientAnswering(200, "not json"));
		assertFails(clientAnswering(500, "{\"version\":0}"));
	}

	@Test
	public void aDownloadReplacesTheOlderFile() throws Exception {
		Files.copy(Paths.get("src/main/res/drawable-nodpi/cup.png"), new File(Device.adFolder, "ad.png").toPath());
		File target = new File(Files.createTempDirectory("download").toFile(), "new/AD.jpg");
		target.getParentFile().mkdirs();
		// The target is first filled with 5000 zero bytes, so a download that did not replace it
		// would leave them behind.
		Files.write(target.toPath(), new byte[5000]);
		FileDownloader.download(Device.adServer.url() + "images/ad.png", target.getPath());
		// The downloaded file matches cup.png byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/cup.png")),
				Files.readAllBytes(target.toPath()));
		try {
			FileDownloader.download(Device.adServer.url() + "images/none.png", target.getPath());
			throw new AssertionError("a missing image downloaded");
		} catch (IOException expected) {
			// A failed download raises IOException and still leaves a file at the target.
			assertTrue(target.exists());
		}
	}

	private static void assertFails(GameServerClient client) {
		try {
			client.fetchAdConfig(true);
			throw new AssertionError("no RpcException");
		} catch (RpcException expected) {
		}
	}

	/** A client of a server that always gives this answer. */
	private static GameServerClient clientAnswering(int status, String body) throws Exception {
		// Port 0 on the loopback address takes a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The body's length in characters equals its byte count for the ASCII bodies used
			// here.
			exchange.sendResponseHeaders(status, body.length());
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
		server.start();
		String setting = System.getProperty("gamebox.server.url");
		// The client reads this setting while it is built, so it is restored as soon as the
		// constructor returns.
		System.setProperty("gamebox.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			Constructor<GameServerClient> constructor = GameServerClient.class.getDeclaredConstructor(JsonRpcConfig.class);
			constructor.setAccessible(true);
			return constructor.newInstance(new JsonRpcConfig());
		} finally {
			System.setProperty("gamebox.server.url", setting);
		}
	}
}
