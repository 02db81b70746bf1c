/*
 * Drives the outfit commands through a live GameClient and checks each one in up to three places:
 * the reply frames, the state read back through stored(), and row counts in the outfit log tables
 * taken with Db.logRows. Setup uses GM commands for level, coin, diamonds, items, equipment and
 * pieces. addEquip collects the new guids from the outfit-info frames of its GM reply. stored()
 * calls saveAllPlayer before reading the beans, so assertions on stored state follow the latest
 * changes made in memory. startServer marks the six log tables once before any test runs. The
 * request helpers only build and send messages; all checks are made in the tests.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.resultCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldatec.dao.sql.logic.accessorypiece.AccessoryPieceDataProvider;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.dao.sql.logic.outfit.OutfitDataProvider;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceDataProvider;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Equipment, accessories and their pieces from a game client's side: equip, strengthen, refine,
 * decompose, reduce and compound, with what is stored and logged.
 */
public class OutfitTest {

	/**
	 * Reference ids sent in GM commands and compared with getDefID; the piece counts, costs and
	 * exp figures the tests expect belong to these ids.
	 */
	private static final int SWORD = 12001;
	private static final int HELMET = 12002;
	private static final int RING = 14001;
	private static final int GREEN_CHARM = 14031;
	private static final int GREEN_STONE = 33003;
	private static final int ORANGE_STONE = 33006;
	private static final int ACCESSORY_STONE = 33007;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server must be running before the log tables are marked.
		TestServer.start();
		Db.markLogs("t_log_outfit_strengthen", "t_log_outfit_refine", "t_log_outfit_decompose", "t_log_accessory_strengthen",
				"t_log_accessory_refine", "t_log_accessory_reduction");
	}

	/** A new role of level 10 with 1000000 coins; its main card is card 0. */
	private static GameClient role(String prefix) throws Exception {
		GameClient client = GameClient.role(prefix);
		// Level 10 raises the strengthen caps that the later tests show for a level 1 role, so the
		// main-path tests are not stopped by them.
		client.gm("changeLevel 10");
		client.gm("addCoin 1000000");
		return client;
	}

	private static List<S2C_Protocol.OutfitInfo> outfits(List<Frame> frames) throws Exception {
		// Gathers outfit infos from every S2C_OUTFIT_INFO frame in the order received, skipping
		// all other frames; an outfit sent twice appears twice.
		List<S2C_Protocol.OutfitInfo> infos = new ArrayList<>();
		for (Frame frame : frames) {
			if (frame.id == S2C_CommandEnum.S2C_OUTFIT_INFO.getId()) {
				infos.addAll(S2C_Protocol.RoleAllOutfitInfo.parseFrom(frame.body).getAllOutfitInfoList());
			}
		}
		return infos;
	}

	/** The last info of an outfit among the frames. */
	private static S2C_Protocol.OutfitInfo outfit(List<Frame> frames, int guid) throws Exception {
		S2C_Protocol.OutfitInfo found = null;
		for (S2C_Protocol.OutfitInfo info : outfits(frames)) {
			// A later match replaces an earlier one, so after an equip swap the newest state of
			// each guid wins; if nothing matches, null comes back and the caller's getter throws.
			if (info.getGuid() == guid) {
				found = info;
			}
		}
		return found;
	}

	private static List<Integer> addEquip(GameClient client, int refId, int count) throws Exception {
		List<Integer> ids = new ArrayList<>();
		// The guids come from the outfit frames of the GM reply itself.
		for (S2C_Protocol.OutfitInfo info : outfits(client.gm("addEquip " + refId + " " + count))) {
			ids.add(info.getGuid());
		}
		// The size check fails the test if the GM command produced a different number of outfit
		// entries than asked for.
		assertEquals(count, ids.size());
		return ids;
	}

	/** Saves every online player as the save task does and reads the role's outfit back. */
	private static OutfitBean stored(long roleId, int outfitId) {
		ApplicationContext.playerContext.saveAllPlayer();
		// The bean list is read for the given role id after the save, and the first bean whose
		// outfit id matches is returned.
		for (OutfitBean bean : OutfitDataProvider.getInstance().getOutfitBeanList(roleId)) {
			if (bean.getOutfitId() == outfitId) {
				return bean;
			}
		}
		// Null here is how the decompose, reduction and accessory tests show that an outfit was
		// deleted.
		return null;
	}

	private static int storedPieces(List<OutfitPieceBean> beans, int refId) {
		// An absent piece row reads as 0, so a removed row and a row kept at zero look the same to
		// callers.
		for (OutfitPieceBean bean : beans) {
			if (bean.getId() == refId) {
				return bean.getNum();
			}
		}
		return 0;
	}

	private static List<Frame> equip(GameClient client, int guid, int cardId) throws Exception {
		// Card id 0 is the role's main card, and -1 takes the outfit off.
		return client.request(C2S_CommandEnum.C2S_EQUIP_OUTFIT,
				C2S_Protocol.EquipOutfit.newBuilder().setEquipGuid(guid).setCardID(cardId).build());
	}

	private static List<Frame> strengthen(GameClient client, int guid, int times) throws Exception {
		// times asks for several passes in one request; the reply's times field tells how many
		// were done, which can be fewer.
		return client.request(C2S_CommandEnum.C2S_OUTFIT_STRENGTHEN,
				C2S_Protocol.OutfitStrengthen.newBuilder().setGuid(guid).setTimes(times).build());
	}

	private static S2C_Protocol.OutfitStrengthen strengthenReply(List<Frame> frames) throws Exception {
		return S2C_Protocol.OutfitStrengthen.parseFrom(find(frames, S2C_CommandEnum.S2C_OUTFIT_STRENGTHEN).body);
	}

	private static List<Frame> refine(GameClient client, int guid, int itemRefId, int count) throws Exception {
		// count is the number of stones asked for; the refine test shows that asking for more
		// stones than are held uses only those held.
		return client.request(C2S_CommandEnum.C2S_OUTFIT_REFINE,
				C2S_Protocol.OutfitRefine.newBuilder().setGuid(guid).setItemDefID(itemRefId).setCount(count).build());
	}

	private static List<Frame> accessoryStrengthen(GameClient client, int guid, List<Integer> costIds) throws Exception {
		// costIds are the guids of accessories that are consumed for exp; the list may be empty or
		// contain unsuitable guids, which the tests use.
		return client.request(C2S_CommandEnum.C2S_ACCESSORY_STRENGTH,
				C2S_Protocol.AccessoryStrength.newBuilder().setEquipId(guid).addAllCostEquipId(costIds).build());
	}

	private static List<Frame> accessoryRefine(GameClient client, int guid) throws Exception {
		return client.request(C2S_CommandEnum.C2S_ACCESSORY_REFINE, C2S_Protocol.AccessoryRefine.newBuilder().setEquipId(guid).build());
	}

	private static List<Frame> previewDecompose(GameClient client, Integer... guids) throws Exception {
		// Varargs let a test send no ids, or the same id twice.
		return client.request(C2S_CommandEnum.C2S_PREVIEW_OUTFIT_DECOMPOSE,
				C2S_Protocol.PreviewOutfitDecompose.newBuilder().addAllOutfitIds(Arrays.asList(guids)).build());
	}

	private static List<Frame> decompose(GameClient client, Integer... guids) throws Exception {
		return client.request(C2S_CommandEnum.C2S_OUTFIT_DECOMPOSE,
				C2S_Protocol.OutfitDecompose.newBuilder().addAllOutfitIds(Arrays.asList(guids)).build());
	}

	private static List<Frame> previewReduction(GameClient client, int guid) throws Exception {
		return client.request(C2S_CommandEnum.C2S_PREVIEW_ACCESSORY_REDUCTION,
				C2S_Protocol.PreviewAccessoryReduction.newBuilder().setOutfitId(guid).build());
	}

	private static List<Frame> reduction(GameClient client, int guid) throws Exception {
		return client.request(C2S_CommandEnum.C2S_ACCESSORY_REDUCTION,
				C2S_Protocol.AccessoryReduction.newBuilder().setOutfitId(guid).build());
	}

	private static S2C_Protocol.CompoundOutfitPieceReturn compound(GameClient client, int refId) throws Exception {
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_COMPOUND_OUTFIT_PIECE,
				C2S_Protocol.CompoundOutfitPiece.newBuilder().setOutfitRefID(refId).build());
		// Only the parsed reply is returned; the new outfit and the piece counts are checked
		// through the database helpers.
		return S2C_Protocol.CompoundOutfitPieceReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_COMPOUND_OUTFIT_PIECE_RETURN).body);
	}

	/** An accessory strengthened from level 1 to 3 by two green charms (200 exp: 60 + 120 + 20). */
	private static int strengthenedRing(GameClient client) throws Exception {
		int ring = addEquip(client, RING, 1).get(0);
		List<Frame> frames = accessoryStrengthen(client, ring, addEquip(client, GREEN_CHARM, 2));
		// Later tests rely on this exact result, level 3 with 20 exp, so a failed strengthen stops
		// them here.
		assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN));
		return ring;
	}

	@Test
	public void equipOutfitSwapsOneOfTheSameTypeAndIsStored() throws Exception {
		try (GameClient client = role("eq")) {
			List<Integer> swords = addEquip(client, SWORD, 2);
			int helmet = addEquip(client, HELMET, 1).get(0);
			// Equipping to card 0 returns a success code and echoes the card id back.
			List<Frame> frames = equip(client, swords.get(0), 0);
			S2C_Protocol.EquipOutfitResult result = S2C_Protocol.EquipOutfitResult.parseFrom(find(frames, S2C_CommandEnum.S2C_EQUIP_OUTFIT_RETURN).body);
			assertEquals(ErrorCodeDefData.SUCCESS, result.getResultCode());
			assertEquals(0, result.getCardId());
			assertEquals(0, outfit(frames, swords.get(0)).getOwnerCardID());
			// The helmet is of another type than the sword, so it sits on card 0 beside the first
			// sword.
			assertEquals(0, outfit(equip(client, helmet, 0), helmet).getOwnerCardID());

			// the second sword takes the first one's place, which goes back to the bag
			frames = equip(client, swords.get(1), 0);
			assertEquals(0, outfit(frames, swords.get(1)).getOwnerCardID());
			assertEquals(-1, outfit(frames, swords.get(0)).getOwnerCardID());
			// The stored equip card ids follow the frames: 0 for the worn sword, -1 for the one in
			// the bag, and the helmet stays at 0.
			assertEquals(0, stored(client.roleId, swords.get(1)).getEquipCardId());
			assertEquals(-1, stored(client.roleId, swords.get(0)).getEquipCardId());
			assertEquals(0, stored(client.roleId, helmet).getEquipCardId());

			// taking off with card -1, then taking off again
			assertEquals(-1, outfit(equip(client, helmet, -1), helmet).getOwnerCardID());
			result = S2C_Protocol.EquipOutfitResult.parseFrom(find(equip(client, helmet, -1), S2C_CommandEnum.S2C_EQUIP_OUTFIT_RETURN).body);
			// Taking off an outfit that is already off is an error, not a no-op.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR, result.getResultCode());
		}
	}

	@Test
	public void requestAllOutfitInfoListsEquipmentAndAccessories() throws Exception {
		try (GameClient client = role("al")) {
			int sword = addEquip(client, SWORD, 1).get(0);
			int ring = addEquip(client, RING, 1).get(0);
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_INFO, null);
			// A role from role() holds only the two outfits added here, so the count is exact, and
			// a new accessory starts at strength level 1.
			assertEquals(2, outfits(frames).size());
			assertEquals(SWORD, outfit(frames, sword).getDefID());
			assertEquals(RING, outfit(frames, ring).getDefID());
			assertEquals(1, outfit(frames, ring).getStrengthLevel());
		}
	}

	@Test
	public void strengthenRaisesTheLevelChargesCoinAndLogsEachPass() throws Exception {
		try (GameClient client = role("st")) {
			int sword = addEquip(client, SWORD, 1).get(0);
			long before = client.coins();
			// Three passes are asked for, and the coin balance is read before them.
			List<Frame> frames = strengthen(client, sword, 3);
			S2C_Protocol.OutfitStrengthen reply = strengthenReply(frames);
			assertEquals(ErrorCodeDefData.SUCCESS, reply.getReturnCode());
			assertEquals(3, reply.getTimes());
			// getUpgrade counts the levels gained, which a crit can make larger than the number of
			// passes, so the check is at least 3.
			assertTrue(reply.getUpgrade() >= 3);
			// Levels start at 1; for example, an upgrade of 4 shows strength level 5.
			assertEquals(1 + reply.getUpgrade(), outfit(frames, sword).getStrengthLevel());
			assertTrue(client.coins() < before);
			OutfitBean bean = stored(client.roleId, sword);
			assertEquals(1 + reply.getUpgrade(), bean.getStrengthenLevel());
			// The stored cost money equals the coin actually taken, and decompose later refunds
			// exactly that amount.
			assertEquals(before - client.coins(), bean.getCostMoney());
			// Each of the three passes writes a row of its own.
			assertEquals(3, Db.logRows("t_log_outfit_strengthen", client.roleId, 3));
		}
	}

	@Test
	public void strengthenStopsAtTwiceTheRoleLevelAndNeedsCoinAndAKnownOutfit() throws Exception {
		try (GameClient client = new GameClient()) {
			// A plain new role stays at level 1 with no GM coin, so the level cap and the coin
			// check can both be reached.
			client.newRole(GameClient.uniqueName("sc"));
			int sword = addEquip(client, SWORD, 1).get(0);
			// Guid 999 is no outfit of this role, so the request is refused as not found.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND, strengthenReply(strengthen(client, 999, 1)).getReturnCode());

			// a level 1 role strengthens up to level 2; the pass that reaches it is logged too
			client.gm("addCoin 1000");
			// Five passes are asked for, but the cap of level 2 for a level 1 role allows only
			// one.
			S2C_Protocol.OutfitStrengthen reply = strengthenReply(strengthen(client, sword, 5));
			assertEquals(ErrorCodeDefData.SUCCESS, reply.getReturnCode());
			assertEquals(1, reply.getTimes());
			assertEquals(1, Db.logRows("t_log_outfit_strengthen", client.roleId, 1));
			// Once the sword is at the cap, another request does nothing and reports zero passes
			// done.
			reply = strengthenReply(strengthen(client, sword, 1));
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX, reply.getReturnCode());
			assertEquals(0, reply.getTimes());

			// a crit may pass the cap; a green sword costs 100 coins a level
			int level = stored(client.roleId, sword).getStrengthenLevel();
			assertTrue(level >= 2);
			client.gm("changeLevel 10");
			// The GM amount leaves the balance exactly one coin short: at level 3 that is 3 * 100
			// - 1 = 299 coins, while the next pass costs 300.
			client.gm("addCoin " + (level * 100 - 1 - client.coins()));
			assertEquals(level * 100 - 1, client.coins());
			assertEquals(ErrorCodeDefData.TONGBI_LESS, strengthenReply(strengthen(client, sword, 1)).getReturnCode());
			// A pass refused for lack of coin does not change the stored level.
			assertEquals(level, stored(client.roleId, sword).getStrengthenLevel());
		}
	}

	@Test
	public void refineUsesStonesForExpAndLevelsAndLogs() throws Exception {
		try (GameClient client = role("rf")) {
			int sword = addEquip(client, SWORD, 1).get(0);
			// Six stones are given: five for the first refine and one left over for the second.
			client.gm("addItem " + GREEN_STONE + " 6");
			// five green stones of 50: 200 to reach level 1, 50 left
			List<Frame> frames = refine(client, sword, GREEN_STONE, 5);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_OUTFIT_REFINE_RETURN));
			assertTrue(has(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO));
			assertEquals(1, outfit(frames, sword).getRefineLevel());
			assertEquals(50, outfit(frames, sword).getRefineExp());
			// more stones asked than held: the one left is used
			frames = refine(client, sword, GREEN_STONE, 3);
			// The last stone adds 50 to the 50 left over, 100 exp in all at refine level 1.
			assertEquals(100, outfit(frames, sword).getRefineExp());
			OutfitBean bean = stored(client.roleId, sword);
			assertEquals(1, bean.getRefineLevel());
			assertEquals(100, bean.getRefineExp());
			// Each of the two refine requests writes one row.
			assertEquals(2, Db.logRows("t_log_outfit_refine", client.roleId, 2));
		}
	}

	@Test
	public void refineNeedsARefineStoneHeldAndStopsAtTheTopLevel() throws Exception {
		try (GameClient client = role("rm")) {
			int sword = addEquip(client, SWORD, 1).get(0);
			// An unknown guid is refused before the stone is checked.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND, resultCode(refine(client, 999, GREEN_STONE, 1), S2C_CommandEnum.S2C_OUTFIT_REFINE_RETURN));
			client.gm("addItem 33001 5");
			// Item 33001 is held, yet refining with it gives the general outfit error.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR, resultCode(refine(client, sword, 33001, 1), S2C_CommandEnum.S2C_OUTFIT_REFINE_RETURN));
			// Green stones are not held by this role, which gives the item-short code.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_REFINE_ITEM_LESS, resultCode(refine(client, sword, GREEN_STONE, 1), S2C_CommandEnum.S2C_OUTFIT_REFINE_RETURN));

			// 9000 exp takes a green sword to level 9, the top one with a next level row
			client.gm("addItem " + ORANGE_STONE + " 18");
			// Eighteen stones carry the 9000 exp, 500 per stone, and the level stops at 9.
			List<Frame> frames = refine(client, sword, ORANGE_STONE, 18);
			assertEquals(9, outfit(frames, sword).getRefineLevel());
			client.gm("addItem " + ORANGE_STONE + " 1");
			// At level 9 even a single further stone is refused with the refine-max code.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_REFINE_MAX, resultCode(refine(client, sword, ORANGE_STONE, 1), S2C_CommandEnum.S2C_OUTFIT_REFINE_RETURN));
		}
	}

	@Test
	public void accessoryStrengthenEatsAccessoriesForExpAndLogs() throws Exception {
		try (GameClient client = role("as")) {
			int ring = addEquip(client, RING, 1).get(0);
			List<Integer> charms = addEquip(client, GREEN_CHARM, 2);
			long before = client.coins();
			List<Frame> frames = accessoryStrengthen(client, ring, charms);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN));
			// Both charms are consumed, and the delete frame lists them in the order they were
			// sent.
			assertEquals(charms, S2C_Protocol.DeleteOutfitInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_DELETE_OUTFIT).body).getDeleteOutfitIdList());
			assertEquals(3, outfit(frames, ring).getStrengthLevel());
			assertEquals(20, outfit(frames, ring).getStrengthExp());
			// The coin charge equals the 200 exp gained.
			assertEquals(before - 200, client.coins());
			assertEquals(3, stored(client.roleId, ring).getStrengthenLevel());
			// A consumed charm is gone from the stored outfits.
			assertNull(stored(client.roleId, charms.get(0)));
			assertEquals(1, Db.logRows("t_log_accessory_strengthen", client.roleId, 1));
		}
	}

	@Test
	public void accessoryStrengthenNeedsFreeAccessoriesAndALevelBelowTheRole() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("am"));
			int ring = addEquip(client, RING, 1).get(0);
			List<Integer> charms = addEquip(client, GREEN_CHARM, 1);
			// An unknown target ring is refused before any cost is looked at.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND,
					resultCode(accessoryStrengthen(client, 999, charms), S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN));
			// a level 1 role cannot strengthen past level 1
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX,
					resultCode(accessoryStrengthen(client, ring, charms), S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN));
			client.gm("changeLevel 10");
			// Once the role is at level 10, the cost list is checked on its own merits.
			int sword = addEquip(client, SWORD, 1).get(0);
			int wornRing = addEquip(client, RING, 1).get(0);
			equip(client, wornRing, 0);
			// A piece of equipment, an accessory that is worn and an unknown guid are each refused
			// as cost, one request at a time.
			for (int cost : new int[] { sword, wornRing, 999 }) {
				assertEquals(ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR,
						resultCode(accessoryStrengthen(client, ring, Arrays.asList(cost)), S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN));
			}
			// An empty cost list is refused with the same code.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR,
					resultCode(accessoryStrengthen(client, ring, new ArrayList<Integer>()), S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN));
			// None of the refused requests raised the ring or consumed the sword.
			assertEquals(1, stored(client.roleId, ring).getStrengthenLevel());
			assertEquals(SWORD, stored(client.roleId, sword).getOutfitRefId());
		}
	}

	@Test
	public void accessoryStrengthenLeavesTheMaterialsPastTheRoleLevelInTheBag() throws Exception {
		try (GameClient client = GameClient.role("at")) {
			// GameClient.role is used directly so that the level is 2 instead of role()'s 10.
			client.gm("changeLevel 2");
			client.gm("addCoin 1000000");
			int ring = addEquip(client, RING, 1).get(0);
			List<Integer> charms = addEquip(client, GREEN_CHARM, 2);
			// the second charm would lift the ring to level 3, past the role's level
			List<Frame> frames = accessoryStrengthen(client, ring, charms);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_ACCESSORY_STRENGTH_RETURN));
			// Only the first charm is deleted; the second remains stored as a plain charm.
			assertEquals(charms.subList(0, 1), S2C_Protocol.DeleteOutfitInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_DELETE_OUTFIT).body).getDeleteOutfitIdList());
			// The ring stops at level 2, the role's level.
			assertEquals(2, outfit(frames, ring).getStrengthLevel());
			assertEquals(2, stored(client.roleId, ring).getStrengthenLevel());
			assertEquals(GREEN_CHARM, stored(client.roleId, charms.get(1)).getOutfitRefId());
		}
	}

	@Test
	public void accessoryRefineChargesCoinAndStonesThenNeedsACopyAndLogs() throws Exception {
		try (GameClient client = role("ar")) {
			int ring = addEquip(client, RING, 1).get(0);
			int sword = addEquip(client, SWORD, 1).get(0);
			// Refusals come in this order: unknown guid, then equipment instead of an accessory,
			// then missing stones.
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_NOT_FOUND, resultCode(accessoryRefine(client, 999), S2C_CommandEnum.S2C_ACCESSORY_REFINE_RETURN));
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR, resultCode(accessoryRefine(client, sword), S2C_CommandEnum.S2C_ACCESSORY_REFINE_RETURN));
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_REFINE_ITEM_LESS, resultCode(accessoryRefine(client, ring), S2C_CommandEnum.S2C_ACCESSORY_REFINE_RETURN));
			// Twelve stones cover the two stone-only steps (2 + 4) and leave six.
			client.gm("addItem " + ACCESSORY_STONE + " 12");
			long before = client.coins();
			// level 0 and 1 cost coin and stones only (2000 + 2, 4000 + 4)
			List<Frame> frames = accessoryRefine(client, ring);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_ACCESSORY_REFINE_RETURN));
			assertTrue(has(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO));
			assertEquals(1, outfit(frames, ring).getRefineLevel());
			assertEquals(2, outfit(accessoryRefine(client, ring), ring).getRefineLevel());
			// Coin falls by 2000 + 4000 = 6000 over the two steps.
			assertEquals(before - 6000, client.coins());

			// level 2 also eats a fresh free copy of the same accessory
			assertEquals(ErrorCodeDefData.OUTFIT_ERROR_COST_ACCESSORY_ERROR, resultCode(accessoryRefine(client, ring), S2C_CommandEnum.S2C_ACCESSORY_REFINE_RETURN));
			int copy = addEquip(client, RING, 1).get(0);
			frames = accessoryRefine(client, ring);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_ACCESSORY_REFINE_RETURN));
			// The copy is the only outfit deleted.
			assertEquals(Arrays.asList(copy), S2C_Protocol.DeleteOutfitInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_DELETE_OUTFIT).body).getDeleteOutfitIdList());
			assertEquals(3, stored(client.roleId, ring).getRefineLevel());
			assertNull(stored(client.roleId, copy));
			// Three refines succeeded, and three rows are expected.
			assertEquals(3, Db.logRows("t_log_accessory_refine", client.roleId, 3));
		}
	}

	@Test
	public void decomposePreviewsThenGivesBackStonesAndCoinAndLogs() throws Exception {
		try (GameClient client = role("dc")) {
			int sword = addEquip(client, SWORD, 1).get(0);
			// One strengthen pass sets the cost money that the preview and decompose must give
			// back.
			strengthen(client, sword, 1);
			int spent = stored(client.roleId, sword).getCostMoney();
			List<Frame> frames = previewDecompose(client, sword);
			assertEquals(0, errorCode(frames));
			List<S2C_Protocol.DropInfo> preview = S2C_Protocol.OutfitDecomposePreview
					.parseFrom(find(frames, S2C_CommandEnum.S2C_OUTFIT_DECOMPOSE_PREVIEW).body).getPreviewList();
			// A preview entry of drop type 1 must carry exactly the spent amount.
			assertTrue(preview.stream().anyMatch(d -> d.getDropType() == 1 && d.getCount() == spent));

			long before = client.coins();
			frames = decompose(client, sword);
			assertEquals(0, errorCode(frames));
			assertTrue(has(frames, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			assertEquals(Arrays.asList(sword), S2C_Protocol.DeleteOutfitInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_DELETE_OUTFIT).body).getDeleteOutfitIdList());
			// Decompose adds exactly the spent coin back to the balance.
			assertEquals(before + spent, client.coins());
			assertNull(stored(client.roleId, sword));
			assertEquals(1, Db.logRows("t_log_outfit_decompose", client.roleId, 1));
		}
	}

	@Test
	public void decomposeTakesOnlyFreeKnownEquipmentOnce() throws Exception {
		try (GameClient client = role("dm")) {
			List<Integer> swords = addEquip(client, SWORD, 2);
			int ring = addEquip(client, RING, 1).get(0);
			equip(client, swords.get(1), 0);
			// An empty list, a repeated guid, an unknown guid and an accessory all give the
			// no-equipment code.
			assertEquals(ErrorCodeDefData.NO_EQUIP_ERROR, errorCode(previewDecompose(client)));
			assertEquals(ErrorCodeDefData.NO_EQUIP_ERROR, errorCode(previewDecompose(client, swords.get(0), swords.get(0))));
			assertEquals(ErrorCodeDefData.NO_EQUIP_ERROR, errorCode(previewDecompose(client, 999)));
			assertEquals(ErrorCodeDefData.NO_EQUIP_ERROR, errorCode(previewDecompose(client, ring)));
			// A list that includes the worn sword gives the equipped code instead.
			assertEquals(ErrorCodeDefData.IS_EQUIPED_EQUIP_ERROR, errorCode(previewDecompose(client, swords.get(0), swords.get(1))));
			// Decompose itself reports its refusals with one general code.
			assertEquals(ErrorCodeDefData.DECOMPOSE_ERROR, errorCode(decompose(client, swords.get(1))));
			strengthen(client, swords.get(0), 1);
			// A strengthened free sword decomposes once, and the second try finds it gone.
			assertEquals(0, errorCode(decompose(client, swords.get(0))));
			assertEquals(ErrorCodeDefData.DECOMPOSE_ERROR, errorCode(decompose(client, swords.get(0))));
			// The worn sword stays on card 0 through every refused request.
			assertEquals(0, stored(client.roleId, swords.get(1)).getEquipCardId());
		}
	}

	@Test
	public void accessoryReductionPreviewsThenChargesDiamondsAndGivesBackAFreshOneAndLogs() throws Exception {
		try (GameClient client = role("rd")) {
			int ring = strengthenedRing(client);
			List<Frame> frames = previewReduction(client, ring);
			assertEquals(0, errorCode(frames));
			List<S2C_Protocol.DropInfo> preview = S2C_Protocol.AccessoryReductionPreview
					.parseFrom(find(frames, S2C_CommandEnum.S2C_ACCESSORY_REDUCTION_PREVIEW).body).getPreviewList();
			// The preview for a ring grown with 200 exp lists 200 under drop type 1 and also an
			// entry of drop type 5.
			assertTrue(preview.stream().anyMatch(d -> d.getDropType() == 1 && d.getCount() == 200));
			assertTrue(preview.stream().anyMatch(d -> d.getDropType() == 5));

			// 50 diamonds are needed (the finance message carries diamonds as coin)
			client.gm("addDiamond " + (49 - client.finance().getCoin()));
			// The GM amount brings the balance to 49, one short of the 50 needed.
			assertEquals(49, client.finance().getCoin());
			assertEquals(ErrorCodeDefData.YUANBAO_LESS, errorCode(reduction(client, ring)));
			// A reduction refused for lack of diamonds leaves the ring at level 3.
			assertEquals(3, stored(client.roleId, ring).getStrengthenLevel());
			// Eleven more make 60, so after paying 50 the balance is 10.
			client.gm("addDiamond 11");
			frames = reduction(client, ring);
			assertEquals(0, errorCode(frames));
			assertTrue(has(frames, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			assertEquals(Arrays.asList(ring), S2C_Protocol.DeleteOutfitInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_DELETE_OUTFIT).body).getDeleteOutfitIdList());
			List<S2C_Protocol.OutfitInfo> added = outfits(frames);
			// A fresh ring of the same reference id at level 1 replaces the reduced one.
			assertTrue(added.stream().anyMatch(o -> o.getDefID() == RING && o.getStrengthLevel() == 1));
			assertNull(stored(client.roleId, ring));
			assertEquals(10, client.finance().getCoin());
			assertEquals(1, Db.logRows("t_log_accessory_reduction", client.roleId, 1));
		}
	}

	@Test
	public void accessoryReductionTakesOnlyAFreeGrownAccessory() throws Exception {
		try (GameClient client = role("rm")) {
			int fresh = addEquip(client, RING, 1).get(0);
			int sword = addEquip(client, SWORD, 1).get(0);
			int worn = strengthenedRing(client);
			equip(client, worn, 0);
			// A ring never grown, a sword, a worn ring and an unknown guid each give their own
			// preview code.
			assertEquals(ErrorCodeDefData.EQUIP_NO_GROW_ERROR, errorCode(previewReduction(client, fresh)));
			assertEquals(ErrorCodeDefData.EQUIP_TYPE_ERROR, errorCode(previewReduction(client, sword)));
			assertEquals(ErrorCodeDefData.IS_EQUIPED_EQUIP_ERROR, errorCode(previewReduction(client, worn)));
			assertEquals(ErrorCodeDefData.NO_EQUIP_ERROR, errorCode(previewReduction(client, 999)));
			// Reduction itself reports refusals with one general code, and the fresh ring remains
			// stored.
			assertEquals(ErrorCodeDefData.REDUCTION_ERROR, errorCode(reduction(client, fresh)));
			assertEquals(RING, stored(client.roleId, fresh).getOutfitRefId());
		}
	}

	@Test
	public void compoundOutfitPieceMakesEquipmentOrAnAccessoryFromItsPieces() throws Exception {
		try (GameClient client = role("cp")) {
			// a green sword takes 20 pieces
			client.gm("addEquipPiece " + SWORD + " 19");
			// Nineteen of the twenty needed pieces is one short.
			assertEquals(ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS, compound(client, SWORD).getResultCode());
			// Two more make 21; compounding uses 20 and leaves 1 stored.
			client.gm("addEquipPiece " + SWORD + " 2");
			S2C_Protocol.CompoundOutfitPieceReturn reply = compound(client, SWORD);
			assertEquals(ErrorCodeDefData.SUCCESS, reply.getResultCode());
			assertEquals(SWORD, stored(client.roleId, reply.getOutfitID()).getOutfitRefId());
			assertEquals(1, storedPieces(OutfitPieceDataProvider.getInstance().getOutfitPieceBeanList(client.roleId), SWORD));

			// a ring takes one of each of its two pieces
			client.gm("addAccessoryPiece 15001 1");
			// One of the ring's two pieces is not enough.
			assertEquals(ErrorCodeDefData.OUTFIT_PIECE_ERROR_MAX_COUNT_LESS, compound(client, RING).getResultCode());
			client.gm("addAccessoryPiece 15002 1");
			reply = compound(client, RING);
			assertEquals(ErrorCodeDefData.SUCCESS, reply.getResultCode());
			assertEquals(RING, stored(client.roleId, reply.getOutfitID()).getOutfitRefId());
			// The used accessory piece reads 0, whether its row was removed or kept at zero.
			assertEquals(0, storedPieces(AccessoryPieceDataProvider.getInstance().getAccessoryPieceBeanList(client.roleId), 15001));
		}
	}

	@Test
	public void laterLoginLoadsOutfitsAccessoriesAndPiecesFromTheDatabase() throws Exception {
		String name = GameClient.uniqueName("ll");
		long roleId;
		int sword;
		int ring;
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			roleId = client.roleId;
			client.gm("changeLevel 10");
			client.gm("addCoin 10000");
			sword = addEquip(client, SWORD, 1).get(0);
			// The sword is worn, a ring is grown, and both kinds of pieces are added, so each kind
			// of saved state is checked after the reload.
			equip(client, sword, 0);
			ring = strengthenedRing(client);
			client.gm("addEquipPiece " + HELMET + " 5");
			client.gm("addAccessoryPiece 15003 2");
		}
		// the player leaves the cache, so the next login loads it from the database
		ApplicationContext.playerContext.kickPlayer(ApplicationContext.playerContext.searchPlayer(roleId));
		try (GameClient client = new GameClient()) {
			// The join reply frames carry the outfit and piece info checked below.
			List<Frame> frames = client.join(name);
			assertEquals(0, outfit(frames, sword).getOwnerCardID());
			assertEquals(3, outfit(frames, ring).getStrengthLevel());
			assertEquals(20, outfit(frames, ring).getStrengthExp());
			List<S2C_Protocol.OutfitPieceInfo> pieces = S2C_Protocol.RoleAllOutfitPieceInfo
					.parseFrom(find(frames, S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO).body).getAllOutfitPieceInfoList();
			// The helmet pieces come back as type 0 and the accessory pieces as type 1.
			assertTrue(pieces.stream().anyMatch(p -> p.getRefId() == HELMET && p.getNum() == 5 && p.getPieceType() == 0));
			assertTrue(pieces.stream().anyMatch(p -> p.getRefId() == 15003 && p.getNum() == 2 && p.getPieceType() == 1));
			// loaded back as an accessory, and the sword as equipment on its card
			assertEquals(0, errorCode(previewReduction(client, ring)));
			// The sword is refused as equipped, so its card was restored from the database.
			assertEquals(ErrorCodeDefData.IS_EQUIPED_EQUIP_ERROR, errorCode(previewDecompose(client, sword)));
		}
	}

	@Test
	public void requestAllOutfitPieceInfoListsBothKinds() throws Exception {
		try (GameClient client = role("pi")) {
			client.gm("addEquipPiece " + HELMET + " 5");
			client.gm("addAccessoryPiece 15003 2");
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_REQUEST_ALL_OUTFIT_PIECE_INFO, null);
			List<S2C_Protocol.OutfitPieceInfo> pieces = S2C_Protocol.RoleAllOutfitPieceInfo
					.parseFrom(find(frames, S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO).body).getAllOutfitPieceInfoList();
			// A role from role() holds only these two piece rows, so the count is exact.
			assertEquals(2, pieces.size());
			assertTrue(pieces.stream().anyMatch(p -> p.getRefId() == HELMET && p.getNum() == 5 && p.getPieceType() == 0));
			assertTrue(pieces.stream().anyMatch(p -> p.getRefId() == 15003 && p.getNum() == 2 && p.getPieceType() == 1));
			// No error frame may come with the list.
			assertFalse(has(frames, S2C_CommandEnum.S2C_ERROR_CODE));
		}
	}
}
