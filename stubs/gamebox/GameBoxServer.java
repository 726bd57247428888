/*
 * Stand-in for the game's ad and event server (gamebox-server), which can't be had here. It
 * answers the calls the game makes, loadads and eventlog, from the ad folder given to it:
 * ad.properties there holds the ad's version, fps and marketlink, and every other file in the
 * folder is one of the ad's images, served under images/. A folder without ad.properties holds
 * no ad (version 0). Each event name that it is sent is recorded.
 */
package gamebox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameBoxServer {
	private final File adFolder;
	private final HttpServer server;
	private final List<String> events = new CopyOnWriteArrayList<String>();

	/** Starts serving on this machine, on a free port. */
	public GameBoxServer(File adFolder) throws IOException {
		this.adFolder = adFolder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/gamebox-server/loadads", this::loadAds);
		server.createContext("/gamebox-server/eventlog", this::eventLog);
		server.createContext("/gamebox-server/images/", this::image);
		server.start();
	}

	/** The base URL that the game's gamebox.server.url setting takes. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/gamebox-server/";
	}

	/** The event names sent so far, oldest first. */
	public List<String> events() {
		return events;
	}

	private void loadAds(HttpExchange exchange) throws IOException {
		File settings = new File(adFolder, "ad.properties");
		JSONObject answer = new JSONObject();
		try {
			if (!settings.isFile()) {
				answer.put("version", 0);
			} else {
				Properties ad = new Properties();
				try (InputStream in = new FileInputStream(settings)) {
					ad.load(in);
				}
				JSONArray links = new JSONArray();
				String[] images = adFolder.list((dir, name) -> !name.equals("ad.properties"));
				Arrays.sort(images);
				for (String image : images) {
					links.put(new JSONObject().put("imagelink", url() + "images/" + image));
				}
				answer.put("version", Integer.parseInt(ad.getProperty("version").trim()));
				answer.put("fps", Integer.parseInt(ad.getProperty("fps", "1").trim()));
				answer.put("marketlink", ad.getProperty("marketlink", "").trim());
				answer.put("numberofimages", images.length);
				answer.put("imagelinks", links);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void eventLog(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try {
			events.add(new JSONObject(body).getString("eventname"));
		} catch (JSONException e) {
			send(exchange, 400, new byte[0]);
			return;
		}
		send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/gamebox-server/images/".length());
		File file = new File(adFolder, name);
		if (name.contains("/") || name.equals("ad.properties") || !file.isFile()) {
			send(exchange, 404, new byte[0]);
		} else {
			send(exchange, 200, Files.readAllBytes(file.toPath()));
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
