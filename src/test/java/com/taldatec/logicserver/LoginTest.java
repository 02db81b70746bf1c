/*
 * Exercises the account and role path through GameClient, which sends protobuf requests by command
 * id and collects reply frames. The static helpers find, has and errorCode then search those
 * frames. Every test takes its names from uniqueName, so all tests can share the one server
 * started in startServer without clashing on account or role names. Several tests close one client
 * and open another to check what outlives the first session: a stored password, a created role, or
 * a cached player reached by reconnect. The reconnect test also carries the client's sequence
 * counter from one connection to the next.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.dataversion.VersionData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login-to-play path from a game client's side: heart beat, login, create user, random name,
 * create role, join game, reconnect, close and log in again.
 */
public class LoginTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void heartBeatIsAnswered() throws Exception {
		try (GameClient client = new GameClient()) {
			// A heart beat has no body, and its answer comes back under the same C2S command id
			// rather than an S2C one.
			client.send(C2S_CommandEnum.C2S_HEART_BEAT.getId(), null);
			assertEquals(C2S_CommandEnum.C2S_HEART_BEAT.getId(), client.until(C2S_CommandEnum.C2S_HEART_BEAT.getId()).get(0).id);
		}
	}

	@Test
	public void newUserLogsInCreatesRoleAndJoins() throws Exception {
		String name = GameClient.uniqueName("lg");
		try (GameClient client = new GameClient()) {
			// Logging in with a name that is not yet used yields a user id above zero and a role
			// list that is still empty.
			List<Frame> frames = client.login(name, "pwd");
			S2C_Protocol.UserInfo info = S2C_Protocol.UserInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_USER_INFO).body);
			assertTrue(info.getAccountInfo().getUserId() > 0);
			assertEquals(0, info.getRoleInfoListCount());

			// A single create-role request is answered with card info, finance info and the
			// join-game return, so creating a role also enters the game.
			frames = client.request(C2S_CommandEnum.C2S_CREATE_ROLE,
					C2S_Protocol.CreateRole.newBuilder().setRoleName(name).setOccupation(1).build());
			assertTrue(has(frames, S2C_CommandEnum.S2C_ALL_CARD_INFO));
			assertTrue(has(frames, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
			long roleId = S2C_Protocol.RoleJoinGame.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN).body).getRoleId();
			assertTrue(roleId > 0);
		}
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String name = GameClient.uniqueName("pw");
		try (GameClient client = new GameClient()) {
			// The first session registers the name with password "right" and is closed before the
			// second try.
			client.login(name, "right");
		}
		try (GameClient client = new GameClient()) {
			List<Frame> frames = client.login(name, "wrong");
			// A refusal shows as a negative error code, and no user info follows it.
			assertTrue(errorCode(frames) < 0);
			assertFalse(has(frames, S2C_CommandEnum.S2C_USER_INFO));
		}
	}

	@Test
	public void otherClientVersionIsToldTheServerVersions() throws Exception {
		try (GameClient client = new GameClient()) {
			// Message info 99 differs from the 1 sent elsewhere, and data version -5 is not
			// VersionData.Version, so the server answers with its version codes instead of logging
			// in.
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_USER_LOGIN_PC, C2S_Protocol.UserInfo.newBuilder()
					.setParam1(GameClient.uniqueName("vs")).setParam2("pwd").setMessageInfo(99).setDataVersionInfo(-5).build());
			S2C_Protocol.ServerVersionCode version = S2C_Protocol.ServerVersionCode
					.parseFrom(find(frames, S2C_CommandEnum.S2C_SERVER_VERSION_CODE).body);
			assertEquals(VersionData.Version, version.getVersionDataCode());
			assertFalse(has(frames, S2C_CommandEnum.S2C_USER_INFO));
		}
	}

	@Test
	public void createUserRegistersAndLogsIn() throws Exception {
		try (GameClient client = new GameClient()) {
			// Create user takes the same UserInfo message as login, and the user info reply shows
			// the account was made and logged in by one request.
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_CREATE_USER, C2S_Protocol.UserInfo.newBuilder()
					.setParam1(GameClient.uniqueName("cu")).setParam2("pwd").setMessageInfo(1)
					.setDataVersionInfo(VersionData.Version).build());
			assertTrue(has(frames, S2C_CommandEnum.S2C_USER_INFO));
		}
	}

	@Test
	public void jointLoginOfAKnownUser() throws Exception {
		String name = GameClient.uniqueName("jl");
		try (GameClient client = new GameClient()) {
			client.login(name, "pwd");
		}
		try (GameClient client = new GameClient()) {
			// C2S_USER_LOGIN is sent by hand with the name and password the first session
			// registered; user info in the reply shows the account is accepted by this command
			// too.
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_USER_LOGIN, C2S_Protocol.UserInfo.newBuilder()
					.setParam1(name).setParam2("pwd").setMessageInfo(1).setDataVersionInfo(VersionData.Version).build());
			assertTrue(has(frames, S2C_CommandEnum.S2C_USER_INFO));
		}
	}

	@Test
	public void randomRoleNameAndTakenName() throws Exception {
		String name = GameClient.uniqueName("rn");
		// Both clients stay open, so the first role's name stays taken while the second client
		// asks for a name and tries to reuse it.
		try (GameClient first = new GameClient(); GameClient second = new GameClient()) {
			first.newRole(name);
			second.login(GameClient.uniqueName("rm"), "pwd");
			// The random name only has to be non-empty; it is not compared with names already
			// taken.
			List<Frame> frames = second.request(C2S_CommandEnum.C2S_GET_RANDOM_ROLE_NAME, null);
			String random = S2C_Protocol.StringValue.parseFrom(find(frames, S2C_CommandEnum.S2C_RANDOM_ROLE_NAME).body).getStringValue();
			assertFalse(random.isEmpty());
			frames = second.request(C2S_CommandEnum.C2S_CREATE_ROLE,
					C2S_Protocol.CreateRole.newBuilder().setRoleName(name).setOccupation(1).build());
			// Reusing the first role's name fails with the name-taken code, and the second client
			// is not joined to the game.
			assertEquals(ErrorCodeDefData.ROLE_ERROR_NAME_ALREADY_EXIST, errorCode(frames));
			assertFalse(has(frames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN));
		}
	}

	@Test
	public void reconnectTakesTheCachedPlayerAndLoginAgainSeesTheRole() throws Exception {
		String name = GameClient.uniqueName("rc");
		long roleId;
		int sequence;
		// The first session creates the role and records its role id and the sequence counter it
		// ended with.
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			roleId = client.roleId;
			sequence = client.sequence;
		}
		// both reconnect forms: the new session reaches the cached player without a login
		for (C2S_CommandEnum reconnect : new C2S_CommandEnum[] { C2S_CommandEnum.C2S_RECONNECT_PC, C2S_CommandEnum.C2S_RECONNECT }) {
			try (GameClient client = new GameClient()) {
				// Each new connection starts from the sequence the previous connection ended at,
				// and hands its own last value on to the next one.
				client.sequence = sequence;
				List<Frame> frames = client.request(reconnect, C2S_Protocol.Reconnect.newBuilder().setParam1(name).setParam2("pwd").build());
				// The reconnect must not be answered with a request to log in again.
				assertFalse(has(frames, S2C_CommandEnum.S2C_NOTIFY_RELOGIN));
				// Card info answered without any login shows the new session reaches the player;
				// the assertion message names the reconnect form that failed.
				frames = client.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_INFO, null);
				assertTrue(reconnect.name(), has(frames, S2C_CommandEnum.S2C_ALL_CARD_INFO));
				sequence = client.sequence;
			}
		}
		// A full login after both reconnects must still list exactly the one role made at the
		// start, and joining with it returns the same role id.
		try (GameClient client = new GameClient()) {
			List<Frame> frames = client.login(name, "pwd");
			S2C_Protocol.UserInfo info = S2C_Protocol.UserInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_USER_INFO).body);
			assertEquals(1, info.getRoleInfoListCount());
			assertEquals(roleId, info.getRoleInfoList(0).getRoleID());
			frames = client.request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME,
					C2S_Protocol.RoleJoinGame.newBuilder().setUserId(info.getAccountInfo().getUserId()).setRoleId(roleId).build());
			assertEquals(roleId, S2C_Protocol.RoleJoinGame.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN).body).getRoleId());
		}
	}
}
