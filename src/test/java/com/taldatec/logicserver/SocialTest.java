/*
 * Checks the friend, energy, blacklist, chat, settings, scene and feedback commands between roles
 * logged in on separate clients of the shared test server. A push to the other side arrives apart
 * from the sender's reply, so that side's client waits for it with until before its next step;
 * makeFriends and makeFriendsAfterApply rely on this order. Many refusals come back as an error
 * frame read with errorCode, while apply results sit in their own return frame. A new login under
 * a kept name shows what was stored or queued for an offline role.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.resultCode;
import static com.taldatec.test.GameClient.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Friends, energy gifts, blacklist, chat, role settings, scene and feedback, between two or three
 * joined roles: each side's replies and the pushes that reach the other side.
 */
public class SocialTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	private static C2S_Protocol.PresentEnergy id(long playerId) {
		// Builds the player-id message used for presenting energy.
		return C2S_Protocol.PresentEnergy.newBuilder().setPlayerId(playerId).build();
	}

	/** The first player of the first frame of the given list command (the friend, apply and black lists share one layout). */
	private static S2C_Protocol.SocialityRole person(List<Frame> frames, S2C_CommandEnum command) throws Exception {
		// Parses the first matching frame as a FriendList and takes its first player. In these
		// tests its type is 1 for an entry being added and 2 for one being removed.
		return S2C_Protocol.FriendList.parseFrom(find(frames, command).body).getPlayerList(0);
	}

	/** The result code of the S2C_APPLY_FRIEND_RET among the frames. */
	private static int applyResult(List<Frame> frames) throws Exception {
		return resultCode(frames, S2C_CommandEnum.S2C_APPLY_FRIEND_RET);
	}

	private static List<Frame> apply(GameClient from, GameClient to) throws Exception {
		// Applies by role id; the by-name form is used in applyByNameAndRefuse.
		return from.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND, C2S_Protocol.TryAddFriend.newBuilder().setPlayerId(to.roleId).build());
	}

	private static void makeFriends(GameClient a, GameClient b) throws Exception {
		assertEquals(ErrorCodeDefData.SUCCESS, applyResult(apply(a, b)));
		makeFriendsAfterApply(a, b);
	}

	private static void makeFriendsAfterApply(GameClient a, GameClient b) throws Exception {
		// b must have received the apply push before it confirms. a then waits for the friend list
		// push it gets on the confirm, so both sides are friends when this returns.
		b.until(S2C_CommandEnum.S2C_APPLY_FRIEND_LIST.getId());
		assertEquals(0, errorCode(b.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY,
				C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(a.roleId).build())));
		a.until(S2C_CommandEnum.S2C_FRIEND_LIST.getId());
	}

	@Test
	public void applyConfirmAndDeleteReachBothSides() throws Exception {
		try (GameClient a = role("fa"); GameClient b = role("fb")) {
			assertEquals(ErrorCodeDefData.SUCCESS, applyResult(apply(a, b)));
			S2C_Protocol.SocialityRole applicant = person(b.until(S2C_CommandEnum.S2C_APPLY_FRIEND_LIST.getId()),
					S2C_CommandEnum.S2C_APPLY_FRIEND_LIST);
			assertEquals(a.roleId, applicant.getPlayerId());
			// A new applicant comes with type 1.
			assertEquals(1, applicant.getType());

			List<Frame> frames = b.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY,
					C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(a.roleId).build());
			assertEquals(0, errorCode(frames));
			assertEquals(a.roleId, person(frames, S2C_CommandEnum.S2C_FRIEND_LIST).getPlayerId());
			// Confirming adds a to b's friend list and takes it off b's apply list with type 2,
			// and a gets b in its own friend list push.
			assertEquals(2, person(frames, S2C_CommandEnum.S2C_APPLY_FRIEND_LIST).getType());
			assertEquals(b.roleId, person(a.until(S2C_CommandEnum.S2C_FRIEND_LIST.getId()), S2C_CommandEnum.S2C_FRIEND_LIST).getPlayerId());

			frames = a.request(C2S_CommandEnum.C2S_DELETE_FRIEND, C2S_Protocol.DeleteFriend.newBuilder().setPlayerId(b.roleId).build());
			assertEquals(0, errorCode(frames));
			// Deleting sends type 2 to a in the reply and to b as a push.
			assertEquals(2, person(frames, S2C_CommandEnum.S2C_FRIEND_LIST).getType());
			S2C_Protocol.SocialityRole gone = person(b.until(S2C_CommandEnum.S2C_FRIEND_LIST.getId()), S2C_CommandEnum.S2C_FRIEND_LIST);
			assertEquals(a.roleId, gone.getPlayerId());
			assertEquals(2, gone.getType());
		}
	}

	/** Saves every player through the HTTP command saveAllData, as the timed save does. */
	private static void saveAll() throws Exception {
		TestServer.http("saveAllData", "{}");
	}

	@Test
	public void applyByNameAndRefuse() throws Exception {
		try (GameClient a = role("na"); GameClient b = new GameClient()) {
			String name = GameClient.uniqueName("nb");
			b.newRole(name);
			// b is saved before a searches for it by name.
			saveAll();
			List<Frame> frames = a.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND, C2S_Protocol.TryAddFriend.newBuilder().setPlayerName(name).build());
			assertEquals(ErrorCodeDefData.SUCCESS, applyResult(frames));
			b.until(S2C_CommandEnum.S2C_APPLY_FRIEND_LIST.getId());

			frames = b.request(C2S_CommandEnum.C2S_REFUSE_FRIEND_APPLY, C2S_Protocol.RefuseFriendApply.newBuilder().setPlayerId(a.roleId).build());
			assertEquals(0, errorCode(frames));
			// Refusing removes the applicant from b's apply list with type 2.
			S2C_Protocol.SocialityRole refused = person(frames, S2C_CommandEnum.S2C_APPLY_FRIEND_LIST);
			assertEquals(a.roleId, refused.getPlayerId());
			assertEquals(2, refused.getType());
		}
	}

	@Test
	public void anOfflineRoleGetsItsSideAtTheNextLogin() throws Exception {
		String nameB = GameClient.uniqueName("ob");
		String nameC = GameClient.uniqueName("oc");
		try (GameClient a = role("oa")) {
			long b;
			long c;
			// Both clients close at the end of this block, leaving b and c offline for the rest of
			// the test; a befriends b first.
			try (GameClient bc = new GameClient(); GameClient cc = new GameClient()) {
				bc.newRole(nameB);
				cc.newRole(nameC);
				b = bc.roleId;
				c = cc.roleId;
				makeFriends(a, bc);
			}
			// Gives the server time to take b and c offline before a acts on them.
			Thread.sleep(500);
			assertEquals(ErrorCodeDefData.SUCCESS, applyResult(a.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND,
					C2S_Protocol.TryAddFriend.newBuilder().setPlayerId(c).build())));
			// While they are offline, c gets an apply and b an energy gift, and b's info shows
			// online state -1.
			List<Frame> frames = a.request(C2S_CommandEnum.C2S_PRESENT_ENERGY, id(b));
			assertEquals(0, errorCode(frames));
			frames = a.request(C2S_CommandEnum.C2S_REQUEST_PLAYER_INFO, C2S_Protocol.RequestPlayerInfo.newBuilder().setPlayerId(b).build());
			assertEquals(-1, S2C_Protocol.SocialityRole.parseFrom(find(frames, S2C_CommandEnum.S2C_SOCIALITY_ROLE).body).getOnlineState());
			try (GameClient cc = new GameClient()) {
				// c's next login carries a's apply in the apply list.
				assertEquals(a.roleId, person(cc.join(nameC), S2C_CommandEnum.S2C_APPLY_FRIEND_LIST).getPlayerId());
			}
			try (GameClient bc = new GameClient()) {
				// b's next login carries a in its friend list and a's gift in the energy list.
				frames = bc.join(nameB);
				assertEquals(a.roleId, person(frames, S2C_CommandEnum.S2C_FRIEND_LIST).getPlayerId());
				assertEquals(a.roleId, S2C_Protocol.EnergyFriendList.parseFrom(find(frames, S2C_CommandEnum.S2C_ENERGY_FRIEND_LIST).body).getPlayerId(0));
			}
			Thread.sleep(500);
			// After a deletes the offline b, b's next login sends no friend list.
			assertEquals(0, errorCode(a.request(C2S_CommandEnum.C2S_DELETE_FRIEND, C2S_Protocol.DeleteFriend.newBuilder().setPlayerId(b).build())));
			try (GameClient bc = new GameClient()) {
				assertFalse(has(bc.join(nameB), S2C_CommandEnum.S2C_FRIEND_LIST));
			}
		}
	}

	@Test
	public void friendRulesAndErrors() throws Exception {
		try (GameClient a = role("ra"); GameClient b = role("rb")) {
			// A name that no role has gives FRIEND_NO_SEARCH_RESULT. Refusing with no pending
			// apply gives NOT_APPLY, and deleting a non-friend gives NOT_FRIEND.
			assertEquals(ErrorCodeDefData.FRIEND_NO_SEARCH_RESULT, applyResult(a.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND,
					C2S_Protocol.TryAddFriend.newBuilder().setPlayerName(GameClient.uniqueName("nobody")).build())));
			assertEquals(ErrorCodeDefData.NOT_APPLY, errorCode(b.request(C2S_CommandEnum.C2S_REFUSE_FRIEND_APPLY,
					C2S_Protocol.RefuseFriendApply.newBuilder().setPlayerId(a.roleId).build())));
			assertEquals(ErrorCodeDefData.NOT_FRIEND, errorCode(a.request(C2S_CommandEnum.C2S_DELETE_FRIEND,
					C2S_Protocol.DeleteFriend.newBuilder().setPlayerId(b.roleId).build())));

			assertEquals(ErrorCodeDefData.SUCCESS, applyResult(apply(a, b)));
			// A second apply to the same role is refused while the first is pending.
			assertEquals(ErrorCodeDefData.ALREADY_APPLY, applyResult(apply(a, b)));
			makeFriendsAfterApply(a, b);
			// Once they are friends, a confirming b gives ALREADY_FRIEND.
			assertEquals(ErrorCodeDefData.ALREADY_FRIEND, errorCode(a.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY,
					C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(b.roleId).build())));
		}
	}

	@Test
	public void presentAndDrawEnergy() throws Exception {
		try (GameClient a = role("ea"); GameClient b = role("eb")) {
			makeFriends(a, b);
			List<Frame> frames = a.request(C2S_CommandEnum.C2S_PRESENT_ENERGY, id(b.roleId));
			assertEquals(0, errorCode(frames));
			// The giver's reply lists b among those already given to, and b gets a as a pending
			// gift.
			assertEquals(b.roleId, S2C_Protocol.HasPresentEnergyIdList.parseFrom(
					find(frames, S2C_CommandEnum.S2C_HAS_PRESENT_ENERGY_ID_LIST).body).getPlayerId(0));
			S2C_Protocol.EnergyFriendList gifts = S2C_Protocol.EnergyFriendList.parseFrom(
					find(b.until(S2C_CommandEnum.S2C_ENERGY_FRIEND_LIST.getId()), S2C_CommandEnum.S2C_ENERGY_FRIEND_LIST).body);
			assertEquals(a.roleId, gifts.getPlayerId(0));

			frames = b.request(C2S_CommandEnum.C2S_DRAW_ENERGY_REWARD, C2S_Protocol.DrawEnergyReward.newBuilder().setPlayerId(a.roleId).build());
			assertEquals(0, errorCode(frames));
			// Drawing empties b's gift list and updates b's finance.
			assertEquals(0, S2C_Protocol.EnergyFriendList.parseFrom(find(frames, S2C_CommandEnum.S2C_ENERGY_FRIEND_LIST).body).getPlayerIdCount());
			assertTrue(has(frames, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
		}
	}

	@Test
	public void energyGivenOnceAndDrawnOnce() throws Exception {
		try (GameClient a = role("ga"); GameClient b = role("gb")) {
			makeFriends(a, b);
			a.request(C2S_CommandEnum.C2S_PRESENT_ENERGY, id(b.roleId));
			// A second gift to b on the same day is refused, and so is drawing the same gift
			// twice.
			assertEquals(ErrorCodeDefData.HAS_PRESENT_ENERGY, errorCode(a.request(C2S_CommandEnum.C2S_PRESENT_ENERGY, id(b.roleId))));
			b.request(C2S_CommandEnum.C2S_DRAW_ENERGY_REWARD, C2S_Protocol.DrawEnergyReward.newBuilder().setPlayerId(a.roleId).build());
			assertEquals(ErrorCodeDefData.CAN_NOT_REWARD_ENERGY, errorCode(b.request(C2S_CommandEnum.C2S_DRAW_ENERGY_REWARD,
					C2S_Protocol.DrawEnergyReward.newBuilder().setPlayerId(a.roleId).build())));
			// the daily reset lets a give again
			a.gm("dailyReset");
			assertEquals(0, errorCode(a.request(C2S_CommandEnum.C2S_PRESENT_ENERGY, id(b.roleId))));
		}
	}

	@Test
	public void blacklistUnfriendsAndBlocksApplies() throws Exception {
		try (GameClient a = role("ba"); GameClient b = role("bb")) {
			makeFriends(a, b);
			List<Frame> frames = a.request(C2S_CommandEnum.C2S_ADD_BLACK_PLAYER, C2S_Protocol.AddBlackPlayer.newBuilder().setPlayerId(b.roleId).build());
			assertEquals(0, errorCode(frames));
			// Blacklisting a friend takes b off a's friend list with type 2 and puts b on the
			// black list. b is told with type 2 that it lost a.
			assertEquals(2, person(frames, S2C_CommandEnum.S2C_FRIEND_LIST).getType());
			assertEquals(b.roleId, person(frames, S2C_CommandEnum.S2C_BLACK_FRIEND_LIST).getPlayerId());
			assertEquals(2, person(b.until(S2C_CommandEnum.S2C_FRIEND_LIST.getId()), S2C_CommandEnum.S2C_FRIEND_LIST).getType());

			// While b is blacklisted, b cannot apply to a, and a cannot blacklist b again.
			assertEquals(ErrorCodeDefData.ALREADY_BLACK, applyResult(apply(b, a)));
			assertEquals(ErrorCodeDefData.ALREADY_BLACK, errorCode(a.request(C2S_CommandEnum.C2S_ADD_BLACK_PLAYER,
					C2S_Protocol.AddBlackPlayer.newBuilder().setPlayerId(b.roleId).build())));

			frames = a.request(C2S_CommandEnum.C2S_DELETE_BLACK_PLAYER, C2S_Protocol.DeleteBlackPlayer.newBuilder().setPlayerId(b.roleId).build());
			assertEquals(0, errorCode(frames));
			// Removing b from the black list sends type 2. A second removal gives NOT_BLACK, and b
			// may then apply again.
			assertEquals(2, person(frames, S2C_CommandEnum.S2C_BLACK_FRIEND_LIST).getType());
			assertEquals(ErrorCodeDefData.NOT_BLACK, errorCode(a.request(C2S_CommandEnum.C2S_DELETE_BLACK_PLAYER,
					C2S_Protocol.DeleteBlackPlayer.newBuilder().setPlayerId(b.roleId).build())));
			assertEquals(ErrorCodeDefData.SUCCESS, applyResult(apply(b, a)));
		}
	}

	@Test
	public void anApplicationOfARoleThatThenBlacklistsIsNotConfirmed() throws Exception {
		try (GameClient a = role("ka"); GameClient b = role("kb")) {
			assertEquals(ErrorCodeDefData.SUCCESS, applyResult(apply(a, b)));
			b.until(S2C_CommandEnum.S2C_APPLY_FRIEND_LIST.getId());
			// a blacklists b after applying, and b's confirm of that apply is then refused with
			// OPPO_MAX_FRIEND and sends no friend list.
			assertEquals(0, errorCode(a.request(C2S_CommandEnum.C2S_ADD_BLACK_PLAYER, C2S_Protocol.AddBlackPlayer.newBuilder().setPlayerId(b.roleId).build())));
			List<Frame> frames = b.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY,
					C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(a.roleId).build());
			assertEquals(ErrorCodeDefData.OPPO_MAX_FRIEND, errorCode(frames));
			assertFalse(has(frames, S2C_CommandEnum.S2C_FRIEND_LIST));
		}
	}

	@Test
	public void recommendListAndItsCooldown() throws Exception {
		// c, online and no friend of a's, is there to recommend whatever roles the databases hold
		try (GameClient a = role("ca"); GameClient b = role("cb"); GameClient c = role("cc")) {
			makeFriends(a, b);
			List<Frame> frames = a.request(C2S_CommandEnum.C2S_REQUEST_RECOMMEND_LIST, null);
			S2C_Protocol.RecommendFriendList list = S2C_Protocol.RecommendFriendList.parseFrom(find(frames, S2C_CommandEnum.S2C_RECOMMEND_FRIEND_LIST).body);
			// The recommendation list is not empty, carries a positive time and leaves out both a
			// and its friend b.
			assertTrue(list.getPlayerListCount() > 0);
			assertTrue(list.getTime() > 0);
			// neither the asker nor a friend is recommended
			assertFalse(list.getPlayerListList().stream().anyMatch(p -> p.getPlayerId() == a.roleId || p.getPlayerId() == b.roleId));
			// Asking again at once is refused with RECOMMEND_CD_ING.
			assertEquals(ErrorCodeDefData.RECOMMEND_CD_ING, errorCode(a.request(C2S_CommandEnum.C2S_REQUEST_RECOMMEND_LIST, null)));
		}
	}

	@Test
	public void playerInfoOfAnotherRole() throws Exception {
		try (GameClient a = role("ia"); GameClient b = role("ib")) {
			List<Frame> frames = a.request(C2S_CommandEnum.C2S_REQUEST_PLAYER_INFO, C2S_Protocol.RequestPlayerInfo.newBuilder().setPlayerId(b.roleId).build());
			S2C_Protocol.SocialityRole info = S2C_Protocol.SocialityRole.parseFrom(find(frames, S2C_CommandEnum.S2C_SOCIALITY_ROLE).body);
			assertEquals(b.roleId, info.getPlayerId());
			// An online role's info shows state 1 with a positive level and ref id.
			assertEquals(1, info.getOnlineState());
			assertTrue(info.getPlayerLevel() > 0);
			assertTrue(info.getRefId() > 0);
		}
	}

	private static List<Frame> chat(GameClient from, long to, int type, String text) throws Exception {
		// In these tests type 1 is private to the given player, 2 is world and 3 is gang; world
		// and gang send 0 as the target.
		return from.request(C2S_CommandEnum.C2S_SEND_CHAT_CONTENT,
				C2S_Protocol.SendChatContent.newBuilder().setPlayerId(to).setContent(text).setEChatType(type).build());
	}

	private static S2C_Protocol.ChatInfo chatInfo(GameClient to) throws Exception {
		// Waits on the receiver for the next chat push and parses it.
		return S2C_Protocol.ChatInfo.parseFrom(find(to.until(S2C_CommandEnum.S2C_CHAT_INFO.getId()), S2C_CommandEnum.S2C_CHAT_INFO).body);
	}

	@Test
	public void privateAndWorldChatReachTheirReceivers() throws Exception {
		try (GameClient a = role("ta"); GameClient b = role("tb"); GameClient c = role("tc")) {
			List<Frame> frames = chat(a, b.roleId, 1, "hello b");
			// The sender gets a send return; the receiver gets the text, the type and the sender's
			// role.
			assertTrue(has(frames, S2C_CommandEnum.S2C_SEND_CONTENT_RETURN));
			S2C_Protocol.ChatInfo info = chatInfo(b);
			assertEquals("hello b", info.getContent());
			assertEquals(1, info.getEChatType());
			assertEquals(a.roleId, info.getSocialityRole().getPlayerId());

			// World chat reaches both other roles.
			assertTrue(has(chat(a, 0, 2, "hello world"), S2C_CommandEnum.S2C_SEND_CONTENT_RETURN));
			assertEquals("hello world", chatInfo(b).getContent());
			assertEquals("hello world", chatInfo(c).getContent());
		}
	}

	@Test
	public void gangChatReachesOnlyGangMembers() throws Exception {
		try (GameClient a = role("ka"); GameClient b = role("kb"); GameClient c = role("kc")) {
			a.gm("addDiamond 1000");
			List<Frame> frames = a.request(C2S_CommandEnum.C2S_CREATE_GANG,
					// gang names have at most 6 chars: "k" and 5 base-36 digits
					C2S_Protocol.CreateLeague.newBuilder().setName("k" + Long.toString(1679616L + System.nanoTime() % 58000000L, 36)).setFlag(1).build());
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CREATE_GANG_RESULT));
			// Reads the new gang's id from a's gang info.
			long gangId = S2C_Protocol.LeagueInfo.parseFrom(find(a.request(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO, null),
					S2C_CommandEnum.S2C_MY_GANG_INFO).body).getLeagueId();
			// b asks to join and a accepts, so b is the only other member and c stays outside.
			b.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, C2S_Protocol.LongValue.newBuilder().setLongValue(gangId).build());
			a.request(C2S_CommandEnum.C2S_ALLOW_REQUEST_JOIN_GANG, C2S_Protocol.LongValue.newBuilder().setLongValue(b.roleId).build());

			assertTrue(has(chat(a, 0, 3, "hello gang"), S2C_CommandEnum.S2C_SEND_CONTENT_RETURN));
			assertEquals("hello gang", chatInfo(b).getContent());
			// world chat from c goes through the same chat queue after the gang chat, so once a has it c would have had the gang chat
			frames = chat(c, 0, 2, "after");
			assertEquals("after", chatInfo(a).getContent());
			// c's heartbeat reply is added, so any chat push that reached c before it is among the
			// frames checked.
			frames.addAll(c.request(C2S_CommandEnum.C2S_HEART_BEAT, null));
			assertFalse(has(frames, S2C_CommandEnum.S2C_CHAT_INFO));
		}
	}

	@Test
	public void settingsAreSentChangedAndKept() throws Exception {
		String name = GameClient.uniqueName("sa");
		try (GameClient a = new GameClient()) {
			a.newRole(name);
			List<Frame> frames = a.request(C2S_CommandEnum.C2S_REQUEST_ROLE_SETTING_INFO, null);
			S2C_Protocol.AllUserSetting all = S2C_Protocol.AllUserSetting.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_SETTING_RETURN).body);
			// A new role has three settings, the second of them set to 1.
			assertEquals(3, all.getUserSettingCount());
			assertEquals(1, all.getUserSetting(1).getValue());

			// Setting type 2 to 0 succeeds and echoes 0.
			S2C_Protocol.UserSettingReturn changed = setting(a, 2, 0);
			assertEquals(ErrorCodeDefData.SUCCESS, changed.getResultCode());
			assertEquals(0, changed.getChanggedSetting().getValue());
			assertEquals(5, setting(a, 1, 5).getChanggedSetting().getValue());
			assertEquals(5, setting(a, 1, 3).getChanggedSetting().getValue());
			// VIP 0 may set battle speed 2, not 3
			assertEquals(ErrorCodeDefData.SUCCESS, setting(a, 3, 2).getResultCode());
			S2C_Protocol.UserSettingReturn refused = setting(a, 3, 3);
			// A refused change comes back with the kept value, 2.
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN, refused.getResultCode());
			assertEquals(2, refused.getChanggedSetting().getValue());
		}
		try (GameClient a = new GameClient()) {
			// The next login's settings list types 1, 2 and 3 in order: 5, 0 and 2.
			S2C_Protocol.AllUserSetting all = S2C_Protocol.AllUserSetting.parseFrom(find(a.join(name), S2C_CommandEnum.S2C_ROLE_SETTING_RETURN).body);
			assertEquals(5, all.getUserSetting(0).getValue());
			assertEquals(0, all.getUserSetting(1).getValue());
			assertEquals(2, all.getUserSetting(2).getValue());
		}
	}

	private static S2C_Protocol.UserSettingReturn setting(GameClient client, int type, int value) throws Exception {
		// Sends one change and parses its return, which holds the result code and the setting as
		// it now stands.
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_ROLE_CHANGGED_SETTING,
				C2S_Protocol.UserSetting.newBuilder().setSettingType(type).setValue(value).build());
		return S2C_Protocol.UserSettingReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_CHANGGED_SETTING_RETURN).body);
	}

	@Test
	public void positionIsStoredAndOthersSeeIt() throws Exception {
		String name = GameClient.uniqueName("pa");
		try (GameClient a = new GameClient(); GameClient b = role("pb")) {
			a.newRole(name);
			// a sends its position, and b's scene list shows it but does not list b itself.
			a.request(C2S_CommandEnum.C2S_ROLE_POSITION_INFO,
					C2S_Protocol.RolePositionInfo.newBuilder().setRoleX(12.5f).setRoleZ(-3f).setRoleR(90f).build());
			List<Frame> frames = b.request(C2S_CommandEnum.C2S_QUEST_SCENE_ROLE_INFO_LIST, null);
			S2C_Protocol.SceneRoleInfoList list = S2C_Protocol.SceneRoleInfoList.parseFrom(find(frames, S2C_CommandEnum.S2C_SCENE_ROLE_INFO_LIST).body);
			S2C_Protocol.SceneRoleInfo seen = list.getSceneRoleInfoListList().stream()
					.filter(s -> s.getRoleInfo().getPlayerId() == a.roleId).findFirst().get();
			// The floats are compared with a delta of 0, so they must come back exactly as sent.
			assertEquals(12.5f, seen.getRolePositionInfo().getRoleX(), 0f);
			assertEquals(90f, seen.getRolePositionInfo().getRoleR(), 0f);
			assertFalse(list.getSceneRoleInfoListList().stream().anyMatch(s -> s.getRoleInfo().getPlayerId() == b.roleId));
		}
		try (GameClient a = new GameClient()) {
			S2C_Protocol.RolePositionInfo position = S2C_Protocol.RolePositionInfo.parseFrom(
					find(a.join(name), S2C_CommandEnum.S2C_ROLE_POSITION_INFO).body);
			// The position was stored, so a's next login sends it back.
			assertEquals(-3f, position.getRoleZ(), 0f);
		}
	}

	@Test
	public void feedbackReachesTheFeedbackLog() throws Exception {
		String text = GameClient.uniqueName("feedback text ");
		try (GameClient a = role("fd")) {
			List<Frame> frames = a.request(C2S_CommandEnum.C2S_FEED_BACK, C2S_Protocol.FeedBack.newBuilder().setContent(text).build());
			// The feedback request gets a single frame back.
			assertEquals(1, frames.size());
		}
		// The log file is read after the client is closed, from a path relative to the working
		// directory, and must contain the unique text.
		assertTrue(new String(Files.readAllBytes(Paths.get("logs/feedback.log")), StandardCharsets.UTF_8).contains(text));
	}
}
