/*
 * Starts the shared test server once for the class, then drives three HTTP admin commands and
 * checks their text replies and side effects. The hello command echoes its JSON. Kicking a player
 * must send that player's game client a relogin notice and remove the player from both player
 * maps. Saving all data must write a coin balance added by GM command to the database. The kick
 * and save tests also open a real game client with a fresh role, so they need the socket side of
 * the server as well as its HTTP side.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.test.Db;
import com.taldatec.test.GameClient;
import com.taldatec.test.TestServer;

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

	@Test
	public void helloEchoesItsPeople() throws Exception {
		// The reply only has to contain the name and age that were sent; its exact layout is not
		// checked.
		String reply = TestServer.http("hello", "{\"name\":\"tom\",\"age\":7}");
		assertTrue(reply, reply.contains("tom") && reply.contains("7"));
	}

	@Test
	public void kickPlayerTellsTheClientToLogInAgainAndForgetsIt() throws Exception {
		// Role id -5 is refused with the error text before any client exists, so nothing is online
		// to match it.
		assertEquals("error!!!", TestServer.http("kickPlayer", "{\"roleId\":-5}"));
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("kp"));
			assertEquals("success!!!", TestServer.http("kickPlayer", "{\"roleId\":" + client.roleId + "}"));
			// The kicked client must receive a relogin notice, and its case code must be 1.
			S2C_Protocol.NotifyRelogin relogin = S2C_Protocol.NotifyRelogin
					.parseFrom(find(client.until(S2C_CommandEnum.S2C_NOTIFY_RELOGIN.getId()), S2C_CommandEnum.S2C_NOTIFY_RELOGIN).body);
			assertEquals(1, relogin.getCaseCode());
			// The player must leave both lookup maps, the one keyed by role id and the one keyed
			// by user id, not only one of them.
			assertFalse(ApplicationContext.playerContext.roleIdPlayerPair.containsKey(client.roleId));
			assertFalse(ApplicationContext.playerContext.userIdPlayerPair.containsKey(client.userId));
		}
	}

	@Test
	public void saveAllDataWritesThePlayersChanges() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("sd"));
			// The coin is added in memory only; the HTTP save is what has to carry it to the
			// database.
			client.gm("addCoin 4321");
			assertEquals("success!", TestServer.http("saveAllData", "{}"));
			// The stored balance equals exactly the 4321 added, so the test also relies on a new
			// role starting with no coins.
			assertEquals(4321, Db.finance(client.roleId, FinanceType.COIN));
		}
	}
}
