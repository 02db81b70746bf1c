/*
 * Runs each timed server task directly against a role that a real client has created. It checks
 * the effect through the server's in-memory player objects, the databases and the frames pushed to
 * the client. player reaches the GamePlayer behind a client's role id, and runOnce runs a task on
 * the calling thread and then waits briefly. Where a task depends on configured periods, expiries
 * or opening times, the test changes those shared values and puts them back in a finally block.
 */
package com.taldatec.logicserver.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityOpenType;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.exorcism.ExorcismModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.DelayTask;
import com.taldatec.net.socket.ServerConfig;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.test.Db;
import com.taldatec.test.GameClient;
import com.taldatec.test.TestServer;
import com.taldatec.protocol.S2C_Protocol;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The timed tasks LogicServer.initTask schedules, each run once on a joined role, with the periods
 * of the data shortened where the job waits on them.
 */
public class TimedTaskTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once; player() reads the server's player context directly, so the server runs in
		// this JVM.
		TestServer.start();
	}

	static GamePlayer player(GameClient client) {
		// Looks the role up among the server's players by the role id the client got when it
		// joined.
		return (GamePlayer) ApplicationContext.playerContext.roleIdPlayerPair.get(client.roleId);
	}

	/**
	 * Runs the task once on this thread, as a delay pool thread runs it, so that it has ended when
	 * this returns (a save of every player can take seconds); then half a second for what it hands on.
	 */
	static void runOnce(DelayTask task) throws Exception {
		task.run();
		Thread.sleep(500);
	}

	@Test
	public void saveDataTaskWritesChangesAndEvictsLongOfflinePlayers() throws Exception {
		ServerConfig config = SpringContextHolder.getServerConfig();
		// The configured offline limit is saved so the eviction step can set it to 0 and restore
		// it.
		long maxOffLineTime = config.getMaxOffLineTime();
		long userId;
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("sv"));
			userId = client.userId;
			client.gm("addCoin 77");
			// The save runs while the role is still online, and the coin it wrote is then read
			// back from the game database.
			runOnce(new SaveDataTask(0L, 1000L, false));
			assertEquals(77, Db.finance(client.roleId, FinanceType.COIN));
		}
		// Closing the client ends the connection; the wait lets the server see the disconnect
		// before the cache is checked.
		Thread.sleep(500);
		// The offline player is still held under its user id after a save with the normal limit.
		assertTrue(ApplicationContext.playerContext.userIdPlayerPair.containsKey(userId));
		try {
			// A limit of 0 makes the just-closed player count as long offline; the finally
			// restores the limit even if the run fails.
			config.setMaxOffLineTime(0);
			runOnce(new SaveDataTask(0L, 1000L, false));
		} finally {
			config.setMaxOffLineTime(maxOffLineTime);
		}
		assertFalse(ApplicationContext.playerContext.userIdPlayerPair.containsKey(userId));
	}

	@Test
	public void recoverTasksRaiseCurrenciesUpToTheirCapAndLogTheOnlineCount() throws Exception {
		// The three recover periods are static fields shared with the running server, so they are
		// saved here and restored in the finally.
		long powerPeriod = ConstantDefData.RECOVER_POWER_TIME_PERIOD;
		long energyPeriod = ConstantDefData.RECOVER_ENERGY_TIME_PERIOD;
		long yixingPeriod = ConstantDefData.RECOVER_YIXING_TIME_PERIOD;
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("rv"));
			GamePlayer player = player(client);
			// Counts all online-log rows before the runs; exactly one more must be there
			// afterwards.
			long onlineRows = Db.value(Db.LOG, "SELECT COUNT(*) FROM t_log_online WHERE id > ?", 0);
			// Taking 3 of each currency leaves the role below full before the tasks run;
			// assertTrue checks that each removal went through.
			assertTrue(player.financeModular.deleteRoleFinance(EPlayType.GM, FinanceType.POWER, 3));
			assertTrue(player.financeModular.deleteRoleFinance(EPlayType.GM, FinanceType.ENERGY, 3));
			assertTrue(player.financeModular.deleteRoleFinance(EPlayType.GM, FinanceType.YIXING, 3));
			ConstantDefData.RECOVER_POWER_TIME_PERIOD = 50;
			ConstantDefData.RECOVER_ENERGY_TIME_PERIOD = 50;
			ConstantDefData.RECOVER_YIXING_TIME_PERIOD = 50;
			// The pause lets time pass under the shortened periods before the tasks run.
			Thread.sleep(300);
			runOnce(new PowerRecoverTask(0L, 1000L, false));
			runOnce(new EnergyRecoverTask(0L, 1000L, false));
			runOnce(new YixingRecoverTask(0L, 1000L, false));
			// Each currency ends exactly at its max, so recovery stops at the cap.
			assertEquals(ConstantDefData.POWER_MAX_VALUE, player.financeModular.getRoleFinance(FinanceType.POWER));
			assertEquals(ConstantDefData.ENERGY_MAX_VALUE, player.financeModular.getRoleFinance(FinanceType.ENERGY));
			assertEquals(ConstantDefData.YIXING_MAX_VALUE, player.financeModular.getRoleFinance(FinanceType.YIXING));
			// until waits for the finance update push and fails after 15 seconds without one.
			assertTrue(GameClient.has(client.until(S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE.getId()), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
			assertEquals(onlineRows + 1, Db.value(Db.LOG, "SELECT COUNT(*) FROM t_log_online WHERE id > ?", 0));
		} finally {
			ConstantDefData.RECOVER_POWER_TIME_PERIOD = powerPeriod;
			ConstantDefData.RECOVER_ENERGY_TIME_PERIOD = energyPeriod;
			ConstantDefData.RECOVER_YIXING_TIME_PERIOD = yixingPeriod;
		}
	}

	@Test
	public void resetTaskResetsTheDayOfAnOnlineRole() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("rs"));
			GamePlayer player = player(client);
			// A last reset a full day back makes the role due for a reset.
			long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
			player.roleTimerModular.setTimer(RoleTimerType.LastResetTime, yesterday);
			// The timer is read right after exec, on the same player object the task changed.
			new ResetTask(ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT, false).exec();
			assertTrue(player.roleTimerModular.getTimer(RoleTimerType.LastResetTime) > yesterday);
		}
	}

	@Test
	public void resetTaskPaysTheArenaDailyRewardToAPlayerBelowTheRobotsOfTheFirstPlaces() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("ar"));
			// Rank 150 is set by GM before the task pays the daily arena rewards.
			client.gm("changePvpRank 150");
			new ResetTask(ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT, false).exec();
			S2C_Protocol.AllRewardInfo all = S2C_Protocol.AllRewardInfo.parseFrom(GameClient.last(
					client.request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null), S2C_CommandEnum.S2C_ALL_REWARD_INFO));
			assertTrue(all.getAllRewardInfoList().stream().anyMatch(r -> r.getDes().contains("]150[")));
		}
	}

	@Test
	public void timedUpdateTaskExpiresAndRemovesBosses() throws Exception {
		ExorcismModular exorcism = (ExorcismModular) SpringContextHolder.getBean("exorcismModular");
		// The boss definition is shared data, so its Expire field is saved and restored in the
		// finally.
		ExorcismBaseDefData boss = ExorcismBaseDefDataManager.getInstance().getDefData(1);
		int expire = boss.Expire;
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("tu"));
			GamePlayer player = player(client);
			// Finding boss 1 gives the player exactly one exorcism entry.
			exorcism.findBoss(1, player);
			assertEquals(1, exorcism.getExorcismInfoList(player).size());
			// With Expire at 0, the next run marks the boss expired and pushes an exorcism update
			// to the client.
			boss.Expire = 0;
			runOnce(new TimedUpdateTask(0L, 1000L, false));
			assertTrue(exorcism.getExorcismInfoList(player).iterator().next().isExpired());
			assertTrue(GameClient.has(client.until(S2C_CommandEnum.S2C_EXORCISM_UPDATE.getId()), S2C_CommandEnum.S2C_EXORCISM_UPDATE));
			// With Expire at -31, the following run removes the expired boss.
			boss.Expire = -31;
			runOnce(new TimedUpdateTask(0L, 1000L, false));
			assertTrue(exorcism.getExorcismInfoList(player).isEmpty());
		} finally {
			boss.Expire = expire;
		}
	}

	@Test
	public void gateWayTaskReportsTheOnlineCount() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("gw"));
			// The online count is read before the run and compared with what the task reported,
			// read back from the test server's erating state under report.1.
			int online = ApplicationContext.playerContext.getAllOnlinePlayers().size();
			runOnce(new GateWayTimedUpdateTask(0L, 1000L, false));
			assertEquals(String.valueOf(online), TestServer.readEratingState().getProperty("report.1"));
		}
	}

	@Test
	public void viewActivityTaskPushesTheOpeningOfAnActivityGood() throws Exception {
		BaseShopDataContentDef good = (BaseShopDataContentDef) EActivityType.GetPower.getXmlManager().getDataContent(201);
		// fromTime and toTime are private, so they are set through reflection; the originals go
		// back in the finally, because the shop data is shared.
		Field from = BaseShopDataContentDef.class.getDeclaredField("fromTime");
		Field to = BaseShopDataContentDef.class.getDeclaredField("toTime");
		from.setAccessible(true);
		to.setAccessible(true);
		Object fromTime = from.get(good);
		Object toTime = to.get(good);
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("va"));
			// the good opens now: the tick in its first minute tells the client
			long now = System.currentTimeMillis();
			// The good opened one second ago and closes an hour from now, in HH:mm:ss form, so
			// this run falls in its first minute.
			from.set(good, new SimpleDateFormat("HH:mm:ss").format(new Date(now - 1000)));
			to.set(good, new SimpleDateFormat("HH:mm:ss").format(new Date(now + 3600 * 1000L)));
			runOnce(new ViewActivityTask(0L, 1000L, false));
			S2C_Protocol.ActivityStateChange change = S2C_Protocol.ActivityStateChange
					.parseFrom(GameClient.find(client.until(S2C_CommandEnum.S2C_ACTIVITY_STAGE_CHANGE.getId()), S2C_CommandEnum.S2C_ACTIVITY_STAGE_CHANGE).body);
			assertEquals(201, change.getActivityId());
			assertEquals(EActivityOpenType.Open.getValue(), change.getState());
		} finally {
			from.set(good, fromTime);
			to.set(good, toTime);
		}
	}
}
