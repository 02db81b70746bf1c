/*
 * Drives gang features from game clients against the test server: creating a gang for 50 diamonds,
 * listing and searching gangs, applying, allowing, refusing and withdrawing, intro and bulletin,
 * duty changes by action code, building and its rewards, the daily reset, and reloading gangs from
 * the database. Helpers build each request and pull result codes or parsed bodies from the
 * returned frames. twice() reads on to the second acknowledgement the server sends when it refuses
 * a request itself, and drain() collects what other players' actions pushed to a client. Some
 * tests set server state directly (join time, offline time, save and reload) to reach time rules
 * without waiting.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.last;
import static com.taldatec.test.GameClient.resultCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangManager;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.gang.apply.GangApplyManager;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.ListenerContext;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Gangs from a game client's side: creation through the erating stand-in's group calls, the gang
 * lists, join requests, notices, duty changes, transfer and dismiss, building and its reward.
 */
public class GangTest {

	/**
	 * Seeded from the clock modulo 10,000,000 so separate runs start from different names; every
	 * test draws from this one counter.
	 */
	private static final AtomicInteger names = new AtomicInteger((int) (System.currentTimeMillis() % 10000000));

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/** A gang name of at most 6 chars, new to this run of the stand-in. */
	private static String gangName() {
		// Base 36 keeps it short: the counter stays below 36^5 = 60,466,176, so "g" plus at most
		// five digits gives at most 6 chars; 1,000,000 becomes "glfls".
		return "g" + Integer.toString(names.incrementAndGet(), 36);
	}

	private static GameClient role(String prefix, int diamonds) throws Exception {
		return named(GameClient.uniqueName(prefix), diamonds);
	}

	private static GameClient named(String name, int diamonds) throws Exception {
		GameClient client = new GameClient();
		client.newRole(name);
		// Only a positive amount triggers the GM command; 0 leaves the role's starting diamonds.
		if (diamonds > 0) {
			client.gm("addDiamond " + diamonds);
		}
		return client;
	}

	/**
	 * A refusal the server finds itself is acknowledged twice (by the modular and by the request
	 * task), so the second acknowledgement is taken off too.
	 */
	private static List<Frame> twice(GameClient client, C2S_CommandEnum command, List<Frame> frames, boolean refused)
			throws Exception {
		// Reads frames until another frame with the command's id arrives and appends them, so that
		// acknowledgement does not leak into the next request's frames.
		if (refused) {
			frames.addAll(client.until(command.getId()));
		}
		return frames;
	}

	private static List<Frame> create(GameClient client, String name, int flag) throws Exception {
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_CREATE_GANG,
				C2S_Protocol.CreateLeague.newBuilder().setName(name).setFlag(flag).build());
		// Counts as refused only when a result frame came back and is not SUCCESS; a refusal sent
		// as an error code alone, as for a duplicate name, reads no second frame.
		return twice(client, C2S_CommandEnum.C2S_CREATE_GANG, frames, has(frames, S2C_CommandEnum.S2C_CREATE_GANG_RESULT)
				&& resultCode(frames, S2C_CommandEnum.S2C_CREATE_GANG_RESULT) != ErrorCodeDefData.SUCCESS);
	}

	private static int create(GameClient client, String name) throws Exception {
		// Uses flag 2 when a test cares only about the result code.
		return resultCode(create(client, name, 2), S2C_CommandEnum.S2C_CREATE_GANG_RESULT);
	}

	private static S2C_Protocol.LeagueInfo myGang(GameClient client) throws Exception {
		// A null body sends the command without a payload.
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO, null);
		return S2C_Protocol.LeagueInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_MY_GANG_INFO).body);
	}

	private static long newGang(GameClient leader) throws Exception {
		assertEquals(ErrorCodeDefData.SUCCESS, create(leader, gangName()));
		// Asserts success, then reads the new gang's id back from the leader's own gang info.
		return myGang(leader).getLeagueId();
	}

	private static int apply(GameClient client, long gangId) throws Exception {
		return resultCode(client.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, longValue(gangId)),
				S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT);
	}

	private static int allow(GameClient leader, long roleId) throws Exception {
		return resultCode(leader.request(C2S_CommandEnum.C2S_ALLOW_REQUEST_JOIN_GANG, longValue(roleId)),
				S2C_CommandEnum.S2C_ALLOW_JOIN_GANG_RESULT);
	}

	private static void join(GameClient leader, GameClient member, long gangId) throws Exception {
		assertEquals(ErrorCodeDefData.SUCCESS, apply(member, gangId));
		assertEquals(ErrorCodeDefData.SUCCESS, allow(leader, member.roleId));
		// Draining the member here keeps the pushes caused by the leader's allow out of the
		// member's next request.
		drain(member);
	}

	/** What other players' requests have made the server push to this client so far. */
	private static List<Frame> drain(GameClient client) throws Exception {
		// The heartbeat marks a point: collecting up to its reply gathers the frames the server
		// queued for this client before it.
		client.send(C2S_CommandEnum.C2S_HEART_BEAT.getId(), null);
		return client.until(C2S_CommandEnum.C2S_HEART_BEAT.getId());
	}

	/** Transfer (2), dismiss (5) and change of leader (6) go through the stand-in when allowed. */
	private static List<Frame> form(GameClient client, int action, long target) throws Exception {
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_CHANGE_GANG_FORM,
				C2S_Protocol.ChangeLeagueForm.newBuilder().setActionType(action).setTargetId(target).build());
		// Actions other than 2, 5 and 6 always get the second acknowledgement read; those three
		// read it only when not SUCCESS. Tests use 0 to promote, 1 to demote, 3 to kick and 4 to
		// quit.
		return twice(client, C2S_CommandEnum.C2S_CHANGE_GANG_FORM, frames, !Arrays.asList(2, 5, 6).contains(action)
				|| resultCode(frames, S2C_CommandEnum.S2C_CHANGE_GANG_FORM_RESULT) != ErrorCodeDefData.SUCCESS);
	}

	private static int formResult(GameClient client, int action, long target) throws Exception {
		return resultCode(form(client, action, target), S2C_CommandEnum.S2C_CHANGE_GANG_FORM_RESULT);
	}

	private static C2S_Protocol.LongValue longValue(long value) {
		return C2S_Protocol.LongValue.newBuilder().setLongValue(value).build();
	}

	private static C2S_Protocol.IntValue intValue(int value) {
		return C2S_Protocol.IntValue.newBuilder().setIntValue(value).build();
	}

	/** The last S2C_ROLE_GANG_INFO among the frames. */
	private static S2C_Protocol.RoleLeagueInfo roleGang(List<Frame> frames) throws Exception {
		// The last one is taken because one batch can hold several of these pushes and only the
		// newest shows the final state.
		return S2C_Protocol.RoleLeagueInfo.parseFrom(last(frames, S2C_CommandEnum.S2C_ROLE_GANG_INFO));
	}

	private static int duty(GameClient client, long roleId) throws Exception {
		// Lists the members of the viewer's gang and returns -1 when the role is not among them.
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_MEMBER_INFO, null);
		for (S2C_Protocol.LeagueMemberInfo member : S2C_Protocol.AllLeagueMemberInfo
				.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_GANG_MEMBER_INFO).body).getAllLeagueMemberInfoList()) {
			if (member.getRoleInfo().getPlayerId() == roleId) {
				return member.getDuty();
			}
		}
		return -1;
	}

	private static List<Long> ids(List<Frame> frames, S2C_CommandEnum command) throws Exception {
		List<Long> ids = new ArrayList<>();
		// Gang ids in the order the reply lists them, for any reply whose body is an
		// AllLeagueInfo.
		for (S2C_Protocol.LeagueInfo gang : S2C_Protocol.AllLeagueInfo.parseFrom(find(frames, command).body).getAllLeagueInfoList()) {
			ids.add(gang.getLeagueId());
		}
		return ids;
	}

	private static List<Long> applied(GameClient client) throws Exception {
		// Gangs this role has applied to.
		return ids(client.request(C2S_CommandEnum.C2S_ROLE_REQUEST_JOIN_GANG_INFO, null),
				S2C_CommandEnum.S2C_ROLE_REQUEST_JOIN_GANG_INFO_RETURN);
	}

	private static List<Long> applicants(GameClient client) throws Exception {
		List<Long> ids = new ArrayList<>();
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_GANG_REQUEST_JOIN_GANG_INFO, null);
		// Roles applying to the client's gang; the reply body is a FriendList.
		for (S2C_Protocol.SocialityRole role : S2C_Protocol.FriendList
				.parseFrom(find(frames, S2C_CommandEnum.S2C_GANG_REQUEST_JOIN_GANG_INFO_RETURN).body).getPlayerListList()) {
			ids.add(role.getPlayerId());
		}
		return ids;
	}

	private static List<S2C_Protocol.MailInfo> logs(GameClient client) throws Exception {
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_LOG_INFO, null);
		// The gang log comes back as mail entries whose refIds tests compare.
		return S2C_Protocol.AllMailInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_REQUEST_ALL_GANG_LOG_INFO_RETURN).body)
				.getAllMailInfoList();
	}

	private static List<Integer> refIds(List<S2C_Protocol.MailInfo> logs) {
		List<Integer> ids = new ArrayList<>();
		logs.forEach(log -> ids.add(log.getRefId()));
		return ids;
	}

	private static int msg(GameClient client, int type, String text) throws Exception {
		// Type 0 sets the intro (read back as notice) and type 1 the bulletin (read back as
		// broadcast).
		return resultCode(client.request(C2S_CommandEnum.C2S_CHANGE_GANG_MSG,
				C2S_Protocol.ChangeLeagueMsg.newBuilder().setMsgType(type).setStringValue(text).build()),
				S2C_CommandEnum.S2C_CHANGE_GANG_MSG_RESULT);
	}

	private static Gang gang(long gangId) {
		// The server's live Gang object, or null after a dismissed gang has been saved and
		// reloaded.
		return GangManager.getInstance().getGangById(gangId);
	}

	/** Saves as SaveDataTask does: the players, then (here only) this gang, and the applications. */
	private static void save(Gang gang) {
		ApplicationContext.playerContext.saveAllPlayer();
		// Players are saved before the gang, as the periodic save task orders it.
		gang.save();
		GangApplyManager.getInstance().save();
	}

	/** Loads the gangs from the database as GangModular does at start. */
	private static void reload() {
		// Reloading builds new Gang objects, so references taken before it no longer match.
		SpringContextHolder.getBean("gangModular", GangModular.class).load();
	}

	@Test
	public void createGangChargesMoneyAndMakesTheLeader() throws Exception {
		try (GameClient leader = role("gc", 1000)) {
			String name = gangName();
			long diamonds = leader.diamonds();
			// Flag 3 is used so the read-back flag differs from the default of 2.
			List<Frame> frames = create(leader, name, 3);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CREATE_GANG_RESULT));
			S2C_Protocol.LeagueInfo gang = myGang(leader);
			assertEquals(name, gang.getName());
			assertEquals(3, gang.getFlag());
			assertEquals(1, gang.getLevel());
			assertEquals(1, gang.getCurMember());
			assertEquals(leader.roleId, gang.getOnwerInfo().getRoleInfo().getPlayerId());
			// The creator holds duty 1; the 50-diamond charge is read from the role's balance.
			assertEquals(1, duty(leader, leader.roleId));
			assertEquals(diamonds - 50, leader.diamonds());
		}
	}

	@Test
	public void allGangInfoAndTargetGangInfoListTheGang() throws Exception {
		try (GameClient leader = role("ga", 1000); GameClient other = role("gb", 0)) {
			String name = gangName();
			assertEquals(ErrorCodeDefData.SUCCESS, create(leader, name));
			long gangId = myGang(leader).getLeagueId();
			List<Frame> frames = other.request(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_INFO, null);
			assertTrue(ids(frames, S2C_CommandEnum.S2C_ALL_GANG_INFO).contains(gangId));
			// A role never in a gang has no apply cooldown, so CDTime reads 0.
			assertEquals(0, S2C_Protocol.AllLeagueInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_GANG_INFO).body).getCDTime());
			frames = other.request(C2S_CommandEnum.C2S_REQUEST_TARGET_GANG_INFO,
					C2S_Protocol.StringValue.newBuilder().setStringValue(name.substring(1)).build());
			assertTrue(ids(frames, S2C_CommandEnum.S2C_TARGET_GANG_INFO).contains(gangId));
			frames = other.request(C2S_CommandEnum.C2S_REQUEST_TARGET_GANG_INFO,
					C2S_Protocol.StringValue.newBuilder().setStringValue("none" + name).build());
			assertTrue(ids(frames, S2C_CommandEnum.S2C_TARGET_GANG_INFO).isEmpty());
		}
	}

	@Test
	public void gangInfoMembersAndLogNeedAGang() throws Exception {
		try (GameClient outsider = role("go", 0)) {
			for (C2S_CommandEnum command : new C2S_CommandEnum[] { C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO,
					C2S_CommandEnum.C2S_REQUEST_ALL_GANG_MEMBER_INFO, C2S_CommandEnum.C2S_REQUEST_ALL_GANG_LOG_INFO,
					C2S_CommandEnum.C2S_GANG_REQUEST_JOIN_GANG_INFO }) {
				// The message text names the command that failed.
				assertEquals(command.toString(), ErrorCodeDefData.GANG_YOU_NOT_JOIN, errorCode(outsider.request(command, null)));
			}
			assertEquals(ErrorCodeDefData.GANG_YOU_NOT_JOIN, msg(outsider, 0, "hi"));
			// Action 4 is the quit action and reads the second acknowledgement.
			assertEquals(ErrorCodeDefData.GANG_YOU_NOT_JOIN, formResult(outsider, 4, outsider.roleId));
			assertEquals(ErrorCodeDefData.GANG_YOU_NOT_JOIN, resultCode(outsider.request(C2S_CommandEnum.C2S_GANG_BUILD, intValue(1)),
					S2C_CommandEnum.S2C_GANG_BUILD_RESULT));
			assertEquals(ErrorCodeDefData.GANG_YOU_NOT_JOIN, resultCode(outsider.request(C2S_CommandEnum.C2S_RECEIVE_GANG_BUILD_REWARD,
					intValue(50)), S2C_CommandEnum.S2C_GANG_BUILD_REWARD_RECEIVE_RESULT));
		}
	}

	@Test
	public void requestJoinListsTheApplicationOnBothSides() throws Exception {
		try (GameClient leader = role("ja", 1000); GameClient applicant = role("jb", 0)) {
			long gangId = newGang(leader);
			List<Frame> frames = applicant.request(C2S_CommandEnum.C2S_REQUEST_JOIN_GANG, longValue(gangId));
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_REQUEST_JOIN_GANG_RESULT));
			// The apply reply already carries the applicant's updated list of applied gangs.
			assertEquals(Arrays.asList(gangId), ids(frames, S2C_CommandEnum.S2C_ROLE_REQUEST_JOIN_GANG_INFO_RETURN));
			assertEquals(Arrays.asList(gangId), applied(applicant));
			assertEquals(Arrays.asList(applicant.roleId), applicants(leader));
		}
	}

	@Test
	public void removeRequestWithdrawsTheApplication() throws Exception {
		try (GameClient leader = role("ra", 1000); GameClient applicant = role("rb", 0)) {
			long gangId = newGang(leader);
			assertEquals(ErrorCodeDefData.SUCCESS, apply(applicant, gangId));
			List<Frame> frames = applicant.request(C2S_CommandEnum.C2S_REMOVE_REQUEST_JOIN_GANG, longValue(gangId));
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_REMOVE_REQUEST_JOIN_GANG_RESULT));
			assertTrue(ids(frames, S2C_CommandEnum.S2C_ROLE_REQUEST_JOIN_GANG_INFO_RETURN).isEmpty());
			assertTrue(applicants(leader).isEmpty());
		}
	}

	@Test
	public void allowTakesTheApplicantIn() throws Exception {
		try (GameClient leader = role("aa", 1000); GameClient applicant = role("ab", 0)) {
			long gangId = newGang(leader);
			assertEquals(ErrorCodeDefData.SUCCESS, apply(applicant, gangId));
			List<Frame> frames = leader.request(C2S_CommandEnum.C2S_ALLOW_REQUEST_JOIN_GANG, longValue(applicant.roleId));
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_ALLOW_JOIN_GANG_RESULT));
			// The leader's frames show two members and a fresh member list at once.
			assertEquals(2, S2C_Protocol.LeagueInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_MY_GANG_INFO).body).getCurMember());
			assertTrue(has(frames, S2C_CommandEnum.S2C_ALL_GANG_MEMBER_INFO));
			// The applicant learns of the allow only from pushes, read here by draining: gang id,
			// duty 3 and an emptied applied list.
			frames = drain(applicant);
			assertEquals(gangId, roleGang(frames).getLeagueID());
			assertEquals(3, roleGang(frames).getLeagueDuty());
			assertTrue(ids(frames, S2C_CommandEnum.S2C_ROLE_REQUEST_JOIN_GANG_INFO_RETURN).isEmpty());
			assertEquals(3, duty(applicant, applicant.roleId));
			// The newest log entry after a join has refId 1.
			assertEquals(1, logs(applicant).get(0).getRefId());
		}
	}

	@Test
	public void refuseDropsTheApplication() throws Exception {
		try (GameClient leader = role("fa", 1000); GameClient applicant = role("fb", 0)) {
			long gangId = newGang(leader);
			assertEquals(ErrorCodeDefData.SUCCESS, apply(applicant, gangId));
			List<Frame> frames = leader.request(C2S_CommandEnum.C2S_REFUSE_REQUEST_JOIN_GANG, longValue(applicant.roleId));
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_REFUSE_JOIN_GANG_RESULT));
			assertTrue(has(frames, S2C_CommandEnum.S2C_GANG_REQUEST_JOIN_GANG_INFO_RETURN));
			assertTrue(applicants(leader).isEmpty());
			// The refused applicant's applied list is pushed empty and it is still in no gang.
			assertTrue(ids(drain(applicant), S2C_CommandEnum.S2C_ROLE_REQUEST_JOIN_GANG_INFO_RETURN).isEmpty());
			assertEquals(ErrorCodeDefData.GANG_YOU_NOT_JOIN, errorCode(applicant.request(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO, null)));
		}
	}

	@Test
	public void changeMsgSetsIntroAndBulletin() throws Exception {
		try (GameClient leader = role("ma", 1000)) {
			newGang(leader);
			assertEquals(ErrorCodeDefData.SUCCESS, msg(leader, 0, "our intro"));
			assertEquals(ErrorCodeDefData.SUCCESS, msg(leader, 1, "our bulletin"));
			S2C_Protocol.LeagueInfo gang = myGang(leader);
			assertEquals("our intro", gang.getNotice());
			assertEquals("our bulletin", gang.getBroadcast());
			List<S2C_Protocol.MailInfo> logs = logs(leader);
			// After the intro then the bulletin the first two log entries carry refIds 13 and 14.
			assertEquals(13, logs.get(0).getRefId());
			assertEquals(14, logs.get(1).getRefId());
		}
	}

	@Test
	public void promoteAndDemote() throws Exception {
		try (GameClient leader = role("pa", 1000); GameClient member = role("pb", 0)) {
			long gangId = newGang(leader);
			join(leader, member, gangId);
			List<Frame> frames = form(leader, 0, member.roleId);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_GANG_FORM_RESULT));
			assertTrue(has(frames, S2C_CommandEnum.S2C_ALL_GANG_MEMBER_INFO));
			// Promotion takes a member from duty 3 to 2; demotion takes it back to 3, logged with
			// refId 11.
			assertEquals(2, duty(leader, member.roleId));
			assertEquals(ErrorCodeDefData.SUCCESS, formResult(leader, 1, member.roleId));
			assertEquals(3, duty(leader, member.roleId));
			assertEquals(11, logs(leader).get(0).getRefId());
		}
	}

	@Test
	public void kickRemovesAMemberOfOverADayAndSetsTheCooldown() throws Exception {
		try (GameClient leader = role("ka", 1000); GameClient member = role("kb", 0)) {
			long gangId = newGang(leader);
			join(leader, member, gangId);
			// A member who joined less than a day ago cannot be kicked.
			assertEquals(ErrorCodeDefData.GANG_MEMBER_JOIN_LESS_THAN_ONE_DAY, formResult(leader, 3, member.roleId));
			// Moves the join time back 25 hours (90,000,000 ms), past the one-day rule.
			gang(gangId).getGangMember(member.roleId).getBean().setJoinTime(new Date(System.currentTimeMillis() - 25 * 3600000L));
			assertEquals(ErrorCodeDefData.SUCCESS, formResult(leader, 3, member.roleId));
			assertEquals(1, myGang(leader).getCurMember());
			// The kicked member's pushed gang id is -1, and applying again hits the cooldown shown
			// as a positive CDTime.
			assertEquals(-1, roleGang(drain(member)).getLeagueID());
			assertEquals(ErrorCodeDefData.GANG_REQUEST_CD, apply(member, gangId));
			assertTrue(S2C_Protocol.AllLeagueInfo.parseFrom(find(member.request(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_INFO, null),
					S2C_CommandEnum.S2C_ALL_GANG_INFO).body).getCDTime() > 0);
		}
	}

	@Test
	public void quitLeavesTheGang() throws Exception {
		try (GameClient leader = role("qa", 1000); GameClient member = role("qb", 0)) {
			long gangId = newGang(leader);
			join(leader, member, gangId);
			// The leader cannot quit with action 4; only a member can.
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, formResult(leader, 4, leader.roleId));
			List<Frame> frames = form(member, 4, member.roleId);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_GANG_FORM_RESULT));
			assertEquals(-1, roleGang(frames).getLeagueID());
			assertEquals(1, myGang(leader).getCurMember());
			assertEquals(2, logs(leader).get(0).getRefId());
			// Quitting also starts the apply cooldown.
			assertEquals(ErrorCodeDefData.GANG_REQUEST_CD, apply(member, gangId));
		}
	}

	@Test
	public void transferHandsTheLeadOverThroughTheStandIn() throws Exception {
		try (GameClient leader = role("ta", 1000); GameClient member = role("tb", 0)) {
			long gangId = newGang(leader);
			join(leader, member, gangId);
			List<Frame> frames = form(leader, 2, member.roleId);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_GANG_FORM_RESULT));
			// The frames returned to the old leader show its new duty 3, while the member now
			// holds duty 1 and ownership.
			assertEquals(3, roleGang(frames).getLeagueDuty());
			assertEquals(1, duty(leader, member.roleId));
			assertEquals(3, duty(leader, leader.roleId));
			assertEquals(member.roleId, myGang(leader).getOnwerInfo().getRoleInfo().getPlayerId());
		}
	}

	@Test
	public void changeLeaderNeedsTheLeaderOfflineAWeek() throws Exception {
		// The leader stays outside the try-with-resources so it can be closed mid-test.
		GameClient leader = role("ca", 1000);
		try (GameClient member = role("cb", 1000); GameClient poor = role("cc", 0)) {
			long gangId = newGang(leader);
			join(leader, member, gangId);
			join(leader, poor, gangId);
			assertEquals(ErrorCodeDefData.GANG_LEADER_OFFLINE_LESS_THAN_SEVEN_DAY, formResult(member, 6, leader.roleId));
			leader.close();
			// Waits half a second for the server to log the leader out; being offline alone is
			// still under seven days.
			Thread.sleep(500);
			assertEquals(ErrorCodeDefData.GANG_LEADER_OFFLINE_LESS_THAN_SEVEN_DAY, formResult(member, 6, leader.roleId));
			// Sets the offline time 8 days back (691,200,000 ms), past the seven-day rule.
			ApplicationContext.playerContext.searchPlayer(leader.roleId).offLineTime = System.currentTimeMillis() - 8 * 86400000L;
			// A member without 50 diamonds is refused for money once the offline rule is met.
			assertEquals(ErrorCodeDefData.YUANBAO_LESS, formResult(poor, 6, leader.roleId));
			long diamonds = member.diamonds();
			// The member who takes over pays 50 diamonds and becomes duty 1, and the old leader
			// drops to 3.
			assertEquals(ErrorCodeDefData.SUCCESS, formResult(member, 6, leader.roleId));
			assertEquals(1, duty(member, member.roleId));
			assertEquals(3, duty(member, leader.roleId));
			assertEquals(diamonds - 50, member.diamonds());
		}
	}

	@Test
	public void dismissDeletesTheGangThroughTheStandIn() throws Exception {
		try (GameClient leader = role("da", 1000); GameClient member = role("db", 0)) {
			long gangId = newGang(leader);
			join(leader, member, gangId);
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, formResult(member, 5, member.roleId));
			Gang gang = gang(gangId);
			// Saved first so the gang exists in the database before it is dismissed.
			save(gang);
			List<Frame> frames = form(leader, 5, leader.roleId);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_GANG_FORM_RESULT));
			assertEquals(-1, roleGang(frames).getLeagueID());
			assertEquals(-1, roleGang(drain(member)).getLeagueID());
			assertFalse(ids(leader.request(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_INFO, null), S2C_CommandEnum.S2C_ALL_GANG_INFO)
					.contains(gangId));
			// Applying to the dismissed gang gives the dismissed code.
			assertEquals(ErrorCodeDefData.GANG_REQUEST_JOIN_GANG_JIESAN, apply(member, gangId));
			// Saving after the dismissal and reloading leaves no gang under that id, so the leader
			// is in none.
			save(gang);
			reload();
			assertEquals(null, gang(gangId));
			assertEquals(ErrorCodeDefData.GANG_YOU_NOT_JOIN, errorCode(leader.request(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO, null)));
		}
	}

	@Test
	public void buildPaysAndAddsExpProgressAndHonor() throws Exception {
		try (GameClient leader = role("ba", 1000)) {
			newGang(leader);
			long diamonds = leader.diamonds();
			int honor = leader.finance().getHonor();
			// Build type 2 adds 60 exp and 20 progress and costs 50 diamonds.
			List<Frame> frames = leader.request(C2S_CommandEnum.C2S_GANG_BUILD, intValue(2));
			S2C_Protocol.LeagueBuildResult build = S2C_Protocol.LeagueBuildResult.parseFrom(find(frames, S2C_CommandEnum.S2C_GANG_BUILD_RESULT).body);
			assertEquals(ErrorCodeDefData.SUCCESS, build.getResultCode());
			assertTrue(roleGang(frames).getBuilded());
			S2C_Protocol.LeagueInfo gang = S2C_Protocol.LeagueInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_MY_GANG_INFO).body);
			assertEquals(60, gang.getExp());
			assertEquals(20, gang.getProgress());
			assertEquals(1, gang.getBuildedCount());
			assertEquals(diamonds - 50, leader.diamonds());
			// Honor rises by 60, or by 90 when the reply marks the build lucky.
			assertEquals(honor + (build.getLuckly() ? 90 : 60), leader.finance().getHonor());
			// A second build by the same member is refused.
			assertEquals(ErrorCodeDefData.GANG_MEMBER_BUILDED_MAX_TIME, resultCode(leader.request(C2S_CommandEnum.C2S_GANG_BUILD, intValue(1)),
					S2C_CommandEnum.S2C_GANG_BUILD_RESULT));
		}
	}

	@Test
	public void buildRewardIsClaimedOnceAtItsProgress() throws Exception {
		try (GameClient leader = role("wa", 1000)) {
			newGang(leader);
			// Build type 3 brings progress to 50 (its read-back after reload is also 50), enough
			// for the key 50 reward but not for key 100.
			leader.request(C2S_CommandEnum.C2S_GANG_BUILD, intValue(3));
			assertEquals(ErrorCodeDefData.GANG_MEMBER_BUILD_REWARD_CANNOT_RECEIVE, claim(leader, 100));
			long coin = leader.finance().getMoney();
			List<Frame> frames = reward(leader, 50);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_GANG_BUILD_REWARD_RECEIVE_RESULT));
			assertEquals(Arrays.asList(50), roleGang(frames).getReceivedRewardsList());
			// The key 50 reward pays 2000 coin and is listed as received, so claiming it again is
			// refused.
			assertEquals(coin + 2000, leader.finance().getMoney());
			assertEquals(ErrorCodeDefData.GANG_MEMBER_BUILD_REWARD_RECEIVE_ALREADY, claim(leader, 50));
		}
	}

	@Test
	public void dailyResetSendsUnclaimedBuildRewardsAndClearsTheProgress() throws Exception {
		try (GameClient leader = role("ya", 1000)) {
			newGang(leader);
			leader.request(C2S_CommandEnum.C2S_GANG_BUILD, intValue(3));
			// Fires the daily reset event straight through the global listener context rather than
			// waiting for the day to change.
			SpringContextHolder.getBean("globalListenContext", ListenerContext.class)
					.notifyEvent(new ResetEvent(LogicEventType.RESET, EResetType.Daily));
			S2C_Protocol.AllRewardInfo rewards = S2C_Protocol.AllRewardInfo.parseFrom(find(drain(leader),
					S2C_CommandEnum.S2C_ALL_REWARD_INFO).body);
			// The newest reward entry has the build reward's title, mailed because it was not
			// claimed.
			assertEquals("加固结界宝箱", rewards.getAllRewardInfo(rewards.getListSize() - 1).getTitle());
			S2C_Protocol.LeagueInfo gang = myGang(leader);
			assertEquals(0, gang.getProgress());
			assertEquals(0, gang.getBuildedCount());
			// The reset cleared progress and build count, so key 50 can no longer be claimed.
			assertEquals(ErrorCodeDefData.GANG_MEMBER_BUILD_REWARD_CANNOT_RECEIVE, claim(leader, 50));
		}
	}

	private static List<Frame> reward(GameClient client, int key) throws Exception {
		return client.request(C2S_CommandEnum.C2S_RECEIVE_GANG_BUILD_REWARD, intValue(key));
	}

	private static int claim(GameClient client, int key) throws Exception {
		return resultCode(reward(client, key), S2C_CommandEnum.S2C_GANG_BUILD_REWARD_RECEIVE_RESULT);
	}

	@Test
	public void createChecksNameMoneyGangAndTheStandInsNames() throws Exception {
		try (GameClient poor = role("cp", 0); GameClient leader = role("cl", 1000); GameClient other = role("co", 1000)) {
			assertTrue(poor.diamonds() < 50);
			// Checks in turn: a blank name, a 7-char name over the 6-char limit, and too few
			// diamonds.
			assertEquals(ErrorCodeDefData.GANG_CREATE_SET_GANG_NAME, create(poor, "  "));
			assertEquals(ErrorCodeDefData.GANG_CREATE_NAME_MAXSIZE, create(poor, "abcdefg"));
			assertEquals(ErrorCodeDefData.YUANBAO_LESS, create(poor, gangName()));
			String name = gangName();
			assertEquals(ErrorCodeDefData.SUCCESS, create(leader, name));
			// A role already leading a gang cannot create another.
			assertEquals(ErrorCodeDefData.GANG_CREATE_WITHOUT_JOIN_GANG, create(leader, gangName()));
			// A taken name is refused with an error code rather than a result frame, and the other
			// role stays out of any gang.
			assertEquals(ErrorCodeDefData.GANG_HAS_EXIST, errorCode(create(other, name, 1)));
			assertEquals(ErrorCodeDefData.GANG_YOU_NOT_JOIN, errorCode(other.request(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO, null)));
		}
	}

	@Test
	public void joinChecksDuplicatesGangsAndMembership() throws Exception {
		try (GameClient leader = role("ra", 1000); GameClient applicant = role("rb", 0); GameClient member = role("rc", 0);
				GameClient outsider = role("rd", 0)) {
			long gangId = newGang(leader);
			// A negated id matches no gang and gets the dismissed code.
			assertEquals(ErrorCodeDefData.GANG_REQUEST_JOIN_GANG_JIESAN, apply(applicant, -gangId));
			assertEquals(ErrorCodeDefData.SUCCESS, apply(applicant, gangId));
			assertEquals(ErrorCodeDefData.GANG_REQUEST_ALREADY_SEND, apply(applicant, gangId));
			assertEquals(ErrorCodeDefData.GANG_REQUEST_ALREADY_JOIN_GANG, apply(leader, gangId));
			join(leader, member, gangId);
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, allow(member, applicant.roleId));
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, resultCode(member.request(C2S_CommandEnum.C2S_REFUSE_REQUEST_JOIN_GANG,
					longValue(applicant.roleId)), S2C_CommandEnum.S2C_REFUSE_JOIN_GANG_RESULT));
			// Allowing a role already in a gang is refused, and so is an outsider who never
			// applied.
			assertEquals(ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG, allow(leader, member.roleId));
			assertEquals(ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG, allow(leader, outsider.roleId));
		}
	}

	/** A role id no member of any gang has. */
	private static long other(GameClient client) {
		// Role ids are positive, so the negation matches no member.
		return -client.roleId;
	}

	private static List<GameClient> roles(String prefix, int count, int diamonds) throws Exception {
		List<GameClient> clients = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			clients.add(role(prefix, diamonds));
		}
		return clients;
	}

	private static void close(List<GameClient> clients) throws Exception {
		for (GameClient client : clients) {
			client.close();
		}
	}

	@Test
	public void aRoleAppliesToTenGangsAtMost() throws Exception {
		List<GameClient> leaders = roles("xa", 10, 1000);
		try (GameClient applicant = role("xb", 0)) {
			for (GameClient leader : leaders) {
				// Each of the ten leaders creates a gang and the same role applies to each.
				assertEquals(ErrorCodeDefData.SUCCESS, apply(applicant, newGang(leader)));
			}
			// Applying again to the first gang gives the max-count code, not the already-sent
			// code, so the count is checked first.
			assertEquals(ErrorCodeDefData.GANG_MAX_APPLY_COUNT_ALREADY, apply(applicant, myGang(leaders.get(0)).getLeagueId()));
			assertEquals(10, applied(applicant).size());
		} finally {
			close(leaders);
		}
	}

	@Test
	public void aGangOfMoreThanTenIsNotDismissed() throws Exception {
		List<GameClient> members = roles("za", 10, 0);
		try (GameClient leader = role("zb", 1000)) {
			long gangId = newGang(leader);
			for (GameClient member : members) {
				join(leader, member, gangId);
			}
			// Ten members plus the leader make 11, over the limit of ten for dismissal.
			assertEquals(ErrorCodeDefData.GANG_DISMISS_NUMBER_MORME_THAN, formResult(leader, 5, leader.roleId));
			assertEquals(11, myGang(leader).getCurMember());
		} finally {
			close(members);
		}
	}

	@Test
	public void dutiesLimitWhoMayChangeWhat() throws Exception {
		try (GameClient leader = role("ua", 1000); GameClient a = role("ub", 0); GameClient b = role("uc", 0);
				GameClient c = role("ud", 0)) {
			long gangId = newGang(leader);
			join(leader, a, gangId);
			join(leader, b, gangId);
			join(leader, c, gangId);
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, msg(a, 0, "mine"));
			// An intro of 21 chars is too long, while a 40-char bulletin is accepted.
			assertEquals(ErrorCodeDefData.GANG_INPUT_THAN_MAXSIZE, msg(leader, 0, "123456789012345678901"));
			assertEquals(ErrorCodeDefData.SUCCESS, msg(leader, 1, "1234567890123456789012345678901234567890"));
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, formResult(a, 0, b.roleId));
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, formResult(a, 3, b.roleId));
			assertEquals(ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF, formResult(leader, 0, leader.roleId));
			assertEquals(ErrorCodeDefData.GANG_MEMBER_DEMOTION_LOWEST, formResult(leader, 1, a.roleId));
			// Promoting a role that is not in the gang is refused with the already-joined code.
			assertEquals(ErrorCodeDefData.GANG_REQUESTER_ALREADY_JOIN_GANG, formResult(leader, 0, other(leader)));
			assertEquals(ErrorCodeDefData.SUCCESS, formResult(leader, 0, a.roleId));
			assertEquals(ErrorCodeDefData.SUCCESS, formResult(leader, 0, b.roleId));
			// Two promotions fill the assistant places, so a third role or the already promoted
			// one is refused as full.
			assertEquals(ErrorCodeDefData.GANG_MEMBER_PROMOTION_ASSISTANT_FULL, formResult(leader, 0, c.roleId));
			assertEquals(ErrorCodeDefData.GANG_MEMBER_PROMOTION_ASSISTANT_FULL, formResult(leader, 0, a.roleId));
			// An assistant still cannot kick another assistant, but may set the intro.
			assertEquals(ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY, formResult(a, 3, b.roleId));
			assertEquals(ErrorCodeDefData.SUCCESS, msg(a, 0, "assist"));
			gang(gangId).getGangMember(c.roleId).getBean().setJoinTime(new Date(System.currentTimeMillis() - 25 * 3600000L));
			// Once c's join time is 25 hours back, assistant a may kick c.
			assertEquals(ErrorCodeDefData.SUCCESS, formResult(a, 3, c.roleId));
		}
	}

	@Test
	public void gangsComeBackFromTheDatabaseAndALaterLoginSeesThem() throws Exception {
		String leaderName = GameClient.uniqueName("sa");
		long gangId;
		long memberId;
		try (GameClient leader = named(leaderName, 1000); GameClient member = role("sb", 0); GameClient applicant = role("sc", 0);
				GameClient quitter = role("sd", 0)) {
			gangId = newGang(leader);
			join(leader, member, gangId);
			memberId = member.roleId;
			assertEquals(ErrorCodeDefData.SUCCESS, apply(applicant, gangId));
			assertEquals(ErrorCodeDefData.SUCCESS, formResult(leader, 0, member.roleId));
			assertEquals(ErrorCodeDefData.SUCCESS, msg(leader, 0, "kept"));
			leader.request(C2S_CommandEnum.C2S_GANG_BUILD, intValue(3));
			assertEquals(ErrorCodeDefData.SUCCESS, claim(leader, 50));
			join(leader, quitter, gangId);
			// The quitter joins and leaves before the save, so the reload must drop it.
			assertEquals(ErrorCodeDefData.SUCCESS, formResult(quitter, 4, quitter.roleId));
			Gang before = gang(gangId);
			save(before);
			reload();
			// A new object after reload shows the state came back from the database.
			assertNotSame(before, gang(gangId));
			assertEquals(ErrorCodeDefData.GANG_YOU_NOT_JOIN, errorCode(quitter.request(C2S_CommandEnum.C2S_REQUEST_MY_GANG_INFO, null)));
			S2C_Protocol.LeagueInfo info = myGang(leader);
			assertEquals("kept", info.getNotice());
			assertEquals(50, info.getProgress());
			// Build type 3 added 250 exp and 50 progress, and both survive the reload.
			assertEquals(250, info.getExp());
			assertEquals(2, myGang(leader).getCurMember());
			assertEquals(2, duty(leader, memberId));
			assertEquals(Arrays.asList(applicant.roleId), applicants(leader));
			List<Integer> logs = refIds(logs(leader));
			// Log refIds survive too: the first two are 2 then 1, and positions 3 to 5 are 14, 10
			// and 1.
			assertEquals(Arrays.asList(2, 1), logs.subList(0, 2));
			assertEquals(Arrays.asList(14, 10, 1), logs.subList(3, 6));
		}
		try (GameClient leader = new GameClient()) {
			// A fresh login by the leader's name returns role gang info holding the gang id, duty
			// 1 and the claimed key 50.
			List<Frame> frames = leader.join(leaderName);
			S2C_Protocol.RoleLeagueInfo info = roleGang(frames);
			assertEquals(gangId, info.getLeagueID());
			assertEquals(1, info.getLeagueDuty());
			assertEquals(Arrays.asList(50), info.getReceivedRewardsList());
		}
	}
}
