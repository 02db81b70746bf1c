/*
 * Drives the bag, normal shop, special shop, card draws and finance info through a game client
 * against the shared test server. Each test checks the direct replies and the state that a fresh
 * login sees. Every test makes its own uniquely named role and funds it with GM commands, so tests
 * share no role state. The static helpers each send one request and parse the matching frame from
 * the reply list. A second login under the same name, through relogin, is how storage is checked.
 * Coin added by addCoin shows in FinanceInfo's money field, and diamonds added by addDiamond show
 * in its coin field.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.resultCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefData;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefDataManager;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Items, the normal and special shops, card draws and finance info, as a game client uses them.
 */
public class ShopTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/** The whole bag as the item list request sends it. */
	private static List<S2C_Protocol.ItemInfo> bag(GameClient client) throws Exception {
		// Asks for the full item list and parses the bag push from the reply frames. Every bag
		// helper below goes through this, so each call costs one round trip.
		return S2C_Protocol.RoleItemInfo.parseFrom(find(client.request(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO, null),
				S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO).body).getItemInfoListList();
	}

	private static int count(GameClient client, int refId) throws Exception {
		// Sums the counts over all stacks with that ref id, so an item split across stacks reads
		// as one total and an absent item reads 0.
		return bag(client).stream().filter(i -> i.getItemRefId() == refId).mapToInt(S2C_Protocol.ItemInfo::getNum).sum();
	}

	private static int itemId(GameClient client, int refId) throws Exception {
		// Takes the item id of the first stack with that ref id. When the bag holds none, get()
		// throws, which fails the test rather than sending an id of 0.
		return bag(client).stream().filter(i -> i.getItemRefId() == refId).findFirst().get().getItemID();
	}

	private static List<Frame> sell(GameClient client, int itemId, int num) throws Exception {
		// Sells num units of the stack with the given item id; every sale in these tests sends
		// goods type 6.
		return client.request(C2S_CommandEnum.C2S_SALE_GOODS, C2S_Protocol.SaleGoods.newBuilder().addSaleGoods(
				C2S_Protocol.SaleGoodsinfo.newBuilder().setGoodsType(6).setId(itemId).setSaleNum(num)).build());
	}

	private static List<Frame> use(GameClient client, int itemId, int num) throws Exception {
		return client.request(C2S_CommandEnum.C2S_USE_ITEM, C2S_Protocol.UseItem.newBuilder().setItemId(itemId).setNum(num).build());
	}

	private static List<Frame> buyNormal(GameClient client, int refId, int count) throws Exception {
		return client.request(C2S_CommandEnum.C2S_BUY_NORMAL_SHOP_GOODS,
				C2S_Protocol.BuyShopGoods.newBuilder().setRefId(refId).setCount(count).build());
	}

	private static List<Frame> buySpecial(GameClient client, int tab, int index) throws Exception {
		// The tab goes in the tag field and the slot index in the ref id field of BuyShopGoods,
		// the same message the normal shop fills with a goods ref id and a count.
		return client.request(C2S_CommandEnum.C2S_BUY_SPECIAL_SHOP_GOODS,
				C2S_Protocol.BuyShopGoods.newBuilder().setTag(tab).setRefId(index).build());
	}

	private static List<Frame> refresh(GameClient client, int tab) throws Exception {
		return client.request(C2S_CommandEnum.C2S_SPECIAL_SHOP_REFRESH, C2S_Protocol.ShopRefresh.newBuilder().setTag(tab).build());
	}

	/**
	 * Reads the shop state out of any reply that carries it, so buy and refresh replies can be
	 * checked without a second request.
	 */
	private static S2C_Protocol.SpecialShopInfo shopInfo(List<Frame> frames) throws Exception {
		return S2C_Protocol.SpecialShopInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_SPECIAL_SHOP_BASE_INFO).body);
	}

	private static S2C_Protocol.SpecialShopInfo shopInfo(GameClient client, int tab) throws Exception {
		// The base-info request reuses the ShopRefresh message to carry the tab.
		return shopInfo(client.request(C2S_CommandEnum.C2S_SPECIAL_SHOP_BASE_INFO, C2S_Protocol.ShopRefresh.newBuilder().setTag(tab).build()));
	}

	private static List<Frame> raffleFrames(GameClient client, int type, int count) throws Exception {
		return client.request(C2S_CommandEnum.C2S_RAFFLE_CARD, C2S_Protocol.RaffleCard.newBuilder().setRaffleType(type).setCount(count).build());
	}

	private static S2C_Protocol.RaffleCardResult raffle(List<Frame> frames) throws Exception {
		return S2C_Protocol.RaffleCardResult.parseFrom(find(frames, S2C_CommandEnum.S2C_RAFFLE_CARD_RETURN).body);
	}

	private static S2C_Protocol.RaffleCardResult raffle(GameClient client, int type, int count) throws Exception {
		return raffle(raffleFrames(client, type, count));
	}

	/** The ref id of the drawn card: the result names the new card's id, the card push its ref id. */
	private static int drawnCardRefId(List<Frame> frames) throws Exception {
		// Only the first card id is looked up, so the helper suits single draws; on a draw that
		// gave no card, getCardIDs(0) throws.
		int cardId = raffle(frames).getCardIDs(0);
		// Matches that id among the changed cards in the add-or-update push and reads its ref id.
		return S2C_Protocol.RoleAddOrUpdateCardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD).body)
				.getChangedCardInfoList().stream().filter(c -> c.getId() == cardId).findFirst().get().getRefId();
	}

	private static S2C_Protocol.RaffleCardInfo raffleInfo(GameClient client) throws Exception {
		return S2C_Protocol.RaffleCardInfo.parseFrom(find(client.request(C2S_CommandEnum.C2S_REQUEST_RAFFLE_CARD_INFO, null),
				S2C_CommandEnum.S2C_ROLE_RAFFLE_CARD_INFO_RETURN).body);
	}

	/** Logs the role of the given name in again on a new connection. */
	private static GameClient relogin(String name) throws Exception {
		// Joins an existing name on a new connection instead of creating a role; the caller closes
		// it.
		GameClient client = new GameClient();
		client.join(name);
		return client;
	}

	@Test
	public void financeInfoShowsCurrenciesAndRecoveryTimers() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("fi"));
			client.gm("addCoin 1234");
			client.gm("addDiamond 56");
			S2C_Protocol.FinanceInfo info = client.finance();
			assertEquals(client.roleId, info.getRoleID());
			// addCoin 1234 shows as money and addDiamond 56 shows as coin.
			assertEquals(1234, info.getMoney());
			assertEquals(56, info.getCoin());
			// A new role starts at 100 power, 30 energy and 100 yixing.
			assertEquals(100, info.getPower());
			assertEquals(30, info.getEnergy());
			assertEquals(100, info.getYixing());
			// power, energy and yixing are full, so no recovery is due
			assertEquals(3, info.getRecoverInfoListCount());
			// Each row pairs a finance type with its recover period, in the order the reply lists
			// them.
			int[][] recover = { { 7, 360000 }, { 8, 1800000 }, { 10, 300000 } };
			for (int i = 0; i < 3; i++) {
				assertEquals(recover[i][0], info.getRecoverInfoList(i).getFinanceType());
				assertEquals(recover[i][1], info.getRecoverInfoList(i).getRecoverPeriod());
				assertEquals(0, info.getRecoverInfoList(i).getNextRecoverTime());
			}
			assertTrue(info.getServerTime() > 0);
		}
	}

	@Test
	public void itemListShowsTheBagAndALaterLoginSeesIt() throws Exception {
		String name = GameClient.uniqueName("il");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			client.gm("addItem 33001 7");
			// The seven units show at once, and the second connection shows that they were stored.
			assertEquals(7, count(client, 33001));
		}
		try (GameClient client = relogin(name)) {
			assertEquals(7, count(client, 33001));
		}
	}

	@Test
	public void itemsStackUpToTheirLimitAndKeepTheirIdsOverLogins() throws Exception {
		String name = GameClient.uniqueName("is");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			client.gm("addItem 33001 1");
			client.gm("addItem 33009 150");
			// The 150 units of 33009 pass the stack limit of 99 and split into 99 and 51. With the
			// single 33001 that makes 3 entries, and the largest stack is 99.
			assertEquals(3, bag(client).size());
			assertEquals(99, bag(client).stream().mapToInt(S2C_Protocol.ItemInfo::getNum).max().getAsInt());
		}
		try (GameClient client = relogin(name)) {
			client.gm("addItem 33002 4");
			// 33002 takes a fourth item id, different from the three loaded from storage, so new
			// stacks do not reuse kept ids.
			assertEquals(4, bag(client).stream().map(S2C_Protocol.ItemInfo::getItemID).distinct().count());
		}
		try (GameClient client = relogin(name)) {
			// A third login sees the same four stacks and totals, so the split stacks and the new
			// one were all saved.
			assertEquals(4, bag(client).size());
			assertEquals(1, count(client, 33001));
			assertEquals(150, count(client, 33009));
			assertEquals(4, count(client, 33002));
		}
	}

	@Test
	public void saleGoodsPaysTheBasePriceInCoin() throws Exception {
		String name = GameClient.uniqueName("sg");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			client.gm("addItem 33001 5");
			// Selling 2 of the 5 units leaves 3 and pays 100, so one 33001 sells for 50.
			List<Frame> frames = sell(client, itemId(client, 33001), 2);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_SALE_GOODS_RETURN));
			assertEquals(3, count(client, 33001));
			assertEquals(100, client.finance().getMoney());
		}
		try (GameClient client = relogin(name)) {
			assertEquals(3, count(client, 33001));
			assertEquals(100, client.finance().getMoney());
		}
	}

	@Test
	public void saleOfMoreThanHeldOrOfNoItemIsRefused() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("sr"));
			client.gm("addItem 33001 2");
			int id = itemId(client, 33001);
			// Asking for 3 when 2 are held, and selling an item id that no stack has, both give
			// ITEM_ERROR_COUNT_LESS.
			assertEquals(ErrorCodeDefData.ITEM_ERROR_COUNT_LESS, resultCode(sell(client, id, 3), S2C_CommandEnum.S2C_SALE_GOODS_RETURN));
			assertEquals(ErrorCodeDefData.ITEM_ERROR_COUNT_LESS, resultCode(sell(client, id + 100, 1), S2C_CommandEnum.S2C_SALE_GOODS_RETURN));
			// a sale of several entries stops at the first refused one; the ones before it stay sold
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_SALE_GOODS, C2S_Protocol.SaleGoods.newBuilder()
					.addSaleGoods(C2S_Protocol.SaleGoodsinfo.newBuilder().setGoodsType(6).setId(id).setSaleNum(1))
					.addSaleGoods(C2S_Protocol.SaleGoodsinfo.newBuilder().setGoodsType(6).setId(id + 100).setSaleNum(1))
					.addSaleGoods(C2S_Protocol.SaleGoodsinfo.newBuilder().setGoodsType(6).setId(id).setSaleNum(1)).build());
			// Worked through: 2 held minus the one sold leaves 1, and money holds a single sale's
			// 50.
			assertEquals(ErrorCodeDefData.ITEM_ERROR_COUNT_LESS, resultCode(frames, S2C_CommandEnum.S2C_SALE_GOODS_RETURN));
			assertEquals(1, count(client, 33001));
			assertEquals(50, client.finance().getMoney());
		}
	}

	@Test
	public void useItemOpensABoxForItsDrop() throws Exception {
		String name = GameClient.uniqueName("ub");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			client.gm("addItem 33009 2");
			// Using both boxes in one request empties the stack, and the drop arrives as a card
			// push.
			List<Frame> frames = use(client, itemId(client, 33009), 2);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_USE_ITEM_RETURN));
			assertTrue(has(frames, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD));
			assertEquals(0, count(client, 33009));
		}
		try (GameClient client = relogin(name)) {
			assertEquals(0, count(client, 33009));
		}
	}

	@Test
	public void useItemRulesPlainItemsMoreThanHeldAndTruceCards() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("ur"));
			client.gm("addItem 33001 2");
			client.gm("addItem 33009 1");
			client.gm("addItem 33014 1");
			// A plain item, using 2 boxes when 1 is held, and a count of 0 are all refused with
			// ITEM_ERROR, and the refused box stays in the bag.
			assertEquals(ErrorCodeDefData.ITEM_ERROR, resultCode(use(client, itemId(client, 33001), 1), S2C_CommandEnum.S2C_USE_ITEM_RETURN));
			assertEquals(ErrorCodeDefData.ITEM_ERROR, resultCode(use(client, itemId(client, 33009), 2), S2C_CommandEnum.S2C_USE_ITEM_RETURN));
			assertEquals(ErrorCodeDefData.ITEM_ERROR, resultCode(use(client, itemId(client, 33009), 0), S2C_CommandEnum.S2C_USE_ITEM_RETURN));
			assertEquals(1, count(client, 33009));
			// Using 33014 succeeds, consumes it and sends the free rob timer push.
			List<Frame> frames = use(client, itemId(client, 33014), 1);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_USE_ITEM_RETURN));
			assertTrue(has(frames, S2C_CommandEnum.S2C_FREE_ROB_TIMER));
			assertEquals(0, count(client, 33014));
		}
	}

	@Test
	public void buyNormalShopGoodsSpendsDiamonds() throws Exception {
		String name = GameClient.uniqueName("bn");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			client.gm("addDiamond 100");
			// Three 33001 cost 30 of the 100 diamonds, 10 each.
			List<Frame> frames = buyNormal(client, 33001, 3);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(3, count(client, 33001));
			assertEquals(70, client.finance().getCoin());
		}
		try (GameClient client = relogin(name)) {
			assertEquals(3, count(client, 33001));
			assertEquals(70, client.finance().getCoin());
		}
	}

	@Test
	public void normalShopRefusesUnknownGoodsNoCountTooLittleMoneyAndTheDailyLimit() throws Exception {
		String name = GameClient.uniqueName("nr");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			// Each refusal here leaves the bag unchanged. The cases are an unknown ref id, a count
			// of 0, and two buys with no funds. 33018 gives TONGBI_LESS where 33001 gives
			// YUANBAO_LESS, so the two are priced in different currencies.
			assertEquals(ErrorCodeDefData.SHOP_NO_TARGET_GOODS, resultCode(buyNormal(client, 99999, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(ErrorCodeDefData.DEFAULT, resultCode(buyNormal(client, 33001, 0), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(ErrorCodeDefData.YUANBAO_LESS, resultCode(buyNormal(client, 33001, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(ErrorCodeDefData.TONGBI_LESS, resultCode(buyNormal(client, 33018, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(0, count(client, 33001));
			client.gm("addDiamond 100000");
			// 33013: 5 a day at VIP 0, stepped price 50, 50, 100, 100, 100
			assertEquals(ErrorCodeDefData.SHOP_ERROR_DAILY_BUY_NUM_MAX, resultCode(buyNormal(client, 33013, 6), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			// Worked price: the first two cost 50 + 50 and the next three 100 each, 400 in all,
			// which the following check reads off the diamonds.
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(buyNormal(client, 33013, 2), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(buyNormal(client, 33013, 3), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(100000 - 400, client.finance().getCoin());
			assertEquals(5, count(client, 33013));
			// With five bought today, a sixth is refused.
			assertEquals(ErrorCodeDefData.SHOP_ERROR_DAILY_BUY_NUM_MAX, resultCode(buyNormal(client, 33013, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
		}
		try (GameClient client = relogin(name)) {
			// The daily count survives a new login and only dailyReset clears it. The next unit is
			// back at the first step price of 50, making 450 spent in all.
			assertEquals(ErrorCodeDefData.SHOP_ERROR_DAILY_BUY_NUM_MAX, resultCode(buyNormal(client, 33013, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			client.gm("dailyReset");
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(buyNormal(client, 33013, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(100000 - 450, client.finance().getCoin());
		}
	}

	@Test
	public void normalShopKeepsOneAtATimeTheTotalLimitAndTheBuyCondition() throws Exception {
		String name = GameClient.uniqueName("nt");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			client.gm("addDiamond 1000");
			// 33015 needs 30 tower stars; 33016 sells one at a time, two in all
			assertEquals(ErrorCodeDefData.SHOP_ERROR_CONDITION, resultCode(buyNormal(client, 33015, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			// Two units of 33016 in one request are refused; a single unit sells for 50.
			assertEquals(ErrorCodeDefData.SHOP_ERROR_BUY_ONE_ONCE, resultCode(buyNormal(client, 33016, 2), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(buyNormal(client, 33016, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			assertEquals(1000 - 50, client.finance().getCoin());
		}
		try (GameClient client = relogin(name)) {
			// The second unit is still allowed after a relogin. After dailyReset the third is
			// refused for the total limit, so that count is kept across days and logins.
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(buyNormal(client, 33016, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			client.gm("dailyReset");
			assertEquals(ErrorCodeDefData.SHOP_ERROR_TOTLE_BUY_NUM_MAX, resultCode(buyNormal(client, 33016, 1), S2C_CommandEnum.S2C_NORMAL_SHOP_BUY_RETURN));
			// Two units at 50 each: 100 diamonds spent.
			assertEquals(2, count(client, 33016));
			assertEquals(1000 - 100, client.finance().getCoin());
		}
	}

	@Test
	public void specialShopBaseInfoStocksTheTabOnce() throws Exception {
		String name = GameClient.uniqueName("sb");
		S2C_Protocol.SpecialShopInfo first;
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			// Tab 100 opens with 6 goods, 3 free refreshes, no running timer (-1) and no paid
			// refreshes.
			first = shopInfo(client, 100);
			assertEquals(100, first.getTab());
			assertEquals(6, first.getGoodsListCount());
			assertEquals(3, first.getFreeRefreshTimes());
			assertEquals(-1, first.getFreeRefreshTimer());
			assertEquals(0, first.getCostRefreshTimes());
			// A second request returns an equal message, so the goods are picked once and kept,
			// not re-rolled per request.
			assertEquals(first, shopInfo(client, 100));
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_SPECIAL_SHOP_BASE_INFO, C2S_Protocol.ShopRefresh.newBuilder().setTag(102).build());
			// Tab 102 is not open for a new role and comes back as a plain error frame rather than
			// a shop reply.
			assertEquals(ErrorCodeDefData.SHOP_NOT_OPENED, errorCode(frames));
		}
		try (GameClient client = relogin(name)) {
			// The stored goods list comes back unchanged after a new login.
			assertEquals(first.getGoodsListList(), shopInfo(client, 100).getGoodsListList());
		}
	}

	@Test
	public void buySpecialShopGoodsPaysOnceForEachSlot() throws Exception {
		String name = GameClient.uniqueName("bs");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			client.gm("addDiamond 100000");
			client.gm("addCoin 100000");
			// The slot's goods are not fixed, so price, currency and reward are read from its
			// definition.
			S2C_Protocol.SpecialShopGoods goods = shopInfo(client, 101).getGoodsList(0);
			SpecialGoodsDefData data = SpecialGoodsDefDataManager.getInstance().getDefData(goods.getShopGoodsId());
			List<Frame> frames = buySpecial(client, 101, 0);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN));
			assertTrue(shopInfo(frames).getGoodsList(0).getBought());
			S2C_Protocol.FinanceInfo info = client.finance();
			// The price comes off money when the currency is Coin and off the coin field
			// otherwise; both were funded with 100000.
			assertEquals(100000 - data.Price, data.MoneyType == EDropType.Coin ? info.getMoney() : info.getCoin());
			// Role goods arrive as a card whose ref id is the goods id; any other kind lands in
			// the bag as GoodsNum units.
			if (data.GoodsType == EDropType.Role) {
				assertEquals(goods.getGoodsId(), S2C_Protocol.RoleAddOrUpdateCardInfo.parseFrom(
						find(frames, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD).body).getChangedCardInfo(0).getRefId());
			} else {
				assertEquals(data.GoodsNum, count(client, goods.getGoodsId()));
			}
			// Re-buying the slot, slot index 6 and the closed tab 102 give three different
			// refusals.
			assertEquals(ErrorCodeDefData.SHOP_BUY_ONCE_ONLY, resultCode(buySpecial(client, 101, 0), S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN));
			assertEquals(ErrorCodeDefData.SHOP_NO_TARGET_GOODS, resultCode(buySpecial(client, 101, 6), S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN));
			assertEquals(ErrorCodeDefData.SHOP_NOT_OPENED, resultCode(buySpecial(client, 102, 0), S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN));
		}
		try (GameClient client = relogin(name)) {
			// The bought flag is stored with the shop.
			assertTrue(shopInfo(client, 101).getGoodsList(0).getBought());
		}
	}

	@Test
	public void buySpecialShopGoodsWithoutMoneyIsRefused() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("bm"));
			// The currency of slot 0 is read from its definition so the expected shortage code
			// matches it: TONGBI_LESS for Coin, YUANBAO_LESS otherwise.
			EDropType money = SpecialGoodsDefDataManager.getInstance().getDefData(shopInfo(client, 100).getGoodsList(0).getShopGoodsId()).MoneyType;
			assertEquals(money == EDropType.Coin ? ErrorCodeDefData.TONGBI_LESS : ErrorCodeDefData.YUANBAO_LESS,
					resultCode(buySpecial(client, 100, 0), S2C_CommandEnum.S2C_SPECIAL_SHOP_BUY_RETURN));
			// The refused buy leaves the slot unbought.
			assertFalse(shopInfo(client, 100).getGoodsList(0).getBought());
		}
	}

	@Test
	public void specialShopRefreshUsesFreeRefreshesThenTokensThenDiamonds() throws Exception {
		String name = GameClient.uniqueName("rf");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			// The base-info request stocks the tab before any refresh.
			shopInfo(client, 100);
			// The three free refreshes count down to 2, 1 and 0 in the replies.
			for (int i = 3; i > 0; i--) {
				List<Frame> frames = refresh(client, 100);
				assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN));
				assertEquals(i - 1, shopInfo(frames).getFreeRefreshTimes());
			}
			// With no free refresh left a recovery timer runs. With no tokens and no diamonds, the
			// next refresh is refused.
			assertTrue(shopInfo(client, 100).getFreeRefreshTimer() > 0);
			assertEquals(ErrorCodeDefData.YUANBAO_LESS, resultCode(refresh(client, 100), S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN));
			client.gm("addItem 33011 25");
			// 25 tokens of 33011 pay one refresh and leave 5, so a refresh costs 20 tokens. It
			// counts as the first paid refresh.
			List<Frame> frames = refresh(client, 100);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN));
			assertEquals(1, shopInfo(frames).getCostRefreshTimes());
			assertEquals(5, count(client, 33011));
			client.gm("addDiamond 20");
			// 5 tokens are too few, so this refresh takes the 20 diamonds, leaving 0, and the
			// tokens are untouched.
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(refresh(client, 100), S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN));
			assertEquals(0, client.finance().getCoin());
			assertEquals(5, count(client, 33011));
			assertEquals(ErrorCodeDefData.SHOP_NOT_OPENED, resultCode(refresh(client, 102), S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN));
		}
		try (GameClient client = relogin(name)) {
			// Both paid refreshes and the spent free ones are stored.
			S2C_Protocol.SpecialShopInfo info = shopInfo(client, 100);
			assertEquals(2, info.getCostRefreshTimes());
			assertEquals(0, info.getFreeRefreshTimes());
		}
	}

	@Test
	public void specialShopRefreshStopsAtTheDailyPaidLimit() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("rl"));
			client.gm("addDiamond 1000");
			// Thirteen refreshes of tab 101 succeed on 1000 diamonds, the fourteenth hits
			// SHOP_ERROR_REFRESH_TIMES_MAX, and dailyReset lifts the limit.
			for (int i = 0; i < 13; i++) {
				assertEquals(ErrorCodeDefData.SUCCESS, resultCode(refresh(client, 101), S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN));
			}
			assertEquals(ErrorCodeDefData.SHOP_ERROR_REFRESH_TIMES_MAX, resultCode(refresh(client, 101), S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN));
			client.gm("dailyReset");
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(refresh(client, 101), S2C_CommandEnum.S2C_SPECIAL_SHOP_REFRESH_RETURN));
		}
	}

	@Test
	public void raffleCardInfoShowsFreeDrawsAndTimers() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("ri"));
			S2C_Protocol.RaffleCardInfo info = raffleInfo(client);
			// A new role has 5 normal free draws, no timers running and 10 draws until the extra
			// card.
			assertEquals(5, info.getNoramlFreeCount());
			assertEquals(0, info.getNormalFreeTimer());
			assertEquals(0, info.getEliteFreeTimer());
			assertEquals(10, info.getTimesToGetExCard());
		}
	}

	@Test
	public void raffleCardFreeDrawsComeBackWhenTheirTimersRunOut() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("rt"));
			// One normal and one elite free draw start both timers.
			assertEquals(ErrorCodeDefData.SUCCESS, raffle(client, 1, 1).getResultCode());
			assertEquals(ErrorCodeDefData.SUCCESS, raffle(client, 2, 1).getResultCode());
			S2C_Protocol.RaffleCardInfo info = raffleInfo(client);
			// The normal timer stays within 600000, while the elite one lies above it and up to
			// 86400000, so the two types have their own periods.
			assertTrue(info.getNormalFreeTimer() > 0 && info.getNormalFreeTimer() <= 600000);
			assertTrue(info.getEliteFreeTimer() > 600000 && info.getEliteFreeTimer() <= 86400000);
			// passDay 1 runs both timers out and brings the normal free count back to 5, and both
			// types draw again.
			client.gm("passDay 1");
			info = raffleInfo(client);
			assertEquals(0, info.getNormalFreeTimer());
			assertEquals(0, info.getEliteFreeTimer());
			assertEquals(5, info.getNoramlFreeCount());
			assertEquals(ErrorCodeDefData.SUCCESS, raffle(client, 1, 1).getResultCode());
			assertEquals(ErrorCodeDefData.SUCCESS, raffle(client, 2, 1).getResultCode());
		}
	}

	@Test
	public void raffleCardNeedsRoomInTheCardBag() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("rb"));
			// With the card bag filled by addRole, the draw gets no result frame and the free draw
			// is not spent.
			client.gm("addRole 10101 100");
			List<Frame> frames = raffleFrames(client, 1, 1);
			assertFalse(has(frames, S2C_CommandEnum.S2C_RAFFLE_CARD_RETURN));
			assertEquals(5, raffleInfo(client).getNoramlFreeCount());
		}
	}

	@Test
	public void raffleCardNormalIsFreeThenCostsTickets() throws Exception {
		String name = GameClient.uniqueName("rn");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			// the normal group gives card 10101 or 10102, or 33001 items and no card
			List<Frame> frames = raffleFrames(client, 1, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, raffle(frames).getResultCode());
			// With no card in the result, the item outcome is read as 10101 so the range check
			// passes; otherwise the drawn card's ref id must be one of the two.
			int refId = raffle(frames).getCardIDsCount() == 0 ? 10101 : drawnCardRefId(frames);
			assertTrue(refId == 10101 || refId == 10102);
			// The draw reply also carries the updated raffle info.
			assertTrue(has(frames, S2C_CommandEnum.S2C_ROLE_RAFFLE_CARD_INFO_RETURN));
			S2C_Protocol.RaffleCardInfo info = raffleInfo(client);
			// The free draw used one of five and started the timer, so normal draws of 1 and 3 now
			// need tickets and are refused while none are held.
			assertEquals(4, info.getNoramlFreeCount());
			assertTrue(info.getNormalFreeTimer() > 0);
			assertEquals(ErrorCodeDefData.SHOP_ERROR_RAFFLE_CARD_GOODS_LESS, raffle(client, 1, 1).getResultCode());
			assertEquals(ErrorCodeDefData.SHOP_ERROR_RAFFLE_CARD_GOODS_LESS, raffle(client, 1, 3).getResultCode());
			client.gm("addItem 33018 11");
			// Eleven 33018 tickets pay for a ten draw and a single draw, one ticket per card,
			// leaving none.
			assertEquals(ErrorCodeDefData.SUCCESS, raffle(client, 1, 10).getResultCode());
			assertEquals(ErrorCodeDefData.SUCCESS, raffle(client, 1, 1).getResultCode());
			assertEquals(0, count(client, 33018));
		}
		try (GameClient client = relogin(name)) {
			// The free count and the timer survive a new login.
			S2C_Protocol.RaffleCardInfo info = raffleInfo(client);
			assertEquals(4, info.getNoramlFreeCount());
			assertTrue(info.getNormalFreeTimer() > 0);
		}
	}

	@Test
	public void raffleCardEliteIsFreeThenTakesTicketsThenDiamonds() throws Exception {
		String name = GameClient.uniqueName("re");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			// The first elite draw is free, gives 10103 and takes the extra-card counter from 10
			// to 9.
			List<Frame> frames = raffleFrames(client, 2, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, raffle(frames).getResultCode());
			assertEquals(10103, drawnCardRefId(frames));
			assertTrue(raffleInfo(client).getEliteFreeTimer() > 0);
			assertEquals(9, raffleInfo(client).getTimesToGetExCard());
			// While the free timer runs, with no ticket and no diamonds, an elite draw is refused
			// with YUANBAO_LESS.
			assertEquals(ErrorCodeDefData.YUANBAO_LESS, raffle(client, 2, 1).getResultCode());
			// One 33013 ticket pays for one elite draw.
			client.gm("addItem 33013 1");
			assertEquals(ErrorCodeDefData.SUCCESS, raffle(client, 2, 1).getResultCode());
			assertEquals(0, count(client, 33013));
			// Without tickets a single elite draw takes exactly 280 diamonds, and this one gives
			// 10104.
			client.gm("addDiamond 280");
			frames = raffleFrames(client, 2, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, raffle(frames).getResultCode());
			assertEquals(10104, drawnCardRefId(frames));
			assertEquals(0, client.finance().getCoin());
			// A ten draw takes exactly 2500 diamonds and gives ten cards.
			client.gm("addDiamond 2500");
			assertEquals(10, raffle(client, 2, 10).getCardIDsCount());
			assertEquals(0, client.finance().getCoin());
			// each elite draw also gives the reward group's 1000 coin
			assertEquals(4000, client.finance().getMoney());
		}
		try (GameClient client = relogin(name)) {
			S2C_Protocol.RaffleCardInfo info = raffleInfo(client);
			assertTrue(info.getEliteFreeTimer() > 0);
			// The stored counter is at 7 after the free, ticket, diamond and ten draws.
			assertEquals(7, info.getTimesToGetExCard());
		}
	}

	@Test
	public void raffleCardEliteTenDrawWithTicketsBeforeTheFreeDrawTakesTheUsualGroups() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("rt"));
			// Ten 33013 tickets pay for a ten draw while the free draw is still unused.
			client.gm("addItem 33013 10");
			List<Frame> frames = raffleFrames(client, 2, 10);
			assertEquals(10, raffle(frames).getCardIDsCount());
			assertEquals(0, count(client, 33013));
			// the first free draw's group gives 10103 alone; the tenth, guaranteed draw never does
			List<S2C_Protocol.CardInfo> cards = CardTest.changed(frames);
			assertEquals(10, cards.size());
			// If all ten came from the first free draw's group, every card would be 10103, so one
			// other ref id shows the usual groups were used.
			assertTrue(cards.stream().anyMatch(card -> card.getRefId() != 10103));
		}
	}
}
