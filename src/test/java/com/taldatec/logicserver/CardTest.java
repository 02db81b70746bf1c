/*
 * Drives the logic server end to end through a GameClient connection, sending card and card-piece
 * requests and checking both the reply frames and the rows the server saves. The server is started
 * once for the whole class, and each test opens its own role inside try-with-resources so the
 * connection is closed when the test ends. Small helpers build each protobuf request, send it with
 * client.request and return the reply frames, and other helpers read one message type back out of
 * those frames. GM commands set up coin, items, level, diamonds and pieces before a request. The
 * stored helper forces a save first, so database checks see the server's in-memory state.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.finance;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.resultCode;
import static com.taldatec.test.GameClient.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.card.CardDataProvider;
import com.taldatec.dao.sql.logic.cardpiece.CardPieceBean;
import com.taldatec.dao.sql.logic.cardpiece.CardPieceDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.protocol.S2C_Protocol.CardInfo;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cards and card pieces from a game client's side: add, swallow, line-up, advance, decompose,
 * reduction, piece compounding and the lists, with their costs and error answers.
 */
public class CardTest {

	// CharacterDef rows of Tables.lua: green, blue, purple and orange partners, the blue exp card
	private static final int GREEN = 10101;
	private static final int PURPLE = 10103;
	private static final int ORANGE = 10104;
	private static final int EXP_CARD = 10400;
	/**
	 * Used to show that one card kind is refused by the line-up, advance, decompose preview and
	 * reduction preview while the card itself stays stored.
	 */
	private static final int EVENT_CARD = 10106;
	/**
	 * Item ref id of the advance medicine: given with the addItem GM command, spent by advance,
	 * and matched as the refId of a refund entry in the reduction preview.
	 */
	private static final int ADVANCED_BOLUS = 33002;

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test, so every test shares one server and its database.
		TestServer.start();
	}

	/**
	 * Gathers the changed cards from every add-or-update frame in reply order, so a reply with
	 * several such frames gives one combined list; a reply with none gives an empty list and not
	 * an error.
	 */
	static List<CardInfo> changed(List<Frame> frames) throws Exception {
		List<CardInfo> cards = new ArrayList<>();
		for (Frame frame : frames) {
			if (frame.id == S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD.getId()) {
				// The frame body is the raw protobuf bytes of the message named by the frame id,
				// so it is parsed with that message's parser.
				cards.addAll(S2C_Protocol.RoleAddOrUpdateCardInfo.parseFrom(frame.body).getChangedCardInfoList());
			}
		}
		return cards;
	}

	private static List<Integer> deleted(List<Frame> frames) throws Exception {
		// Relies on find to locate the delete frame, so callers use this only where a delete is
		// expected; refusals are checked with has instead.
		return S2C_Protocol.DeleteCardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_DELETE_CARD).body).getDeleteCardIdList();
	}

	/** Adds cards by ref id and returns their card ids. */
	private static int[] add(GameClient client, Integer... refIds) throws Exception {
		// Known ref ids come back as cards and unknown ones add nothing, so the returned array can
		// be shorter than the input, as in the first test where 99999 yields no card.
		List<CardInfo> cards = changed(client.request(C2S_CommandEnum.C2S_ADD_CARD,
				C2S_Protocol.AddCard.newBuilder().addAllCardRefId(Arrays.asList(refIds)).build()));
		// Tests index this array in request order, for example ids[0] for the first ref id, which
		// holds only while every ref id is known.
		return cards.stream().mapToInt(CardInfo::getId).toArray();
	}

	/** Saves every online player as the save task does and reads the role's cards back from the database. */
	private static CardBean stored(long roleId, int cardId) {
		// Without this save the provider would read rows the server has not yet written, and
		// deletions or level changes would not show.
		ApplicationContext.playerContext.saveAllPlayer();
		for (CardBean bean : CardDataProvider.getInstance().getCardBeanList(roleId)) {
			if (bean.getCardId() == cardId) {
				return bean;
			}
		}
		// A null return is how tests prove a card was eaten, decomposed or reset.
		return null;
	}

	private static List<Frame> swallow(GameClient client, int cardId, int... costIds) throws Exception {
		// The receiving card gains the exp and every cost id is a card to be eaten; repeated ids
		// are sent as given, so the server's handling of duplicates can be checked.
		C2S_Protocol.Swallow.Builder b = C2S_Protocol.Swallow.newBuilder().setReceiveCardId(cardId);
		Arrays.stream(costIds).forEach(b::addCostCardId);
		return client.request(C2S_CommandEnum.C2S_SWALLOW_CARD, b.build());
	}

	private static List<Frame> position(GameClient client, int cardId, int positionId) throws Exception {
		return client.request(C2S_CommandEnum.C2S_CHANGE_BATTLE_POSITION,
				C2S_Protocol.ChangeBattlePosition.newBuilder().setCardId(cardId).setPositionId(positionId).build());
	}

	private static List<Frame> advance(GameClient client, int cardId, int... costIds) throws Exception {
		// Cost cards are optional, because the first advance step needs none and a later step
		// refuses any card that is not needed.
		C2S_Protocol.Advanced.Builder b = C2S_Protocol.Advanced.newBuilder().setCardID(cardId);
		Arrays.stream(costIds).forEach(b::addSelectedCards);
		return client.request(C2S_CommandEnum.C2S_CARD_ADVANCED, b.build());
	}

	private static int advanceResult(List<Frame> frames) throws Exception {
		// Advance answers with its own return message carrying the result code, not with the
		// shared error frame, so tests read this instead of errorCode.
		return S2C_Protocol.AdvancedReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_CARD_ADVANCED_RETURN).body).getResultCode();
	}

	@Test
	public void addCardAddsCardsByRefIdAndStoresThem() throws Exception {
		// Every test in the class sets up its role through role("cd") with the same argument.
		try (GameClient client = role("cd")) {
			List<CardInfo> cards = changed(client.request(C2S_CommandEnum.C2S_ADD_CARD,
					C2S_Protocol.AddCard.newBuilder().addCardRefId(GREEN).addCardRefId(PURPLE).addCardRefId(99999).build()));
			assertEquals(2, cards.size());
			assertEquals(GREEN, cards.get(0).getRefId());
			// A newly added green card starts at quality 2 and level 1.
			assertEquals(2, cards.get(0).getQuality());
			assertEquals(1, cards.get(0).getLevel());
			assertEquals(PURPLE, cards.get(1).getRefId());
			CardBean bean = stored(client.roleId, cards.get(1).getId());
			assertNotNull(bean);
			assertEquals(PURPLE, bean.getCardRefId());
			// Position -1 means the card is out of the line-up.
			assertEquals(-1, bean.getPositionId());
		}
	}

	@Test
	public void allCardInfoListsTheMainCardAndAddedCards() throws Exception {
		try (GameClient client = role("cd")) {
			int[] ids = add(client, GREEN);
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_INFO, null);
			List<CardInfo> all = S2C_Protocol.RoleAllCardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_CARD_INFO).body)
					.getAllCardInfoList();
			// Two cards: the green one just added and the card the role already had, matched by
			// its ref id and a non-empty name.
			assertEquals(2, all.size());
			assertTrue(all.stream().anyMatch(c -> c.getId() == ids[0] && c.getRefId() == GREEN));
			assertTrue(all.stream().anyMatch(c -> c.getRefId() == 10093 && !c.getName().isEmpty()));
		}
	}

	@Test
	public void battlePositionInfoShowsTheMainCardInItsSlot() throws Exception {
		try (GameClient client = role("cd")) {
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_REQUEST_BATTLE_CARD_POSITION_INFO, null);
			S2C_Protocol.BattleCardPosition pos = S2C_Protocol.BattleCardPosition
					.parseFrom(find(frames, S2C_CommandEnum.S2C_BATTLE_CARD_POSITION).body);
			// Twelve slots, where slot index is position id minus one: the main card sits at
			// position 2, so index 1 holds its id and index 0 is empty (-1).
			assertEquals(12, pos.getCardIdCount());
			assertTrue(pos.getCardId(1) >= 0);
			assertEquals(-1, pos.getCardId(0));
		}
	}

	@Test
	public void changeBattlePositionPutsACardInAndTakesItOut() throws Exception {
		try (GameClient client = role("cd")) {
			// Two purple cards, because this test needs a second card to push the first out of
			// slot 1.
			int[] ids = add(client, PURPLE, PURPLE);
			int purple = ids[0];
			List<Frame> frames = position(client, purple, 1);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN));
			S2C_Protocol.BattleCardPosition pos = S2C_Protocol.BattleCardPosition
					.parseFrom(find(frames, S2C_CommandEnum.S2C_BATTLE_CARD_POSITION).body);
			// Position 1 shows up at index 0 of the slot list.
			assertEquals(purple, pos.getCardId(0));
			// second in the ranged order, after the main card
			assertEquals(purple, pos.getRangedCardId(1));
			assertEquals(1, stored(client.roleId, purple).getPositionId());

			// a card sent to a taken slot takes the place of the card there
			frames = position(client, ids[1], 1);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN));
			assertEquals(1, stored(client.roleId, ids[1]).getPositionId());
			assertEquals(-1, stored(client.roleId, purple).getPositionId());

			// Position -1 takes the card out of the line-up and clears its slot.
			frames = position(client, ids[1], -1);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN));
			assertEquals(-1, S2C_Protocol.BattleCardPosition.parseFrom(find(frames, S2C_CommandEnum.S2C_BATTLE_CARD_POSITION).body)
					.getCardId(0));
			assertEquals(-1, stored(client.roleId, ids[1]).getPositionId());
		}
	}

	@Test
	public void onlyPurpleAndBetterCardsJoinTheLineUpAndTheMainCardStays() throws Exception {
		try (GameClient client = role("cd")) {
			int green = add(client, GREEN)[0];
			List<Frame> frames = position(client, green, 1);
			// A green card is refused, and its stored position stays -1.
			assertEquals(ErrorCodeDefData.CAN_NOT_BATTLE_CARD, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN));
			assertEquals(-1, stored(client.roleId, green).getPositionId());
			// the main card (card id 0) cannot leave the line-up
			frames = position(client, 0, -1);
			assertEquals(ErrorCodeDefData.CAN_NOT_BATTLE_CARD, resultCode(frames, S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN));
			// The main card remains at position 2 after the refused request.
			assertEquals(2, stored(client.roleId, 0).getPositionId());
		}
	}

	@Test
	public void swallowFeedsCardsForExpAndCostsCoin() throws Exception {
		try (GameClient client = role("cd")) {
			// Level 10 lifts the role-level cap on card level, and 5000 coin covers 1 coin per exp
			// point.
			client.gm("changeLevel 10");
			client.gm("addCoin 5000");
			int[] ids = add(client, PURPLE, EXP_CARD);
			List<Frame> frames = swallow(client, ids[0], ids[1]);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_SWALLOW_CARD));
			assertEquals(Arrays.asList(ids[1]), deleted(frames));
			CardInfo card = changed(frames).get(0);
			// 1000 exp: purple needs 80, 160, 240, 320 for levels 2 to 5, 200 left
			assertEquals(5, card.getLevel());
			assertEquals(200, card.getExp());
			// 5000 coin minus 1000 for 1000 exp leaves 4000.
			assertEquals(4000, finance(frames).getMoney());
			CardBean bean = stored(client.roleId, ids[0]);
			assertEquals(5, bean.getLevel());
			// The spent coin is kept on the card, which lets a later reduction refund it.
			assertEquals(1000, bean.getCostMoney());
			assertNull(stored(client.roleId, ids[1]));
		}
	}

	@Test
	public void swallowIsCappedByRoleLevelAndNeedsCoin() throws Exception {
		try (GameClient client = role("cd")) {
			// One purple card to feed, then three green cards worth 100 exp each and one exp card
			// worth 1000.
			int[] ids = add(client, PURPLE, GREEN, GREEN, GREEN, EXP_CARD);
			// role level 1: a card at the role's level takes no exp
			assertEquals(ErrorCodeDefData.CARD_ERROR_SWALLOW_CARD_MAX_LEVEL, errorCode(swallow(client, ids[0], ids[1])));
			client.gm("changeLevel 2");
			// one exp card would take the purple card past level 2: nothing is eaten
			assertEquals(ErrorCodeDefData.CARD_ERROR_EXP_THAN_MAX_LEVEL, errorCode(swallow(client, ids[0], ids[4])));
			// no coin for 100 exp
			List<Frame> frames = swallow(client, ids[0], ids[1]);
			// With no coin the swallow fails before any card is eaten, so no delete frame is sent.
			assertEquals(ErrorCodeDefData.TONGBI_LESS, errorCode(frames));
			assertFalse(has(frames, S2C_CommandEnum.S2C_DELETE_CARD));
			client.gm("addCoin 1000");
			// three green cards give 300 exp, past level 2: the last one is left uneaten
			frames = swallow(client, ids[0], ids[1], ids[2], ids[3]);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_SWALLOW_CARD));
			// The first two greens are eaten and the third is left, because 80 exp already reaches
			// level 2 at the level-2 cap; 200 exp costs 200 coin, taking 1000 down to 800.
			assertEquals(Arrays.asList(ids[1], ids[2]), deleted(frames));
			assertEquals(2, changed(frames).get(0).getLevel());
			assertEquals(800, finance(frames).getMoney());
			assertNotNull(stored(client.roleId, ids[3]));
		}
	}

	@Test
	public void swallowRefusesUnknownBattleAndRepeatedCards() throws Exception {
		try (GameClient client = role("cd")) {
			client.gm("changeLevel 10");
			client.gm("addCoin 5000");
			// Two purple cards, one of which is placed in the line-up, and a green card to eat.
			int[] ids = add(client, PURPLE, PURPLE, GREEN);
			position(client, ids[1], 1);
			// Unknown receiver, unknown cost card, the receiver as its own cost, a line-up card as
			// cost and a repeated cost card are all answered with the same code.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR, errorCode(swallow(client, 999, ids[2])));
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR, errorCode(swallow(client, ids[0], 999)));
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR, errorCode(swallow(client, ids[0], ids[0])));
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR, errorCode(swallow(client, ids[0], ids[1])));
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR, errorCode(swallow(client, ids[0], ids[2], ids[2])));
			// Each refusal leaves the green card uneaten.
			assertNotNull(stored(client.roleId, ids[2]));
		}
	}

	@Test
	public void advanceCostsCoinAndMedicine() throws Exception {
		try (GameClient client = role("cd")) {
			client.gm("addCoin 5000");
			// Three medicines, one more than step 0 takes.
			client.gm("addItem " + ADVANCED_BOLUS + " 3");
			int purple = add(client, PURPLE)[0];
			// step 0 of a purple card: 4000 coin, 2 medicine, level 1, no cards
			List<Frame> frames = advance(client, purple);
			assertEquals(ErrorCodeDefData.SUCCESS, advanceResult(frames));
			assertEquals(1, changed(frames).get(0).getAdvancedLevel());
			// 5000 coin minus the 4000 for step 0 leaves 1000.
			assertEquals(1000, finance(frames).getMoney());
			// A bag update is sent because medicine was spent.
			assertTrue(has(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO));
			CardBean bean = stored(client.roleId, purple);
			assertEquals(1, bean.getAdvancedLevel());
			assertEquals(4000, bean.getCostMoney());
			// Coin and medicine spent on advancing are kept on the card alongside the swallow
			// costs, which is what a reduction refunds.
			assertEquals(2, bean.getCostAdvancedBolus());
		}
	}

	@Test
	public void advanceChecksLevelMedicineCoinAndCards() throws Exception {
		try (GameClient client = role("cd")) {
			// 30001 is added so the test can show a card with no advance row.
			int[] ids = add(client, PURPLE, PURPLE, GREEN, 30001);
			// An unknown card id gets the card-error code.
			assertEquals(ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR, advanceResult(advance(client, 999)));
			// a white card has no advance row
			assertEquals(ErrorCodeDefData.CARD_ERROR_ADVANCED_MAX_LEVEL, advanceResult(advance(client, ids[3])));
			// With neither medicine nor coin the medicine check fails first, so it runs before the
			// coin check.
			assertEquals(ErrorCodeDefData.CARD_ERROR_ADVANCED_MEDICINE_LESS, advanceResult(advance(client, ids[0])));
			client.gm("addItem " + ADVANCED_BOLUS + " 20");
			// Once medicine is there, the coin check fails next.
			assertEquals(ErrorCodeDefData.TONGBI_LESS, advanceResult(advance(client, ids[0])));
			client.gm("addCoin 100000");
			// step 0 needs no card
			assertEquals(ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR, advanceResult(advance(client, ids[0], ids[1])));
			assertEquals(ErrorCodeDefData.SUCCESS, advanceResult(advance(client, ids[0])));
			// step 1 needs level 6
			assertEquals(ErrorCodeDefData.CARD_ERROR_ADVANCED_LEVEL_LESS, advanceResult(advance(client, ids[0])));
		}
	}

	@Test
	public void advanceConsumesTheChosenCardsOfTheSameRef() throws Exception {
		try (GameClient client = role("cd")) {
			client.gm("addItem " + ADVANCED_BOLUS + " 20");
			client.gm("addCoin 100000");
			// Level 20 so the exp fed below is not cut off by the role-level cap.
			client.gm("changeLevel 20");
			int[] ids = add(client, PURPLE, PURPLE, GREEN, EXP_CARD, EXP_CARD, EXP_CARD, EXP_CARD, EXP_CARD);
			// 5000 exp: level 11
			swallow(client, ids[0], ids[3], ids[4], ids[5], ids[6], ids[7]);
			// Steps 0 and 1 need no cards; step 1 can pass because the card has reached level 11.
			assertEquals(ErrorCodeDefData.SUCCESS, advanceResult(advance(client, ids[0])));
			assertEquals(ErrorCodeDefData.SUCCESS, advanceResult(advance(client, ids[0])));
			// step 2 (level 11) takes one card of the same ref
			assertEquals(ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR, advanceResult(advance(client, ids[0], ids[2])));
			List<Frame> frames = advance(client, ids[0], ids[1]);
			assertEquals(ErrorCodeDefData.SUCCESS, advanceResult(frames));
			assertEquals(Arrays.asList(ids[1]), deleted(frames));
			CardBean bean = stored(client.roleId, ids[0]);
			assertEquals(3, bean.getAdvancedLevel());
			// The count of cards spent on advancing is stored on the card.
			assertEquals(1, bean.getCostAdvanceCards());
			assertNull(stored(client.roleId, ids[1]));
		}
	}

	private static List<Frame> decompose(GameClient client, C2S_CommandEnum command, Integer... cardIds) throws Exception {
		// Sends the real decompose message only for the decompose command; any other command is
		// sent as a preview message with the same card ids.
		return client.request(command, command == C2S_CommandEnum.C2S_DECOMPOSE_ROLE
				? C2S_Protocol.DecomposeRole.newBuilder().addAllCardId(Arrays.asList(cardIds)).build()
				: C2S_Protocol.PreviewDecomposeRole.newBuilder().addAllCardId(Arrays.asList(cardIds)).build());
	}

	@Test
	public void previewDecomposeShowsTheYield() throws Exception {
		try (GameClient client = role("cd")) {
			int[] ids = add(client, GREEN, GREEN);
			List<Frame> frames = decompose(client, C2S_CommandEnum.C2S_PREVIEW_DECOMPOSE_ROLE, ids[0], ids[1]);
			List<S2C_Protocol.DropInfo> preview = S2C_Protocol.DecomposeRolePreview
					.parseFrom(find(frames, S2C_CommandEnum.S2C_DECOMPOSE_ROLE_PREVIEW).body).getPreviewList();
			// two green cards: 2 x 10 jingyuan, 2 x 200 coin
			assertTrue(preview.toString(), preview.stream().anyMatch(d -> d.getDropType() == 12 && d.getCount() == 20));
			assertTrue(preview.toString(), preview.stream().anyMatch(d -> d.getDropType() == 1 && d.getCount() == 400));
			// A preview does not remove the card.
			assertNotNull(stored(client.roleId, ids[0]));
			// the decompose that follows pays what the preview showed
			frames = decompose(client, C2S_CommandEnum.C2S_DECOMPOSE_ROLE, ids[0], ids[1]);
			// The real decompose pays the same 400 coin the preview listed.
			assertEquals(400, finance(frames).getMoney());
		}
	}

	@Test
	public void decomposeTurnsCardsIntoMaterials() throws Exception {
		try (GameClient client = role("cd")) {
			int[] ids = add(client, GREEN, GREEN);
			List<Frame> frames = decompose(client, C2S_CommandEnum.C2S_DECOMPOSE_ROLE, ids[0], ids[1]);
			// Decompose succeeds when errorCode reads 0.
			assertEquals(0, errorCode(frames));
			assertEquals(Arrays.asList(ids[0], ids[1]), deleted(frames));
			assertEquals(400, finance(frames).getMoney());
			// 2 x 10 jingyuan, as listed in the preview.
			assertEquals(20, finance(frames).getJingyuan());
			assertTrue(has(frames, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			assertNull(stored(client.roleId, ids[0]));
		}
	}

	@Test
	public void decomposeRefusesUnknownBattleAndHighQualityCards() throws Exception {
		try (GameClient client = role("cd")) {
			// One purple card for the line-up, one orange card of too high a quality, and one
			// green card that is valid.
			int[] ids = add(client, PURPLE, ORANGE, GREEN);
			position(client, ids[0], 1);
			C2S_CommandEnum preview = C2S_CommandEnum.C2S_PREVIEW_DECOMPOSE_ROLE;
			// An empty id list is refused as no card.
			assertEquals(ErrorCodeDefData.NO_CARD_ERROR, errorCode(decompose(client, preview)));
			// One unknown id among valid ones fails the whole request.
			assertEquals(ErrorCodeDefData.NO_CARD_ERROR, errorCode(decompose(client, preview, ids[2], 999)));
			assertEquals(ErrorCodeDefData.IS_BATTLE_CARD_ERROR, errorCode(decompose(client, preview, ids[0])));
			// The orange card gets a quality error at preview time.
			assertEquals(ErrorCodeDefData.QUALITY_TYPE_ERROR, errorCode(decompose(client, preview, ids[1])));
			List<Frame> frames = decompose(client, C2S_CommandEnum.C2S_DECOMPOSE_ROLE, ids[2], ids[1]);
			// The real decompose refuses the whole batch with its own code, so the valid green
			// card is kept and no delete is sent.
			assertEquals(ErrorCodeDefData.DECOMPOSE_ERROR, errorCode(frames));
			assertFalse(has(frames, S2C_CommandEnum.S2C_DELETE_CARD));
			assertNotNull(stored(client.roleId, ids[2]));
		}
	}

	private static List<Frame> reduce(GameClient client, int cardId) throws Exception {
		// Reduction names one card per request, unlike decompose.
		return client.request(C2S_CommandEnum.C2S_ROLE_REDUCTION, C2S_Protocol.RoleReduction.newBuilder().setCardId(cardId).build());
	}

	private static List<Frame> previewReduction(GameClient client, int cardId) throws Exception {
		return client.request(C2S_CommandEnum.C2S_PREVIEW_ROLE_REDUCTION,
				C2S_Protocol.PreviewRoleReduction.newBuilder().setCardId(cardId).build());
	}

	private static int itemNum(List<Frame> frames, int itemRefId) throws Exception {
		// Stays -1 when no bag frame or no matching item comes back; when several match, the last
		// one wins.
		int num = -1;
		for (Frame frame : frames) {
			if (frame.id == S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO.getId()) {
				for (S2C_Protocol.ItemInfo item : S2C_Protocol.RoleItemInfo.parseFrom(frame.body).getItemInfoListList()) {
					if (item.getItemRefId() == itemRefId) {
						num = item.getNum();
					}
				}
			}
		}
		return num;
	}

	/** A purple card fed 1000 exp (1000 coin) and advanced once (4000 coin, 2 medicine). */
	private static int grownCard(GameClient client) throws Exception {
		// Level 10 lets 1000 exp reach level 5, and 5000 coin covers 1000 for the swallow and 4000
		// for the advance.
		client.gm("changeLevel 10");
		client.gm("addCoin 5000");
		// Two medicines, just enough for step 0.
		client.gm("addItem " + ADVANCED_BOLUS + " 2");
		int[] ids = add(client, PURPLE, EXP_CARD);
		swallow(client, ids[0], ids[1]);
		assertEquals(ErrorCodeDefData.SUCCESS, advanceResult(advance(client, ids[0])));
		return ids[0];
	}

	@Test
	public void previewReductionShowsTheRefund() throws Exception {
		try (GameClient client = role("cd")) {
			int card = grownCard(client);
			List<Frame> frames = previewReduction(client, card);
			List<S2C_Protocol.DropInfo> preview = S2C_Protocol.RoleReductionPreview
					.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_REDUCTION_PREVIEW).body).getPreviewList();
			// Refund is the 5000 coin and 2 medicine that grownCard spent on the card.
			assertTrue(preview.toString(), preview.stream().anyMatch(d -> d.getDropType() == 1 && d.getCount() == 5000));
			assertTrue(preview.toString(), preview.stream().anyMatch(d -> d.getDropType() == 6 && d.getRefId() == ADVANCED_BOLUS
					&& d.getCount() == 2));
			// A preview changes nothing; the card stays at level 5.
			assertEquals(5, stored(client.roleId, card).getLevel());
		}
	}

	@Test
	public void reductionOfACardDecomposedAfterItsPreviewIsRefusedAndCostsNothing() throws Exception {
		try (GameClient client = role("cd")) {
			int card = grownCard(client);
			previewReduction(client, card);
			// Decompose accepts the grown card after its preview.
			assertEquals(0, errorCode(decompose(client, C2S_CommandEnum.C2S_DECOMPOSE_ROLE, card)));
			client.gm("addDiamond 100");
			List<Frame> frames = reduce(client, card);
			// The card is gone, so the reduction is refused, and the diamonds stay at 100 because
			// nothing was charged.
			assertEquals(ErrorCodeDefData.REDUCTION_ERROR, errorCode(frames));
			assertEquals(100, client.diamonds());
		}
	}

	@Test
	public void reductionResetsACardForDiamondsAndRefundsItsCosts() throws Exception {
		try (GameClient client = role("cd")) {
			int card = grownCard(client);
			// 60 diamonds cover the reset charge.
			client.gm("addDiamond 60");
			previewReduction(client, card);
			List<Frame> frames = reduce(client, card);
			assertEquals(0, errorCode(frames));
			// The grown card is deleted and a new level-1, advance-0 card of the same ref comes
			// back with a new id.
			assertEquals(Arrays.asList(card), deleted(frames));
			CardInfo fresh = changed(frames).get(0);
			assertEquals(PURPLE, fresh.getRefId());
			assertEquals(1, fresh.getLevel());
			assertEquals(0, fresh.getAdvancedLevel());
			// All 5000 coin spent on the card is refunded.
			assertEquals(5000, finance(frames).getMoney());
			// The finance coin field is expected to read 10 after the 60 diamonds added above.
			assertEquals(10, finance(frames).getCoin());
			// The two spent medicines come back to the bag.
			assertEquals(2, itemNum(frames, ADVANCED_BOLUS));
			assertTrue(has(frames, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			assertNull(stored(client.roleId, card));
			// The new card is the one saved, at level 1.
			assertEquals(1, stored(client.roleId, fresh.getId()).getLevel());
		}
	}

	@Test
	public void reductionNeedsAGrownCardOutOfTheLineUpAndDiamonds() throws Exception {
		try (GameClient client = role("cd")) {
			int card = grownCard(client);
			// An ungrown purple card and a purple card placed in the line-up.
			int[] ids = add(client, PURPLE, PURPLE);
			position(client, ids[1], 1);
			// Preview checks: unknown card, then a card never grown, then a line-up card.
			assertEquals(ErrorCodeDefData.NO_CARD_ERROR, errorCode(previewReduction(client, 999)));
			assertEquals(ErrorCodeDefData.CARD_NO_GROW_ERROR, errorCode(previewReduction(client, ids[0])));
			assertEquals(ErrorCodeDefData.IS_BATTLE_CARD_ERROR, errorCode(previewReduction(client, ids[1])));
			// A real reduction of the line-up card is refused with the reduction code.
			assertEquals(ErrorCodeDefData.REDUCTION_ERROR, errorCode(reduce(client, ids[1])));
			// no diamonds for the reset
			List<Frame> frames = reduce(client, card);
			// The grown card passes every check but the diamond charge, and stays at level 5 with
			// nothing deleted.
			assertEquals(ErrorCodeDefData.YUANBAO_LESS, errorCode(frames));
			assertFalse(has(frames, S2C_CommandEnum.S2C_DELETE_CARD));
			assertEquals(5, stored(client.roleId, card).getLevel());
		}
	}

	@Test
	public void eventCardsCannotJoinTheLineUpAdvanceDecomposeOrReset() throws Exception {
		try (GameClient client = role("cd")) {
			int card = add(client, EVENT_CARD)[0];
			// Four different operations, and the card is still stored after all of them.
			assertEquals(ErrorCodeDefData.CAN_NOT_BATTLE_CARD, resultCode(position(client, card, 1), S2C_CommandEnum.S2C_CHANGE_BATTLE_POSITION_RETURN));
			assertEquals(ErrorCodeDefData.CAN_OPEARTION_CARD, advanceResult(advance(client, card)));
			assertEquals(ErrorCodeDefData.CAN_OPEARTION_CARD, errorCode(decompose(client, C2S_CommandEnum.C2S_PREVIEW_DECOMPOSE_ROLE, card)));
			assertEquals(ErrorCodeDefData.CAN_OPEARTION_CARD, errorCode(previewReduction(client, card)));
			assertNotNull(stored(client.roleId, card));
		}
	}

	private static int compound(GameClient client, int refId) throws Exception {
		// Returns only the result code, for tests that do not look at the updated cards or pieces.
		return resultCode(client.request(C2S_CommandEnum.C2S_COMPOUND_CARD_PIECE,
				C2S_Protocol.CompoundCardPiece.newBuilder().setCardRefID(refId).build()), S2C_CommandEnum.S2C_COMPOUND_CARD_PIECE_RETURN);
	}

	@Test
	public void compoundCardPieceTurnsPiecesIntoACard() throws Exception {
		try (GameClient client = role("cd")) {
			// 25 pieces, five more than one green card takes.
			client.gm("addRolePiece " + GREEN + " 25");
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_COMPOUND_CARD_PIECE,
					C2S_Protocol.CompoundCardPiece.newBuilder().setCardRefID(GREEN).build());
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_COMPOUND_CARD_PIECE_RETURN));
			// a green card takes 20 pieces
			S2C_Protocol.CardPieceInfo piece = S2C_Protocol.CardPieceInfo
					.parseFrom(find(frames, S2C_CommandEnum.S2C_CARD_PIECE_INFO_UPDATE).body);
			// 25 minus 20 leaves 5 pieces.
			assertEquals(5, piece.getNum());
			CardInfo card = changed(frames).get(0);
			assertEquals(GREEN, card.getRefId());
			assertNotNull(stored(client.roleId, card.getId()));
			List<CardPieceBean> pieces = CardPieceDataProvider.getInstance().getCardPieceBeanList(client.roleId);
			// One piece row is saved, holding the 5 pieces left.
			assertEquals(1, pieces.size());
			assertEquals(5, pieces.get(0).getNum());
		}
	}

	@Test
	public void compoundCardPieceNeedsEnoughPieces() throws Exception {
		try (GameClient client = role("cd")) {
			// With no pieces at all the compound is refused.
			assertEquals(ErrorCodeDefData.CARD_PIECE_ERROR_MAX_COUNT_LESS, compound(client, GREEN));
			// 19 pieces, one short of 20.
			client.gm("addRolePiece " + GREEN + " 19");
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_COMPOUND_CARD_PIECE,
					C2S_Protocol.CompoundCardPiece.newBuilder().setCardRefID(GREEN).build());
			assertEquals(ErrorCodeDefData.CARD_PIECE_ERROR_MAX_COUNT_LESS, resultCode(frames, S2C_CommandEnum.S2C_COMPOUND_CARD_PIECE_RETURN));
			// A refused compound adds no card.
			assertFalse(has(frames, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD));
			// 19 plus 21 makes 40, enough for exactly two green cards.
			client.gm("addRolePiece " + GREEN + " 21");
			assertEquals(ErrorCodeDefData.SUCCESS, compound(client, GREEN));
			assertEquals(ErrorCodeDefData.SUCCESS, compound(client, GREEN));
			frames = client.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_PIECE_INFO, null);
			// At zero pieces the entry drops out of the list.
			assertEquals(0, S2C_Protocol.RoleAllCardPieceInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_CARD_PIECE_INFO).body)
					.getAllCardPieceInfoCount());
			ApplicationContext.playerContext.saveAllPlayer();
			// It is also gone from the saved rows after the next save.
			assertTrue(CardPieceDataProvider.getInstance().getCardPieceBeanList(client.roleId).isEmpty());
		}
	}

	@Test
	public void allCardPieceInfoListsThePiecesAlsoAfterALaterLogin() throws Exception {
		// A fresh name so the role can be found again by a second connection.
		String name = GameClient.uniqueName("cp");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			client.gm("addRolePiece " + GREEN + " 3");
			client.gm("addRolePiece " + PURPLE + " 4");
		}
		try (GameClient client = new GameClient()) {
			// Joins the existing role by name rather than creating one, so the pieces have to come
			// from storage.
			client.join(name);
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_PIECE_INFO, null);
			List<S2C_Protocol.CardPieceInfo> pieces = S2C_Protocol.RoleAllCardPieceInfo
					.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_CARD_PIECE_INFO).body).getAllCardPieceInfoList();
			// Two piece entries, one per ref id, with the counts given before the relogin.
			assertEquals(2, pieces.size());
			assertTrue(pieces.stream().anyMatch(p -> p.getRefId() == PURPLE && p.getNum() == 4));
		}
	}
}
