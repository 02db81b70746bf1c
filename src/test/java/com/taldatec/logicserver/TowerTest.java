/*
 * Drives the tower through a real TCP client against the test server and reads the tower, finance,
 * menu and drop frames that each request returns. The helper play begins and finishes one level.
 * floorPassed chains play over the three stages of a floor and leaves the last diamond count it
 * saw in the static diamonds field. info picks the newest tower state from a batch of frames.
 * Several tests close the client and log the same role in again on a new connection, to show that
 * what they saw was stored on the server and not only pushed.
 */
package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.errorCode;
import static com.taldatec.test.GameClient.finance;
import static com.taldatec.test.GameClient.find;
import static com.taldatec.test.GameClient.has;
import static com.taldatec.test.GameClient.last;
import static com.taldatec.test.GameClient.resultCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.errorcode.ErrorCodeDefData;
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
 * The demon tower over TCP: a floor of three stages (51-53, levels 20s1 Normal, 20s2 Hard, 20s3 Hell),
 * the attribute fix menu after a floor, reset, sweep of a perfect floor, the secret good after a lost
 * stage and bought elite attempts.
 */
public class TowerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started before any test, because every GameClient connects to the port this opens.
		TestServer.start();
	}

	/** Begins and finishes a tower level; the server's own battle decides the stars. */
	static List<Frame> play(GameClient client, int levelId) throws Exception {
		// The same id is sent as level and as battle. The frames of this begin are dropped, so
		// play returns only the frames up to the finish acknowledgement.
		client.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN, C2S_Protocol.ChapterBegain.newBuilder().setLevelId(levelId)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(levelId)).build());
		// The 3 stars sent here are not what the tower records. In the chest test two Hell stages
		// and one Normal stage give 3 + 3 + 1 = 7 total stars.
		return client.request(C2S_CommandEnum.C2S_CHAPTER_FINISH, C2S_Protocol.ChapterFinish.newBuilder().setLevelId(levelId)
				.setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(3)).build());
	}

	/** A strong role that passes floor 101 at the given difficulty (3 = Hell, 3 stars a stage). */
	static GameClient floorPassed(String name, int difficulty) throws Exception {
		GameClient client = new GameClient();
		// The new role's coin field is its diamond count. It seeds diamonds, so a floor that
		// pushes no finance update still leaves a usable value.
		diamonds = finance(client.newRole(name)).getCoin();
		// Without this raise a new role loses the Hell stage, as aLostStageOffersTheSecretGoodOnce
		// shows.
		client.gm("changeLevel 30");
		for (int s = 1; s <= 3; s++) {
			// The level id is 2000 + 10 * stage + difficulty. Stage 2 at Hell (3) gives 2023, and
			// stage 3 at Normal (1) gives 2031.
			List<Frame> frames = play(client, 2000 + s * 10 + difficulty);
			// A stage whose frames carry no finance update keeps the previous count.
			diamonds = has(frames, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE) ? finance(frames).getCoin() : diamonds;
		}
		// The caller owns the open connection and closes it, as the tests do with
		// try-with-resources.
		return client;
	}

	/** The diamonds floorPassed saw last. */
	static long diamonds;

	/** The last tower info among the frames. */
	static S2C_Protocol.TowerInfo info(List<Frame> frames) throws Exception {
		// Takes the last tower info, so a batch carrying more than one yields the final state.
		return S2C_Protocol.TowerInfo.parseFrom(last(frames, S2C_CommandEnum.S2C_TOWER_INFO));
	}

	@Test
	public void floorEndOffersAFixThatCostsStarsAndIsKept() throws Exception {
		// The name is kept so the second block can log the same role in again.
		String name = GameClient.uniqueName("tf");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			client.gm("changeLevel 30");
			play(client, 2013);
			play(client, 2023);
			// Three Hell stages at 3 stars each give 9 history and 9 usable stars and end the
			// floor.
			List<Frame> frames = play(client, 2033);
			S2C_Protocol.TowerInfo info = info(frames);
			// Stage id -1 once the floor is over; a reset later puts it back to 51.
			assertEquals(-1, info.getStageId());
			assertEquals(9, info.getHistoryStar());
			assertEquals(9, info.getCurUsableStar());
			assertTrue(has(frames, S2C_CommandEnum.S2C_FLOOR_DROP_INFOS));
			S2C_Protocol.AttributeFixMenu menu = S2C_Protocol.AttributeFixMenu.parseFrom(find(frames, S2C_CommandEnum.S2C_ATTRIBUTE_FIX_MENU).body);
			assertEquals(3, menu.getAttributeFixListCount());
			// Menu costs are zero-based, while the choice request's index is one-based. Choosing
			// index 2 below pays costStar(1) = 6 and keeps fix list entry 1.
			assertEquals(6, menu.getCostStar(1));

			// an open menu holds back the next challenge
			frames = client.request(C2S_CommandEnum.C2S_CHAPTER_BEGAIN, C2S_Protocol.ChapterBegain.newBuilder().setLevelId(2013)
					.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(2013)).build());
			assertEquals(ErrorCodeDefData.NEED_CHOICE_ATTRI_FIX,
					S2C_Protocol.ChapterBegainReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN).body).getReturnCode());

			// Picking fix 2 closes the menu. Usable stars fall from 9 to 9 - 6 = 3, while history
			// stays at 9.
			frames = client.request(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX, C2S_Protocol.ChoiceAttributeFix.newBuilder().setIndex(2).build());
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHOICE_ATTRIBUTE_FIX));
			info = info(frames);
			assertEquals(3, info.getCurUsableStar());
			// The chosen fix becomes the role's first kept fix.
			assertEquals(menu.getAttributeFixList(1), info.getAttributeFixList(0));

			frames = client.request(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX, C2S_Protocol.ChoiceAttributeFix.newBuilder().setIndex(1).build());
			// Once a fix has been chosen, a further choice is refused with this code.
			assertEquals(ErrorCodeDefData.AWARD_FIXES_ERROR, resultCode(frames, S2C_CommandEnum.S2C_CHOICE_ATTRIBUTE_FIX));
		}
		try (GameClient client = new GameClient()) {
			// A new login shows that the floor end, both star counts and the one kept fix were
			// stored.
			S2C_Protocol.TowerInfo info = info(client.join(name));
			assertEquals(-1, info.getStageId());
			assertEquals(9, info.getHistoryStar());
			assertEquals(3, info.getCurUsableStar());
			assertEquals(1, info.getAttributeFixListCount());
		}
	}

	@Test
	public void aFloorEndingOnTheStarsAChestNeedsOpensThatChest() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("tc"));
			client.gm("changeLevel 30");
			play(client, 2013);
			play(client, 2023);
			List<Frame> frames = play(client, 2031);
			// Hell, Hell and Normal give 3 + 3 + 1 = 7 stars, the threshold of the third chest.
			assertEquals(7, info(frames).getCurTotalStar());
			// the third chest needs 7 stars: 60 diamonds and item 33006
			S2C_Protocol.FloorDropInfos drops = S2C_Protocol.FloorDropInfos.parseFrom(find(frames, S2C_CommandEnum.S2C_FLOOR_DROP_INFOS).body);
			assertTrue(drops.getDropInfoListList().stream().anyMatch(d -> d.getRefId() == 33006));
		}
	}

	@Test
	public void aFixDearerThanTheUsableStarsIsRefused() throws Exception {
		// A Normal floor gives one star a stage, 3 in all. Fix 3 costs more than that, and fix 1
		// costs exactly 3, since it leaves 0.
		try (GameClient client = floorPassed(GameClient.uniqueName("ts"), 1)) {
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX, C2S_Protocol.ChoiceAttributeFix.newBuilder().setIndex(3).build());
			assertEquals(ErrorCodeDefData.TOWER_USERABLE_STAR_LESS, resultCode(frames, S2C_CommandEnum.S2C_CHOICE_ATTRIBUTE_FIX));
			frames = client.request(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX, C2S_Protocol.ChoiceAttributeFix.newBuilder().setIndex(1).build());
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_CHOICE_ATTRIBUTE_FIX));
			assertEquals(0, info(frames).getCurUsableStar());
		}
	}

	@Test
	public void resetStartsANewRunForDiamondsWhileResetsLast() throws Exception {
		String name = GameClient.uniqueName("tr");
		try (GameClient client = floorPassed(name, 3)) {
			// The open fix menu is settled before the reset; the result of the choice is not
			// checked.
			client.request(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX, C2S_Protocol.ChoiceAttributeFix.newBuilder().setIndex(1).build());
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_TOWER_RESET, null);
			assertEquals(0, errorCode(frames));
			// The first reset takes 50 diamonds from what the floor left the role with.
			assertEquals(diamonds - 50, finance(frames).getCoin());
			S2C_Protocol.TowerInfo info = info(frames);
			assertEquals(51, info.getStageId());
			assertEquals(0, info.getCurTotalStar());
			assertEquals(0, info.getCurUsableStar());
			assertEquals(0, info.getAttributeFixListCount());
			assertEquals(9, info.getHistoryStar());
			// The counts go 2 after the first reset, 1 after the second and 0 after the third.
			assertEquals(2, info.getResetLeftTime());
			long left = finance(frames).getCoin();
			client.gm("addDiamond 50");
			frames = client.request(C2S_CommandEnum.C2S_TOWER_RESET, null);
			assertEquals(1, info(frames).getResetLeftTime());
			// The second reset also costs 50: the 50 added by GM are spent, so the coin comes back
			// to left.
			assertEquals(left, finance(frames).getCoin());
		}
		try (GameClient client = new GameClient()) {
			S2C_Protocol.TowerInfo info = info(client.join(name));
			// The reopened stage and the reset count survive a new login.
			assertEquals(51, info.getStageId());
			assertEquals(1, info.getResetLeftTime());
			// the third reset costs 100: a refused payment keeps the reset
			assertTrue(diamonds - 50 < 100);
			assertEquals(ErrorCodeDefData.PRICE_LESS, errorCode(client.request(C2S_CommandEnum.C2S_TOWER_RESET, null)));
			client.gm("addDiamond 100");
			// After 100 more diamonds the same third reset goes through and takes the count to 0.
			// A fourth is then refused for lack of resets, not of money.
			assertEquals(0, info(client.request(C2S_CommandEnum.C2S_TOWER_RESET, null)).getResetLeftTime());
			assertEquals(ErrorCodeDefData.RESET_TIME_LESS, errorCode(client.request(C2S_CommandEnum.C2S_TOWER_RESET, null)));
		}
	}

	@Test
	public void sweepOfAPerfectFloorRecordsItsStagesOnce() throws Exception {
		try (GameClient client = floorPassed(GameClient.uniqueName("tw"), 3)) {
			// nothing is left to sweep once the tower is passed
			assertEquals(ErrorCodeDefData.TOWER_PRE_NO_PERFECT, errorCode(client.request(C2S_CommandEnum.C2S_TOWER_SWAP, null)));
			client.request(C2S_CommandEnum.C2S_CHOICE_ATTRIBUTE_FIX, C2S_Protocol.ChoiceAttributeFix.newBuilder().setIndex(1).build());
			// The reset reopens the floor. The sweep is asked only after the VIP level is raised
			// to 3.
			client.request(C2S_CommandEnum.C2S_TOWER_RESET, null);
			client.gm("changeVipLevel 3");
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_TOWER_SWAP, null);
			S2C_Protocol.TowerSweepInfo sweep = S2C_Protocol.TowerSweepInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_TOWER_SWAP_INFO).body);
			// One reward for each stage of the floor, 3 in all.
			assertEquals(3, sweep.getSweepRewardListCount());
			assertTrue(sweep.getSweepRewardList(0).getBossDropCount() > 0);
			// the floor chest once: 60 diamonds and one item
			assertEquals(2, sweep.getDropInfoListCount());
			// The chest comes inside the sweep info, not as a separate floor drop frame.
			assertFalse(has(frames, S2C_CommandEnum.S2C_FLOOR_DROP_INFOS));
			S2C_Protocol.TowerInfo info = info(frames);
			// The sweep leaves the tower where playing the floor does: floor over, 9 stars and a
			// fix menu offered.
			assertEquals(-1, info.getStageId());
			assertEquals(9, info.getCurTotalStar());
			assertTrue(has(frames, S2C_CommandEnum.S2C_ATTRIBUTE_FIX_MENU));
		}
	}

	@Test
	public void aLostStageOffersTheSecretGoodOnce() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("tg"));
			// a new role (no diamonds) loses the Hell stage
			List<Frame> frames = play(client, 2013);
			// The offered good is id 1 or id 2, and its price below follows from that: 80 or 70
			// diamonds.
			int good = S2C_Protocol.TowerSecretGood.parseFrom(find(frames, S2C_CommandEnum.S2C_TOWER_SECRET_GOOD).body).getDisCountRefId();
			assertTrue(good == 1 || good == 2);
			assertEquals(-1, info(frames).getState());
			frames = client.request(C2S_CommandEnum.C2S_BUY_TOWER_SECRET_GOOD, null);
			assertEquals(ErrorCodeDefData.YUANBAO_LESS, resultCode(frames, S2C_CommandEnum.S2C_BUY_TOWER_SECRET_GOOD));
			client.gm("addDiamond 100");
			frames = client.request(C2S_CommandEnum.C2S_BUY_TOWER_SECRET_GOOD, null);
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_BUY_TOWER_SECRET_GOOD));
			// For example, with good 2 the role keeps 100 - 70 = 30 diamonds.
			assertEquals(100 - (good == 1 ? 80 : 70), finance(frames).getCoin());
			// The bought good reaches the bag, as the bag info push shows.
			assertTrue(has(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO));
			frames = client.request(C2S_CommandEnum.C2S_BUY_TOWER_SECRET_GOOD, null);
			// A second purchase of the same offer is refused.
			assertEquals(ErrorCodeDefData.AWARD_TOWER_SECRET_ERROR, resultCode(frames, S2C_CommandEnum.S2C_BUY_TOWER_SECRET_GOOD));
		}
	}

	@Test
	public void theEliteLevelOpensAfterItsTowerStageAndBoughtTimesFightIt() throws Exception {
		// GameClient.role makes a fresh, uniquely named role; its name is not kept, because this
		// test never logs in again.
		try (GameClient client = GameClient.role("tl")) {
			client.gm("changeLevel 30");
			client.gm("changeCardLevel 10093 100");
			// Elite level 2101 stays locked until the matching tower stage 2011 has been passed.
			assertEquals(ErrorCodeDefData.TOWER_ELITE_TOWER_STAGE_LESS, ChapterTest.begin(client, 2101).getReturnCode());
			play(client, 2011);
			// Three attempts before any purchase, and each fight lowers the left count: 2, 1, 0.
			for (int left = 2; left >= 0; left--) {
				List<Frame> frames = play(client, 2101);
				assertEquals(left, S2C_Protocol.TowerEliteTimes.parseFrom(find(frames, S2C_CommandEnum.S2C_TOWER_ELITE_TIMES).body).getTimeLeft());
			}
			// With no attempts left the begin is refused; one attempt bought with the added
			// diamonds lets it begin again.
			assertEquals(ErrorCodeDefData.CHAPTER_ERROR_CHALLENGE_TIMES_MAX, ChapterTest.begin(client, 2101).getReturnCode());
			client.gm("addDiamond 100");
			assertEquals(ErrorCodeDefData.SUCCESS, buyElite(client, 1));
			assertEquals(ErrorCodeDefData.SUCCESS, ChapterTest.begin(client, 2101).getReturnCode());
		}
	}

	static int buyElite(GameClient client, int times) throws Exception {
		// Asks for the given number of attempts and returns only the result code of the buy result
		// reply.
		return resultCode(client.request(C2S_CommandEnum.C2S_BUY_TOWER_ELITE_TIME, C2S_Protocol.BuyTowerEliteTime.newBuilder().setBuyTime(times).build()),
				S2C_CommandEnum.S2C_BUY_TOWER_ELITE_TIME_RESULT);
	}

	@Test
	public void eliteTimesAreBoughtUpToTheVipCount() throws Exception {
		String name = GameClient.uniqueName("te");
		try (GameClient client = new GameClient()) {
			client.newRole(name);
			// Counts of 0 and 4 are refused before money is checked: a role with no diamonds gets
			// the count error here, while a count of 1 gets PRICE_LESS.
			assertEquals(ErrorCodeDefData.TOWER_ELITE_BUY_TIME_OUT, buyElite(client, 0));
			assertEquals(ErrorCodeDefData.TOWER_ELITE_BUY_TIME_OUT, buyElite(client, 4));
			assertEquals(ErrorCodeDefData.PRICE_LESS, buyElite(client, 1));
			client.gm("addDiamond 100");
			List<Frame> frames = client.request(C2S_CommandEnum.C2S_BUY_TOWER_ELITE_TIME, C2S_Protocol.BuyTowerEliteTime.newBuilder().setBuyTime(1).build());
			assertEquals(ErrorCodeDefData.SUCCESS, resultCode(frames, S2C_CommandEnum.S2C_BUY_TOWER_ELITE_TIME_RESULT));
			// One attempt costs 20, so 100 - 20 = 80 diamonds are left.
			assertEquals(80, finance(frames).getCoin());
			S2C_Protocol.TowerEliteTimes times = S2C_Protocol.TowerEliteTimes.parseFrom(find(frames, S2C_CommandEnum.S2C_TOWER_ELITE_TIMES).body);
			// Three purchases are allowed; one is used, which leaves two.
			assertEquals(3, times.getMaxBuyCount());
			assertEquals(2, times.getLeftBuyCount());
		}
		try (GameClient client = new GameClient()) {
			List<Frame> frames = client.join(name);
			// The purchases left are stored and pushed again on login.
			assertEquals(2, S2C_Protocol.TowerEliteTimes.parseFrom(find(frames, S2C_CommandEnum.S2C_TOWER_ELITE_TIMES).body).getLeftBuyCount());
			// three more attempts in one request are more than the two purchases left
			assertEquals(ErrorCodeDefData.TOWER_ELITE_BUY_TIME_OUT, buyElite(client, 3));
			assertEquals(ErrorCodeDefData.SUCCESS, buyElite(client, 1));
			assertEquals(ErrorCodeDefData.SUCCESS, buyElite(client, 1));
			// After two more single purchases none are left.
			assertEquals(ErrorCodeDefData.TOWER_ELITE_BUY_TIME_OUT, buyElite(client, 1));
		}
	}
}
