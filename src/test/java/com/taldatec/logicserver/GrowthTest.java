/*
 * Tests card growth as a client sees it: foster, destiny, wake-up, practice, artifacts and
 * fashions. Each test gets a role from role("gr") or newRole, funds it with GM lines, sends growth
 * requests and reads error or result codes from the reply frames. It also checks balances from the
 * last bag or list frame, beans the providers return after save, and log rows read through Db.
 * Each system has a request helper, a parser that takes the last frame of its update kind, and a
 * storedX helper that calls save before searching the provider's beans, so the rows read reflect
 * the requests just sent.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.last;
import static com.taldatec.test.GameClient.resultCode;
import static com.taldatec.test.GameClient.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.dao.sql.logic.artifact.ArtifactBean;
import com.taldatec.dao.sql.logic.artifact.ArtifactDataProvider;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.card.CardDataProvider;
import com.taldatec.dao.sql.logic.destiny.DestinyBean;
import com.taldatec.dao.sql.logic.destiny.DestinyProvider;
import com.taldatec.dao.sql.logic.fashion.FashionBean;
import com.taldatec.dao.sql.logic.fashion.FashionProvider;
import com.taldatec.dao.sql.logic.foster.FosterBean;
import com.taldatec.dao.sql.logic.foster.FosterProvider;
import com.taldatec.dao.sql.logic.practice.PracticeProvider;
import com.taldatec.dao.sql.logic.wakeup.WakeUpBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpEquipBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpEquipProvider;
import com.taldatec.dao.sql.logic.wakeup.WakeUpProvider;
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
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Card growth from a game client's side: foster, destiny, wake-up, practice, artifacts and
 * fashions, with their costs, what is stored and logged, and their error answers.
 */
public class GrowthTest {

	// Tables.lua rows: purple Shield Guard card (category 3, quality 4), items, wake-up gear, fashions
	private static final int PURPLE = 10103;
	/**
	 * Item and gear ref ids are the table rows the cost checks below depend on; changing one
	 * changes the expected counts.
	 */
	private static final int FOST_BOLUS = 33001;
	private static final int WAKE_UP_BOLUS = 33008;
	private static final int DESTINY_STONE = 33010;
	private static final int MIRROR = 33012;
	private static final int ARTIFACT_STONE = 33015;
	private static final int FASHION_ELITE = 33016;
	/**
	 * The three wake-up gear ids run consecutively; wakeUpClimbsItsStatesAndLevelsToTheTop uses
	 * WAKE_STONE + w as the gear for wake-up level w.
	 */
	private static final int WAKE_STONE = 17001;
	private static final int WAKE_CRYSTAL = 17002;
	private static final int WAKE_GEM = 17003;
	private static final int FASHION = 16001;
	/**
	 * Card id 0 is the main card: the wear and fashion tests pass it as a card id, and a worn
	 * fashion reports equip card id 0.
	 */
	private static final int MAIN_CARD = 0;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
		// Marks the two log tables that logRow and logRows read in these tests.
		Db.markLogs("t_log_card_foster", "t_log_card_wakeup");
	}

	/** Adds a card by ref id and returns its card id. */
	private static int addCard(GameClient client, int refId) throws Exception {
		// Sends one ref id and returns the id the server gave the new card, taken from the first
		// changed card of the reply.
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_ADD_CARD, C2S_Protocol.AddCard.newBuilder().addCardRefId(refId).build());
		return S2C_Protocol.RoleAddOrUpdateCardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD).body)
				.getChangedCardInfo(0).getId();
	}

	/** The count of an item ref id as the last bag update among the frames tells it. */
	private static int items(List<Frame> frames, int refId) throws Exception {
		// Reads only the last bag frame, so a reply with several bag updates gives the final
		// count; num values for the ref id are summed, and a ref id missing from that frame gives
		// 0.
		int num = 0;
		for (S2C_Protocol.ItemInfo item : S2C_Protocol.RoleItemInfo.parseFrom(last(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO))
				.getItemInfoListList()) {
			if (item.getItemRefId() == refId) {
				num += item.getNum();
			}
		}
		return num;
	}

	/** Saves every online player as the save task does and finds a stored row. */
	private static <T> T stored(List<T> beans, Predicate<T> which) {
		// Linear search returning the first bean the predicate accepts, or null; the storedX
		// helpers call save() before using it.
		for (T bean : beans) {
			if (which.test(bean)) {
				return bean;
			}
		}
		return null;
	}

	private static void save() {
		// Calls the server's player context directly, since the test server runs in this JVM, and
		// saves the players held online.
		ApplicationContext.playerContext.saveAllPlayer();
	}

	// ---------------------------------------------------------------- foster

	private static List<Frame> foster(GameClient client, int cardId, int time, int mode) throws Exception {
		// time is how many fosters one request makes (1, 5 or 10 below); the foster def id chooses
		// the mode: 1 pays pills and coins, 2 pays diamonds.
		return client.request(C2S_CommandEnum.C2S_FOSTER,
				C2S_Protocol.Foster.newBuilder().setCardId(cardId).setTime(time).setFosterDefId(mode).build());
	}

	private static List<Frame> replaceFoster(GameClient client, int cardId) throws Exception {
		return client.request(C2S_CommandEnum.C2S_REPLACE_FOSTER, C2S_Protocol.ReplaceFoster.newBuilder().setCardId(cardId).build());
	}

	private static S2C_Protocol.FosterInfo fosterInfo(List<Frame> frames) throws Exception {
		// Takes the first entry of the last foster list frame, which holds the one card the
		// request was about.
		return S2C_Protocol.FosterInfoList.parseFrom(last(frames, S2C_CommandEnum.S2C_FOSTER_LIST)).getFosterInfoList(0);
	}

	private static FosterBean storedFoster(long roleId, int cardId) {
		// Saves first so the provider's beans include the foster just made.
		save();
		return stored(FosterProvider.getInstance().getFosterBeanList(roleId), b -> b.getCardId() == cardId);
	}

	@Test
	public void fosterRollsChangesAtItsCostAndLogsIt() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			client.gm("addItem " + FOST_BOLUS + " 10");
			client.gm("addCoin 1000");
			// mode 1 for a purple card of category 3: 4 fostering pills and 800 coins a time
			List<Frame> frames = foster(client, card, 1, 1);
			// 0 means the reply carried no error code.
			assertEquals(0, errorCode(frames));
			S2C_Protocol.FosterInfo info = fosterInfo(frames);
			assertEquals(card, info.getCardId());
			// Base hp is still 0: the rolled changes are only pending until replaceFoster accepts
			// them.
			assertEquals(0, info.getHp());
			assertTrue(info.getHpChange() != 0 || info.getAttackChange() != 0 || info.getPhyDefenseChange() != 0
					|| info.getMagDefenseChange() != 0);
			// 10 pills minus 4 leaves 6.
			assertEquals(6, items(frames, FOST_BOLUS));
			// 1000 coins minus 800 leaves 200, so the role starts with no coins.
			assertEquals(200, client.coins());
			Map<String, Object> log = Db.logRow("t_log_card_foster", client.roleId);
			assertEquals(800, log.get("costMoney"));
			assertEquals(4, log.get("costFostBolus"));
			assertEquals(1, log.get("fosterTime"));
			assertEquals(card, log.get("cardId"));
			assertEquals(PURPLE, log.get("cardRefId"));
			// the card keeps what was spent on it
			save();
			// The card bean adds up what has been spent fostering it.
			CardBean cardBean = stored(CardDataProvider.getInstance().getCardBeanList(client.roleId), b -> b.getCardId() == card);
			assertEquals(4, cardBean.getCostFostBolus());
			assertEquals(800, cardBean.getCostMoney());
			FosterBean bean = storedFoster(client.roleId, card);
			assertEquals(info.getHpChange(), bean.getHpChange());
			assertEquals(info.getMagDefenseChange(), bean.getMagDefenseChange());
			// One request counts as one foster in the stored count.
			assertEquals(1, bean.getFosterCount());
		}
	}

	@Test
	public void replaceFosterKeepsTheRolledChanges() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			client.gm("addItem " + FOST_BOLUS + " 10");
			client.gm("addCoin 1000");
			S2C_Protocol.FosterInfo rolled = fosterInfo(foster(client, card, 1, 1));
			List<Frame> frames = replaceFoster(client, card);
			assertEquals(0, errorCode(frames));
			S2C_Protocol.FosterInfo kept = fosterInfo(frames);
			// Accepting moves each rolled change into the matching base stat.
			assertEquals(rolled.getHpChange(), kept.getHp());
			assertEquals(rolled.getAttackChange(), kept.getAttack());
			assertEquals(rolled.getPhyDefenseChange(), kept.getPhyDefense());
			assertEquals(rolled.getMagDefenseChange(), kept.getMagDefense());
			// A bitwise OR of the four pending changes is 0 only when each of them is 0.
			assertEquals(0, kept.getHpChange() | kept.getAttackChange() | kept.getPhyDefenseChange() | kept.getMagDefenseChange());
			FosterBean bean = storedFoster(client.roleId, card);
			// The stored bean holds the accepted stats, with no change pending.
			assertEquals(kept.getHp(), bean.getHp());
			assertEquals(kept.getAttack(), bean.getAttack());
			assertEquals(0, bean.getHpChange());
			// nothing rolled is left to keep
			assertEquals(ErrorCodeDefData.FOST_REPLACE_FAIL, errorCode(replaceFoster(client, card)));
		}
	}

	@Test
	public void fosterKeepsTheCardsStatsWithinTheLevelCaps() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			// 15 mode 1 requests of 5 fosters need 300 pills and 60000 coins, within the 400 and
			// 80000 added.
			client.gm("addItem " + FOST_BOLUS + " 400");
			client.gm("addCoin 80000");
			// level 1 purple caps: hp 40, attack 8, defences 4; 5 fosters a time roll up to 5 ranges
			for (int i = 0; i < 15; i++) {
				assertEquals(0, errorCode(foster(client, card, 5, 1)));
				S2C_Protocol.FosterInfo kept = fosterInfo(replaceFoster(client, card));
				assertTrue(kept.getHp() >= 0 && kept.getHp() <= 40);
				assertTrue(kept.getAttack() >= 0 && kept.getAttack() <= 8);
				assertTrue(kept.getPhyDefense() >= 0 && kept.getPhyDefense() <= 4);
				assertTrue(kept.getMagDefense() >= 0 && kept.getMagDefense() <= 4);
			}
			// diamonds, mode 2, also at the caps
			client.gm("addDiamond 250");
			for (int i = 0; i < 10; i++) {
				assertEquals(0, errorCode(foster(client, card, 5, 2)));
				S2C_Protocol.FosterInfo kept = fosterInfo(replaceFoster(client, card));
				assertTrue(kept.getHp() >= 0 && kept.getHp() <= 40);
				assertTrue(kept.getAttack() >= 0 && kept.getAttack() <= 8);
			}
			// The count grows per request, not per foster: 15 + 10 requests give 25, although 125
			// fosters were rolled.
			assertEquals(25, storedFoster(client.roleId, card).getFosterCount());
			// One log row is written per request, 25 in all.
			assertEquals(25, Db.logRows("t_log_card_foster", client.roleId, 25));
		}
	}

	@Test
	public void fosterRefusesWhatItsCostAndRulesDoNotAllow() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			// An unknown card id is refused before anything else is checked.
			assertEquals(ErrorCodeDefData.FOSTER_NO_CARD, errorCode(foster(client, 999, 1, 1)));
			// Mode 3 does not exist, and 0 fosters at a time is refused as a mode error too.
			assertEquals(ErrorCodeDefData.FOSTER_MODE_ERROR, errorCode(foster(client, card, 1, 3)));
			assertEquals(ErrorCodeDefData.FOSTER_MODE_ERROR, errorCode(foster(client, card, 0, 1)));
			assertEquals(ErrorCodeDefData.FOST_BOLUS_LESS, errorCode(foster(client, card, 1, 1)));
			client.gm("addItem " + FOST_BOLUS + " 40");
			// With 40 pills and no coins the coin check now fails, so pills are checked before
			// coins.
			assertEquals(ErrorCodeDefData.TONGBI_LESS, errorCode(foster(client, card, 1, 1)));
			// mode 2 costs 5 diamonds a time
			client.gm("addDiamond " + (4 - client.finance().getCoin()));
			assertEquals(ErrorCodeDefData.YUANBAO_LESS, errorCode(foster(client, card, 1, 2)));
			// 10 fosters at once need VIP 2, 5 at once any VIP
			client.gm("addCoin 16000");
			// At VIP 0, 10 fosters at once are refused by the VIP rule, before any cost check.
			assertEquals(ErrorCodeDefData.FOSTER_VIP_LESS, errorCode(foster(client, card, 10, 1)));
			assertEquals(0, errorCode(foster(client, card, 5, 1)));
			client.gm("changeVipLevel 2");
			assertEquals(0, errorCode(foster(client, card, 5, 1)));
			List<Frame> frames = foster(client, card, 10, 1);
			// Two requests of 5 fosters spent 4 × 10 = 40 pills, leaving 0, so at VIP 2 the
			// request for 10 passes the VIP rule and stops at the pill check.
			assertEquals(ErrorCodeDefData.FOST_BOLUS_LESS, errorCode(frames));
			assertEquals(ErrorCodeDefData.FOSTER_NO_CARD, errorCode(replaceFoster(client, 999)));
		}
	}

	// ---------------------------------------------------------------- destiny

	private static List<Frame> levelUpDestiny(GameClient client, int cardId) throws Exception {
		// Each request is one destiny try on the card.
		return client.request(C2S_CommandEnum.C2S_LEVEL_UP_DESTINY, C2S_Protocol.LevelUpDestiny.newBuilder().setCardId(cardId).build());
	}

	private static S2C_Protocol.DestinyInfo destinyInfo(List<Frame> frames) throws Exception {
		// Takes the first entry of the last destiny list frame.
		return S2C_Protocol.DestinyInfoList.parseFrom(last(frames, S2C_CommandEnum.S2C_DESTINY_INFO_LIST)).getDestinyInfoList(0);
	}

	private static DestinyBean storedDestiny(long roleId, int cardId) {
		save();
		return stored(DestinyProvider.getInstance().getDestinyBeanList(roleId), b -> b.getCardId() == cardId);
	}

	@Test
	public void levelUpDestinyPaysStonesAndGainsExpUntilTheLevelRises() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			client.gm("addItem " + DESTINY_STONE + " 300");
			// level 1: 12 stones a try, 10 to 14 exp when it does not rise, 150 exp to rise
			List<Frame> frames = levelUpDestiny(client, card);
			assertEquals(0, errorCode(frames));
			S2C_Protocol.DestinyInfo info = destinyInfo(frames);
			assertEquals(card, info.getCardId());
			assertEquals(1, info.getLevel());
			assertTrue(info.getExp() >= 10 && info.getExp() <= 14);
			// 300 stones minus 12 for one try leaves 288.
			assertEquals(288, items(frames, DESTINY_STONE));
			DestinyBean bean = storedDestiny(client.roleId, card);
			assertEquals(1, bean.getLevel());
			assertEquals(info.getExp(), bean.getExp());

			int tries = 1;
			// Tries again until the level rises; each try costs 12 stones, and 16 tries use 192 of
			// the 300.
			while (info.getLevel() == 1) {
				info = destinyInfo(levelUpDestiny(client, card));
				tries++;
			}
			assertEquals(2, info.getLevel());
			// Exp starts again at 0 after the rise.
			assertEquals(0, info.getExp());
			// At the minimum 10 exp a try, 15 tries reach 150, so the bound of 16 leaves one try
			// spare.
			assertTrue(tries <= 16);
			assertEquals(2, storedDestiny(client.roleId, card).getLevel());
		}
	}

	@Test
	public void destinyNeedsStonesAndAKnownCardAndLosesItsExpAtTheDailyReset() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			// With no stones the card is refused for stones; an unknown card id gives
			// DESTINY_NO_OPEN.
			assertEquals(ErrorCodeDefData.DESTINY_STONE_LESS, errorCode(levelUpDestiny(client, card)));
			assertEquals(ErrorCodeDefData.DESTINY_NO_OPEN, errorCode(levelUpDestiny(client, 999)));
			// 12 stones pay for exactly one try.
			client.gm("addItem " + DESTINY_STONE + " 12");
			assertTrue(destinyInfo(levelUpDestiny(client, card)).getExp() > 0);
			// The daily reset's reply carries the destiny list: exp is gone, and the level is
			// kept.
			S2C_Protocol.DestinyInfo info = destinyInfo(client.gm("dailyReset"));
			assertEquals(1, info.getLevel());
			assertEquals(0, info.getExp());
			assertEquals(0, storedDestiny(client.roleId, card).getExp());
		}
	}

	@Test
	public void destinyStopsAtTheTopLevel() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			// 4 × 999 stones cover the most tries the loop allows, 200 × 12 = 2400.
			client.gm("addItem " + DESTINY_STONE + " 999");
			client.gm("addItem " + DESTINY_STONE + " 999");
			client.gm("addItem " + DESTINY_STONE + " 999");
			client.gm("addItem " + DESTINY_STONE + " 999");
			S2C_Protocol.DestinyInfo info = null;
			// Stops at level 10 or after 200 tries, so the test ends even if the top is never
			// reached.
			for (int tries = 0; tries < 200 && (info == null || info.getLevel() < 10); tries++) {
				info = destinyInfo(levelUpDestiny(client, card));
			}
			assertEquals(10, info.getLevel());
			List<Frame> frames = levelUpDestiny(client, card);
			assertEquals(ErrorCodeDefData.DESTINY_TOP_LEVEL, errorCode(frames));
			// A refused try at the top sends no bag update, so no stones are spent.
			assertFalse(has(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO));
			assertEquals(10, storedDestiny(client.roleId, card).getLevel());
		}
	}

	// ---------------------------------------------------------------- wake-up

	private static List<Frame> wear(GameClient client, int cardId, int equipRefId) throws Exception {
		// Puts one piece of wake-up gear on a card; the next wake-up consumes it.
		return client.request(C2S_CommandEnum.C2S_WEAR_WAKE_UP_EQUIP,
				C2S_Protocol.WearWakeUpEquip.newBuilder().setCardId(cardId).setWakeUpEquipRefId(equipRefId).build());
	}

	private static List<Frame> wakeUp(GameClient client, int cardId) throws Exception {
		return client.request(C2S_CommandEnum.C2S_LEVEL_UP_WAKE_UP, C2S_Protocol.LevelUpWakeUp.newBuilder().setCardId(cardId).build());
	}

	private static List<Frame> compose(GameClient client, int targetRefId) throws Exception {
		return client.request(C2S_CommandEnum.C2S_COMPOSE_WAKE_UP_EQUIP,
				C2S_Protocol.ComposeWakeUpEquip.newBuilder().setTargetWakeUpEquipRefId(targetRefId).build());
	}

	private static S2C_Protocol.WakeUpInfo wakeUpInfo(List<Frame> frames) throws Exception {
		// Takes the first entry of the last wake-up list frame.
		return S2C_Protocol.WakeUpInfoList.parseFrom(last(frames, S2C_CommandEnum.S2C_WAKE_UP_INFO_LIST)).getWakeUpInfoList(0);
	}

	private static WakeUpBean storedWakeUp(long roleId, int cardId) {
		save();
		return stored(WakeUpProvider.getInstance().getWakeUpBeanList(roleId), b -> b.getCardId() == cardId);
	}

	@Test
	public void wearWakeUpEquipPutsTheGearOnAndSpendsIt() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			client.gm("addWakeUpEquip " + WAKE_STONE + " 2");
			List<Frame> frames = wear(client, card, WAKE_STONE);
			assertEquals(0, errorCode(frames));
			S2C_Protocol.WakeUpInfo info = wakeUpInfo(frames);
			assertEquals(card, info.getCardId());
			// The info lists the ref ids of the gear worn on the card.
			assertEquals(List.of(WAKE_STONE), info.getWakeUpEquipRefIdList());
			S2C_Protocol.WakeUpEquipInfo left = S2C_Protocol.WakeUpEquipInfoList
					.parseFrom(last(frames, S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST)).getWakeUpEquipInfoList(0);
			assertEquals(WAKE_STONE, left.getWakeUpEquipRefId());
			assertEquals(1, left.getNum());
			// Stored worn gear is a comma-terminated list of ref ids, e.g. "17001,".
			assertEquals(WAKE_STONE + ",", storedWakeUp(client.roleId, card).getWearWakeUpEquipIds());
			WakeUpEquipBean equip = stored(WakeUpEquipProvider.getInstance().getWakeUpEquipBeanList(client.roleId),
					b -> b.getRefWakeUpEquipId() == WAKE_STONE);
			// Of the 2 pieces added, one is worn and 1 is left in the stored bag.
			assertEquals(1, equip.getNum());

			// the last piece spent leaves the bag
			frames = wear(client, MAIN_CARD, WAKE_STONE);
			assertEquals(0, errorCode(frames));
			// Spending the last piece removes its ref id in a delete list frame rather than
			// leaving an entry with count 0.
			assertEquals(List.of(WAKE_STONE), S2C_Protocol.WakeUpEquipInfoDeleteList
					.parseFrom(find(frames, S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_DELETE_LIST).body).getWakeUpEquipRefIdListList());
		}
	}

	@Test
	public void wearWakeUpEquipTakesOnlyTheGearOfTheNextStepOnce() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			assertEquals(ErrorCodeDefData.WAKE_UP_NO_CARD, errorCode(wear(client, 999, WAKE_STONE)));
			// The card exists but no gear is held.
			assertEquals(ErrorCodeDefData.WAKE_UP_EQUIP_LESS, errorCode(wear(client, card, WAKE_STONE)));
			client.gm("addWakeUpEquip " + WAKE_CRYSTAL + " 1");
			// A crystal is held, but a card at wake-up level 0 wears the stone, so the crystal
			// cannot be worn.
			assertEquals(ErrorCodeDefData.WAKE_UP_CAN_NOT_WEAR, errorCode(wear(client, card, WAKE_CRYSTAL)));
			client.gm("addWakeUpEquip " + WAKE_STONE + " 2");
			assertEquals(0, errorCode(wear(client, card, WAKE_STONE)));
			// The same gear cannot be worn twice on one step.
			assertEquals(ErrorCodeDefData.WAKE_UP_HAS_WEAR, errorCode(wear(client, card, WAKE_STONE)));
		}
	}

	@Test
	public void levelUpWakeUpPaysItsCostsTakesTheGearOffAndLogsIt() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			client.gm("addWakeUpEquip " + WAKE_STONE + " 1");
			client.gm("addItem " + WAKE_UP_BOLUS + " 5");
			client.gm("addCoin 2500");
			wear(client, card, WAKE_STONE);
			// wake-up 0 state 0: 2000 coins and 2 wake-up pills for a partner card
			List<Frame> frames = wakeUp(client, card);
			assertEquals(0, errorCode(frames));
			S2C_Protocol.WakeUpInfo info = wakeUpInfo(frames);
			// The state rises from 0 to 1 inside wake-up level 0, and the worn gear is used up.
			assertEquals(0, info.getWakeUpLevel());
			assertEquals(1, info.getWakeUpStateLevel());
			assertEquals(0, info.getWakeUpEquipRefIdCount());
			// 5 pills minus 2 leaves 3; 2500 coins minus 2000 leaves 500.
			assertEquals(3, items(frames, WAKE_UP_BOLUS));
			assertEquals(500, client.coins());
			WakeUpBean bean = storedWakeUp(client.roleId, card);
			assertEquals(1, bean.getWakeUpStateLevel());
			// No gear worn is stored as an empty string.
			assertEquals("", bean.getWearWakeUpEquipIds());
			// The log row records the cost and the new level and state of the card.
			Map<String, Object> log = Db.logRow("t_log_card_wakeup", client.roleId);
			assertEquals(2000, log.get("costMoney"));
			assertEquals(2, log.get("costWakeUpBolus"));
			assertEquals(0, log.get("wakeUpLevel"));
			assertEquals(1, log.get("wakeUpStateLevel"));
			assertEquals(card, log.get("cardId"));
			assertEquals(PURPLE, log.get("cardRefId"));
		}
	}

	@Test
	public void levelUpWakeUpNeedsItsGearCoinsPillsAndSameCards() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			assertEquals(ErrorCodeDefData.WAKE_UP_NO_CARD, errorCode(wakeUp(client, 999)));
			assertEquals(ErrorCodeDefData.WAKE_UP_EQUIP_LESS, errorCode(wakeUp(client, card)));
			client.gm("addWakeUpEquip " + WAKE_STONE + " 6");
			// One of the 6 stones is worn, so the coin and pill checks are reached.
			wear(client, card, WAKE_STONE);
			assertEquals(ErrorCodeDefData.TONGBI_LESS, errorCode(wakeUp(client, card)));
			client.gm("addCoin 100000");
			assertEquals(ErrorCodeDefData.WAKE_UP_BOLUS_LESS, errorCode(wakeUp(client, card)));
			client.gm("addItem " + WAKE_UP_BOLUS + " 20");
			// the main card pays its own cost: 1 pill
			wear(client, MAIN_CARD, WAKE_STONE);
			List<Frame> frames = wakeUp(client, MAIN_CARD);
			// The main card's wake-up takes 1 pill: 20 minus 1 leaves 19.
			assertEquals(19, items(frames, WAKE_UP_BOLUS));
			// state 3 takes another card of the same kind, not the card itself
			for (int state = 0; state < 3; state++) {
				// On the first pass the card still wears the stone from above, so this wear is
				// refused and its result is left unchecked; the wake-up spends that stone. Six
				// stones in all cover each wear in this test.
				wear(client, card, WAKE_STONE);
				assertEquals(0, errorCode(wakeUp(client, card)));
			}
			wear(client, card, WAKE_STONE);
			assertEquals(ErrorCodeDefData.WAKE_UP_SAME_CARD_LESS, errorCode(wakeUp(client, card)));
			// The copy is added only after the refusal, so the next wake-up can consume it.
			int copy = addCard(client, PURPLE);
			frames = wakeUp(client, card);
			assertEquals(0, errorCode(frames));
			// The consumed copy is reported deleted, while the card itself stays.
			assertEquals(List.of(copy), S2C_Protocol.DeleteCardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_DELETE_CARD).body)
					.getDeleteCardIdList());
			S2C_Protocol.WakeUpInfo info = wakeUpInfo(frames);
			assertEquals(card, info.getCardId());
			// Passing state 3 moves the card to wake-up level 1, state 0.
			assertEquals(1, info.getWakeUpLevel());
			assertEquals(0, info.getWakeUpStateLevel());
			assertEquals(1, storedWakeUp(client.roleId, card).getWakeUpLevel());
		}
	}

	@Test
	public void wakeUpClimbsItsStatesAndLevelsToTheTop() throws Exception {
		try (GameClient client = role("gr")) {
			int card = addCard(client, PURPLE);
			// wake-up levels 0 to 2, states 0 to 3: level w wears gear 17001 + w, state 3 takes a copy
			client.gm("addCoin 120000");
			client.gm("addItem " + WAKE_UP_BOLUS + " 36");
			for (int w = 0; w < 3; w++) {
				// Four pieces per level, one for each state that wears gear.
				client.gm("addWakeUpEquip " + (WAKE_STONE + w) + " 4");
				// Level 2, state 3 is skipped, so the card ends at level 2, state 3.
				for (int state = 0; state < 4 && !(w == 2 && state == 3); state++) {
					if (state == 3) {
						addCard(client, PURPLE);
					}
					assertEquals(0, errorCode(wear(client, card, WAKE_STONE + w)));
					assertEquals(0, errorCode(wakeUp(client, card)));
				}
			}
			WakeUpBean bean = storedWakeUp(client.roleId, card);
			assertEquals(2, bean.getWakeUpLevel());
			assertEquals(3, bean.getWakeUpStateLevel());
			// Level 2, state 3 is the top, so a further wake-up is refused.
			assertEquals(ErrorCodeDefData.WAKE_UP_CAN_NOT_LEVEL_UP, errorCode(wakeUp(client, card)));
		}
	}

	@Test
	public void composeWakeUpEquipSpendsTheMaterialsForTheTargetAndKeepsIt() throws Exception {
		String name = GameClient.uniqueName("gw");
		try (GameClient client = new GameClient()) {
			// A named role is used so that a second connection can join it below.
			client.newRole(name);
			// a crystal takes two stones, a gem two crystals
			client.gm("addWakeUpEquip " + WAKE_STONE + " 2");
			List<Frame> frames = compose(client, WAKE_CRYSTAL);
			assertEquals(0, errorCode(frames));
			// Both stones are used up, so the stone entry is deleted.
			assertEquals(List.of(WAKE_STONE), S2C_Protocol.WakeUpEquipInfoDeleteList
					.parseFrom(find(frames, S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_DELETE_LIST).body).getWakeUpEquipRefIdListList());
			S2C_Protocol.WakeUpEquipInfo made = S2C_Protocol.WakeUpEquipInfoList
					.parseFrom(last(frames, S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST)).getWakeUpEquipInfoList(0);
			assertEquals(WAKE_CRYSTAL, made.getWakeUpEquipRefId());
			assertEquals(1, made.getNum());
			// One crystal is short of the two a gem needs.
			assertEquals(ErrorCodeDefData.WAKE_UP_EQUIP_LESS, errorCode(compose(client, WAKE_GEM)));
		}
		try (GameClient client = new GameClient()) {
			S2C_Protocol.WakeUpEquipInfoList held = S2C_Protocol.WakeUpEquipInfoList
					.parseFrom(last(client.join(name), S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST));
			assertEquals(1, held.getWakeUpEquipInfoListCount());
			assertEquals(WAKE_CRYSTAL, held.getWakeUpEquipInfoList(0).getWakeUpEquipRefId());
			assertEquals(1, held.getWakeUpEquipInfoList(0).getNum());
		}
	}

	// ---------------------------------------------------------------- practice

	private static List<Frame> practice(GameClient client, int pieceRefId) throws Exception {
		// The piece ref id names the card whose pieces pay the floor cost.
		return client.request(C2S_CommandEnum.C2S_LEVEL_UP_PRACTICE,
				C2S_Protocol.LevelUpPractice.newBuilder().setRolePieceRefId(pieceRefId).build());
	}

	private static long floor(List<Frame> frames) throws Exception {
		// Reads the floor reached as a long from the last practice info frame.
		return S2C_Protocol.LongValue.parseFrom(last(frames, S2C_CommandEnum.S2C_PRACTICE_INFO)).getLongValue();
	}

	@Test
	public void levelUpPracticePaysMirrorsAndPiecesOfTheChosenCard() throws Exception {
		try (GameClient client = role("gr")) {
			client.gm("addItem " + MIRROR + " 3");
			client.gm("addRolePiece " + PURPLE + " 5");
			// floor 1: one mirror; floor 2: two mirrors and four pieces
			List<Frame> frames = practice(client, PURPLE);
			assertEquals(0, errorCode(frames));
			assertEquals(1, floor(frames));
			frames = practice(client, PURPLE);
			assertEquals(0, errorCode(frames));
			assertEquals(2, floor(frames));
			// 3 mirrors minus 1 for floor 1 and 2 for floor 2 leaves 0.
			assertEquals(0, items(frames, MIRROR));
			// The floor 2 cost in pieces shows up as a piece update.
			assertTrue(has(frames, S2C_CommandEnum.S2C_CARD_PIECE_INFO_UPDATE));
			save();
			// The stored practice floor is 2.
			assertEquals(2, PracticeProvider.getInstance().getPracticeBean(client.roleId).getFloor());
		}
	}

	@Test
	public void practiceNeedsMirrorsAndPiecesAndStopsAtTheTopFloor() throws Exception {
		try (GameClient client = role("gr")) {
			// With no pieces of the chosen card, the piece check fails before the mirror check.
			assertEquals(ErrorCodeDefData.CHOICE_CARD_PIECE_ERROR, errorCode(practice(client, PURPLE)));
			client.gm("addRolePiece " + PURPLE + " 108");
			assertEquals(ErrorCodeDefData.PRACTICE_MIRROR_LESS, errorCode(practice(client, PURPLE)));
			// Two mirrors pay for floor 1 and leave one.
			client.gm("addItem " + MIRROR + " 2");
			assertEquals(0, errorCode(practice(client, PURPLE)));
			// floor 2 needs two mirrors, one is left
			assertEquals(ErrorCodeDefData.PRACTICE_MIRROR_LESS, errorCode(practice(client, PURPLE)));
			// 54 mirrors in all are enough for floors 2 to 10.
			client.gm("addItem " + MIRROR + " 53");
			// Pieces of 10101 are not held, so that card cannot be chosen.
			assertEquals(ErrorCodeDefData.CHOICE_CARD_PIECE_ERROR, errorCode(practice(client, 10101)));
			List<Frame> frames = null;
			// Nine requests take the floor from 1 to 10.
			for (int f = 2; f <= 10; f++) {
				frames = practice(client, PURPLE);
				assertEquals(0, errorCode(frames));
			}
			assertEquals(10, floor(frames));
			assertEquals(ErrorCodeDefData.PRACTICE_HAS_TOP, errorCode(practice(client, PURPLE)));
		}
	}

	// ---------------------------------------------------------------- artifacts

	private static List<Frame> artifactPosition(GameClient client, int artifactId, int position) throws Exception {
		// Reuses ChangeBattlePosition, with the artifact id in its card id field; position -1
		// takes the artifact out.
		return client.request(C2S_CommandEnum.C2S_CHANGE_ARTIFACT_POSITION,
				C2S_Protocol.ChangeBattlePosition.newBuilder().setCardId(artifactId).setPositionId(position).build());
	}

	private static List<Integer> artifactSlots(List<Frame> frames) throws Exception {
		// Index i of the list is slot i + 1 and holds the artifact id in it, or -1 when empty: [1,
		// -1] means artifact 1 in slot 1 and slot 2 empty.
		return S2C_Protocol.BattleCardPosition.parseFrom(last(frames, S2C_CommandEnum.S2C_BATTLE_ARTIFACT_POSITION)).getCardIdList();
	}

	/**
	 * The arguments are ref id and count pairs, so an odd number of values throws
	 * ArrayIndexOutOfBoundsException; with no pairs the request has no items.
	 */
	private static List<Frame> strengthenArtifact(GameClient client, int artifactId, int... refIdAndNum) throws Exception {
		C2S_Protocol.AdvanceArtifact.Builder b = C2S_Protocol.AdvanceArtifact.newBuilder().setId(artifactId);
		for (int i = 0; i < refIdAndNum.length; i += 2) {
			b.addItems(C2S_Protocol.UseItem.newBuilder().setItemId(refIdAndNum[i]).setNum(refIdAndNum[i + 1]));
		}
		return client.request(C2S_CommandEnum.C2S_ARTIFACT_STRENGTHEN, b.build());
	}

	private static ArtifactBean storedArtifact(long roleId, int artifactId) {
		save();
		return stored(ArtifactDataProvider.getInstance().getArtifactBeanList(roleId), b -> b.getArtifactId() == artifactId);
	}

	@Test
	public void changeArtifactPositionPutsInSwapsAndTakesOut() throws Exception {
		try (GameClient client = role("gr")) {
			// a new role has the first artifact (id 0) in slot 1
			client.gm("addArtifact 14510 1");
			// Artifact 1 goes into the empty slot 2.
			List<Frame> frames = artifactPosition(client, 1, 2);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_ARTIFACT_POSITION_RETURN));
			assertEquals(List.of(0, 1), artifactSlots(frames));
			assertEquals(2, storedArtifact(client.roleId, 1).getPositionId());

			// a taken slot swaps the two
			frames = artifactPosition(client, 1, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_ARTIFACT_POSITION_RETURN));
			// Moving artifact 1 into slot 1 moves artifact 0 to slot 2.
			assertEquals(List.of(1, 0), artifactSlots(frames));
			assertEquals(2, storedArtifact(client.roleId, 0).getPositionId());

			frames = artifactPosition(client, 0, -1);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_ARTIFACT_POSITION_RETURN));
			// Taking artifact 0 out leaves slot 2 empty.
			assertEquals(List.of(1, -1), artifactSlots(frames));
			assertEquals(-1, storedArtifact(client.roleId, 0).getPositionId());
		}
	}

	@Test
	public void artifactStrengthenTurnsStonesAndCoinsIntoExpAndLevels() throws Exception {
		try (GameClient client = role("gr")) {
			// Role level 5 lets the artifact level above 1.
			client.gm("changeLevel 5");
			client.gm("addItem " + ARTIFACT_STONE + " 3");
			client.gm("addCoin 250");
			// the purple artifact at level 1 needs 120 exp; a stone gives 100 exp for 100 coins
			List<Frame> frames = strengthenArtifact(client, 0, ARTIFACT_STONE, 2);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_ARTIFACT_STRENGTHEN_RESULT));
			S2C_Protocol.CardInfo info = S2C_Protocol.RoleAddOrUpdateCardInfo
					.parseFrom(last(frames, S2C_CommandEnum.S2C_ADD_OR_UPDATE_ARTIFACT)).getChangedCardInfo(0);
			assertEquals(0, info.getId());
			assertEquals(2, info.getLevel());
			assertEquals(80, info.getExp());
			// 3 stones minus 2 leave 1; 250 coins minus 200 leave 50.
			assertEquals(1, items(frames, ARTIFACT_STONE));
			assertEquals(50, client.coins());
			ArtifactBean bean = storedArtifact(client.roleId, 0);
			assertEquals(2, bean.getLevel());
			assertEquals(80, bean.getExp());
			// One more stone needs 100 coins, and only 50 are left.
			assertEquals(ErrorCodeDefData.TONGBI_LESS,
					resultCode(strengthenArtifact(client, 0, ARTIFACT_STONE, 1), S2C_CommandEnum.S2C_ARTIFACT_STRENGTHEN_RESULT));
		}
	}

	@Test
	public void artifactStrengthenChecksItsMaterialsAndStaysWithinTheRoleLevel() throws Exception {
		try (GameClient client = role("gr")) {
			S2C_CommandEnum reply = S2C_CommandEnum.S2C_ARTIFACT_STRENGTHEN_RESULT;
			client.gm("addItem " + ARTIFACT_STONE + " 5");
			client.gm("addItem " + FOST_BOLUS + " 1");
			client.gm("addCoin 10000");
			// an artifact at the role's level takes no more
			assertEquals(ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_LEVEL_MAX, resultCode(strengthenArtifact(client, 0, ARTIFACT_STONE, 1), reply));
			client.gm("changeLevel 2");
			// No artifact has id 9.
			assertEquals(ErrorCodeDefData.ARTIFACT_ERROR_NOT_FOUND, resultCode(strengthenArtifact(client, 9, ARTIFACT_STONE, 1), reply));
			// An empty item list is refused with the no-cost-data code.
			assertEquals(ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_NO_COST_DATA, resultCode(strengthenArtifact(client, 0), reply));
			// A fostering pill is not an artifact material, and a negative count is refused in the
			// same way.
			assertEquals(ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_COST_EMPTY, resultCode(strengthenArtifact(client, 0, FOST_BOLUS, 1), reply));
			assertEquals(ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_COST_EMPTY, resultCode(strengthenArtifact(client, 0, ARTIFACT_STONE, -1), reply));
			// 6 stones asked for, 5 held.
			assertEquals(ErrorCodeDefData.ITEM_LESS, resultCode(strengthenArtifact(client, 0, ARTIFACT_STONE, 6), reply));
			// 1 + 4 stones would take it past level 2: the last entry is left out
			List<Frame> frames = strengthenArtifact(client, 0, ARTIFACT_STONE, 1, ARTIFACT_STONE, 4);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, reply));
			assertEquals(4, items(frames, ARTIFACT_STONE));
			ArtifactBean bean = storedArtifact(client.roleId, 0);
			assertEquals(1, bean.getLevel());
			assertEquals(100, bean.getExp());
			// one stone alone takes it past level 2: nothing is left to spend
			frames = strengthenArtifact(client, 0, ARTIFACT_STONE, 4);
			assertEquals(ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_COST_EMPTY, resultCode(frames, reply));
		}
	}

	// ---------------------------------------------------------------- fashions

	private static List<Frame> strengthenFashion(GameClient client, int fashionId) throws Exception {
		// Each success raises the fashion one strengthen level.
		return client.request(C2S_CommandEnum.C2S_FASHION_STRENGTHEN, C2S_Protocol.FashionStrengthen.newBuilder().setFashionId(fashionId).build());
	}

	private static List<Frame> putOnFashion(GameClient client, int fashionId) throws Exception {
		return client.request(C2S_CommandEnum.C2S_PUT_ON_FASHION, C2S_Protocol.PutOnFashion.newBuilder().setFashionId(fashionId).build());
	}

	private static List<Frame> putOffFashion(GameClient client) throws Exception {
		return client.request(C2S_CommandEnum.C2S_PUT_OFF_FASHION, C2S_Protocol.PutOffFashion.newBuilder().build());
	}

	private static List<S2C_Protocol.FashionInfo> fashions(List<Frame> frames) throws Exception {
		// Takes every entry of the last fashion list frame, since a put-on can change two
		// fashions.
		return S2C_Protocol.FashionInfoList.parseFrom(last(frames, S2C_CommandEnum.S2C_FASHION_INFO_LIST)).getFashionListList();
	}

	private static FashionBean storedFashion(long roleId, int fashionId) {
		save();
		return stored(FashionProvider.getInstance().getFashionBeanList(roleId), b -> b.getFashionId() == fashionId);
	}

	@Test
	public void fashionStrengthenRaisesTheLevelForCoinsAndElites() throws Exception {
		try (GameClient client = role("gr")) {
			client.gm("addFashion " + FASHION + " 1");
			client.gm("addItem " + FASHION_ELITE + " 3");
			client.gm("addCoin 7000");
			// from level 1 of a blue fashion: 6000 coins and 2 elites
			List<Frame> frames = strengthenFashion(client, 0);
			// Success sends no result frame; only refusals use S2C_FASHION_STRENGTHEN_RESULT.
			assertFalse(has(frames, S2C_CommandEnum.S2C_FASHION_STRENGTHEN_RESULT));
			S2C_Protocol.FashionInfo info = fashions(frames).get(0);
			assertEquals(0, info.getFashionId());
			assertEquals(2, info.getStrengthenLevel());
			// 3 elites minus 2 leave 1; 7000 coins minus 6000 leave 1000.
			assertEquals(1, items(frames, FASHION_ELITE));
			assertEquals(1000, client.coins());
			assertEquals(2, storedFashion(client.roleId, 0).getStrengthenLevel());
		}
	}

	@Test
	public void fashionStrengthenNeedsItsCostsAndStopsAtTheTopLevel() throws Exception {
		try (GameClient client = role("gr")) {
			S2C_CommandEnum reply = S2C_CommandEnum.S2C_FASHION_STRENGTHEN_RESULT;
			assertEquals(ErrorCodeDefData.FASHION_CAN_NO_FIND, resultCode(strengthenFashion(client, 0), reply));
			client.gm("addFashion " + FASHION + " 1");
			// The fashion is held now, so the coin check is the first one reached.
			assertEquals(ErrorCodeDefData.TONGBI_LESS, resultCode(strengthenFashion(client, 0), reply));
			client.gm("addCoin 132000");
			assertEquals(ErrorCodeDefData.FASHION_ELITE_LESS, resultCode(strengthenFashion(client, 0), reply));
			// levels 1 to 8 cost 2 + 3 + ... + 9 elites; level 9 is the top
			client.gm("addItem " + FASHION_ELITE + " 44");
			for (int level = 1; level < 9; level++) {
				// Each success from level 1 to 9 answers without a result frame.
				assertFalse(has(strengthenFashion(client, 0), reply));
			}
			assertEquals(ErrorCodeDefData.FASHION_STRENGTHEN_MAX, resultCode(strengthenFashion(client, 0), reply));
			// The stored level is 9, the top reached.
			assertEquals(9, storedFashion(client.roleId, 0).getStrengthenLevel());
		}
	}

	@Test
	public void putOnFashionDressesTheMainCardAndReplacesItsFashion() throws Exception {
		try (GameClient client = role("gr")) {
			assertEquals(ErrorCodeDefData.FASHION_CAN_NO_FIND, resultCode(putOnFashion(client, 0), S2C_CommandEnum.S2C_FASHION_PUT_ON_RESULT));
			// Two copies are added, fashion ids 0 and 1.
			client.gm("addFashion " + FASHION + " 2");
			List<Frame> frames = putOnFashion(client, 0);
			// A successful put-on answers without a result frame.
			assertFalse(has(frames, S2C_CommandEnum.S2C_FASHION_PUT_ON_RESULT));
			assertEquals(MAIN_CARD, fashions(frames).get(0).getEquipCardId());
			assertEquals(MAIN_CARD, storedFashion(client.roleId, 0).getEquipCardId());

			// Wearing fashion 1 takes fashion 0 off the main card: both come back, with 0 at equip
			// card id -1.
			frames = putOnFashion(client, 1);
			List<S2C_Protocol.FashionInfo> changed = fashions(frames);
			assertEquals(2, changed.size());
			assertEquals(0, changed.get(0).getFashionId());
			assertEquals(-1, changed.get(0).getEquipCardId());
			assertEquals(MAIN_CARD, changed.get(1).getEquipCardId());
			assertEquals(-1, storedFashion(client.roleId, 0).getEquipCardId());
			assertEquals(MAIN_CARD, storedFashion(client.roleId, 1).getEquipCardId());
		}
	}

	@Test
	public void putOffFashionTakesOffTheWornFashion() throws Exception {
		try (GameClient client = role("gr")) {
			client.gm("addFashion " + FASHION + " 1");
			putOnFashion(client, 0);
			List<Frame> frames = putOffFashion(client);
			// A successful put-off also answers without a result frame, and the stored fashion
			// shows equip card id -1.
			assertFalse(has(frames, S2C_CommandEnum.S2C_FASHION_PUT_OFF_RESULT));
			assertEquals(-1, storedFashion(client.roleId, 0).getEquipCardId());
			// nothing worn: nothing to answer
			frames = putOffFashion(client);
			// Only one frame comes back: no fashion list and no result frame.
			assertEquals(1, frames.size());
		}
	}

	// ---------------------------------------------------------------- a later login

	@Test
	public void aLaterLoginSeesTheGrowth() throws Exception {
		String name = GameClient.uniqueName("gl");
		// Declared outside the first try block so the second connection can compare against them.
		int card;
		S2C_Protocol.FosterInfo kept;
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			card = addCard(client, PURPLE);
			client.gm("addItem " + FOST_BOLUS + " 4");
			client.gm("addItem " + DESTINY_STONE + " 12");
			client.gm("addItem " + MIRROR + " 1");
			client.gm("addItem " + WAKE_UP_BOLUS + " 2");
			client.gm("addRolePiece " + PURPLE + " 1");
			client.gm("addWakeUpEquip " + WAKE_STONE + " 2");
			client.gm("addFashion " + FASHION + " 1");
			// 2800 coins pay for one mode 1 foster (800) and one partner wake-up (2000).
			client.gm("addCoin 2800");
			// Each step below spends what was just added; practice floor 1 needs only the mirror.
			foster(client, card, 1, 1);
			kept = fosterInfo(replaceFoster(client, card));
			levelUpDestiny(client, card);
			wear(client, card, WAKE_STONE);
			wakeUp(client, card);
			// After the wake-up, a second stone is worn for state 1, so the login must show it
			// still worn.
			wear(client, card, WAKE_STONE);
			practice(client, PURPLE);
			// Artifact 0 moves from slot 1 to slot 2.
			artifactPosition(client, 0, 2);
			putOnFashion(client, 0);
		}
		try (GameClient client = new GameClient()) {
			// Joining replays the role's state in the join frames, which the same parsers read.
			List<Frame> frames = client.join(name);
			S2C_Protocol.FosterInfo foster = fosterInfo(frames);
			assertEquals(card, foster.getCardId());
			// The accepted foster stats are those kept before logout.
			assertEquals(kept.getHp(), foster.getHp());
			assertEquals(kept.getAttack(), foster.getAttack());
			// The one destiny try left exp above 0.
			assertTrue(destinyInfo(frames).getExp() > 0);
			S2C_Protocol.WakeUpInfo wakeUp = wakeUpInfo(frames);
			assertEquals(1, wakeUp.getWakeUpStateLevel());
			assertEquals(List.of(WAKE_STONE), wakeUp.getWakeUpEquipRefIdList());
			assertEquals(1, floor(frames));
			// Slot 1 is empty and artifact 0 sits in slot 2.
			assertEquals(List.of(-1, 0), artifactSlots(frames));
			// The fashion worn before logout is still on the main card.
			assertEquals(MAIN_CARD, fashions(frames).get(0).getEquipCardId());
		}
	}
}
