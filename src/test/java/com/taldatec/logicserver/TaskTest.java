/*
 * JUnit tests that drive game clients against a shared test server through task reward claims, the
 * daily score exchange, pending reward collection and quest updates, then check the returned
 * protocol frames, the role's balances and its database rows. The static helpers parse task lists
 * and the daily general info from frame lists, wrap the claim and exchange requests, and play the
 * chapter fights that finish the starting tasks. Each test creates a fresh role under a unique
 * name, so roles never share state across tests. Most tests close the first client by rejoining
 * with a second one, which checks that the state survives logout and reload.
 */
package com.taldatec.logicserver;

import static com.taldatec.logicserver.ActivityTest.items;
import static com.taldatec.logicserver.ActivityTest.rows;
import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.last;
import static com.taldatec.test.GameClient.resultCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.enumflag.ETaskShowStateType;
import com.taldatec.data.enumflag.ETaskStateType;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Daily, achievement and seven-day task rewards driven by chapter fights, the daily score exchange, pending
 * rewards and client-driven quests, as a game client uses them.
 */
public class TaskTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test, so the server is up before the first client connects.
		TestServer.start();
	}

	/** Tasks of a content type (daily 0, achievement 1, seven-day 2) among the frames, later ones over earlier ones. */
	private static Map<Integer, S2C_Protocol.Task> tasks(List<Frame> frames, int contentType) throws Exception {
		// Keyed by ref task id; a later frame's task replaces an earlier one, so after three
		// fights task 1001 holds the last sent progress, 3.
		Map<Integer, S2C_Protocol.Task> tasks = new HashMap<>();
		for (Frame frame : frames) {
			// Frames with other command ids, and task lists of other content types, are skipped.
			if (frame.id == S2C_CommandEnum.S2C_TASK_LIST.getId()) {
				S2C_Protocol.TaskList list = S2C_Protocol.TaskList.parseFrom(frame.body);
				if (list.getTaskContentType() == contentType) {
					list.getTaskListList().forEach(t -> tasks.put(t.getRefDailyTaskId(), t));
				}
			}
		}
		return tasks;
	}

	private static S2C_Protocol.DailyTaskGeneral general(List<Frame> frames) throws Exception {
		// Parses the latest daily general frame among those given, so the score and exchanged
		// indexes reflect the final state of the request.
		return S2C_Protocol.DailyTaskGeneral.parseFrom(last(frames, S2C_CommandEnum.S2C_DAILY_TASK_GENERAL));
	}

	/** The role's quest rows once they equal the expected ones (saves at logout run after the close), or after 3 s. */
	private static String quests(String expected, long roleId) throws Exception {
		// Each row reads as questId/schedule/state/finished, where the last column is 1 or 0, as
		// in "[7/2/0/0]".
		String sql = "SELECT questId, schedule, state, finishTime IS NOT NULL FROM t_game_role_quest WHERE roleId = ? ORDER BY questId";
		String found = rows(Db.GAME, sql, roleId).toString();
		// Polls up to 30 times, 100 ms apart; on timeout it returns the last rows seen, so the
		// caller's assertEquals shows what differed.
		for (int i = 0; i < 30 && !found.equals(expected); i++) {
			Thread.sleep(100);
			found = rows(Db.GAME, sql, roleId).toString();
		}
		return found;
	}

	private static List<Frame> claim(GameClient client, int refId, int contentType) throws Exception {
		// The content type picks the task family, with the same codes that tasks() uses.
		return client.request(C2S_CommandEnum.C2S_GET_TASK_REWARD,
				C2S_Protocol.GetTaskReward.newBuilder().setRefTaskRefId(refId).setTaskContentType(contentType).build());
	}

	private static List<Frame> exchange(GameClient client, int index) throws Exception {
		return client.request(C2S_CommandEnum.C2S_SCORE_EXCHANGE, C2S_Protocol.ScoreExchange.newBuilder().setIndex(index).build());
	}

	/** Fights level 101 three times, which finishes daily task 1001 and seven-day task 3001; returns the frames. */
	private static List<Frame> fight(GameClient client) throws Exception {
		// Only the finish replies are kept, because the task updates that the assertions read
		// arrive with them.
		List<Frame> frames = new java.util.ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// Each finish is preceded by a begin for the same level 101; all three finishes report
			// star level 3.
			client.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN, C2S_Protocol.ChapterBegain.newBuilder().setLevelId(101)
					.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(101)).build());
			frames.addAll(client.request(C2S_CommandEnum.C2S_CHAPTER_FINISH, C2S_Protocol.ChapterFinish.newBuilder().setLevelId(101)
					.setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(3)).build()));
		}
		return frames;
	}

	@Test
	public void dailyAchievementAndSevenDayTasksFinishedByOtherJobsArePaidOnce() throws Exception {
		String name = GameClient.uniqueName("tr");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			List<Frame> join = client.newRole(name);
			// A new role starts daily task 1001 and seven-day task 3001 in progress.
			assertEquals(ETaskStateType.ING.ordinal(), tasks(join, 0).get(1001).getState());
			assertEquals(ETaskStateType.ING.ordinal(), tasks(join, 2).get(3001).getState());
			// Raising the level finishes achievement 2001 without any claim.
			List<Frame> frames = client.gm("changeLevel 30");
			assertEquals(ETaskStateType.FINISH.ordinal(), tasks(frames, 1).get(2001).getState());
			frames = fight(client);
			assertEquals(3, tasks(frames, 0).get(1001).getProgress());
			assertEquals(ETaskStateType.FINISH.ordinal(), tasks(frames, 0).get(1001).getState());
			assertEquals(ETaskStateType.FINISH.ordinal(), tasks(frames, 2).get(3001).getState());
			// Balances before the claims; getMoney is compared with coins() and getCoin with
			// diamonds() below.
			S2C_Protocol.FinanceInfo money = client.finance();

			frames = claim(client, 1001, 0);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ETaskStateType.AWARD.ordinal(), tasks(frames, 0).get(1001).getState());
			// Claiming daily task 1001 adds 20 to the daily score as well as paying 1000 coins.
			assertEquals(20, general(frames).getScore());
			assertEquals(money.getMoney() + 1000, client.coins());

			frames = claim(client, 2001, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ETaskStateType.AWARD.ordinal(), tasks(frames, 1).get(2001).getState());
			// Claiming 2001 reveals 2002, the next achievement of its group.
			assertEquals(ETaskShowStateType.SHOW.ordinal(), tasks(frames, 1).get(2002).getShowStage());
			// Totals are counted from the snapshot: achievement 2001 pays 5000 coins on top of the
			// daily 1000, plus 50 diamonds.
			assertEquals(money.getMoney() + 6000, client.coins());
			assertEquals(money.getCoin() + 50, client.diamonds());

			frames = claim(client, 3001, 2);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ETaskStateType.AWARD.ordinal(), tasks(frames, 2).get(3001).getState());
			// The seven-day reward pays 5 of item 33002.
			assertEquals(5, items(client, 33002));

			// Rejoining with the second client reloads the role, so each claimed state and the
			// score must have been stored.
			join = again.rejoin(client, name);
			assertEquals(ETaskStateType.AWARD.ordinal(), tasks(join, 0).get(1001).getState());
			// the claimed achievement gives its place to the next of its group
			assertFalse(tasks(join, 1).containsKey(2001));
			assertEquals(ETaskStateType.FINISH.ordinal(), tasks(join, 1).get(2002).getState());
			assertEquals(ETaskStateType.AWARD.ordinal(), tasks(join, 2).get(3001).getState());
			assertEquals(20, general(join).getScore());
		}
	}

	@Test
	public void taskRewardNeedsAKnownAndFinishedTaskNotYetClaimed() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("te"));
			// An unknown id gives a different error per family: REWARD_ACHEIVE_FAIL as daily and
			// ACHEIVE_REF_DATA_ERROR as seven-day; known but unfinished tasks give
			// REWARD_DAILY_TASK_FAIL.
			assertEquals(ErrorCodeDefData.REWARD_ACHEIVE_FAIL, resultCode(claim(client, 9999, 0), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ErrorCodeDefData.REWARD_DAILY_TASK_FAIL, resultCode(claim(client, 1002, 0), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ErrorCodeDefData.REWARD_DAILY_TASK_FAIL, resultCode(claim(client, 2001, 1), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ErrorCodeDefData.REWARD_DAILY_TASK_FAIL, resultCode(claim(client, 3002, 2), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ErrorCodeDefData.ACHEIVE_REF_DATA_ERROR, resultCode(claim(client, 9999, 2), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			client.gm("changeLevel 30");
			fight(client);
			S2C_Protocol.FinanceInfo money = client.finance();
			claim(client, 1001, 0);
			// A second claim is refused, and coins rise by only one payment of 1000.
			assertEquals(ErrorCodeDefData.REWARD_DAILY_TASK_FAIL, resultCode(claim(client, 1001, 0), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(money.getMoney() + 1000, client.coins());
		}
	}

	@Test
	public void scoreOfClaimedDailyTasksBuysEachBoxOnce() throws Exception {
		String name = GameClient.uniqueName("ts");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			List<Frame> frames = exchange(client, 1);
			// With no score, the exchange returns -1 and sends its reason as a separate error
			// code.
			assertEquals(-1, resultCode(frames, S2C_CommandEnum.S2C_SCORE_EXCHANGE_RETURN));
			assertEquals(ErrorCodeDefData.EXCHANGE_SCORE_LESS, errorCode(frames));
			client.gm("changeLevel 30");
			fight(client);
			claim(client, 1001, 0);
			long diamonds = client.diamonds();

			// The 20 points from daily task 1001 are enough for box 1, which pays 20 diamonds.
			frames = exchange(client, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_SCORE_EXCHANGE_RETURN));
			assertEquals("[1]", general(frames).getHasExchangeIndexList().toString());
			assertEquals(60, general(frames).getMaxScore());
			assertEquals(diamonds + 20, client.diamonds());

			// A box already bought is refused with HAS_EXCHANGE, and box 2 needs more than 20
			// points; neither changes diamonds.
			frames = exchange(client, 1);
			assertEquals(-1, resultCode(frames, S2C_CommandEnum.S2C_SCORE_EXCHANGE_RETURN));
			assertEquals(ErrorCodeDefData.HAS_EXCHANGE, errorCode(frames));
			assertEquals(ErrorCodeDefData.EXCHANGE_SCORE_LESS, errorCode(exchange(client, 2)));
			assertEquals(diamonds + 20, client.diamonds());

			// The score and the bought index list survive the rejoin.
			S2C_Protocol.DailyTaskGeneral general = general(again.rejoin(client, name));
			assertEquals(20, general.getScore());
			assertEquals("[1]", general.getHasExchangeIndexList().toString());

			// the daily reset starts the tasks and the score over
			frames = again.gm("dailyReset");
			assertEquals(0, general(frames).getScore());
			assertEquals(0, general(frames).getHasExchangeIndexCount());
			assertEquals(ETaskStateType.ING.ordinal(), tasks(frames, 0).get(1001).getState());
			assertEquals(0, tasks(frames, 0).get(1001).getProgress());
		}
	}

	@Test
	public void pendingRewardsOfTheServerAndOfTheRoleArePaidOnceByTheirPlace() throws Exception {
		String name = GameClient.uniqueName("rw");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			List<Frame> join = client.newRole(name);
			// A new role starts with one pending reward, titled Welcome.
			S2C_Protocol.AllRewardInfo all = S2C_Protocol.AllRewardInfo.parseFrom(find(join, S2C_CommandEnum.S2C_ALL_REWARD_INFO).body);
			assertEquals(1, all.getListSize());
			assertEquals("Welcome", all.getAllRewardInfo(0).getTitle());
			// a reward another job gives the role (as the arena's daily ranking does)
			GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(client.roleId);
			player.roleRewardModular.addReward("Rank", "Your daily rank", 4002);
			S2C_Protocol.FinanceInfo money = client.finance();

			// Reward id 0 is the first pending entry, so this collects Welcome (10000 coins, 100
			// diamonds) and leaves only Rank.
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_RECEIVE_REWARD, C2S_Protocol.ReceiveReward.newBuilder().setRewardId(0).build());
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_RECEIVE_REWARD_RETURN));
			all = S2C_Protocol.AllRewardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_REWARD_INFO).body);
			assertEquals(1, all.getListSize());
			assertEquals("Rank", all.getAllRewardInfo(0).getTitle());
			assertEquals(money.getMoney() + 10000, client.coins());
			assertEquals(money.getCoin() + 100, client.diamonds());
			// With only one entry left, id 1 is out of range and gets REWARD_ERROR.
			assertEquals(ErrorCodeDefData.REWARD_ERROR, resultCode(client.request(C2S_CommandEnum.C2S_RECEIVE_REWARD,
					C2S_Protocol.ReceiveReward.newBuilder().setRewardId(1).build()), S2C_CommandEnum.S2C_RECEIVE_REWARD_RETURN));

			// stored as the periodic save stores resident modulars
			((com.taldatec.logicserver.modular.reward.RoleRewardModular) player.roleRewardModular).save();
			// The stored receive data is 8 bytes long and reward data is present.
			assertEquals("[8/1]", rows(Db.GAME, "SELECT LENGTH(receiveData), rewardData IS NOT NULL FROM t_game_role_reward WHERE roleId = ?", client.roleId).toString());

			join = again.rejoin(client, name);
			all = S2C_Protocol.AllRewardInfo.parseFrom(find(join, S2C_CommandEnum.S2C_ALL_REWARD_INFO).body);
			assertEquals(1, all.getListSize());
			assertEquals("Rank", all.getAllRewardInfo(0).getTitle());
			frames = again.request(C2S_CommandEnum.C2S_RECEIVE_REWARD, C2S_Protocol.ReceiveReward.newBuilder().setRewardId(0).build());
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_RECEIVE_REWARD_RETURN));
			assertEquals(0, S2C_Protocol.AllRewardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_REWARD_INFO).body).getListSize());
			// Rank pays 20 diamonds, so the total is 120 over the snapshot taken before Welcome.
			assertEquals(money.getCoin() + 120, again.diamonds());
		}
	}

	@Test
	public void questUpdatesStartMoveFinishAndRestartTheRolesQuests() throws Exception {
		String name = GameClient.uniqueName("qu");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_QUEST_UPDATE, C2S_Protocol.TaskUpdate.newBuilder().setTaskID(7).setActionIndex(2).build());
			// A quest update is answered with a single frame.
			assertEquals(1, frames.size());
			// Quest 7 is stored at action 2, in state 0 and without a finish time.
			assertEquals("[7/2/0/0]", quests("[7/2/0/0]", client.roleId));
			client.request(C2S_CommandEnum.C2S_QUEST_UPDATE, C2S_Protocol.TaskUpdate.newBuilder().setTaskID(7).setActionIndex(3).build());
			client.request(C2S_CommandEnum.C2S_QUEST_UPDATE, C2S_Protocol.TaskUpdate.newBuilder().setTaskID(8).setActionIndex(1).build());
			again.rejoin(client, name);
			// Moving 7 to action 3 finishes it (state 1), and quest 8 starts at action 1.
			assertEquals("[7/3/1/1, 8/1/0/0]", quests("[7/3/1/1, 8/1/0/0]", client.roleId));

			// a finished quest starts again and finishes the current one
			again.request(C2S_CommandEnum.C2S_QUEST_UPDATE, C2S_Protocol.TaskUpdate.newBuilder().setTaskID(7).setActionIndex(1).build());
			// Closed first, because quest rows are written by the save at logout.
			again.close();
			// Quest 7 restarts at action 1, and quest 8, the current one, becomes finished.
			assertEquals("[7/1/0/0, 8/1/1/1]", quests("[7/1/0/0, 8/1/1/1]", client.roleId));
		}
	}
}
