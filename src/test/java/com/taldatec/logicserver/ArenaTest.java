package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.finance;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.protocol.S2C_Protocol.ArenaEndReturn;
import com.taldatec.protocol.S2C_Protocol.ArenaListReturn;
import com.taldatec.protocol.S2C_Protocol.ArenaRoleInfo;
import com.taldatec.test.Db;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The arena from a game client's side: the opponent list (top ten, players above at the rank gap, the role's own
 * robot, itself, two below), a fight through the Lua battle with settlement, rank swap, rewards, mail and log row,
 * the multi-fight request within the VIP allowance, and the checks before a fight.
 * A new role joins the board behind its own robot; level 30 (GM changeLevel) beats the robots of the lower ranks,
 * level 1 loses to its own robot. Each fight costs 2 of the 30 energy a new role has.
 */
public class ArenaTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	private static ArenaListReturn list(GameClient client) throws Exception {
		return ArenaListReturn.parseFrom(find(client.request(C2S_CommandEnum.C2S_REQUEST_ARENA_LIST, null), S2C_CommandEnum.S2C_ARENA_LIST_RETURN).body);
	}

	private static ArenaRoleInfo entry(ArenaListReturn list, long guid) {
		for (ArenaRoleInfo info : list.getArenaRoleInfoListList()) {
			if (info.getGuId() == guid) {
				return info;
			}
		}
		return null;
	}

	private static C2S_Protocol.ArenaBegain fight(long guid, int count) {
		return C2S_Protocol.ArenaBegain.newBuilder().setCount(count)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(1).setPlayerGUID(guid)).build();
	}

	private static S2C_Protocol.ArenaBegainReturn begin(GameClient client, long guid) throws Exception {
		return S2C_Protocol.ArenaBegainReturn.parseFrom(find(client.request(C2S_CommandEnum.C2S_ARENA_BEGAIN, fight(guid, 1)),
				S2C_CommandEnum.S2C_ARENA_BEGAIN_RETURN).body);
	}

	private static List<Frame> end(GameClient client, int star) throws Exception {
		return client.request(C2S_CommandEnum.C2S_ARENA_END,
				C2S_Protocol.ArenaEnd.newBuilder().setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(star)).build());
	}

	private static ArenaEndReturn fiveTimes(GameClient client, long guid, int count) throws Exception {
		return ArenaEndReturn.parseFrom(find(client.request(C2S_CommandEnum.C2S_ARENA_FIVE_TIMES, fight(guid, count)),
				S2C_CommandEnum.S2C_ARENA_FIVE_TIMES_RETURN).body);
	}

	/** The counts of the given drop type among a reward's normal rewards. */
	private static int normal(S2C_Protocol.RobReward reward, int dropType) {
		return reward.getNormalRewardList().stream().filter(d -> d.getDropType() == dropType).mapToInt(d -> d.getCount()).sum();
	}

	/** The mails of the S2C_ALL_MAIL_INFO among the frames. */
	private static List<S2C_Protocol.MailInfo> mails(List<Frame> frames) throws Exception {
		return S2C_Protocol.AllMailInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_MAIL_INFO).body).getAllMailInfoList();
	}

	/**
	 * The role's arena log rows: red id, star, ranks before and after of both sides, red battle score; looked for after
	 * 100 ms and then every 100 ms, 20 times at most.
	 */
	private static String logRows(long roleId) throws Exception {
		Thread.sleep(100);
		StringBuilder rows = new StringBuilder();
		for (Map<String, Object> r : Db.awaitLog(20, 1, "SELECT redId, star, blueBefore, blueAfter, redBefore, redAfter, redBattleScore"
				+ " FROM t_log_arena WHERE roleId = ? ORDER BY id", roleId)) {
			rows.append(r.get("redId")).append(' ').append(r.get("star")).append(' ').append(r.get("blueBefore")).append('>')
					.append(r.get("blueAfter")).append(' ').append(r.get("redBefore")).append('>').append(r.get("redAfter")).append(' ')
					.append(r.get("redBattleScore")).append(';');
		}
		return rows.toString();
	}

	@Test
	public void listHoldsTheTopTenTheOwnRobotAndTheRole() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("al"));
			ArenaListReturn list = list(client);
			assertEquals(ErrorCodeDefData.SUCCESS, list.getResultCode());
			for (int rank = 1; rank <= 10; rank++) {
				assertEquals(rank, list.getArenaRoleInfoList(rank - 1).getRankIndex());
			}
			ArenaRoleInfo me = entry(list, client.roleId);
			ArenaRoleInfo robot = entry(list, -client.roleId);
			assertTrue(me.getRankIndex() > 20);
			assertEquals(me.getRankIndex() - 1, robot.getRankIndex());
			assertFalse(robot.getName().isEmpty());
			assertTrue(robot.getBattleScroe() > 0);
			assertTrue(robot.getRefId() > 0);
			// above the role: nine places at the gap (20 past rank 200), the nearest one given to the own robot
			assertEquals(me.getRankIndex() - 180, list.getArenaRoleInfoList(10).getRankIndex());
			assertEquals(me.getRankIndex() - 40, list.getArenaRoleInfoList(17).getRankIndex());
			assertEquals(robot.getGuId(), list.getArenaRoleInfoList(18).getGuId());
			assertEquals(me.getGuId(), list.getArenaRoleInfoList(19).getGuId());
		}
	}

	@Test
	public void aRolesRobotSharesNoIdWithASeededRobot() throws Exception {
		try (GameClient client = GameClient.role("ar")) {
			ArenaListReturn list = list(client);
			// the seeded robots count down from -1 and a role's own robot takes -roleId: only that robot reaches it
			assertEquals(1, list.getArenaRoleInfoListList().stream().filter(e -> e.getGuId() <= -client.roleId).count());
		}
	}

	@Test
	public void aWonFightSwapsRanksPaysRewardsAndLogsIt() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("aw"));
			client.gm("changeLevel 30");
			ArenaListReturn list = list(client);
			int rank = entry(list, client.roleId).getRankIndex();
			ArenaRoleInfo robot = entry(list, -client.roleId);
			int energy = client.finance().getEnergy();

			S2C_Protocol.ArenaBegainReturn begin = begin(client, -client.roleId);
			assertEquals(ErrorCodeDefData.SUCCESS, begin.getResultCode());
			assertTrue(begin.getBattleBegainReturn().getBlueSide1Count() > 0);
			assertEquals(3, begin.getBattleBegainReturn().getRedSide2Count());

			List<Frame> frames = end(client, 3);
			ArenaEndReturn end = ArenaEndReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_ARENA_END_RETURN).body);
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			assertEquals(3, end.getBattleEndReturn(0).getBattleResult().getStar());
			assertEquals(1, end.getArenaRewardCount());
			// level 30: 700 coin and 70 exp per energy point, 50 popularity for a win, and the box drop
			assertEquals(1400, normal(end.getArenaReward(0), 1));
			assertEquals(140, normal(end.getArenaReward(0), 3));
			assertEquals(50, normal(end.getArenaReward(0), 13));
			assertTrue(end.getArenaReward(0).getBoxDrop1Count() > 0);
			assertEquals(energy - 2, finance(frames).getEnergy());
			S2C_Protocol.PvpRankUpReward up = S2C_Protocol.PvpRankUpReward.parseFrom(find(frames, S2C_CommandEnum.S2C_PVP_RANK_UP_REWARD).body);
			assertEquals(rank - 1, up.getRankNow());
			assertEquals(1, up.getRankUp());
			assertEquals(rank - 1, S2C_Protocol.MyPvpRankInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_MY_RANK_INFO).body).getRankLocal());
			assertFalse("a robot gets no mail and the winner none", has(frames, S2C_CommandEnum.S2C_ALL_MAIL_INFO));

			list = list(client);
			assertEquals(rank - 1, entry(list, client.roleId).getRankIndex());
			assertEquals(-client.roleId + " 3 " + rank + ">" + (rank - 1) + " " + (rank - 1) + ">" + rank + " " + robot.getBattleScroe() + ";",
					logRows(client.roleId));
			// the fight's log row and energy row carry the arena's play type
			assertEquals(4007, Db.value(Db.LOG, "SELECT playType FROM t_log_arena WHERE roleId = ?", client.roleId));
			assertEquals(4007, Db.awaitLog(20, 1, "SELECT playType FROM t_log_energy WHERE roleId = ? AND changeNum < 0", client.roleId).get(0).get("playType"));
		}
	}

	@Test
	public void aLostFightKeepsTheRanksAndMailsNoOne() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("ao"));
			ArenaListReturn list = list(client);
			int rank = entry(list, client.roleId).getRankIndex();
			assertEquals(ErrorCodeDefData.SUCCESS, begin(client, -client.roleId).getResultCode());

			List<Frame> frames = end(client, 0);
			ArenaEndReturn end = ArenaEndReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_ARENA_END_RETURN).body);
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			assertEquals(0, end.getBattleEndReturn(0).getBattleResult().getStar());
			assertEquals(30, normal(end.getArenaReward(0), 13));
			assertEquals(0, end.getArenaReward(0).getBoxDrop1Count());
			assertFalse(has(frames, S2C_CommandEnum.S2C_PVP_RANK_UP_REWARD));
			// the robot above won: neither the robot nor the challenger gets mail
			assertFalse(has(frames, S2C_CommandEnum.S2C_ALL_MAIL_INFO));
			assertEquals(rank, entry(list(client), client.roleId).getRankIndex());
		}
	}

	@Test
	public void beatingAPlayerAboveSwapsTheirRanksAndTheDefenderGetsMailSeenAtALaterLogin() throws Exception {
		String defenderName = GameClient.uniqueName("ad");
		try (GameClient defender = new GameClient(); GameClient attacker = new GameClient(); GameClient again = new GameClient()) {
			defender.newRole(defenderName);
			String attackerName = GameClient.uniqueName("aa");
			attacker.newRole(attackerName);
			attacker.gm("changeLevel 30");
			int a = entry(list(defender), defender.roleId).getRankIndex();
			int b = entry(list(attacker), attacker.roleId).getRankIndex();
			// the defender moves up to a place the attacker's list shows (every 20th above it, the nearest one taken by its robot)
			int place = b - 20 * Math.max(2, (b - a) / 20 + 1);
			defender.gm("changePvpRank " + place);
			ArenaListReturn list = list(attacker);
			ArenaRoleInfo target = entry(list, defender.roleId);
			assertEquals(place, target.getRankIndex());

			assertEquals(ErrorCodeDefData.SUCCESS, begin(attacker, defender.roleId).getResultCode());
			List<Frame> frames = end(attacker, 3);
			assertEquals(ErrorCodeDefData.SUCCESS, ArenaEndReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_ARENA_END_RETURN).body).getReturnCode());
			S2C_Protocol.PvpRankUpReward up = S2C_Protocol.PvpRankUpReward.parseFrom(find(frames, S2C_CommandEnum.S2C_PVP_RANK_UP_REWARD).body);
			assertEquals(place, up.getRankNow());
			assertEquals(b - place, up.getRankUp());
			// each place climbed within ranks 101-1000 pays 1 diamond
			assertEquals(Math.max(0, Math.min(b - 1, 1000) - Math.max(place, 101) + 1), up.getRewardsList().stream().mapToInt(d -> d.getCount()).sum());

			// mail 2 to the defender: the winner's name and rank before the fight
			S2C_Protocol.MailInfo mail = mails(defender.until(S2C_CommandEnum.S2C_ALL_MAIL_INFO.getId())).get(0);
			assertEquals(2, mail.getRefId());
			assertEquals(attackerName, mail.getParams(1));
			assertEquals(String.valueOf(b), mail.getParams(2));
			assertEquals(defender.roleId + " 3 " + b + ">" + place + " " + place + ">" + b + " " + target.getBattleScroe() + ";",
					logRows(attacker.roleId));

			frames = again.rejoin(defender, defenderName);
			assertTrue(mails(frames).stream().anyMatch(m -> m.getRefId() == 2 && m.getParams(1).equals(attackerName)));
			assertEquals(b, entry(list(again), defender.roleId).getRankIndex());
		}
	}

	@Test
	public void severalFightsInOneRequestWithinTheVipAllowanceUntilTheEnergyIsGone() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("af"));
			client.gm("changeLevel 30");
			long robot = -client.roleId;
			list(client);
			// VIP 0 fights once a request, VIP 1 five times
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN, fiveTimes(client, robot, 2).getReturnCode());
			client.gm("changeVipLevel 1");
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN, fiveTimes(client, robot, 6).getReturnCode());

			ArenaEndReturn five = fiveTimes(client, robot, 5);
			assertEquals(ErrorCodeDefData.SUCCESS, five.getReturnCode());
			assertEquals(5, five.getBattleEndReturnCount());
			assertEquals(5, five.getArenaRewardCount());
			assertEquals(20, client.finance().getEnergy());
			fiveTimes(client, robot, 5);
			fiveTimes(client, robot, 5);
			assertEquals(0, client.finance().getEnergy());
			assertEquals(ErrorCodeDefData.ENERGY_LESS, fiveTimes(client, robot, 5).getReturnCode());
			assertEquals(ErrorCodeDefData.ENERGY_LESS, begin(client, robot).getResultCode());
		}
	}

	@Test
	public void aFightNeedsAListedOpponentWithinReachAndABegin() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("ae"));
			ArenaListReturn list = list(client);
			long first = list.getArenaRoleInfoList(0).getGuId();
			// a role past rank 20 may not challenge the top ten
			assertEquals(ErrorCodeDefData.ARENA_ERROR_CAN_NOT_CHALLENGE, begin(client, first).getResultCode());
			// a robot not on the list
			long unlisted = -1;
			while (entry(list, unlisted) != null) {
				unlisted--;
			}
			assertEquals(ErrorCodeDefData.ARENA_ERROR_NOT_IN_LIST, begin(client, unlisted).getResultCode());
			// an end with no fight begun is answered with the refusal
			assertEquals(ErrorCodeDefData.ARENA_ERROR_CAN_NOT_CHALLENGE,
					ArenaEndReturn.parseFrom(find(end(client, 3), S2C_CommandEnum.S2C_ARENA_END_RETURN).body).getReturnCode());
		}
	}
}
