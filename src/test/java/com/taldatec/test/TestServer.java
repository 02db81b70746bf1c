package com.taldatec.test;

import static org.junit.Assert.assertEquals;

import com.taldatec.logicserver.LogicServer;
import com.taldatec.stub.erating.EratingStandIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Starts, once per test JVM, the erating stand-in and the logic server as LogicServer.main starts
 * it, on free ports of this machine, against the databases that sql/setup.sh made.
 */
public final class TestServer {

	private static boolean started;

	public static int serverPort;
	public static int httpPort;
	public static int eratingPort;
	/** The erating stand-in's state file. */
	public static File eratingState;

	private TestServer() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		serverPort = freePort();
		httpPort = freePort();
		eratingPort = freePort();
		System.setProperty("server.port", String.valueOf(serverPort));
		System.setProperty("http.port", String.valueOf(httpPort));
		System.setProperty("erating.port", String.valueOf(eratingPort));
		System.setProperty("erating.ip", "127.0.0.1");
		// new ids start above the stand-in's default first id and every id the databases already hold, at a random distance
		// from other runs of under a tenth of that first id
		long offset = 1 + new java.util.Random().nextInt(10000) * (EratingStandIn.FIRST_ID / 100000);
		offset += Math.max(EratingStandIn.FIRST_ID, Db.value(Db.GAME, "SELECT GREATEST(IFNULL((SELECT MAX(userId) FROM t_game_user), 0),"
				+ " IFNULL((SELECT MAX(roleId) FROM t_game_role), 0), IFNULL((SELECT MAX(gangId) FROM t_game_gang), 0))"));
		long firstId = offset;
		File state = File.createTempFile("erating-standin", ".properties");
		state.delete();
		eratingState = state;
		Thread standIn = new Thread(() -> {
			try {
				EratingStandIn.main(new String[] { String.valueOf(eratingPort), state.getPath(), String.valueOf(firstId) });
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}, "erating-stand-in");
		standIn.setDaemon(true);
		standIn.start();
		waitForPort(eratingPort);
		LogicServer.main(new String[0]);
		waitForPort(serverPort);
		started = true;
	}

	/** An HTTP admin command as curl sends it: the path names the command, dataContent is its JSON; the answer. */
	public static String http(String command, String json) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/" + command + "?dataContent="
				+ URLEncoder.encode(json, "UTF-8")).openConnection();
		assertEquals(200, http.getResponseCode());
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** What the erating stand-in holds now. */
	public static Properties readEratingState() throws Exception {
		Properties state = new Properties();
		try (InputStream in = new FileInputStream(eratingState)) {
			state.load(in);
		}
		return state;
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static void waitForPort(int port) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("nothing listens on " + port);
	}
}
