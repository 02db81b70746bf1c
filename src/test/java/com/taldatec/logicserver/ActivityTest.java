/*
 * Drives the activity commands end to end against a started test server. Each test creates a fresh
 * role through GameClient, sends client requests, parses the reply frames with the protocol
 * classes and asserts on their figures. Small helpers wrap the request shapes (detail, buy, claim
 * and the seven-day calls) and pick a tab, shop or task out of a detail reply by id. Log rows the
 * server writes are read back from the database with a polling helper. A second client rejoins
 * under the same name to check that state survives a relogin.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.resultCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.test.Db;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sign-in, get-power and cornucopia activities of data/ActivityXml and the seven-day event's goods, as a
 * game client uses them.
 */
public class ActivityTest {

	/**
	 * Runs once before any test in the class, so every test can connect a client to a running
	 * server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Sums the counts of every bag stack with the given item ref id, so an item split over several
	 * stacks is totalled; an absent item gives 0.
	 */
	static int items(GameClient client, int refId) throws Exception {
		return S2C_Protocol.RoleItemInfo.parseFrom(find(client.request(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO, null),
				S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO).body).getItemInfoListList().stream().filter(i -> i.getItemRefId() == refId)
				.mapToInt(S2C_Protocol.ItemInfo::getNum).sum();
	}

	/**
	 * The rows of a query on the database of the given connection file (Db.GAME, Db.LOG) with the role id as its
	 * parameter, columns joined by '/'; asked after 100 ms and then every 100 ms until there is one, 20 times at most.
	 */
	static List<String> rows(String properties, String sql, long roleId) throws Exception {
		List<String> rows = new ArrayList<>();
		// The loop stops on the first pass that returns any row, so at most about 2 seconds are
		// spent waiting. If no row appears, the empty list comes back and the caller's assertion
		// fails.
		for (int i = 0; i < 20 && rows.isEmpty(); i++) {
			Thread.sleep(100);
			for (Map<String, Object> row : Db.rows(properties, sql, roleId)) {
				// Each row becomes one string of its column values, in the map's iteration order.
				// For example, signDay 1 and awards "1,-1,5000;" give "1/1,-1,5000;".
				rows.add(row.values().stream().map(String::valueOf).collect(Collectors.joining("/")));
			}
		}
		return rows;
	}

	private static S2C_Protocol.ActivityDetail detail(GameClient client, int type) throws Exception {
		// Requests the detail of one activity type and parses its S2C_ACTIVITY_DETAIL frame out of
		// the reply.
		return S2C_Protocol.ActivityDetail.parseFrom(find(client.request(C2S_CommandEnum.C2S_ACK_ACTIVITY_DETAIL,
				C2S_Protocol.AckActivityDetail.newBuilder().setActivityType(type).build()), S2C_CommandEnum.S2C_ACTIVITY_DETAIL).body);
	}

	private static S2C_Protocol.Tab tab(S2C_Protocol.ActivityDetail detail, int tabId) {
		// Optional.get throws NoSuchElementException when no tab has the id, which fails the
		// calling test.
		return detail.getTabListList().stream().filter(t -> t.getTabId() == tabId).findFirst().get();
	}

	private static S2C_Protocol.ActivityShop shop(GameClient client, int type, int tabId, int activityId) throws Exception {
		// Each call fetches a fresh detail, so the shop reflects the server state after any
		// earlier purchase.
		return tab(detail(client, type), tabId).getShopList().getActivityShopListList().stream()
				.filter(s -> s.getActivityId() == activityId).findFirst().get();
	}

	private static S2C_Protocol.Task task(GameClient client, int type, int tabId, int activityId) throws Exception {
		return tab(detail(client, type), tabId).getTaskList().getTaskListList().stream()
				.filter(t -> t.getActivityId() == activityId).findFirst().get();
	}

	private static List<Frame> buy(GameClient client, int type, int activityId) throws Exception {
		// Returns the raw frames so callers can check the result code of S2C_BUY_ACTIVITY_GOOD_RET
		// and any other frames the purchase pushed.
		return client.request(C2S_CommandEnum.C2S_BUY_ACTIVITY_GOOD,
				C2S_Protocol.BuyActivityGood.newBuilder().setActivityType(type).setActivityId(activityId).build());
	}

	private static List<Frame> claim(GameClient client, int type, int activityId) throws Exception {
		return client.request(C2S_CommandEnum.C2S_GET_TASK_REWARD,
				C2S_Protocol.GetTaskReward.newBuilder().setActivityType(type).setActivityId(activityId).build());
	}

	private static List<Frame> buy7(GameClient client, int day) throws Exception {
		return client.request(C2S_CommandEnum.C2S_BUY_ACTIVITY7_GOOD, C2S_Protocol.BuyActivity7Good.newBuilder().setDay(day).build());
	}

	private static int left7(List<Frame> frames) throws Exception {
		// Reads the remaining stock from any frame list that carries S2C_ACTIVITY7_GOOD_LEFT, so
		// the buy reply and the explicit query are read the same way.
		return S2C_Protocol.Activity7GoodLeft.parseFrom(find(frames, S2C_CommandEnum.S2C_ACTIVITY7_GOOD_LEFT).body).getGoodLeftCount();
	}

	private static int left7(GameClient client, int day) throws Exception {
		return left7(client.request(C2S_CommandEnum.C2S_ACTIVITY7_GOOD_LEFT, C2S_Protocol.GetActivity7GoodLeft.newBuilder().setDay(day).build()));
	}

	@Test
	public void summaryListsTheThreeActivitiesOfTheXmlWithTheirDates() throws Exception {
		// try-with-resources closes the client at the end of each test, even when an assertion
		// fails.
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("as"));
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_ACK_ACTIVITY_SUMMARY_LIST, null);
			List<S2C_Protocol.ActivitySummary> list = S2C_Protocol.ActivitySummaryList
					.parseFrom(find(frames, S2C_CommandEnum.S2C_ACTIVITY_SUMMARY_LIST).body).getActivitySummaryListList();
			assertEquals("[1, 2, 3]", list.stream().map(S2C_Protocol.ActivitySummary::getActivityType).sorted()
					.collect(Collectors.toList()).toString());
			// The expected times are parsed in the default time zone, so they match only when the
			// server reads the activity data in that same zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (S2C_Protocol.ActivitySummary summary : list) {
				assertEquals(format.parse("2026-01-01 00:00:00").getTime(), summary.getStartTimeMills());
				assertEquals(format.parse("2027-12-31 23:59:59").getTime(), summary.getEndTimeMills());
				assertEquals(format.parse("2028-01-07 23:59:59").getTime(), summary.getPrizeTimeMills());
				// Allows up to 60000 ms of difference between the server's clock and the local
				// one.
				assertTrue(Math.abs(System.currentTimeMillis() - summary.getServerTimeMills()) < 60000);
			}
		}
	}

	@Test
	public void detailShowsTheSignInTasksTheGetPowerShopsAndTheCornucopiaShopAndTasks() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("ad"));
			// Type 1 is the sign-in. Its tab 1 lists one task per day; day 1 (activity 101) is
			// task 5001, with a progress target of 1, doubled at VIP 3, and 5000 as the count of
			// its first award.
			S2C_Protocol.ActivityDetail signIn = detail(client, 1);
			assertEquals(1, signIn.getActivityType());
			List<S2C_Protocol.Task> tasks = tab(signIn, 1).getTaskList().getTaskListList();
			assertEquals("[5001, 5002, 5003]", tasks.stream().map(S2C_Protocol.Task::getRefDailyTaskId).sorted()
					.collect(Collectors.toList()).toString());
			S2C_Protocol.Task day1 = tasks.stream().filter(t -> t.getActivityId() == 101).findFirst().get();
			assertEquals(5001, day1.getRefDailyTaskId());
			assertEquals(1, day1.getMaxProgress());
			assertEquals(3, day1.getVipLevel());
			assertEquals(2, day1.getVipMultiple());
			assertEquals(5000, day1.getAwardPreviewList(0).getCount());

			S2C_Protocol.ActivityDetail getPower = detail(client, 2);
			assertEquals("[1, 2, 3]", getPower.getTabListList().stream().map(S2C_Protocol.Tab::getTabId).sorted()
					.collect(Collectors.toList()).toString());
			// Activity 201 is the noon good on get-power tab 1. It has one purchase left, costs 10
			// of its first cost good (sent as -10) and gives 50.
			S2C_Protocol.ActivityShop noon = shop(client, 2, 1, 201);
			assertEquals(1, noon.getBuyTimeLeft());
			assertEquals(-10, noon.getCostGoods(0).getCount());
			assertEquals(50, noon.getExchangeGoods(0).getCount());
			// The noon window should open at 12:00:00 today. Both sides are compared in whole
			// seconds, so the milliseconds left on the calendar do not matter.
			Calendar from = Calendar.getInstance();
			from.set(Calendar.HOUR_OF_DAY, 12);
			from.set(Calendar.MINUTE, 0);
			from.set(Calendar.SECOND, 0);
			assertEquals(from.getTimeInMillis() / 1000, noon.getFromTime() / 1000);

			S2C_Protocol.ActivityDetail cornucopia = detail(client, 3);
			assertEquals("[301, 302]", tab(cornucopia, 1).getShopList().getActivityShopListList().stream()
					.map(S2C_Protocol.ActivityShop::getActivityId).collect(Collectors.toList()).toString());
			// A cooldown of 0 seconds means a new role may buy at once.
			assertEquals(0, tab(cornucopia, 1).getShopList().getCdSecond());
			assertEquals(6001, tab(cornucopia, 2).getTaskList().getTaskList(0).getRefDailyTaskId());

			// An unknown activity type (9) gets no detail frame in the reply.
			assertFalse(has(client.request(C2S_CommandEnum.C2S_ACK_ACTIVITY_DETAIL,
					C2S_Protocol.AckActivityDetail.newBuilder().setActivityType(9).build()), S2C_CommandEnum.S2C_ACTIVITY_DETAIL));
		}
	}

	@Test
	public void getPowerGoodIsBoughtOnceInItsWindowForDiamondsAndLogged() throws Exception {
		String name = GameClient.uniqueName("ag");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			// The good adds 50 power, so the 90 expected afterwards means the role held 40 just
			// before buying.
			client.gm("addDiamond 100");
			client.gm("addPower -60");
			List<Frame> frames = buy(client, 2, 203);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			assertTrue(has(frames, S2C_CommandEnum.S2C_ACTIVITY_DETAIL));
			S2C_Protocol.FinanceInfo money = client.finance();
			// getCoin is later compared with client.diamonds(), so here it is the diamond balance:
			// 100 given minus 10 paid is 90, or 95 when 5 come back.
			assertTrue("10 diamonds paid, maybe 5 won back: " + money.getCoin(), money.getCoin() == 90 || money.getCoin() == 95);
			assertEquals(90, money.getPower());
			assertEquals(0, shop(client, 2, 3, 203).getBuyTimeLeft());
			// Exactly one log row is expected, whose awards string carries the 50 power of the
			// good.
			assertEquals("[Power,-1,50;]", rows(Db.LOG, "SELECT awards FROM t_log_activity_getpower WHERE roleId = ?", client.roleId).toString());

			// bought out: refused, nothing more is paid
			assertEquals(-1, resultCode(buy(client, 2, 203), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			assertEquals(money.getCoin(), client.diamonds());
			// the window of noon or evening is closed now (both are never open at once)
			int closed = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 14 ? 202 : 201;
			assertEquals(-1, resultCode(buy(client, 2, closed), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			assertEquals(money.getCoin(), client.diamonds());
			// Goods 201 and 202 sit on tabs 1 and 2 respectively.
			assertEquals(1, shop(client, 2, closed == 201 ? 1 : 2, closed).getBuyTimeLeft());

			// A second client logs in as the same role; the bought-out count must survive the
			// relogin.
			again.rejoin(client, name);
			assertEquals(0, shop(again, 2, 3, 203).getBuyTimeLeft());
		}
	}

	@Test
	public void cornucopiaBuyPaysPutsItsGoodInTheTaskStartsTheCooldownAndIsLogged() throws Exception {
		String name = GameClient.uniqueName("ac");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			client.gm("addDiamond 100");
			// Good 301 costs 20 diamonds, so 80 of the 100 given remain.
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(buy(client, 3, 301), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			assertEquals(80, client.diamonds());
			// The purchased good goes into the cornucopia task, not the bag, so no item 33001 is
			// held yet.
			assertEquals(0, items(client, 33001));
			S2C_Protocol.ActivityDetail detail = detail(client, 3);
			S2C_Protocol.ShopList shops = tab(detail, 1).getShopList();
			// One of the 5 purchases is used, and the cooldown runs for over 3500 seconds.
			assertEquals(4, shops.getActivityShopList(0).getBuyTimeLeft());
			assertTrue(shops.getCdSecond() > 3500);
			S2C_Protocol.Task task = tab(detail, 2).getTaskList().getTaskList(0);
			assertEquals(ETaskStateType.FINISH.ordinal(), task.getState());
			// The logged goods, 30 of type 2 and 10 of item 33001, are what the task pays later:
			// 80 + 30 = 110 diamonds and 10 items after the claim.
			assertEquals("[1/2,-1,30;6,33001,10;]", rows(Db.LOG,
					"SELECT cornucopiaCount, cornucopiaGoods FROM t_log_activity_cornucopia WHERE roleId = ?", client.roleId).toString());

			// the cooldown holds the next purchase back
			buy(client, 3, 302);
			// During the cooldown nothing is paid and good 302 keeps its 2 purchases.
			assertEquals(80, client.diamonds());
			assertEquals(2, shop(client, 3, 1, 302).getBuyTimeLeft());

			again.rejoin(client, name);
			// After the relogin, the purchase count and the finished task come back from stored
			// data.
			assertEquals(4, shop(again, 3, 1, 301).getBuyTimeLeft());
			assertEquals(ETaskStateType.FINISH.ordinal(), task(again, 3, 2, 303).getState());
			// Claiming turns the task from FINISH into AWARD.
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(claim(again, 3, 303), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertEquals(ETaskStateType.AWARD.ordinal(), task(again, 3, 2, 303).getState());
			// the task pays its own award and the goods the purchase put in it
			assertEquals(110, again.diamonds());
			assertEquals(10, items(again, 33001));
		}
	}

	@Test
	public void activityGoodsNeedTheCurrencyAnOpenActivityAndAKnownGood() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("ae"));
			long diamonds = client.diamonds();
			// Sets the balance to exactly 5 diamonds whatever the new role starts with, by adding
			// the difference, which is negative if it starts above 5.
			client.gm("addDiamond " + (5 - diamonds));
			// 5 diamonds are below the 20 that good 301 costs, so the buy fails with no payment,
			// no count change and no cooldown.
			assertEquals(ErrorCodeDefData.ACTIVITY_BUY_FINANCE_LESS, resultCode(buy(client, 3, 301), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			assertEquals(5, client.diamonds());
			assertEquals(5, shop(client, 3, 1, 301).getBuyTimeLeft());
			assertEquals(0, tab(detail(client, 3), 1).getShopList().getCdSecond());
			// Type 9 is not an open activity.
			assertEquals(ErrorCodeDefData.ACTIVITY_CLOSE, resultCode(buy(client, 9, 301), S2C_CommandEnum.S2C_BUY_ACTIVITY_GOOD_RET));
			// For the unknown good 399 only the balance is checked; its result code is not
			// asserted.
			buy(client, 3, 399);
			assertEquals(5, client.diamonds());
		}
	}

	@Test
	public void signInOfEachDayFinishesItsTaskWhichPaysOnceAndIsLogged() throws Exception {
		String name = GameClient.uniqueName("ai");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			// the first join signs day 1 in
			assertEquals(ETaskStateType.FINISH.ordinal(), task(client, 1, 1, 101).getState());
			assertEquals(ETaskStateType.ING.ordinal(), task(client, 1, 1, 102).getState());
			// Coins are read after the join, so the claim's 5000 is measured as a difference.
			long coins = client.coins();

			List<Frame> frames = claim(client, 1, 101);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			assertTrue(has(frames, S2C_CommandEnum.S2C_ACTIVITY_DETAIL));
			assertEquals(coins + 5000, client.coins());
			assertEquals(ETaskStateType.AWARD.ordinal(), task(client, 1, 1, 101).getState());
			// The log row holds sign day 1 and the 5000 coin award.
			assertEquals("[1/1,-1,5000;]", rows(Db.LOG, "SELECT signDay, awards FROM t_log_activity_signin WHERE roleId = ?", client.roleId).toString());

			// a claimed or unfinished day pays nothing; a closed activity is refused
			assertEquals(ErrorCodeDefData.REWARD_DAILY_TASK_FAIL, resultCode(claim(client, 1, 101), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));
			// Day 2 is still in progress, so this claim must not pay; only the coin total is
			// checked.
			claim(client, 1, 102);
			assertEquals(coins + 5000, client.coins());
			assertEquals(ErrorCodeDefData.ACTIVITY_CLOSE, resultCode(claim(client, 9, 101), S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN));

			// the next day's sign-in (the GM dailyReset would also zero the sign-in count)
			assertTrue(has(client.gm("passDay 1"), S2C_CommandEnum.S2C_TASK_LIST));
			// Passing a day signs day 2 in, so its task is finished while day 1 stays claimed.
			assertEquals(ETaskStateType.FINISH.ordinal(), task(client, 1, 1, 102).getState());
			again.rejoin(client, name);
			assertEquals(ETaskStateType.AWARD.ordinal(), task(again, 1, 1, 101).getState());
			assertEquals(ETaskStateType.FINISH.ordinal(), task(again, 1, 1, 102).getState());
			long diamonds = again.diamonds();
			claim(again, 1, 102);
			// Day 2 pays 20 diamonds, measured from the balance read after rejoining.
			assertEquals(diamonds + 20, again.diamonds());
			// The query is narrowed to signDay 2, so the day 1 row written earlier is left out.
			assertEquals("[2/2,-1,20;]", rows(Db.LOG, "SELECT signDay, awards FROM t_log_activity_signin WHERE roleId = ? AND signDay = 2", client.roleId).toString());
		}
	}

	@Test
	public void sevenDayGoodIsSoldForItsPricesFromAStockSharedByEveryRole() throws Exception {
		try (GameClient client = new GameClient(); GameClient other = new GameClient()) {
			client.newRole(GameClient.uniqueName("a7"));
			other.newRole(GameClient.uniqueName("a7"));
			client.gm("addDiamond 150");
			client.gm("addCoin 60000");
			S2C_Protocol.FinanceInfo before = client.finance();
			// Day 2 has one unit of stock before the purchase, and the buy reply itself reports
			// none left.
			assertEquals(1, left7(client, 2));
			List<Frame> frames = buy7(client, 2);
			assertEquals(0, errorCode(frames));
			assertEquals(0, left7(frames));
			S2C_Protocol.FinanceInfo after = client.finance();
			// The day 2 price is 50000 from getMoney and 100 from getCoin, both covered by the
			// 60000 coins and 150 diamonds given; 5 of item 33002 arrive in the bag.
			assertEquals(before.getMoney() - 50000, after.getMoney());
			assertEquals(before.getCoin() - 100, after.getCoin());
			assertEquals(5, items(client, 33002));

			// The other role sees the same empty stock. Even with the currency in hand, its
			// purchase is refused with -1 and gives no items.
			assertEquals(0, left7(other, 2));
			other.gm("addDiamond 150");
			other.gm("addCoin 60000");
			assertEquals(-1, errorCode(buy7(other, 2)));
			assertEquals(0, items(other, 33002));
		}
	}

	@Test
	public void sevenDayGoodNeedsAKnownDayAndBothPrices() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("a8"));
			client.gm("addDiamond 150");
			S2C_Protocol.FinanceInfo before = client.finance();
			// Day 3 needs coins as well, and only 150 diamonds are given, so the buy fails and the
			// stock, diamonds and items stay unchanged.
			assertEquals(ErrorCodeDefData.ACTIVITY_BUY_FINANCE_LESS, errorCode(buy7(client, 3)));
			assertEquals(1, left7(client, 3));
			assertEquals(before.getCoin(), client.diamonds());
			assertEquals(0, items(client, 33002));

			// Day 9 is not a day of the event, so the buy is refused with -1 and neither reply
			// carries a stock frame.
			List<Frame> frames = buy7(client, 9);
			assertEquals(-1, errorCode(frames));
			assertFalse(has(frames, S2C_CommandEnum.S2C_ACTIVITY7_GOOD_LEFT));
			assertFalse(has(client.request(C2S_CommandEnum.C2S_ACTIVITY7_GOOD_LEFT, C2S_Protocol.GetActivity7GoodLeft.newBuilder().setDay(9).build()),
					S2C_CommandEnum.S2C_ACTIVITY7_GOOD_LEFT));
		}
	}
}
