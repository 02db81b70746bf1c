/*
 * Tests exorcism bosses end to end against a running test server. findBoss clears level 101 and
 * sweeps it until the server announces a boss, then returns the boss's GUID, which the begin, end
 * and all helpers pass back in later requests. The first test makes two roles friends and plays
 * the boss through being found, hurt, shared, refused to the friend and killed, then reads the
 * exorcism log. The second checks the daily damage rewards, forces a save of every player in the
 * server's process, and reads the stored record before a rejoin on a new connection.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.resultCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismBean;
import com.taldatec.dao.sql.logic.roleexorcism.RoleExorcismDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.test.Db;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Exorcism over TCP: a boss found after a chapter (ExorcismBaseDef 1, one Ogre Chief of 1920 hp), fought
 * by its finder, shared with a friend, killed, the daily damage rewards and the exorcism log.
 */
public class ExorcismTest {

	/**
	 * Starts the shared test server once, before any test in the class sends a request.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/** A strong role clears chapter 101 and sweeps it until a boss appears (one chance in five a sweep). */
	static long findBoss(GameClient client) throws Exception {
		// A level-30 role wins level 101 and can pay for the sweeps that follow.
		client.gm("changeLevel 30");
		client.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN, C2S_Protocol.ChapterBegain.newBuilder().setLevelId(101)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(101)).build());
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_CHAPTER_FINISH, C2S_Protocol.ChapterFinish.newBuilder().setLevelId(101)
				.setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(3)).build());
		// Up to 100 sweeps of one round each; the check also covers the boss appearing straight
		// from the first finish.
		for (int i = 0; i < 100 && !has(frames, S2C_CommandEnum.S2C_EXORCISM_APPEAR); i++) {
			// On the tenth, twentieth and every later tenth try, 100 power is added, more than the
			// 60 that ten 6-power sweeps cost.
			if (i % 10 == 9) {
				client.gm("addPower 100");
			}
			frames = client.request(C2S_CommandEnum.C2S_CHAPTER_SWEEP_BEGAIN, C2S_Protocol.ChapterSweep.newBuilder().setLevelId(101).setTimes(1).build());
		}
		S2C_Protocol.ExorcismInfo boss = S2C_Protocol.ExorcismInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_EXORCISM_APPEAR).body);
		// The boss is ExorcismBaseDef 1 with 1920 hp.
		assertEquals(1, boss.getRefID());
		assertEquals(1920, boss.getMaxHP());
		return boss.getGuid();
	}

	/**
	 * The battle ID is fixed at 601 and the boss GUID goes in the player GUID field; attack type 1
	 * is a normal strike and 2 the all-out strike.
	 */
	static int begin(GameClient client, long boss, int attackType) throws Exception {
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_EXORCISM_BEGAIN, C2S_Protocol.ExorcismBegain.newBuilder().setAttackType(attackType)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(601).setPlayerGUID(boss)).build());
		return S2C_Protocol.ArenaBegainReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_EXORCISM_BEGAIN_RETURN).body).getResultCode();
	}

	/**
	 * The end request reuses the arena end message, with the boss GUID and a claimed three stars.
	 */
	static List<Frame> end(GameClient client, long boss) throws Exception {
		return client.request(C2S_CommandEnum.C2S_EXORCISM_END, C2S_Protocol.ArenaEnd.newBuilder().setGuid(boss)
				.setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(3)).build());
	}

	static S2C_Protocol.ExorcismEndReturn endReturn(List<Frame> frames) throws Exception {
		return S2C_Protocol.ExorcismEndReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_EXORCISM_END_RETURN).body);
	}

	static S2C_Protocol.AllExorcismInfo all(GameClient client) throws Exception {
		return S2C_Protocol.AllExorcismInfo.parseFrom(find(client.request(C2S_CommandEnum.C2S_REQUEST_ALL_EXORCISMINFO, null),
				S2C_CommandEnum.S2C_ALL_EXORCISMINFO).body);
	}

	/**
	 * Returns only the result code of the daily-reward reply.
	 */
	static int daily(GameClient client, int rewardId) throws Exception {
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_EXORCISM_DAILY_REWARD_RECEIVE,
				C2S_Protocol.ExorcismDailyRewardReceive.newBuilder().setRewardId(rewardId).build());
		return resultCode(frames, S2C_CommandEnum.S2C_ROLE_EXORCISM_DAILY_RETURN);
	}

	@Test
	public void theFinderFightsAloneUntilSharingThenAFriendHelpsToKill() throws Exception {
		try (GameClient finder = new GameClient(); GameClient friend = new GameClient()) {
			finder.newRole(GameClient.uniqueName("xf"));
			friend.newRole(GameClient.uniqueName("xh"));
			// Friendship takes an apply from the finder and a confirm from the friend.
			finder.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND, C2S_Protocol.TryAddFriend.newBuilder().setPlayerId(friend.roleId).build());
			friend.request(C2S_CommandEnum.C2S_CONFIRM_FRIEND_APPLY, C2S_Protocol.ConfirmFriendApply.newBuilder().setPlayerId(finder.roleId).build());
			long boss = findBoss(finder);

			S2C_Protocol.AllExorcismInfo list = all(finder);
			assertEquals(1, list.getSize());
			assertEquals(boss, list.getExorcismInfoList(0).getGuid());
			assertEquals(1920, list.getExorcismInfoList(0).getCurHP());
			// Before sharing, the friend neither sees the boss nor may attack it, and an end with
			// no begin is refused.
			assertEquals(0, all(friend).getSize());
			assertEquals(ErrorCodeDefData.EXORCISM_CANNOT_ATTACK, begin(friend, boss, 1));
			assertEquals(ErrorCodeDefData.EXORCISM_ERROR, endReturn(end(friend, boss)).getReturnCode());

			// a weak finder hurts the boss without killing it and is asked to share it
			finder.gm("changeLevel 1");
			assertEquals(ErrorCodeDefData.SUCCESS, begin(finder, boss, 1));
			List<Frame> frames = end(finder, boss);
			S2C_Protocol.ExorcismEndReturn ret = endReturn(frames);
			assertEquals(ErrorCodeDefData.SUCCESS, ret.getReturnCode());
			// The first boss drop, of type 17, is the xiangong paid for a normal strike; it is
			// kept to compare against the all-out strike.
			int normalXianGong = ret.getBossDrop(0).getCount();
			assertEquals(17, ret.getBossDrop(0).getDropType());
			assertEquals(boss, S2C_Protocol.RoleExorcismShare.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_EXORCISM_SHARE).body).getGuid());
			S2C_Protocol.ExorcismInfo hurt = S2C_Protocol.ExorcismInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_EXORCISM_UPDATE).body);
			int damage = S2C_Protocol.RoleExorcismSumDamage.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_EXORCISM_SUM_DAMAGE).body).getSumDamage();
			assertTrue(hurt.getCurHP() > 0 && hurt.getCurHP() < 1920);
			// The day's damage equals the hp lost; for example a boss left at 1500 hp means 420
			// damage.
			assertEquals(1920 - hurt.getCurHP(), damage);
			assertEquals(1, hurt.getExorcismHistoryListCount());

			// The share is sent under the constant named S2C_ROLE_EXORCISM_SHARE_RETURN in
			// C2S_CommandEnum.
			frames = finder.request(C2S_CommandEnum.S2C_ROLE_EXORCISM_SHARE_RETURN, C2S_Protocol.RoleExorcismShareReturn.newBuilder().setGuid(boss).build());
			assertTrue(has(frames, S2C_CommandEnum.S2C_EXORCISM_UPDATE));
			// the online friend is told of the shared boss and now sees it
			frames = friend.request(C2S_CommandEnum.C2S_REQUEST_ALL_EXORCISMINFO, null);
			assertTrue(has(frames, S2C_CommandEnum.S2C_EXORCISM_UPDATE));
			assertEquals(boss, S2C_Protocol.AllExorcismInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_EXORCISMINFO).body).getExorcismInfoList(0).getGuid());
			// Takes away the friend's yixing so the attack below lacks it.
			friend.gm("addYiXing -100");
			assertEquals(ErrorCodeDefData.EXORCISM_YIXINGFU_LESS, begin(friend, boss, 1));

			// an all-out strike costs twice the yixing and pays twice the xiangong
			finder.gm("changeLevel 30");
			assertEquals(ErrorCodeDefData.SUCCESS, begin(finder, boss, 2));
			frames = end(finder, boss);
			assertEquals(2 * normalXianGong, endReturn(frames).getBossDrop(0).getCount());
			assertTrue(has(frames, S2C_CommandEnum.S2C_ALL_REWARD_INFO));
			// After the kill, the boss is refused to the friend and gone from the finder's list.
			assertEquals(ErrorCodeDefData.EXORCISM_BOSS_KILLED, begin(friend, boss, 1));
			assertEquals(0, all(finder).getSize());

			// each settled attack leaves an exorcism log row with the boss hp before and after
			Thread.sleep(100);
			// Ordered by id, so row 1 is the killing attack: it starts at the hp the first attack
			// left and ends at 0.
			List<Map<String, Object>> rows = Db.awaitLog(50, 2, "SELECT bossHpBefore, bossHpAfter FROM t_log_exorcism WHERE roleId = ? ORDER BY id",
					finder.roleId);
			assertEquals(2, rows.size());
			assertEquals(hurt.getCurHP(), ((Number) rows.get(1).get("bossHpBefore")).intValue());
			assertEquals(0, ((Number) rows.get(1).get("bossHpAfter")).intValue());
		}
	}

	@Test
	public void dailyRewardsFollowTheDaysDamageAndAreKept() throws Exception {
		String name = GameClient.uniqueName("xd");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			// With no damage dealt yet, reward 1 cannot be claimed.
			assertEquals(ErrorCodeDefData.EXORCISM_REWARD_UNABLE_RECEIVE, daily(client, 1));
			long boss = findBoss(client);
			// The begin code is not checked here; findBoss left the role at level 30, and one
			// attack deals the full 1920.
			begin(client, boss, 1);
			assertEquals(1920, S2C_Protocol.RoleExorcismSumDamage.parseFrom(find(end(client, boss), S2C_CommandEnum.S2C_ROLE_EXORCISM_SUM_DAMAGE).body).getSumDamage());
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_EXORCISM_DAILY_REWARD_RECEIVE,
					C2S_Protocol.ExorcismDailyRewardReceive.newBuilder().setRewardId(1).build());
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_ROLE_EXORCISM_DAILY_RETURN));
			// Entry 0 of the reward info set to 1 marks reward 1 as claimed.
			assertEquals(1, S2C_Protocol.RoleExorcismRewardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_EXORCISM_REWARD_INFO).body).getRewardInfo(0));
			assertTrue(has(frames, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
			assertEquals(ErrorCodeDefData.EXORCISM_REWARD_RECEIVED, daily(client, 1));
			// At this day's damage, rewards 2 and 9 are still refused.
			assertEquals(ErrorCodeDefData.EXORCISM_REWARD_UNABLE_RECEIVE, daily(client, 2));
			assertEquals(ErrorCodeDefData.EXORCISM_REWARD_UNABLE_RECEIVE, daily(client, 9));

			// the timed save writes the day's damage, the claimed reward and the boss level the kill raised
			ApplicationContext.playerContext.saveAllPlayer();
			RoleExorcismBean stored = RoleExorcismDataProvider.getInstance().getRoleExorcismBean(client.roleId);
			assertEquals(1920, stored.getSumDamage());
			assertEquals(2, stored.getBossLevel());
			// The stored reward info holds 8 entries.
			assertEquals(8, stored.getRewardInfo().length);
		}
		// Rejoins the same role on a new client after the first one has closed.
		try (GameClient client = new GameClient()) {
			List<Frame> frames = client.join(name);
			assertEquals(1, S2C_Protocol.RoleExorcismRewardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_EXORCISM_REWARD_INFO).body).getRewardInfo(0));
			frames = client.request(C2S_CommandEnum.C2S_REQUEST_ALL_EXORCISMINFO, null);
			// The day's damage comes back with the boss list after the login.
			assertEquals(1920, S2C_Protocol.RoleExorcismSumDamage.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_EXORCISM_SUM_DAMAGE).body).getSumDamage());
			assertEquals(ErrorCodeDefData.EXORCISM_REWARD_RECEIVED, daily(client, 1));
		}
	}
}
