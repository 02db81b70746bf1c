/*
 * Drives a running test server over TCP through a GameClient to check fairy palaces: starting
 * patrols and the codes that refuse them, the award pool a finished patrol pays out, the summary
 * list of a role and its friends, and friends killing devils. Small static helpers wrap each
 * request in its protobuf builder and parse the body of a known S2C frame out of the frames the
 * request returned. Tests move level, clock and VIP level with GM commands, and reach into
 * ApplicationContext to save players or add used helps directly. Each test makes its own uniquely
 * named roles on the one server started for the class.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.resultCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldatec.dao.sql.logic.fairypalace.FairyPalaceBean;
import com.taldatec.dao.sql.logic.fairypalace.FairyPalaceProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fairy palaces over TCP: two palaces (levels 501, 502), patrol modes 1-3 (middle: 1, 4, 8 hours, an award
 * every 1, 2, 3 minutes) and 4-6 (high, from VIP 2), the award pool, friends' summaries and killing a
 * devil in a friend's palace.
 */
public class FairyPalaceTest {

	/**
	 * Runs once before any test in the class, so all tests share one server and its database.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Every patrol sends card 10101, which lets tests tell a running patrol by reading that card
	 * back from the detail.
	 */
	static List<Frame> patrol(GameClient client, int fairy, int mode) throws Exception {
		return client.request(C2S_CommandEnum.C2S_PATROL, C2S_Protocol.Patrol.newBuilder().setFairyRefId(fairy).setCardRefId(10101).setModeRefId(mode).build());
	}

	static S2C_Protocol.FairyDetailInfo detail(List<Frame> frames) throws Exception {
		return S2C_Protocol.FairyDetailInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_FAIRY_DETAIL_INFO).body);
	}

	static S2C_Protocol.FairySummaryInfo summary(List<Frame> frames) throws Exception {
		return S2C_Protocol.FairySummaryInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_FAIRY_SUMMARY_INFO).body);
	}

	/**
	 * Works for any role id, so the same call reads the caller's own palace or a friend's.
	 */
	static List<Frame> getDetail(GameClient client, long roleId, int fairy) throws Exception {
		return client.request(C2S_CommandEnum.C2S_GET_FAIRY_DETAIL, C2S_Protocol.GetFairyDetail.newBuilder().setRoleId(roleId).setFairyRefId(fairy).build());
	}

	/**
	 * With roleId -1 the reply held the caller first and then its friend; with a real id it held
	 * just that role.
	 */
	static S2C_Protocol.FairyPalaceSummaryList list(GameClient client, long roleId) throws Exception {
		return S2C_Protocol.FairyPalaceSummaryList.parseFrom(find(client.request(C2S_CommandEnum.C2S_GET_FAIRY_PALACE_SUMMARY_LIST,
				C2S_Protocol.GetFairyPalaceSummaryList.newBuilder().setRoleId(roleId).build()), S2C_CommandEnum.S2C_FAIRY_PALACE_SUMMARY_LIST).body);
	}

	static List<Frame> killDevil(GameClient client, long roleId, int fairy) throws Exception {
		return client.request(C2S_CommandEnum.C2S_KILL_DEVIL, C2S_Protocol.KillDevil.newBuilder().setBeHelpedRoleId(roleId).setFairyRefId(fairy).build());
	}

	@Test
	public void aPatrolRunsItsTimeThenPaysItsAwardPool() throws Exception {
		String name = GameClient.uniqueName("fp");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			// Level 30 and three stars on level 501 open palace 1, after which its summary state
			// reads 2.
			client.gm("changeLevel 30");
			client.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN, C2S_Protocol.ChapterBegain.newBuilder().setLevelId(501)
					.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(501)).build());
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_CHAPTER_FINISH, C2S_Protocol.ChapterFinish.newBuilder().setLevelId(501)
					.setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(3)).build());
			assertEquals(2, summary(frames).getState());

			// Mode 1 runs one hour, so more than 3500 of its 3600 seconds are left right after it
			// starts.
			frames = patrol(client, 1, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_PATROL_RETURN));
			assertEquals(10101, detail(frames).getCardRefId());
			assertTrue(detail(frames).getFairyDetailLogListCount() >= 2);
			// the patrol's begin is told by palace 1's log template for it
			assertTrue(detail(frames).getFairyDetailLogListList().stream().anyMatch(l -> l.getEventType() == 7));
			assertEquals(5, summary(frames).getState());
			assertTrue(summary(frames).getPatrolLeftSeconds() > 3500);

			// Refusals in turn: palace 1 already patrols, palace 9 cannot patrol, mode 99 is
			// unknown, high mode 4 needs VIP 2, and no award before the patrol ends.
			assertEquals(ErrorCodeDefData.PATROL_ING, resultCode(patrol(client, 1, 2), S2C_CommandEnum.S2C_PATROL_RETURN));
			assertEquals(ErrorCodeDefData.CAN_NOT_PATROL, resultCode(patrol(client, 9, 1), S2C_CommandEnum.S2C_PATROL_RETURN));
			assertEquals(ErrorCodeDefData.PATROL_MODE_ERROR, resultCode(patrol(client, 2, 99), S2C_CommandEnum.S2C_PATROL_RETURN));
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN, resultCode(patrol(client, 2, 4), S2C_CommandEnum.S2C_PATROL_RETURN));
			assertEquals(ErrorCodeDefData.PATROL_NOT_OVER, resultCode(client.request(C2S_CommandEnum.C2S_AWARD_PATROL,
					C2S_Protocol.AwardPatrol.newBuilder().setFairyRefId(1).build()), S2C_CommandEnum.S2C_AWARD_PATROL_RETURN));

			// the timed save writes the patrol
			ApplicationContext.playerContext.saveAllPlayer();
			// After the save only palace 1 has its challenge passed, patrol mode 1 and a patrol
			// time; every other palace reads 0 and a null time.
			for (FairyPalaceBean bean : FairyPalaceProvider.getInstance().getFairyPalaceBeanList(client.roleId)) {
				assertEquals(bean.getRefId() == 1 ? 1 : 0, bean.getChallengePass());
				assertEquals(bean.getRefId() == 1 ? 1 : 0, bean.getPatrolModeRefId());
				assertEquals(bean.getRefId() == 1, bean.getPatrolTime() != null);
			}
		}
		try (GameClient client = new GameClient()) {
			// Logging back in by name shows the patrol held across the disconnect.
			client.join(name);
			long roleId = client.roleId;
			assertEquals(10101, detail(getDetail(client, roleId, 1)).getCardRefId());

			// a day later the patrol is over: its hourly points have filled the pool
			client.gm("passDay 1");
			// Mode 1 adds an award every minute for an hour, so the pool holds at least 60
			// entries.
			S2C_Protocol.FairyDetailInfo pool = detail(getDetail(client, roleId, 1));
			assertTrue(pool.getAwardPoolCount() >= 60);
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_AWARD_PATROL, C2S_Protocol.AwardPatrol.newBuilder().setFairyRefId(1).build());
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_AWARD_PATROL_RETURN));
			assertTrue(has(frames, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			// Paying the pool empties it, clears the card to -1 and puts the state back to 2, so a
			// second claim fails.
			assertEquals(0, detail(frames).getAwardPoolCount());
			assertEquals(-1, detail(frames).getCardRefId());
			assertEquals(2, summary(frames).getState());
			assertEquals(ErrorCodeDefData.CAN_AWARD_PATROL, resultCode(client.request(C2S_CommandEnum.C2S_AWARD_PATROL,
					C2S_Protocol.AwardPatrol.newBuilder().setFairyRefId(1).build()), S2C_CommandEnum.S2C_AWARD_PATROL_RETURN));

			// high patrols from VIP 2
			client.gm("changeVipLevel 2");
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(patrol(client, 2, 4), S2C_CommandEnum.S2C_PATROL_RETURN));
		}
	}

	@Test
	public void summariesOfSelfAndFriendsOrOfOneRole() throws Exception {
		try (GameClient client = new GameClient(); GameClient friend = new GameClient()) {
			client.newRole(GameClient.uniqueName("fs"));
			friend.newRole(GameClient.uniqueName("ft"));
			client.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND, C2S_Protocol.TryAddFriend.newBuilder().setPlayerId(friend.roleId).build());
			friend.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY, C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(client.roleId).build());
			// Mode 2 runs four hours, leaving the friend's palace 1 with patrol time left.
			patrol(friend, 1, 2);

			S2C_Protocol.FairyPalaceSummaryList list = list(client, -1);
			assertEquals(2, list.getRoleFairyPalaceSummaryListCount());
			S2C_Protocol.RoleFairyPalaceSummary own = list.getRoleFairyPalaceSummaryList(0);
			assertEquals(client.roleId, own.getRoleId());
			// A new role shows three kill-devil helps and two palaces with states 1 and 0, none
			// cleared yet.
			assertEquals(3, own.getKillDevilLeft());
			assertEquals(2, own.getFairySummaryInfoCount());
			assertEquals(1, own.getFairySummaryInfo(0).getState());
			assertEquals(0, own.getFairySummaryInfo(1).getState());
			assertEquals(friend.roleId, list.getRoleFairyPalaceSummaryList(1).getRoleId());

			list = list(client, friend.roleId);
			assertEquals(1, list.getRoleFairyPalaceSummaryListCount());
			assertTrue(list.getRoleFairyPalaceSummaryList(0).getFairySummaryInfo(0).getPatrolLeftSeconds() > 0);
			assertEquals(10101, detail(getDetail(client, friend.roleId, 1)).getCardRefId());

			// a friend gone offline (its user modular unloaded) is still summed up
			friend.close();
			GamePlayer offline = (GamePlayer) ApplicationContext.playerContext.roleIdPlayerPair.get(friend.roleId);
			// Polls up to 50 times 100 ms, about five seconds, for the server to unload the
			// friend's user modular, then goes on either way.
			for (int i = 0; i < 50 && offline.userModular != null; i++) {
				Thread.sleep(100);
			}
			list = list(client, -1);
			assertEquals(friend.roleId, list.getRoleFairyPalaceSummaryList(1).getRoleId());
			assertEquals(3, list.getRoleFairyPalaceSummaryList(1).getKillDevilLeft());
		}
	}

	@Test
	public void helpsKillDevilsInFriendsPalacesWhileHelpsLast() throws Exception {
		try (GameClient helper = new GameClient(); GameClient owner = new GameClient()) {
			helper.newRole(GameClient.uniqueName("fk"));
			owner.newRole(GameClient.uniqueName("fo"));
			// eight hours of awards every three minutes: a devil comes at one of them
			patrol(owner, 1, 3);
			// all but the last three minutes pass: the devil has come
			owner.gm("changeTime " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 8 * 3600000L - 180000L)));

			List<Frame> frames = killDevil(helper, owner.roleId, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_KILL_DEVIL_RETURN));
			assertTrue(has(frames, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			frames = getDetail(owner, owner.roleId, 1);
			assertEquals(1, summary(frames).getFairyRefId());
			S2C_Protocol.FairyDetailInfo info = detail(frames);
			// The owner's detail records the helper as the killer and the pool is not empty.
			assertEquals(helper.roleId, info.getKillDevilRoleId());
			assertTrue(info.getAwardPoolCount() > 0);

			// a help that kills no devil is not spent
			assertEquals(ErrorCodeDefData.NOT_DEVIL, resultCode(killDevil(helper, owner.roleId, 2), S2C_CommandEnum.S2C_KILL_DEVIL_RETURN));
			assertEquals(ErrorCodeDefData.NOT_DEVIL, resultCode(killDevil(helper, owner.roleId, 1), S2C_CommandEnum.S2C_KILL_DEVIL_RETURN));
			// One kill and two refused tries leave 2 of 3 helps, so the refusals spent none.
			assertEquals(2, list(helper, helper.roleId).getRoleFairyPalaceSummaryList(0).getKillDevilLeft());
			// the two helps left spent elsewhere
			((GamePlayer) ApplicationContext.playerContext.searchPlayer(helper.roleId)).roleSurplusModular.addUsedTimes(RoleSurplusType.FairyPalaceHelpFriend, 2);
			assertEquals(ErrorCodeDefData.KILL_DEVIL_ERROR, resultCode(killDevil(helper, owner.roleId, 1), S2C_CommandEnum.S2C_KILL_DEVIL_RETURN));
		}
	}
}
