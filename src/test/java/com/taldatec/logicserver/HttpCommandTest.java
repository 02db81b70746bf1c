package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.test.GameClient;
import com.taldatec.test.TestServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The HTTP admin commands, as curl reaches them: the URL path names the command bean and the
 * dataContent parameter is its JSON.
 */
public class HttpCommandTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	static String get(String command, String json) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.httpPort + "/" + command
				+ "?dataContent=" + URLEncoder.encode(json, "UTF-8")).openConnection();
		assertEquals(200, http.getResponseCode());
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void helloEchoesItsPeople() throws Exception {
		String reply = get("hello", "{\"name\":\"tom\",\"age\":7}");
		assertTrue(reply, reply.contains("tom") && reply.contains("7"));
	}

	@Test
	public void kickPlayerTellsTheClientToLogInAgainAndForgetsIt() throws Exception {
		assertEquals("error!!!", get("kickPlayer", "{\"roleId\":-5}"));
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("kp"));
			assertEquals("success!!!", get("kickPlayer", "{\"roleId\":" + client.roleId + "}"));
			S2C_Protocol.NotifyRelogin relogin = S2C_Protocol.NotifyRelogin
					.parseFrom(find(client.until(S2C_CommandEnum.S2C_NOTIFY_RELOGIN.getId()), S2C_CommandEnum.S2C_NOTIFY_RELOGIN).body);
			assertEquals(1, relogin.getCaseCode());
			assertFalse(ApplicationContext.playerContext.roleIdPlayerPair.containsKey(client.roleId));
			assertFalse(ApplicationContext.playerContext.userIdPlayerPair.containsKey(client.userId));
		}
	}

	@Test
	public void saveAllDataWritesThePlayersChanges() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("sd"));
			client.request(C2S_CommandEnum.C2S_BROADCAST,
					C2S_Protocol.ChatMsg.newBuilder().setChatType(0).setInfo("addCoin 4321").build());
			assertEquals("success!", get("saveAllData", "{}"));
			assertEquals(4321, coin(client.roleId));
		}
	}

	/** The role's coin row in the game DB. */
	static long coin(long roleId) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/s2_server_work", "s2_server", "s2_server");
				PreparedStatement query = c.prepareStatement("SELECT financeValue FROM t_game_role_finance WHERE type = 3 AND roleId = ?")) {
			query.setLong(1, roleId);
			try (ResultSet rs = query.executeQuery()) {
				return rs.next() ? rs.getLong(1) : -1;
			}
		}
	}
}
