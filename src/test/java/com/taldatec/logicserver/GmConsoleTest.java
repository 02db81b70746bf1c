/*
 * Drives the GM console over TCP with GameClient connections against the shared TestServer, which
 * startServer brings up once before any test connects. Each test builds a fresh role, sends
 * console lines through client.gm and parses the reply frames as protobuf S2C messages. Most tests
 * then connect a second client with rejoin or join to check that the changes were stored. Small
 * static helpers filter reply frames by command id, parse them, and pick cards by ref id.
 * awaitFreed polls the erating state file after a role is deleted, because that state changes
 * after the reply frames arrive.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.chapters;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.enumflag.ETaskStateType;
import com.taldatec.data.enumflag.EUserSetting;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.protocol.S2C_Protocol.CardInfo;
import com.taldatec.protocol.S2C_Protocol.ChapterInfo;
import com.taldatec.protocol.S2C_Protocol.FinanceInfo;
import com.taldatec.protocol.S2C_Protocol.RoleAddOrUpdateCardInfo;
import com.taldatec.test.Db;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The GM console: chat type 0 of C2S_BROADCAST, every verb for a joined role over TCP.
 */
public class GmConsoleTest {

	/** The main card of occupation 1. */
	private static final int MAIN = 10093;

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once for the class, so the tests share one server and its database and must each
		// use a unique role name.
		TestServer.start();
	}

	private static List<CardInfo> cards(GameClient client) throws Exception {
		// Sends C2S_REQUEST_ALL_CARD_INFO with no body and parses the S2C_ALL_CARD_INFO frame that
		// find picks from the reply, giving the role's whole card collection; roleAndCardChanges
		// compares two such lists to prove nothing changed.
		return S2C_Protocol.RoleAllCardInfo.parseFrom(find(client.request(C2S_CommandEnum.C2S_REQUEST_ALL_CARD_INFO, null),
				S2C_CommandEnum.S2C_ALL_CARD_INFO).body).getAllCardInfoList();
	}

	private static <T> List<T> all(List<Frame> frames, S2C_CommandEnum command, Parse<T> parse) throws Exception {
		// Unlike find, this keeps every frame of the command, in arrival order, so a GM line that
		// answers with several frames of one kind (changeCardLevel, oneKeyAll's task lists) can be
		// checked in full; with no match the list is empty.
		List<T> list = new ArrayList<>();
		for (Frame frame : frames) {
			if (frame.id == command.getId()) {
				list.add(parse.from(frame.body));
			}
		}
		return list;
	}

	private interface Parse<T> {
		/**
		 * Used instead of java.util.function.Function so that protobuf parseFrom method
		 * references, which throw InvalidProtocolBufferException, can be passed directly.
		 */
		T from(byte[] body) throws Exception;
	}

	private static CardInfo card(List<CardInfo> cards, int refId) {
		// Returns the first card with the ref id, or null when the role has none; callers that
		// dereference the result rely on the card being there.
		return cards.stream().filter(c -> c.getRefId() == refId).findFirst().orElse(null);
	}

	private static long count(List<CardInfo> cards, int refId) {
		// Counts copies, since a role can hold several cards of one ref id: after "addRole 10103
		// 2" this returns 2.
		return cards.stream().filter(c -> c.getRefId() == refId).count();
	}

	@Test
	public void currenciesAndGoods() throws Exception {
		String name = GameClient.uniqueName("gg");
		// client builds and changes the role; again logs in later through rejoin to read what the
		// server stored.
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			// a new role holds its first artifact
			long artifacts = count(S2C_Protocol.RoleAllCardInfo.parseFrom(find(client.newRole(name), S2C_CommandEnum.S2C_ALL_ARTIFACT_INFO).body)
					.getAllCardInfoList(), 14500);
			// Taken before the GM lines so the checks below compare increases, not absolute
			// balances that depend on a new role's start values.
			FinanceInfo before = client.finance();
			for (String line : new String[] { "addCoin 1000", "addDiamond 50", "addPopular 3", "addJingYuan 4", "addXianGong 6",
					"addSoulJage 9", "addHonor 10" }) {
				// Every verb in this list must answer with a finance update; the field each one
				// raises is checked below.
				assertTrue(line, has(client.gm(line), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
			}
			FinanceInfo after = client.finance();
			// The verb names and finance fields differ: addCoin raises money, addDiamond raises
			// coin, addPopular raises reputation, and addSoulJage raises xuantie.
			assertEquals(before.getMoney() + 1000, after.getMoney());
			assertEquals(before.getCoin() + 50, after.getCoin());
			assertEquals(before.getReputation() + 3, after.getReputation());
			assertEquals(before.getJingyuan() + 4, after.getJingyuan());
			assertEquals(before.getXiangong() + 6, after.getXiangong());
			assertEquals(before.getXuantie() + 9, after.getXuantie());
			assertEquals(before.getHonor() + 10, after.getHonor());
			// energy, power and yixing are limited to their maximum, which a new role holds: nothing changes
			for (String line : new String[] { "addEnergy 1", "addPower 1", "addYiXing 1" }) {
				assertFalse(line, has(client.gm(line), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
			}
			// 30 energy and 100 yixing are what a new role holds, and the refused additions above
			// leave them there.
			assertEquals(30, client.finance().getEnergy());
			assertEquals(100, client.finance().getYixing());
			// levels spend 6 power each (a level up gives 10); adding 10 fills it only up to 100
			while (client.finance().getPower() > 95) {
				// Begins and finishes level 101 with 3 stars; if a level-up refills power above
				// 95, the loop runs again, so it ends only once power is 95 or less and a 10-point
				// addition must pass 100.
				client.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN, C2S_Protocol.ChapterBegain.newBuilder().setLevelId(101)
						.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(101)).build());
				client.request(C2S_CommandEnum.C2S_CHAPTER_FINISH, C2S_Protocol.ChapterFinish.newBuilder().setLevelId(101)
						.setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(3)).build());
			}
			// For example, 94 power plus 10 would be 104; the update frame must report exactly
			// 100, which proves the clamp.
			assertEquals(100, FinanceInfo.parseFrom(find(client.gm("addPower 10"), S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE).body).getPower());

			// exp goes to the main card
			CardInfo main = card(cards(client), MAIN);
			// The reply lists the changed cards; grown is kept so that the level after rejoin can
			// be compared with the one reached here.
			CardInfo grown = card(RoleAddOrUpdateCardInfo.parseFrom(find(client.gm("addExp 500"), S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD).body)
					.getChangedCardInfoList(), MAIN);
			assertTrue(grown.getLevel() > main.getLevel());

			// "addRole <refId> <count>" adds that many copies and reports them in one
			// S2C_ADD_OR_UPDATE_CARD frame.
			List<CardInfo> added = RoleAddOrUpdateCardInfo.parseFrom(find(client.gm("addRole 10103 2"),
					S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD).body).getChangedCardInfoList();
			assertEquals(2, count(added, 10103));
			// The outfit reply lists all outfits the role holds, so filtering by def id 12014
			// counts just the two added here.
			assertEquals(2, S2C_Protocol.RoleAllOutfitInfo.parseFrom(find(client.gm("addEquip 12014 2"), S2C_CommandEnum.S2C_OUTFIT_INFO).body)
					.getAllOutfitInfoList().stream().filter(o -> o.getDefID() == 12014).count());
			// The role holds no item 33010 before this, so the first bag entry of the reply
			// carries exactly the 5 added.
			assertEquals(5, S2C_Protocol.RoleItemInfo.parseFrom(find(client.gm("addItem 33010 5"), S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO).body)
					.getItemInfoList(0).getNum());
			S2C_Protocol.CardPieceInfo piece = S2C_Protocol.CardPieceInfo.parseFrom(find(client.gm("addRolePiece 10104 3"),
					S2C_CommandEnum.S2C_CARD_PIECE_INFO_UPDATE).body);
			assertEquals(10104, piece.getRefId());
			assertEquals(3, piece.getNum());
			// Equip pieces and accessory pieces both come back in S2C_OUTFIT_PIECE_INFO;
			// outfitPiece sums the entries of one ref id.
			assertEquals(3, outfitPiece(client.gm("addEquipPiece 12014 3"), 12014));
			assertEquals(2, outfitPiece(client.gm("addAccessoryPiece 15004 2"), 15004));
			S2C_Protocol.WakeUpEquipInfo wake = S2C_Protocol.WakeUpEquipInfoList.parseFrom(find(client.gm("addWakeUpEquip 17001 2"),
					S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST).body).getWakeUpEquipInfoList(0);
			assertEquals(17001, wake.getWakeUpEquipRefId());
			assertEquals(2, wake.getNum());
			assertEquals(14500, RoleAddOrUpdateCardInfo.parseFrom(find(client.gm("addArtifact 14500 1"),
					S2C_CommandEnum.S2C_ADD_OR_UPDATE_ARTIFACT).body).getChangedCardInfo(0).getRefId());
			assertEquals(16001, S2C_Protocol.FashionInfoList.parseFrom(find(client.gm("addFashion 16001 1"),
					S2C_CommandEnum.S2C_FASHION_INFO_LIST).body).getFashionList(0).getFashionRefId());

			// drop types the console has no case for, an unknown verb and a bad number: only the acknowledgement
			long money = client.finance().getMoney();
			// "addCoin x" has an unparsable count; like the other lines here, it must produce one
			// frame and nothing else.
			for (String line : new String[] { "addDropGroup 1001 1", "addArtifactPiece 1 1", "addNone 1", "fly 1", "addCoin x" }) {
				assertEquals(line, 1, client.gm(line).size());
			}
			// Money is unchanged, so the bad addCoin line did not apply any part of its amount.
			assertEquals(money, client.finance().getMoney());

			// a later login sees it all
			List<Frame> frames = again.rejoin(client, name);
			// The login replay carries a finance update whose money matches the balance before
			// logout.
			assertEquals(money, FinanceInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE).body).getMoney());
			List<CardInfo> cards = S2C_Protocol.RoleAllCardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_CARD_INFO).body).getAllCardInfoList();
			assertEquals(2, count(cards, 10103));
			// The level gained from addExp is the one stored for the main card.
			assertEquals(grown.getLevel(), card(cards, MAIN).getLevel());
			assertEquals(2, S2C_Protocol.RoleAllOutfitInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_OUTFIT_INFO).body)
					.getAllOutfitInfoList().stream().filter(o -> o.getDefID() == 12014).count());
			assertTrue(S2C_Protocol.RoleItemInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO).body).getItemInfoListList()
					.stream().anyMatch(i -> i.getItemRefId() == 33010 && i.getNum() == 5));
			assertTrue(S2C_Protocol.RoleAllCardPieceInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_CARD_PIECE_INFO).body)
					.getAllCardPieceInfoList().stream().anyMatch(p -> p.getRefId() == 10104 && p.getNum() == 3));
			assertEquals(3, outfitPiece(frames, 12014));
			assertEquals(2, outfitPiece(frames, 15004));
			assertEquals(2, S2C_Protocol.WakeUpEquipInfoList.parseFrom(find(frames, S2C_CommandEnum.S2C_WAKE_UP_EQUIP_INFO_LIST).body)
					.getWakeUpEquipInfoList(0).getNum());
			// The login artifact list shows the starting copy of 14500 plus the one from
			// addArtifact.
			assertEquals(artifacts + 1, count(S2C_Protocol.RoleAllCardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_ARTIFACT_INFO).body)
					.getAllCardInfoList(), 14500));
			assertEquals(16001, S2C_Protocol.FashionInfoList.parseFrom(find(frames, S2C_CommandEnum.S2C_FASHION_INFO_LIST).body)
					.getFashionList(0).getFashionRefId());
		}
	}

	private static int outfitPiece(List<Frame> frames, int refId) throws Exception {
		// Sums num over all entries of the ref id in the outfit piece frame, so duplicate entries
		// add up and an absent ref id gives 0; this works on both GM replies and login frames.
		return S2C_Protocol.RoleAllOutfitPieceInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO).body).getAllOutfitPieceInfoList()
				.stream().filter(p -> p.getRefId() == refId).mapToInt(S2C_Protocol.OutfitPieceInfo::getNum).sum();
	}

	@Test
	public void roleAndCardChanges() throws Exception {
		String name = GameClient.uniqueName("gr");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			// Creates and joins the role; its reply frames are not needed here.
			client.newRole(name);
			List<CardInfo> added = RoleAddOrUpdateCardInfo.parseFrom(find(client.gm("addRole 10103 2"),
					S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD).body).getChangedCardInfoList();
			// The first of the two new copies is put into line-up position 1, so that only this
			// copy is affected by the line-up verbs below.
			int fighter = added.get(0).getId();
			client.request(C2S_CommandEnum.C2S_CHANGE_BATTLE_POSITION,
					C2S_Protocol.ChangeBattlePosition.newBuilder().setCardId(fighter).setPositionId(1).build());

			// changeLevel sets the main card's level outright; its reply's first changed card is
			// the main card.
			CardInfo main = RoleAddOrUpdateCardInfo.parseFrom(find(client.gm("changeLevel 20"), S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD).body)
					.getChangedCardInfo(0);
			assertEquals(MAIN, main.getRefId());
			assertEquals(20, main.getLevel());
			// only the card of that ref id in the line-up
			List<CardInfo> changed = all(client.gm("changeCardLevel 10103 12"), S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD,
					b -> RoleAddOrUpdateCardInfo.parseFrom(b).getChangedCardInfo(0));
			// Only one frame arrives: the second copy of 10103 is outside the line-up and is left
			// unchanged.
			assertEquals(1, changed.size());
			assertEquals(fighter, changed.get(0).getId());
			assertEquals(12, changed.get(0).getLevel());
			// Exp is set to the level-up exp of level 12 for the card's quality, read from the
			// same LevelDefDataManager table the server loads.
			assertEquals(LevelDefDataManager.getInstance().getLevelUpExp(12, QualityType.valueOf(changed.get(0).getQuality())), changed.get(0).getExp());

			assertEquals(3, S2C_Protocol.AccountInfo.parseFrom(find(client.gm("changeVipLevel 3"), S2C_CommandEnum.S2C_ACCOUNT_INFO).body).getVipLevel());
			// above the top VIP level (5) the top level
			assertEquals(5, S2C_Protocol.AccountInfo.parseFrom(find(client.gm("changeVipLevel 9"), S2C_CommandEnum.S2C_ACCOUNT_INFO).body).getVipLevel());

			// the final values of the main card are set and cleared without a message; an unknown attribute changes nothing
			List<CardInfo> cards = cards(client);
			// Each of the four lines answers with one frame only; "changeLevel x" has a bad
			// number.
			for (String line : new String[] { "changeProp MaxHp 5000", "changeProp str 1", "resetProp", "changeLevel x" }) {
				assertEquals(line, 1, client.gm(line).size());
			}
			// Protobuf messages compare by value, so this list equality checks every field of
			// every card.
			assertEquals(cards, cards(client));

			S2C_Protocol.BattleCardPosition position = S2C_Protocol.BattleCardPosition.parseFrom(find(client.gm("changeBattlePosition 10103"),
					S2C_CommandEnum.S2C_BATTLE_CARD_POSITION).body);
			// changeBattlePosition with the ref id removes the fighter from the line-up.
			assertFalse(position.getCardIdList().contains(fighter));
			// every card out of the line-up goes, the main card stays
			assertEquals(2, S2C_Protocol.DeleteCardInfo.parseFrom(find(client.gm("delAllCards"), S2C_CommandEnum.S2C_DELETE_CARD).body)
					.getDeleteCardIdCount());
			// Only the main card is left after both 10103 copies are deleted.
			assertEquals(1, cards(client).size());

			int rank = arenaRank(client);
			// Moves the role three places to a lower rank index, e.g. from 57 to 54.
			client.gm("changePvpRank " + (rank - 3));
			assertEquals(rank - 3, arenaRank(client));
			// the place it came from, now below it, is refused
			client.gm("changePvpRank " + rank);
			// The move back to the old index is refused, so the rank stays at rank - 3.
			assertEquals(rank - 3, arenaRank(client));

			S2C_Protocol.UserInfo info = S2C_Protocol.UserInfo.parseFrom(find(again.rejoin(client, name), S2C_CommandEnum.S2C_USER_INFO).body);
			// The VIP level stored is the capped 5, not the requested 9.
			assertEquals(5, info.getAccountInfo().getVipLevel());
			assertEquals(20, info.getRoleInfoList(0).getMainCardInfo().getLevel());
			// The card list fetched after rejoin holds just the main card, still at level 20.
			List<CardInfo> stored = cards(again);
			assertEquals(1, stored.size());
			assertEquals(20, stored.get(0).getLevel());
		}
	}

	private static int arenaRank(GameClient client) throws Exception {
		// Finds the role's own entry in the arena list by matching guId to client.roleId; get()
		// throws if the role is not listed, which fails the test.
		return S2C_Protocol.ArenaListReturn.parseFrom(find(client.request(C2S_CommandEnum.C2S_REQUEST_ARENA_LIST, null),
				S2C_CommandEnum.S2C_ARENA_LIST_RETURN).body).getArenaRoleInfoListList().stream()
				.filter(i -> i.getGuId() == client.roleId).findFirst().get().getRankIndex();
	}

	@Test
	public void chapterAndGuide() throws Exception {
		String name = GameClient.uniqueName("gc");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			// every level of the normal stages at the given star
			Map<Integer, ChapterInfo> chapters = chapters(client.gm("finishAllChapter 2"));
			// Normal-stage levels come back at the star argument with one challenge counted.
			for (int id : new int[] { 101, 102, 103, 111 }) {
				assertEquals(2, chapters.get(id).getStarLevel());
				assertEquals(1, chapters.get(id).getChallengeTimes());
			}
			assertFalse(chapters.containsKey(301));
			// A non-numeric star argument answers with the acknowledgement only.
			assertEquals(1, client.gm("finishAllChapter x").size());

			// one level at 3 stars with its boss (500-1000 coins) and monster drops, without a chapter message
			long money = client.finance().getMoney();
			List<Frame> frames = client.gm("chapterDictReward 301");
			// chapterDictReward sends no chapter frame, so its 3 stars are read below through a
			// full chapter request.
			assertFalse(has(frames, S2C_CommandEnum.S2C_CHAPTER_INFO));
			assertTrue(has(frames, S2C_CommandEnum.S2C_SHOW_AWARD_INFO));
			// The bound is a minimum because the boss coin drop varies within a range.
			assertTrue(client.finance().getMoney() >= money + 550);
			assertEquals(3, chapters(client.request(C2S_CommandEnum.C2S_REQUEST_ALL_CHAPTER_INFO, null)).get(301).getStarLevel());
			// a level with no data stops at its missing drops
			assertEquals(1, client.gm("chapterDictReward 99999").size());

			// finishGuide answers with one frame; its effect shows after rejoin as the guide
			// setting at Integer.MAX_VALUE.
			assertEquals(1, client.gm("finishGuide").size());

			FinanceInfo before = client.finance();
			// oneKeyAll finishes chapters at 3 stars, adds 10000000 money and coin, raises the
			// main card to 100 and finishes tasks; the frames below check each part.
			frames = client.gm("oneKeyAll");
			assertEquals(3, chapters(frames).get(101).getStarLevel());
			FinanceInfo after = client.finance();
			assertEquals(before.getMoney() + 10000000, after.getMoney());
			assertEquals(before.getCoin() + 10000000, after.getCoin());
			assertEquals(100, card(RoleAddOrUpdateCardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD).body)
					.getChangedCardInfoList(), MAIN).getLevel());
			List<S2C_Protocol.Task> tasks = new ArrayList<>();
			// Tasks can arrive in several S2C_TASK_LIST frames, so all of them are merged before
			// checking.
			all(frames, S2C_CommandEnum.S2C_TASK_LIST, S2C_Protocol.TaskList::parseFrom).forEach(l -> tasks.addAll(l.getTaskListList()));
			// Guards against an empty list, which would let the loop below pass without checking
			// anything.
			assertFalse(tasks.isEmpty());
			for (S2C_Protocol.Task task : tasks) {
				assertEquals(ETaskStateType.FINISH.ordinal(), task.getState());
				assertEquals(task.getMaxProgress(), task.getProgress());
			}

			frames = again.rejoin(client, name);
			chapters = chapters(frames);
			// Levels 111 and 301, set by different verbs, are both stored at 3 stars.
			assertEquals(3, chapters.get(111).getStarLevel());
			assertEquals(3, chapters.get(301).getStarLevel());
			assertTrue(S2C_Protocol.AllUserSetting.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_SETTING_RETURN).body).getUserSettingList()
					.stream().anyMatch(u -> u.getSettingType() == EUserSetting.guide.getValue() && u.getValue() == Integer.MAX_VALUE));
			assertEquals(100, card(S2C_Protocol.RoleAllCardInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_CARD_INFO).body)
					.getAllCardInfoList(), MAIN).getLevel());
		}
	}

	private static S2C_Protocol.RaffleCardInfo raffleInfo(GameClient client) throws Exception {
		// Requests the raffle state; the tests read the remaining wait before the free elite draw
		// from it.
		return S2C_Protocol.RaffleCardInfo.parseFrom(find(client.request(C2S_CommandEnum.C2S_REQUEST_RAFFLE_CARD_INFO, null),
				S2C_CommandEnum.S2C_ROLE_RAFFLE_CARD_INFO_RETURN).body);
	}

	@Test
	public void timeAndReset() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("gt"));
			// revertTime runs in the finally block so that a failed assertion cannot leave a
			// shifted server clock for later tests on the shared server.
			try {
				// the daily reset gives back the daily times of a level
				assertEquals(1, chapters(client.gm("finishAllChapter 3")).get(111).getChallengeTimes());
				// dailyReset sends the chapter list with the challenge count of level 111 back at
				// 0.
				assertEquals(0, chapters(client.gm("dailyReset")).get(111).getChallengeTimes());

				// the free elite draw waits a day
				client.request(C2S_CommandEnum.C2S_RAFFLE_CARD, C2S_Protocol.RaffleCard.newBuilder().setRaffleType(2).setCount(1).build());
				// Taken right after a free elite draw so the later checks can compare against this
				// wait.
				int wait = raffleInfo(client).getEliteFreeTimer();
				assertTrue(wait > 600000);
				// two days on: the role's timers move back, a daily reset is sent
				String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
				// The jump crosses a day boundary, so the reply carries the daily reset's chapter
				// frame.
				assertTrue(has(client.gm("changeTime " + later), S2C_CommandEnum.S2C_CHAPTER_INFO));
				assertEquals(0, raffleInfo(client).getEliteFreeTimer());
				// back to now: the draw waits again
				client.gm("revertTime");
				// After revertTime the wait is back within 60000 of the first reading, allowing
				// for the time the test itself took.
				assertTrue(Math.abs(raffleInfo(client).getEliteFreeTimer() - wait) < 60000);
				// "tomorrow" is not in the expected format: only the acknowledgement comes back,
				// and the clock stays as it was.
				assertEquals(1, client.gm("changeTime tomorrow").size());
				assertTrue(Math.abs(raffleInfo(client).getEliteFreeTimer() - wait) < 60000);

				// passDay 1 also triggers a daily reset and clears the draw wait.
				assertTrue(has(client.gm("passDay 1"), S2C_CommandEnum.S2C_CHAPTER_INFO));
				assertEquals(0, raffleInfo(client).getEliteFreeTimer());
			} finally {
				client.gm("revertTime");
			}
		}
	}

	/** Waits up to 3 s for the erating stand-in to let the deleted role go. */
	private static void awaitFreed(long roleId) throws Exception {
		// Tries at most 30 times, 100 ms apart, and returns silently on timeout; callers assert on
		// the state afterwards. The key checked is "role." followed by the role id.
		for (int i = 0; i < 30 && TestServer.readEratingState().containsKey("role." + roleId); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void userData() throws Exception {
		String name = GameClient.uniqueName("gu");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			// a user with a role gets no other one
			assertEquals(1, client.gm("createPlayer 1").size());
			// While the role exists, the erating state holds a "role.<id>" key for it.
			assertTrue(TestServer.readEratingState().containsKey("role." + client.roleId));

			// the client is sent away, its roles deleted here and at the erating stand-in
			List<Frame> frames = client.gm("clearUserInfo");
			// The relogin notice carries case code 3 for this removal.
			assertEquals(3, S2C_Protocol.NotifyRelogin.parseFrom(find(frames, S2C_CommandEnum.S2C_NOTIFY_RELOGIN).body).getCaseCode());
			awaitFreed(client.roleId);
			assertFalse(TestServer.readEratingState().containsKey("role." + client.roleId));
			// A fresh login for the same name shows the user with no roles left.
			assertEquals(0, S2C_Protocol.UserInfo.parseFrom(find(again.login(name, "pwd"), S2C_CommandEnum.S2C_USER_INFO).body)
					.getRoleInfoListCount());

			// a user without a role gets one with a random name, built from the GM player group, and joins with it
			again.send(C2S_CommandEnum.C2S_BROADCAST, C2S_Protocol.ChatMsg.newBuilder().setChatType(0).setInfo("createPlayer 60001").build());
			// The chat line is sent directly, and frames are read until the join return, because
			// this console line ends with the role joining the game.
			frames = again.until(S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN.getId());
			long roleId = S2C_Protocol.RoleJoinGame.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN).body).getRoleId();
			// The erating entry for the new role begins with the same user id and a tab, so the
			// role belongs to the original user.
			assertTrue(TestServer.readEratingState().getProperty("role." + roleId).startsWith(client.userId + "\t"));
			List<CardInfo> cards = cards(again);
			// Group 60001 gives three cards: 10001 as card id 0, plus one each of 10101 and 10102,
			// and 10000 money.
			assertEquals(3, cards.size());
			assertEquals(0, card(cards, 10001).getId());
			assertEquals(1, count(cards, 10101));
			assertEquals(1, count(cards, 10102));
			assertEquals(10000, again.finance().getMoney());
			// The session is closed before later joins as the same user and must land on the role
			// just made.
			again.close();
			Thread.sleep(500);
			try (GameClient later = new GameClient()) {
				later.join(name);
				assertEquals(roleId, later.roleId);
				// frees the random name at the stand-in, so that the one drawn below can't be taken
				later.gm("clearUserInfo");
				awaitFreed(roleId);
			}
		}
		// a group with no GM player rows gives no role to join
		try (GameClient client = new GameClient()) {
			// Logs in without creating a role, so createPlayer takes the path for a user with no
			// role.
			client.login(GameClient.uniqueName("gv"), "pwd");
			client.send(C2S_CommandEnum.C2S_BROADCAST, C2S_Protocol.ChatMsg.newBuilder().setChatType(0).setInfo("createPlayer 1").build());
			// Reads until the error frame; no join return may come before it.
			List<Frame> frames = client.until(S2C_CommandEnum.S2C_ERROR_CODE.getId());
			assertFalse(has(frames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN));
			assertEquals(ErrorCodeDefData.USER_ERROR_MESSAGE_ERROR, GameClient.errorCode(frames));
		}
	}

	@Test
	public void aRoleOfADeletedRolesNameIsStoredAndFoundAfterALogout() throws Exception {
		String name = GameClient.uniqueName("gd");
		try (GameClient client = new GameClient(); GameClient again = new GameClient(); GameClient later = new GameClient();
				GameClient other = new GameClient()) {
			client.newRole(name);
			// The HTTP saveAllData call writes the role to the database before it is deleted, so
			// its row exists there.
			TestServer.http("saveAllData", "{}");
			// the deleted role's row is kept, the stand-in frees its name
			client.gm("clearUserInfo");
			awaitFreed(client.roleId);
			again.newRole(name);
			TestServer.http("saveAllData", "{}");
			// Both the deleted role's row and the new one share the name in t_game_role.
			assertEquals(2, Db.value(Db.GAME, "SELECT COUNT(*) FROM t_game_role WHERE roleName = ?", name));
			later.rejoin(again, name);
			// A later login under the name reaches the new role, not the deleted one.
			assertEquals(again.roleId, later.roleId);
			// a friend request by the name finds the new role, not the deleted one
			other.newRole(GameClient.uniqueName("ge"));
			// The friend request by name returns SUCCESS, which shows the lookup finds the live
			// role.
			assertEquals(ErrorCodeDefData.SUCCESS, GameClient.resultCode(other.request(C2S_CommandEnum.C2S_TRY_ADD_FRIEND,
					C2S_Protocol.TryAddFriend.newBuilder().setPlayerName(name).build()), S2C_CommandEnum.S2C_APPLY_FRIEND_RET));
		}
	}
}
