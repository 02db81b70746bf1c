package com.taldatec.logicserver;

import static com.taldatec.test.GameClient.finance;
import static com.taldatec.test.GameClient.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.ServerConfig;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;
import com.taldatec.protocol.S2C_Protocol.RobEndReturn;
import com.taldatec.protocol.S2C_Protocol.RobbedRoleInfo;
import com.taldatec.test.Db;
import com.taldatec.test.GameClient;
import com.taldatec.test.GameClient.Frame;
import com.taldatec.test.TestServer;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Treasure snatching from a game client's side: the target list (players holding the piece, robots filling it),
 * a snatch fight against a robot or a player with its settlement, the victim's loss and mail, the log row, several
 * snatches in one request by VIP, and the truce (free-rob) timer.
 * Data: accessory 14001 is compounded from pieces 15001 and 15002. A holder is a target once it has compounded an
 * accessory and holds 2 pieces of one. The first successful snatch is certain. Level 30 (GM changeLevel) beats the
 * level 10 robots a level 1 role is offered; item 33014 gives a 30 minute truce.
 */
public class RobTest {

	private static final int PIECE = 15001;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/** A new role that compounded accessory 14001 and holds one each of its pieces 15001 and 15002. */
	private static void holder(GameClient client, String name) throws Exception {
		client.newRole(name);
		client.gm("addAccessoryPiece 15001 1");
		client.gm("addAccessoryPiece 15002 1");
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_COMPOUND_OUTFIT_PIECE, C2S_Protocol.CompoundOutfitPiece.newBuilder().setOutfitRefID(14001).build());
		assertEquals(ErrorCodeDefData.SUCCESS, S2C_Protocol.CompoundOutfitPieceReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_COMPOUND_OUTFIT_PIECE_RETURN).body).getResultCode());
		client.gm("addAccessoryPiece 15001 1");
		client.gm("addAccessoryPiece 15002 1");
	}

	private static List<RobbedRoleInfo> list(GameClient client) throws Exception {
		List<Frame> frames = client.request(C2S_CommandEnum.C2S_REQUEST_ROBBED_ROLEINFO_LIST, C2S_Protocol.RequestRobbedRoleInfoList.newBuilder().setPieceRefId(PIECE).build());
		return S2C_Protocol.RobbedRoleInfoList.parseFrom(find(frames, S2C_CommandEnum.S2C_ROBBED_ROLEINFO_LIST).body).getRobbedRoleInfoListList();
	}

	/** A robot from the role's target list. */
	private static long robot(GameClient client) throws Exception {
		return list(client).stream().filter(r -> r.getGuid() < 0).findFirst().get().getGuid();
	}

	private static C2S_Protocol.RobBegain rob(int piece, long guid, int count) {
		return C2S_Protocol.RobBegain.newBuilder().setItemDefID(piece).setCount(count)
				.setBattleBegain(C2S_Protocol.BattleBegain.newBuilder().setBattleID(1).setPlayerGUID(guid)).build();
	}

	private static S2C_Protocol.RobBegainReturn begin(GameClient client, int piece, long guid) throws Exception {
		return S2C_Protocol.RobBegainReturn.parseFrom(find(client.request(C2S_CommandEnum.C2S_ROB_BEGAIN, rob(piece, guid, 1)),
				S2C_CommandEnum.S2C_ROB_BEGAIN_RETURN).body);
	}

	private static List<Frame> finish(GameClient client) throws Exception {
		return client.request(C2S_CommandEnum.C2S_ROB_FINISH,
				C2S_Protocol.RobFinish.newBuilder().setBattleEnd(C2S_Protocol.BattleEnd.newBuilder().setStarLevel(3)).build());
	}

	private static RobEndReturn finishReturn(List<Frame> frames) throws Exception {
		return RobEndReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_ROB_FINISH_RETURN).body);
	}

	private static RobEndReturn fiveTimes(GameClient client, long guid, int count) throws Exception {
		return RobEndReturn.parseFrom(find(client.request(C2S_CommandEnum.C2S_ROB_FIVE_TIMES, rob(PIECE, guid, count)),
				S2C_CommandEnum.S2C_ROB_FIVE_TIMES_RETURN).body);
	}

	private static long freeRobTimer(List<Frame> frames) throws Exception {
		return S2C_Protocol.LongValue.parseFrom(find(frames, S2C_CommandEnum.S2C_FREE_ROB_TIMER).body).getLongValue();
	}

	/** The count of the accessory piece in the last S2C_OUTFIT_PIECE_INFO naming it, or -1. */
	private static int piece(List<Frame> frames, int refId) throws Exception {
		int num = -1;
		for (Frame frame : frames) {
			if (frame.id == S2C_CommandEnum.S2C_OUTFIT_PIECE_INFO.getId()) {
				for (S2C_Protocol.OutfitPieceInfo info : S2C_Protocol.RoleAllOutfitPieceInfo.parseFrom(frame.body).getAllOutfitPieceInfoList()) {
					if (info.getPieceType() == 1 && info.getRefId() == refId) {
						num = info.getNum();
					}
				}
			}
		}
		return num;
	}

	/** The piece counts in the role's rewards. */
	private static int pieces(RobEndReturn end) {
		return end.getRobRewardList().stream().flatMap(r -> r.getNormalRewardList().stream())
				.filter(d -> d.getDropType() == 10 && d.getRefId() == PIECE).mapToInt(d -> d.getCount()).sum();
	}

	/** The role's rob log rows (red id, piece, success), looked for after 100 ms and then every 100 ms, 20 times at most. */
	private static String logRows(long roleId) throws Exception {
		Thread.sleep(100);
		StringBuilder rows = new StringBuilder();
		for (Map<String, Object> r : Db.awaitLog(20, 1, "SELECT redId, pieceRefId, isSuccess FROM t_log_rob WHERE roleId = ? ORDER BY id", roleId)) {
			rows.append(r.get("redId")).append(' ').append(r.get("pieceRefId")).append(' ').append(r.get("isSuccess")).append(';');
		}
		return rows.toString();
	}

	@Test
	public void listOffersHoldersOfThePieceAndFillsUpWithRobots() throws Exception {
		try (GameClient holder = new GameClient(); GameClient client = new GameClient()) {
			holder(holder, GameClient.uniqueName("rh"));
			client.newRole(GameClient.uniqueName("rl"));
			// two holders at most, drawn at random when there are more
			boolean listed = false;
			for (int i = 0; i < 30 && !listed; i++) {
				List<RobbedRoleInfo> list = list(client);
				assertEquals(5, list.size());
				assertTrue(list.stream().filter(r -> r.getGuid() > 0).count() <= 2);
				for (RobbedRoleInfo info : list) {
					assertTrue(info.getGuid() != client.roleId);
					assertTrue(info.getRoleInfo().getBattleCardsCount() > 0);
					// the first snatch is certain
					assertEquals(10000, info.getSuccessProbability());
					listed |= info.getGuid() == holder.roleId;
				}
			}
			assertTrue(listed);
		}
	}

	@Test
	public void snatchingFromARobotGivesThePieceAndRewardsSeenAtALaterLogin() throws Exception {
		String name = GameClient.uniqueName("rr");
		try (GameClient client = new GameClient(); GameClient again = new GameClient()) {
			client.newRole(name);
			long robot = robot(client);
			client.gm("changeLevel 30");
			int energy = client.finance().getEnergy();
			S2C_Protocol.RobBegainReturn begin = begin(client, PIECE, robot);
			assertEquals(ErrorCodeDefData.SUCCESS, begin.getResultCode());
			assertTrue(begin.getBattleBegainReturn().getBlueSide1Count() > 0);
			assertEquals(3, begin.getBattleBegainReturn().getRedSide2Count());

			List<Frame> frames = finish(client);
			RobEndReturn end = finishReturn(frames);
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			assertEquals(3, end.getBattleEndReturn().getBattleResult().getStar());
			assertEquals(1, end.getRobRewardCount());
			assertEquals(1, pieces(end));
			assertTrue(end.getRobReward(0).getBoxDrop1Count() > 0);
			assertEquals(1, piece(frames, PIECE));
			assertEquals(energy - 2, finance(frames).getEnergy());
			assertEquals(robot + " " + PIECE + " 1;", logRows(client.roleId));
			// a second snatch of a piece held is refused
			assertEquals(ErrorCodeDefData.ROB_ERROR_ROBBER_HAS_PIECE, begin(client, PIECE, robot).getResultCode());

			assertEquals(1, piece(again.rejoin(client, name), PIECE));
		}
	}

	@Test
	public void snatchingFromAPlayerTakesTheirPieceAndMailsThem() throws Exception {
		String victimName = GameClient.uniqueName("rv");
		String robberName = GameClient.uniqueName("rb");
		try (GameClient victim = new GameClient(); GameClient client = new GameClient(); GameClient again = new GameClient()) {
			holder(victim, victimName);
			client.newRole(robberName);
			client.gm("changeLevel 30");
			assertEquals(ErrorCodeDefData.SUCCESS, begin(client, PIECE, victim.roleId).getResultCode());
			RobEndReturn end = finishReturn(finish(client));
			assertEquals(ErrorCodeDefData.SUCCESS, end.getReturnCode());
			assertEquals(1, pieces(end));
			assertEquals(victim.roleId + " " + PIECE + " 1;", logRows(client.roleId));

			// the victim is told of the loss: mail 4 with the piece's name and the robber's
			List<Frame> frames = victim.until(S2C_CommandEnum.S2C_ALL_MAIL_INFO.getId());
			assertEquals(0, piece(frames, PIECE));
			S2C_Protocol.MailInfo mail = S2C_Protocol.AllMailInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_MAIL_INFO).body).getAllMailInfo(0);
			assertEquals(4, mail.getRefId());
			assertEquals("Copper Ring Piece A", mail.getParams(1));
			assertEquals(robberName, mail.getParams(2));
			// one piece of the accessory left: no longer a target
			assertEquals(ErrorCodeDefData.ROB_ERROR_ROBBED_NO_PIECE, begin(client, 15002, victim.roleId).getResultCode());

			frames = again.rejoin(victim, victimName);
			assertEquals("a used-up piece is gone", -1, piece(frames, PIECE));
			assertEquals(1, piece(frames, 15002));
			assertTrue(S2C_Protocol.AllMailInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_MAIL_INFO).body).getAllMailInfoList().stream()
					.anyMatch(m -> m.getRefId() == 4 && m.getParams(2).equals(robberName)));
		}
	}

	@Test
	public void anOfflineVictimSeesTheLossAtItsNextLogin() throws Exception {
		String victimName = GameClient.uniqueName("rn");
		try (GameClient victim = new GameClient(); GameClient client = new GameClient(); GameClient again = new GameClient()) {
			holder(victim, victimName);
			victim.close();
			Thread.sleep(500);
			String robberName = GameClient.uniqueName("rm");
			client.newRole(robberName);
			client.gm("changeLevel 30");
			assertEquals(ErrorCodeDefData.SUCCESS, begin(client, 15002, victim.roleId).getResultCode());
			assertEquals(ErrorCodeDefData.SUCCESS, finishReturn(finish(client)).getReturnCode());
			// the save task stores the victim and drops it from memory, so its next login reads it back
			ServerConfig config = SpringContextHolder.getServerConfig();
			long maxOffLineTime = config.getMaxOffLineTime();
			try {
				config.setMaxOffLineTime(0);
				ApplicationContext.playerContext.saveAllPlayer();
			} finally {
				config.setMaxOffLineTime(maxOffLineTime);
			}

			List<Frame> frames = again.join(victimName);
			assertEquals(1, piece(frames, PIECE));
			assertEquals(-1, piece(frames, 15002));
			S2C_Protocol.MailInfo mail = S2C_Protocol.AllMailInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ALL_MAIL_INFO).body).getAllMailInfo(0);
			assertEquals(4, mail.getRefId());
			assertEquals(robberName, mail.getParams(2));
		}
	}

	@Test
	public void severalSnatchesInOneRequestByVipStopAtTheFirstPiece() throws Exception {
		try (GameClient client = new GameClient()) {
			client.newRole(GameClient.uniqueName("rf"));
			long robot = robot(client);
			// VIP 0 snatches once a request, VIP 1 five times
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN, fiveTimes(client, robot, 5).getReturnCode());
			client.gm("changeVipLevel 1");
			assertEquals(ErrorCodeDefData.VIP_FUNCTION_NO_OPEN, fiveTimes(client, robot, 6).getReturnCode());

			List<Frame> frames = client.request(C2S_CommandEnum.C2S_ROB_FIVE_TIMES, rob(PIECE, robot, 5));
			RobEndReturn five = RobEndReturn.parseFrom(find(frames, S2C_CommandEnum.S2C_ROB_FIVE_TIMES_RETURN).body);
			assertEquals(ErrorCodeDefData.SUCCESS, five.getReturnCode());
			// settled as won with one star; the certain first snatch ends it after one round
			assertEquals(1, five.getRobRewardCount());
			assertEquals(1, pieces(five));
			assertEquals(1, piece(frames, PIECE));
			assertEquals(ErrorCodeDefData.ROB_ERROR_ROBBER_HAS_PIECE, fiveTimes(client, robot, 5).getReturnCode());
		}
	}

	@Test
	public void aTruceShieldsTheHolderUntilItSnatchesItself() throws Exception {
		try (GameClient holder = new GameClient(); GameClient client = new GameClient()) {
			holder(holder, GameClient.uniqueName("rt"));
			assertEquals(0, freeRobTimer(holder.request(C2S_CommandEnum.C2S_REQUEST_FREE_ROB, null)));
			List<Frame> frames = holder.gm("addItem 33014 1");
			int item = S2C_Protocol.RoleItemInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_ITEM_BAG_INFO).body).getItemInfoList(0).getItemID();
			frames = holder.request(C2S_CommandEnum.C2S_USE_ITEM, C2S_Protocol.UseItem.newBuilder().setItemId(item).setNum(1).build());
			assertTrue(freeRobTimer(frames) > 29 * 60000L);
			long left = freeRobTimer(holder.request(C2S_CommandEnum.C2S_REQUEST_FREE_ROB, null));
			assertTrue(left > 29 * 60000L && left <= 30 * 60000L);

			client.newRole(GameClient.uniqueName("rs"));
			assertEquals(ErrorCodeDefData.ROB_ERROR_ROBBED_FREE_ROB, begin(client, PIECE, holder.roleId).getResultCode());
			for (int i = 0; i < 5; i++) {
				assertFalse(list(client).stream().anyMatch(r -> r.getGuid() == holder.roleId));
			}

			// snatching ends the holder's own truce
			long robot = robot(holder);
			holder.gm("changeLevel 30");
			assertEquals(ErrorCodeDefData.SUCCESS, begin(holder, 15003, robot).getResultCode());
			frames = finish(holder);
			assertEquals(ErrorCodeDefData.SUCCESS, finishReturn(frames).getReturnCode());
			assertEquals(0, freeRobTimer(frames));
			assertEquals(0, freeRobTimer(holder.request(C2S_CommandEnum.C2S_REQUEST_FREE_ROB, null)));
		}
	}

	@Test
	public void aSnatchNeedsAKnownPieceATargetHoldingItAndABegin() throws Exception {
		try (GameClient other = new GameClient(); GameClient client = new GameClient()) {
			other.newRole(GameClient.uniqueName("ro"));
			other.gm("addAccessoryPiece 15001 1");
			client.newRole(GameClient.uniqueName("rx"));
			long robot = robot(client);
			assertEquals(ErrorCodeDefData.ROB_ERROR, begin(client, 99999, robot).getResultCode());
			// one piece of the accessory is too few to be snatched
			assertEquals(ErrorCodeDefData.ROB_ERROR_ROBBED_NO_PIECE, begin(client, PIECE, other.roleId).getResultCode());
			// a finish with no snatch begun gets only the acknowledgement
			assertFalse(finish(client).stream().anyMatch(f -> f.id == S2C_CommandEnum.S2C_ROB_FINISH_RETURN.getId()));
		}
	}
}
