/*
 * Drives the chapter feature end to end against a running test server. Each test makes a fresh
 * role through GameClient, shapes it with gm commands, sends chapter requests and parses the
 * server's frames with the protocol classes. Small helpers wrap the begin, finish, sweep, reset
 * and stage-chest requests, while stored and logRows read the game and log databases so replies
 * can be checked against what the server persisted. relogin closes one connection, waits for the
 * logout save to match an expected row, then joins the same name on a second client. A test that
 * uses it must therefore open both clients up front.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.chapters;
import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.finance;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.resultCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.protocol.S2C_Protocol.ChapterInfo;
import com.taldatec.test.Db;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Chapters (levels) from a game client's side: begin and finish through the Lua battle, sweep, the level chest,
 * the paid reset, the stage star chests, and what a later login sees of them.
 * Data: levels 101-103 (stage 1, normal, 6 power each) lead to the hard level 111 (stage 2, 12 power, 3 a day).
 */
public class ChapterTest {

	/**
	 * Starts the shared test server once, before any test in the class sends a request.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * The battle ID is set to the level ID, and only the begin-return frame is parsed, so other
	 * frames of the reply are dropped.
	 */
	static S2C_Protocol.ChapterBegainReturn begin(GameClient client, int levelId) throws Exception {
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN, C2S_Protocol.ChapterBegain.newBuilder().setLevelId(levelId)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(levelId)).build());
		return S2C_Protocol.ChapterBegainReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN).body);
	}

	/**
	 * The client always claims three stars, yet the tests expect the settled star to come from the
	 * server's own battle: a lost replay of level 111 settles 0 stars.
	 */
	private static List<Frame> finish(GameClient client, int levelId) throws Exception {
		return client.request(C2S_CommandEnum.C2S_CHAPTER_FINISH, C2S_Protocol.ChapterFinish.newBuilder().setLevelId(levelId)
				.setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(3)).build());
	}

	/**
	 * Returns the raw frames so a caller can pick out both the sweep return and the finance
	 * update.
	 */
	private static List<Frame> sweep(GameClient client, int levelId, int times) throws Exception {
		return client.request(C2S_CommandEnum.C2S_CHAPTER_SWEEP_BEGAIN,
				C2S_Protocol.ChapterSweep.newBuilder().setLevelId(levelId).setTimes(times).build());
	}

	/**
	 * The level ID travels in the field named levelInfoRefId.
	 */
	private static List<Frame> reset(GameClient client, int levelId) throws Exception {
		return client.request(C2S_CommandEnum.C2S_RESET_CHAPTER, C2S_Protocol.ResetChapter.newBuilder().setLevelInfoRefId(levelId).build());
	}

	/**
	 * Only the result code of the stage-reward return is kept; callers that need the updated chest
	 * flags send the request themselves.
	 */
	private static int chestResult(GameClient client, int stageId, int index) throws Exception {
		return resultCode(client.request(C2S_CommandEnum.C2S_ROLE_STAGE_REWARD_RECEIVE,
				C2S_Protocol.StageRewardReceive.newBuilder().setStageId(stageId).setIndex(index).build()),
				S2C_CommandEnum.S2C_ROLE_STAGE_REWARD_RECEIVE_RETURN);
	}

	/** The stored star/times/chest/resets of the role's level, or "" when no row is stored. */
	private static String stored(long roleId, int levelId) throws Exception {
		// Parameters bind in order, roleId then levelId, to the two placeholders.
		List<Map<String, Object>> rows = Db.rows(Db.GAME,
				"SELECT startLevel, challengeTimes, isReward, resetTimes FROM t_game_role_chapter WHERE roleId = ? AND chapterId = ?", roleId, levelId);
		// The expected strings in the tests assume values come out in SELECT order; for example
		// star 3, times 0, no chest and one reset read "3/0/0/1".
		return rows.isEmpty() ? "" : rows.get(0).values().stream().map(String::valueOf).collect(Collectors.joining("/"));
	}

	/**
	 * Closes the client, checks the level's row the logout save stores (star/times/chest/resets), and logs the
	 * role in again on a new one; returns the login and join frames.
	 */
	private static List<Frame> relogin(GameClient client, String name, GameClient again, int levelId, String expected) throws Exception {
		// Closing first is what makes the server run the logout save that is checked below.
		client.close();
		String found = stored(client.roleId, levelId);
		// Polls up to 30 more reads 100 ms apart (about 3 s), because the saved row can land after
		// close returns; the loop stops as soon as it matches.
		for (int i = 0; i < 30 && !found.equals(expected); i++) {
			Thread.sleep(100);
			found = stored(client.roleId, levelId);
		}
		// On timeout this fails showing the last row read, or "" if no row was ever stored.
		assertEquals(expected, found);
		// again must be a separate client that has not joined yet, since the role is logged in on
		// it by name.
		return again.join(name);
	}

	/** The star and times of the role's chapter log rows for the level; looked for after 100 ms and then every 100 ms, 20 times at most. */
	private static String logRows(long roleId, int levelId) throws Exception {
		// Gives the log write a head start before awaitLog begins polling.
		Thread.sleep(100);
		StringBuilder rows = new StringBuilder();
		// Each row becomes "starxtimes" followed by a space, so one row of 3 stars on the first
		// try reads "3x1".
		for (Map<String, Object> row : Db.awaitLog(20, 1, "SELECT star, times FROM t_log_chapter WHERE roleId = ? AND chapterId = ?", roleId, levelId)) {
			rows.append(row.get("star")).append('x').append(row.get("times")).append(' ');
		}
		// trim drops the space after the last row.
		return rows.toString().trim();
	}

	@Test
	public void beginSendsBattleAndDropsAndFinishSettlesByTheBattleStarsForALaterLogin() throws Exception {
		String name = GameClient.uniqueName("cb");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			// Raises the role's level before the battle so the Lua battle against level 101 is
			// won.
			client.gm("changeLevel 30");
			// Read before begin so the 6 power of level 101 can be checked in the finish frames.
			int power = client.finance().getPower();
			S2C_Protocol.ChapterBegainReturn begin = begin(client, 101);
			assertEquals(ErrorCodeDefData.SUCCESS, begin.getReturnCode());
			assertEquals(101, begin.getBattleBegainReturn().getBattleId());
			assertTrue(begin.getBattleBegainReturn().getBlueSide1Count() > 0);
			// The begin reply previews two normal rewards and the first-win drop before the battle
			// is fought.
			assertEquals(2, begin.getNormalRewardCount());
			assertTrue(begin.getFirstWinDropCount() > 0);

			List<Frame> frames = finish(client, 101);
			S2C_Protocol.ChapterFinishReturn end = S2C_Protocol.ChapterFinishReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN).body);
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			// The star comes from the server's battle result, not from the three stars the client
			// claimed in finish.
			int star = end.getBattleEndReturn().getBattleResult().getStar();
			assertTrue("the Lua battle of a new role against level 101 is won", star > 0);
			assertTrue(end.getBattleEndReturn().getBattleResult().getBlueDamage() > 0);
			assertEquals(101, end.getChangeInfo().getLevelId());
			assertEquals(star, end.getChangeInfo().getStarLevel());
			// A first clear counts one challenge.
			assertEquals(1, end.getChangeInfo().getChallengeTimes());
			assertEquals(power - 6, finance(frames).getPower());
			// One log row with the settled star and the first try.
			assertEquals(star + "x1", logRows(client.roleId, 101));

			// Expected stored row: settled star, 1 try, chest not taken, no reset.
			ChapterInfo stored = chapters(relogin(client, name, again, 101, star + "/1/0/0")).get(101);
			assertEquals(star, stored.getStarLevel());
			assertEquals(1, stored.getChallengeTimes());
		}
	}

	@Test
	public void aFirstWinPaysWhatItsDropDefSays() throws Exception {
		try (GameClient client = GameClient.role("cf")) {
			client.gm("changeLevel 30");
			long diamonds = client.diamonds();
			S2C_Protocol.ChapterBegainReturn begin = begin(client, 101);
			// drop group 1003: 20 diamonds and card 10101 x1; the coins of group 1001 range from 50 to 100
			assertEquals("2/-1/20 4/10101/1", begin.getFirstWinDropList().stream()
					.map(d -> d.getDropType() + "/" + d.getRefId() + "/" + d.getCount()).collect(Collectors.joining(" ")));
			// Picks the first drop of type 1 in the monster drops; its count must lie in the range
			// the comment above gives.
			int coins = begin.getMonsterDropList().stream().filter(d -> d.getDropType() == 1).findFirst().get().getCount();
			assertTrue(coins >= 50 && coins <= 100);
			// The finance message carries diamonds in its coin field, so the 20 first-win diamonds
			// show up there; for example 0 diamonds become 20.
			assertEquals(diamonds + 20, finance(finish(client, 101)).getCoin());
		}
	}

	@Test
	public void beginChecksThePreviousLevelTheTimesAndThePowerAndFinishNeedsABegin() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("cr"));
			// A new role has not cleared 101, so 102 is refused.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_PRE_CHAPTER_LESS, begin(client, 102).getReturnCode());
			// A finish with no begin before it is refused with the general chapter error.
			S2C_Protocol.ChapterFinishReturn end = S2C_Protocol.ChapterFinishReturn
					.parseFrom(find(finish(client, 101), S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN).body);
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR, end.getReturnCode());

			// Clearing every level leaves 111 at one try; sweeping it twice brings it to 3, the
			// daily cap, so the next begin is refused.
			client.gm("finishAllChapter 3");
			client.gm("addPower 100");
			sweep(client, 111, 2);
			assertEquals(3, chapters(client.request(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO, null)).get(111).getChallengeTimes());
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_CHALLENGE_TIMES_MAX, begin(client, 111).getReturnCode());

			// a sweep runs the rounds the power pays for, then a begin lacks the power
			client.gm("changeLevel 30");
			int power = client.finance().getPower();
			S2C_Protocol.ChapterSweepReturn swept = S2C_Protocol.ChapterSweepReturn
					.parseFrom(find(sweep(client, 101, 100), S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN).body);
			assertEquals(ErrorCodeDefData.SUCCESS, swept.getReturnCode());
			// The requested 100 rounds are capped by power at 6 a round; for example 40 power
			// gives 6 rounds and leaves 4.
			assertEquals(power / 6, swept.getTimes());
			assertEquals(power % 6, client.finance().getPower());
			// What remains is under 6, so a begin of 101 now lacks the power.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_POWER_LESS, begin(client, 101).getReturnCode());
		}
	}

	@Test
	public void aFullCardBagStopsABegin() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("cf"));
			// Fills the card bag with 100 copies of card 10101.
			client.gm("addRole 10101 100");
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN, C2S_Protocol.ChapterBegain.newBuilder().setLevelId(101)
					.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(101)).build());
			// A full bag yields no begin-return frame at all, rather than an error code.
			assertFalse(has(frames, S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN));
		}
	}

	@Test
	public void sweepRunsAThreeStarLevelNTimesWithADropListPerRound() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("cs"));
			// Two stars are below what a sweep needs.
			client.gm("finishAllChapter 2");
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_STAR_LEVEL_LESS_SWEEP, S2C_Protocol.ChapterSweepReturn
					.parseFrom(find(sweep(client, 101, 2), S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN).body).getReturnCode());

			client.gm("finishAllChapter 3");
			client.gm("changeLevel 30");
			int power = client.finance().getPower();
			List<Frame> frames = sweep(client, 101, 3);
			S2C_Protocol.ChapterSweepReturn swept = S2C_Protocol.ChapterSweepReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN).body);
			assertEquals(ErrorCodeDefData.SUCCESS, swept.getReturnCode());
			assertEquals(3, swept.getTimes());
			assertEquals(3, swept.getNormalDropCount());
			// Every round has its own drop list, and the third round's list carries preview
			// entries.
			assertTrue(swept.getNormalDrop(2).getPreviewCount() > 0);
			// The 1 try from finishAllChapter plus 3 swept rounds makes 4.
			assertEquals(4, swept.getChangeInfo().getChallengeTimes());
			assertEquals(3, swept.getChangeInfo().getStarLevel());
			// Three rounds at 6 power each cost 18.
			assertEquals(power - 18, finance(frames).getPower());
		}
	}

	@Test
	public void sweepOfALegendLevelAnswersAndSendsTheLegendTimesLeft() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("cl"));
			client.gm("chapterDictReward 401");
			client.gm("changeLevel 30");
			List<Frame> frames = sweep(client, 401, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, S2C_Protocol.ChapterSweepReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN).body).getReturnCode());
			// A sweep of a legend level also sends the legend times left, which reads 3 after this
			// one sweep.
			assertEquals(3, S2C_Protocol.LegendChapterTimes.parseFrom(find(frames, S2C_CommandEnum.S2C_LEGEND_CHAPTER_TIMES).body).getTimes());
		}
	}

	@Test
	public void aLostReplayOfAClearedLevelKeepsItsStars() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("cz"));
			client.gm("finishAllChapter 3");
			// Pays for the 12 power of the hard level 111.
			client.gm("addPower 100");
			assertEquals(ErrorCodeDefData.SUCCESS, begin(client, 111).getReturnCode());
			S2C_Protocol.ChapterFinishReturn end = S2C_Protocol.ChapterFinishReturn
					.parseFrom(find(finish(client, 111), S2C_CommandEnum.S2C_CHAPTER_FINISH_RETURN).body);
			assertEquals("a new role loses level 111", 0, end.getBattleEndReturn().getBattleResult().getStar());
			// The lost replay leaves the 3 stars stored by finishAllChapter untouched.
			assertEquals(3, chapters(client.request(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO, null)).get(111).getStarLevel());
		}
	}

	@Test
	public void allChapterInfoListsEveryPlayedLevel() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("ca"));
			// A role that has played nothing gets an empty chapter list.
			assertTrue(chapters(client.request(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO, null)).isEmpty());
			client.gm("finishAllChapter 2");
			Map<Integer, ChapterInfo> chapters = chapters(client.request(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO, null));
			// containsAll rather than equality, so other played levels may appear as well.
			assertTrue(chapters.keySet().containsAll(List.of(101, 102, 103, 111)));
			assertEquals(2, chapters.get(103).getStarLevel());
			// finishAllChapter records each level as cleared on a single try.
			assertEquals(1, chapters.get(103).getChallengeTimes());
		}
	}

	@Test
	public void theLevelChestIsGivenOnceForAClearedLevel() throws Exception {
		String name = GameClient.uniqueName("cc");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			C2S_Protocol.ChapterReward level101 = C2S_Protocol.ChapterReward.newBuilder().setLevelId(101).build();
			// Before the level is cleared, the chest request is refused.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR,
					resultCode(client.request(C2S_CommandEnum.C2S_RECEIVE_CHAPTER_REWARD, level101), S2C_CommandEnum.S2C_RECEIVE_CHAPTER_REWARD_RETURN));
			client.gm("finishAllChapter 1");
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_RECEIVE_CHAPTER_REWARD, level101);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_RECEIVE_CHAPTER_REWARD_RETURN));
			// The reply's chapter info marks the chest as taken.
			assertEquals(1, chapters(frames).get(101).getIsAlreadyRewarded());
			assertTrue(has(frames, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			// A second claim is refused with the same code as an uncleared level.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR,
					resultCode(client.request(C2S_CommandEnum.C2S_RECEIVE_CHAPTER_REWARD, level101), S2C_CommandEnum.S2C_RECEIVE_CHAPTER_REWARD_RETURN));

			// Expected stored row: 1 star, 1 try, chest taken, no reset.
			assertEquals(1, chapters(relogin(client, name, again, 101, "1/1/1/0")).get(101).getIsAlreadyRewarded());
		}
	}

	@Test
	public void resetBuysBackTheDailyTimesWithDiamondsAsTheVipLevelAllows() throws Exception {
		String name = GameClient.uniqueName("ct");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			// An uncleared level cannot be reset.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR, errorCode(reset(client, 111)));
			client.gm("finishAllChapter 3");
			// The normal level 101 has no reset.
			assertEquals(ErrorCodeDefData.CAN_NOT_RESET_CHAPTER, errorCode(reset(client, 101)));
			// The new role has no diamonds to pay for the reset.
			assertEquals(ErrorCodeDefData.PRICE_LESS, errorCode(reset(client, 111)));

			client.gm("addDiamond 100");
			List<Frame> frames = reset(client, 111);
			assertEquals(0, errorCode(frames));
			// The reset gives back the day's tries, so challenge times drop to 0, and the reset
			// count rises to 1.
			assertEquals(0, chapters(frames).get(111).getChallengeTimes());
			assertEquals(1, chapters(frames).get(111).getVipHasResetTimes());
			// 100 diamonds less the 10 the reset cost leaves 90.
			assertEquals("diamonds, which the finance message carries as coin", 90, finance(frames).getCoin());
			// This role's VIP level allows only one reset a day, so the second is refused.
			assertEquals(ErrorCodeDefData.RESET_TIME_LESS, errorCode(reset(client, 111)));

			assertEquals(1, chapters(relogin(client, name, again, 111, "3/0/0/1")).get(111).getVipHasResetTimes());
			// The dailyReset gm command returns chapter info with the reset count cleared.
			frames = again.gm("dailyReset");
			assertEquals(0, chapters(frames).get(111).getVipHasResetTimes());
		}
	}

	@Test
	public void stageChestsOpenByTheStarsOfTheStageLevelsOnce() throws Exception {
		String name = GameClient.uniqueName("cg");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			// With no stars the first chest of stage 1 is refused.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_ILLEAGLE_STAGE_REWARD, chestResult(client, 1, 1));
			client.gm("finishAllChapter 2");
			// With 2 stars on each stage-1 level, chests 3 and 4 stay shut while chest 2 opens.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_ILLEAGLE_STAGE_REWARD, chestResult(client, 1, 3));
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_ILLEAGLE_STAGE_REWARD, chestResult(client, 1, 4));
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_ROLE_STAGE_REWARD_RECEIVE,
					C2S_Protocol.StageRewardReceive.newBuilder().setStageId(1).setIndex(2).build());
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_ROLE_STAGE_REWARD_RECEIVE_RETURN));
			// Entry 0 of the stage info belongs to stage 1; only the claimed chest's flag is set.
			S2C_Protocol.StageRewardInfo chest = S2C_Protocol.RoleStageRewardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_STAGE_INFO).body)
					.getRoleStageRewardInfo(0);
			assertEquals(1, chest.getStageId());
			assertEquals(1, chest.getChest2());
			assertEquals(0, chest.getChest1());
			// A chest that has been taken cannot be taken again.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_ILLEAGLE_STAGE_REWARD, chestResult(client, 1, 2));

			// Level 103's row is checked only to wait for the logout save; the join frames are not
			// used.
			relogin(client, name, again, 103, "2/1/0/0");
			frames = again.request(C2S_CommandEnum.C2S_REQUEST_ALL_STAGE_REWARD_INFO, null);
			chest = S2C_Protocol.RoleStageRewardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_STAGE_INFO).body).getRoleStageRewardInfo(0);
			assertEquals(1, chest.getChest2());
			// After the login, chest 2 is still marked as taken and chest 1 can still be claimed.
			assertEquals(ErrorCodeDefData.SUCCESS, chestResult(again, 1, 1));
		}
	}
}
