/*
 * Builds one shared fixture in the @BeforeClass method, then checks the leaderboards and the
 * look-at-role reply against it. Setup levels both roles, plays the same chapter and tower levels,
 * fights one exorcism boss each and sets arena ranks by GM, keeping a's results in static fields.
 * The tests only read that state, so they depend on setup having run first. Board and mine wrap
 * the two rank requests, indexOf locates a role in a list, and ranked combines them to check a
 * above b on one board.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.protocol.S2C_Protocol.MyPvpRankInfo;
import com.taldatec.protocol.S2C_Protocol.PvpRankInfo;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The leaderboards from a game client's side, with two roles a and b put on every board by playing:
 * arena (GM rank swap), tower stars, exorcism damage (a found boss fought), fight power and level (a level 30
 * main card against a level 25 one), and the damage board of hard level 111.
 */
public class RankTest {

	/**
	 * Shared by every test; setup puts a ahead of b on each board except chapter damage, where
	 * both values are equal.
	 */
	private static GameClient a;
	private static GameClient b;
	/** The exorcism battle result of a and b. */
	private static S2C_Protocol.BattleResult aBoss;
	private static S2C_Protocol.BattleResult bBoss;
	/**
	 * The damage a dealt on level 111; setup asserts b dealt the same, so one value serves both
	 * roles on that board.
	 */
	private static int level111Damage;
	/** The exorcism boss each client found (a finish may find one too). */
	private static Map<GameClient, Long> bosses = new HashMap<>();

	/**
	 * Levels are set before any level is played, so fight power and level are final before the
	 * boards are read. Tower stars come from 3 stars per stage: a plays 2013, 2023 and 2033 for 9,
	 * b plays two stages for 6.
	 */
	@BeforeClass
	public static void twoRankedRoles() throws Exception {
		TestServer.start();
		a = new GameClient();
		b = new GameClient();
		a.newRole(GameClient.uniqueName("ra"));
		b.newRole(GameClient.uniqueName("rb"));
		strengthen(a, 30);
		strengthen(b, 25);
		a.gm("finishAllChapter 3");
		b.gm("finishAllChapter 3");
		level111Damage = play(a, 111);
		assertEquals(level111Damage, play(b, 111));
		// Stage 1 to 3 gives level ids 2013, 2023 and 2033.
		for (int stage = 1; stage <= 3; stage++) {
			play(a, 2003 + stage * 10);
		}
		play(b, 2013);
		play(b, 2023);
		// Runs after the chapter plays, since a finish there may already have recorded a boss for
		// the client.
		aBoss = fightBoss(a);
		bBoss = fightBoss(b);
		// Arena places 5 and 6 are one-based; the test expects a and b at list indices 4 and 5.
		a.gm("changePvpRank 5");
		b.gm("changePvpRank 6");
	}

	@AfterClass
	public static void close() throws Exception {
		a.close();
		b.close();
	}

	/** Sets the main card level and moves the first battle card onto its own place, which recomputes the fight power. */
	private static void strengthen(GameClient client, int level) throws Exception {
		client.gm("changeLevel " + level);
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_REQUEST_BATTLE_CARD_POSITION_INFO, null);
		List<Integer> cardIds = S2C_Protocol.BattleCardPosition.parseFrom(find(frames, S2C_CommandEnum.S2C_BATTLE_CARD_POSITION).body).getCardIdList();
		// Skips negative card ids and stops at the first card id that is not negative. For ids -1,
		// 7, …, position is 1 and card 7 is sent to position id 2, the place it already holds.
		int position = 0;
		while (cardIds.get(position) < 0) {
			position++;
		}
		client.request(C2S_CommandEnum.C2S_CHANGE_BATTLE_POSITION,
				C2S_Protocol.ChangeBattlePosition.newBuilder().setCardId(cardIds.get(position)).setPositionId(position + 1).build());
	}

	/** Plays a level won with stars; returns the damage dealt. */
	private static int play(GameClient client, int levelId) throws Exception {
		// Begins the level, then finishes it with 3 stars; the finish frames feed both the boss
		// lookup and the result.
		client.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN, C2S_Protocol.ChapterBegain.newBuilder().setLevelId(levelId)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(levelId)).build());
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_CHAPTER_FINISH, C2S_Protocol.ChapterFinish.newBuilder().setLevelId(levelId)
				.setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(3)).build());
		// Records any boss revealed by this finish, so fightBoss can skip sweeping for it.
		found(client, frames);
		S2C_Protocol.BattleResult result = S2C_Protocol.ChapterFinishReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN).body)
				.getBattleEndReturn().getBattleResult();
		assertEquals("level " + levelId + " is won with 3 stars by " + client.roleId, 3, result.getStar());
		return result.getBlueDamage();
	}

	/**
	 * Keyed by client; a later appearance replaces the boss recorded earlier.
	 */
	private static void found(GameClient client, List<Frame> frames) throws Exception {
		if (has(frames, S2C_CommandEnum.S2C_EXORCISM_APPEAR)) {
			bosses.put(client, S2C_Protocol.ExorcismInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_EXORCISM_APPEAR).body).getGuid());
		}
	}

	/** Sweeps level 101 until the role has found an exorcism boss (a 20 % chance a round), then attacks it once. */
	private static S2C_Protocol.BattleResult fightBoss(GameClient client) throws Exception {
		client.gm("addYiXing 100");
		// Sweeps at most 80 times and stops once a boss is recorded, running addPower 6 before
		// each sweep.
		for (int i = 0; i < 80 && !bosses.containsKey(client); i++) {
			client.gm("addPower 6");
			found(client, client.request(C2S_CommandEnum.C2S_CHAPTER_SWEEP_BEGAIN,
					C2S_Protocol.ChapterSweep.newBuilder().setLevelId(101).setTimes(1).build()));
		}
		// With no boss after 80 sweeps, get returns null and unboxing it to long throws, which
		// fails setup.
		long boss = bosses.get(client);
		// Attacks with type 1 and battle id 601, passing the boss guid as the player GUID. The
		// begin reply is parsed as ArenaBegainReturn.
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_EXORCISM_BEGAIN, C2S_Protocol.ExorcismBegain.newBuilder().setAttackType(1)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(601).setPlayerGUID(boss)).build());
		assertEquals(ErrorCodeDefData.SUCCESS,
				S2C_Protocol.ArenaBegainReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_EXORCISM_BEGAIN_RETURN).body).getResultCode());
		// The finish result holds the blue damage and best hit that the exorcism test compares
		// with the boards.
		frames = client.request(C2S_CommandEnum.C2S_EXORCISM_END,
				C2S_Protocol.ArenaEnd.newBuilder().setGuid(boss).setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(3)).build());
		S2C_Protocol.ExorcismEndReturn end = S2C_Protocol.ExorcismEndReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_EXORCISM_END_RETURN).body);
		assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
		return end.getBattleEndReturn().getBattleResult();
	}

	/** The board of a type as the client gets it, or null when no list came. */
	private static List<PvpRankInfo> board(GameClient client, int type, Integer... params) throws Exception {
		// With no params, List.of gives an empty list, so the request carries only the type.
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_RANK_INFO_LIST,
				C2S_Protocol.AckPvpRankInfoList.newBuilder().setRankType(type).addAllParams(List.of(params)).build());
		// The unknown type 99 in the my-rank test comes back without a list frame.
		if (!has(frames, S2C_CommandEnum.S2C_RANK_INFO_LIST)) {
			return null;
		}
		S2C_Protocol.PvpRankInfoList list = S2C_Protocol.PvpRankInfoList.parseFrom(find(frames, S2C_CommandEnum.S2C_RANK_INFO_LIST).body);
		assertEquals(type, list.getRankType());
		return list.getTopPvpRankInfoListList();
	}

	/** The role's own place on a board, or null when none came. */
	private static MyPvpRankInfo mine(GameClient client, int type, Integer... params) throws Exception {
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_MY_RANK_INFO,
				C2S_Protocol.AckMyPvpRankInfo.newBuilder().setRankType(type).addAllParams(List.of(params)).build());
		// Null when the role holds no place, as on level 102's board.
		return has(frames, S2C_CommandEnum.S2C_MY_RANK_INFO) ? MyPvpRankInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_MY_RANK_INFO).body) : null;
	}

	private static int indexOf(List<PvpRankInfo> board, long roleId) {
		for (int i = 0; i < board.size(); i++) {
			if (board.get(i).getRoleId() == roleId) {
				return i;
			}
		}
		// -1 for a role not on the list; the callers index with it or compare it.
		return -1;
	}

	/**
	 * Checks that a is above b on the board with the given values, and that each one's own place agrees
	 * (the list leaves out ranked roles whose data is gone, so a place is at least the list position).
	 */
	private static void ranked(ERankingType type, Integer param, int aValue, int bValue) throws Exception {
		// A null param sends no params; 111 sends one.
		Integer[] params = param == null ? new Integer[0] : new Integer[] { param };
		List<PvpRankInfo> board = board(a, type.getTypeId(), params);
		int ia = indexOf(board, a.roleId);
		int ib = indexOf(board, b.roleId);
		// ia >= 0 together with ia < ib also proves b is listed.
		assertTrue(type + ": a " + ia + " above b " + ib, ia >= 0 && ia < ib);
		assertEquals(type + " value of a", aValue, board.get(ia).getRankValue());
		assertEquals(type + " value of b", bValue, board.get(ib).getRankValue());
		// Arena values are places, so they ascend (5 before 6). Every other board is sorted by
		// descending value.
		for (int i = 1; i < board.size(); i++) {
			int order = Integer.compare(board.get(i - 1).getRankValue(), board.get(i).getRankValue());
			assertTrue(type + " is in order", type == ERankingType.Arena ? order <= 0 : order >= 0);
		}
		MyPvpRankInfo mineA = mine(a, type.getTypeId(), params);
		MyPvpRankInfo mineB = mine(b, type.getTypeId(), params);
		assertEquals(type.getTypeId(), mineA.getRankType());
		assertEquals(aValue, mineA.getMyPvpRankInfo().getRankValue());
		assertEquals(b.roleId, mineB.getMyPvpRankInfo().getRoleId());
		// Places are one-based, and the list can leave roles out, so a place exceeds the
		// zero-based index. For example, a at index 4 on the arena has place 5.
		assertTrue(type + " places", ia < mineA.getRankLocal() && mineA.getRankLocal() < mineB.getRankLocal() && ib < mineB.getRankLocal());
	}

	@Test
	public void everyBoardListsBothRolesInOrder() throws Exception {
		// The arena list is capped at 30, with a at index 4 and b at index 5.
		List<PvpRankInfo> arena = board(a, ERankingType.Arena.getTypeId());
		assertEquals("the arena shows its top 30", 30, arena.size());
		assertEquals(a.roleId, arena.get(4).getRoleId());
		assertEquals(b.roleId, arena.get(5).getRoleId());
		ranked(ERankingType.Arena, null, 5, 6);
		// Fight power is not known in advance, so it is read from the board and then checked
		// through ranked.
		List<PvpRankInfo> fight = board(a, ERankingType.FightNum.getTypeId());
		int fightA = fight.get(indexOf(fight, a.roleId)).getRankValue();
		int fightB = fight.get(indexOf(fight, b.roleId)).getRankValue();
		assertTrue("a level 30 main card outfights a level 25 one", fightA > fightB);
		ranked(ERankingType.FightNum, null, fightA, fightB);
		ranked(ERankingType.Level, null, 30, 25);
		ranked(ERankingType.QuashSoulTower, null, 9, 6);
		// The values are equal here, yet ranked still requires a listed above b.
		ranked(ERankingType.ChapterRank, 111, level111Damage, level111Damage);
	}

	@Test
	public void exorcismBoardsRankTheSumAndTheBestHitOfBossDamage() throws Exception {
		// a is first with more damage, or with equal damage and the lower role id. For example,
		// 500 each with ids 10 and 11 puts a first.
		boolean aFirst = aBoss.getBlueDamage() > bBoss.getBlueDamage()
				|| aBoss.getBlueDamage() == bBoss.getBlueDamage() && a.roleId < b.roleId;
		GameClient first = aFirst ? a : b;
		List<PvpRankInfo> sum = board(a, ERankingType.ExorcismSumDamage.getTypeId());
		// indexOf of the first role must be found and must come before the other role.
		assertTrue(indexOf(sum, first.roleId) >= 0 && indexOf(sum, first.roleId) < indexOf(sum, (aFirst ? b : a).roleId));
		assertEquals(aBoss.getBlueDamage(), sum.get(indexOf(sum, a.roleId)).getRankValue());
		assertEquals(bBoss.getBlueDamage(), sum.get(indexOf(sum, b.roleId)).getRankValue());
		List<PvpRankInfo> max = board(a, ERankingType.ExorcismMaxDamage.getTypeId());
		assertEquals(aBoss.getBlueMaxDamage(), max.get(indexOf(max, a.roleId)).getRankValue());
		assertEquals(bBoss.getBlueMaxDamage(), max.get(indexOf(max, b.roleId)).getRankValue());
		assertEquals(bBoss.getBlueMaxDamage(), mine(b, ERankingType.ExorcismMaxDamage.getTypeId()).getMyPvpRankInfo().getRankValue());
		assertEquals(aBoss.getBlueDamage(), mine(a, ERankingType.ExorcismSumDamage.getTypeId()).getMyPvpRankInfo().getRankValue());
	}

	@Test
	public void myRankKeepsTheBestPlacesAndIsSilentOffABoard() throws Exception {
		// a's current arena place and its best place are both 5.
		MyPvpRankInfo arena = mine(a, ERankingType.Arena.getTypeId());
		assertEquals(5, arena.getRankLocal());
		assertEquals(5, arena.getHistoryLocal());
		MyPvpRankInfo tower = mine(a, ERankingType.QuashSoulTower.getTypeId());
		assertEquals("the best tower place is the one just reached", tower.getRankLocal(), tower.getHistoryLocal());
		// Neither role played level 102. mine gives null there, but board gives an empty list, not
		// null.
		assertNull("neither role is on the damage board of level 102", mine(a, ERankingType.ChapterRank.getTypeId(), 102));
		// Type 99 is unknown: no my-rank frame and no list frame come back.
		assertNull("an unknown board", mine(a, 99));
		assertNull(board(a, 99));
		assertTrue(board(a, ERankingType.ChapterRank.getTypeId(), 102).isEmpty());
	}

	@Test
	public void lookAtAnotherRoleOrRobotShowsItsTeam() throws Exception {
		// b's first battle card has level 25, set in setup, and b's occupation is 1.
		List<Frame> frames = a.request(C2S_CommandEnum.C2S_LOOK_OTHER_ROLE_INFO,
				C2S_Protocol.LookOhterPvpRoleInfo.newBuilder().setOtherRoleId(b.roleId).build());
		S2C_Protocol.OtherPvpRoleInfo other = S2C_Protocol.OtherPvpRoleInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_LOOK_OTHER_ROLE_INFO).body);
		assertTrue(other.getBattleCardsCount() > 0);
		assertEquals(25, other.getBattleCards(0).getLevel());
		assertEquals(1, other.getOccupation());

		// a holds place 5, so the top arena entry belongs to another holder; its negative id marks
		// a robot.
		long robot = board(a, ERankingType.Arena.getTypeId()).get(0).getRoleId();
		assertTrue(robot < 0);
		frames = a.request(C2S_CommandEnum.C2S_LOOK_OTHER_ROLE_INFO, C2S_Protocol.LookOhterPvpRoleInfo.newBuilder().setOtherRoleId(robot).build());
		assertTrue(S2C_Protocol.OtherPvpRoleInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_LOOK_OTHER_ROLE_INFO).body).getBattleCardsCount() > 0);

		long offline;
		// The role is created at level 12 and closed. The sleep then gives the server time to
		// handle the logout before the lookup.
		try (GameClient c = new GameClient()) {
			c.newRole(GameClient.uniqueName("rc"));
			c.gm("changeLevel 12");
			offline = c.roleId;
		}
		Thread.sleep(500);
		frames = a.request(C2S_CommandEnum.C2S_LOOK_OTHER_ROLE_INFO, C2S_Protocol.LookOhterPvpRoleInfo.newBuilder().setOtherRoleId(offline).build());
		assertEquals("a role gone offline", 12,
				S2C_Protocol.OtherPvpRoleInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_LOOK_OTHER_ROLE_INFO).body).getBattleCards(0).getLevel());

		// An id with no role gets no look reply frame.
		frames = a.request(C2S_CommandEnum.C2S_LOOK_OTHER_ROLE_INFO, C2S_Protocol.LookOhterPvpRoleInfo.newBuilder().setOtherRoleId(987654321L).build());
		assertFalse("no role of that id", has(frames, S2C_CommandEnum.S2C_LOOK_OTHER_ROLE_INFO));
	}
}
