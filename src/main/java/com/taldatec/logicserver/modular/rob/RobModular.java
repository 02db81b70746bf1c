/*
 * Keeps a server-wide index of which roles hold accessory pieces that can be robbed, plus a table
 * of robot opponents per level, and runs the rob flow between a robbing role (the blue side of a
 * BattleInfo) and its target (the red side). load fills the piece index from the data provider,
 * prunes entries that fail the holdings check and builds the robots; the ACCESSORYPIECE_CHANGE
 * listener then keeps the index in step with role changes. A rob starts with robBegain or one of
 * its two wrappers, which checks the request and stores a RobInfo under the robber's id. robFinish
 * takes that RobInfo back, rechecks, charges energy per attempt, rolls for the piece and removes
 * it from a real target. getRobList picks real holders from the index, pads the list with robots
 * and sends it to the client.
 */
package com.taldatec.logicserver.modular.rob;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.emumflag.EEnergyChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.rob.RobLogBean;
import com.taldatec.dao.sql.logic.accessorypiece.AccessoryPieceDataProvider;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefData;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.randomnamedef.RandomNameDefDataManager;
import com.taldatec.data.robsuccessfef.RobSuccessDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.AccessoryPieceChangeEvent;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.rob.RobInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.mail.RoleMail;
import com.taldatec.logicserver.modular.mail.RoleMailModular;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPiece;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPieceModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.timer.RoleTimerModular;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.PlayerProducer;
import com.taldatec.logicserver.util.RoleInfoMsgProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RobModular extends GlobalModular implements IRobModular  {
	protected static final Logger		logger					= LoggerFactory.getLogger(RobModular.class);

	private AccessoryPieceDataProvider				accessoryPieceDataProvider					= com.taldatec.dao.sql.logic.accessorypiece.AccessoryPieceDataProvider.getInstance();
	/**
	 * Row key is the robot's joinGameRoleId, column key the level it was built for; static, so
	 * getLevelRobot can read it without an instance.
	 */
	private static Table<Long, Integer, Robot>		robotList					= HashBasedTable.create();
	/**
	 * Pending rob per robber id: robBegain puts, robFinish removes; a second robBegain for the
	 * same robber replaces the earlier entry.
	 */
	private Map<Long, RobInfo>						robInfoMap					= new HashMap<Long, RobInfo>();
	/**
	 * Row key is the piece id, column key the holder's role id; isRobbable and the holdings check
	 * read a role's column, getRobRole reads a piece's row to find holders.
	 */
	private Table<Integer, Long, OutfitPieceBean>		allAccessoryPieces				= HashBasedTable.create();

	public int load() {
		List<OutfitPieceBean> allRolePieces = accessoryPieceDataProvider.getAllAccessoryPiece();
		if(allRolePieces != null && allRolePieces.size() > 0) {
			for(OutfitPieceBean roleAccessoryPieceBean: allRolePieces) {
				allAccessoryPieces.put(roleAccessoryPieceBean.getId(), roleAccessoryPieceBean.getRoleId(), roleAccessoryPieceBean);
			}
		}
		// Removing through the cellSet iterator deletes from the table itself; the holdings check
		// is called with the column key (role id) first and the row key (piece id) second, and any
		// exception also drops the entry.
		Iterator<Table.Cell<Integer, Long, OutfitPieceBean>> cellIterator = allAccessoryPieces.cellSet().iterator();
		while(cellIterator.hasNext()) {
			Table.Cell<Integer, Long, OutfitPieceBean> cell = cellIterator.next();
			try {
				if(!canRob(cell.getColumnKey(), cell.getRowKey())) {
					cellIterator.remove();
				}
			} catch (Exception e) {
				cellIterator.remove();
				logger.error("\u52a0\u8f7d\u53ef\u62a2\u593a\u7684\u9970\u54c1\u788e\u7247\u4fe1\u606f\u5f02\u5e38:" + cell, e);
			}
		}
		
		//初始化GM玩家(用来抢夺的)
		for(int gmGroupId : ConstantDefData.ROB_GM_PLAYER_GROUP_ID) {
			// Builds levels from 1 up and stops at the first level whose previous level is the
			// maximum; if isMaxValue(30) is true, level 31 fails the test, so 30 is the last robot
			// level built.
			for (int level = 1; !LevelDefDataManager.getInstance().isMaxValue(level - 1); level++) {
				// Six card levels, all equal to the robot's level.
				List<Integer> cardLevel = new ArrayList<Integer>();
				for(int a = 0; a < 6 ; a ++) {
					cardLevel.add(level);
				}
				Robot robot = (Robot) new PlayerProducer.PlayerBuilder().gmGroupId(gmGroupId).roleName(RandomNameDefDataManager.getInstance().createRandomName()).cardLevel(cardLevel).build();
				// Each GM group adds one robot per level, so column(level) holds one robot for
				// each group.
				robotList.put(robot.getJoinGameRoleId(), level, robot);
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	public void onRoleJoinGame() {
	}

	public void save() {
	}

	public void registerListener() {
		// Each change event is cast to AccessoryPieceChangeEvent and handed to
		// onAccessoryPieceChange to refresh that role's entries.
		eventRegister.registListener(new EventListener(LogicEventType.ACCESSORYPIECE_CHANGE) {
			@Override
			public void onEvent(Event event) {
				com.taldatec.logicserver.event.AccessoryPieceChangeEvent accessoryPieceChangeEvent = (com.taldatec.logicserver.event.AccessoryPieceChangeEvent) event;
				onAccessoryPieceChange(accessoryPieceChangeEvent);
			}
		});
	}

	/**
	 * Returns the first robot stored under this role id; an id that is not a robot's falls back to
	 * the first cell of the whole table, and an empty table makes iterator().next() throw
	 * NoSuchElementException.
	 */
	public Robot getRobot(long roleId) {
		Robot robot = null;
		List<Robot> robotListsame = new ArrayList<Robot>(robotList.row(roleId).values());
		if(robotListsame.size() > 0) {
			robot = robotListsame.get(0);
		}else {
			robot = robotList.cellSet().iterator().next().getValue();
		}
		return robot;
	}
	
	/**
	 * 饰品碎片信息有变化
	 * @param accessoryPieceChangeEvent
	 */
	private void onAccessoryPieceChange(AccessoryPieceChangeEvent accessoryPieceChangeEvent) {
		GamePlayer role = null;
		try {
			// If the role cannot be looked up, the error is logged and the index is left
			// unchanged.
			role = (GamePlayer) ApplicationContext.playerContext.searchPlayer(accessoryPieceChangeEvent.getRoleId());
		} catch (Exception e) {
			logger.error("\u83b7\u53d6\u89d2\u8272\u4fe1\u606f\u51fa\u73b0\u5f02\u5e38", e);
			return;
		}
		
		Map<Integer, OutfitPieceBean> roleAllPiecesInfo = null;
		
		//未指定碎片时，用角色身上的碎片信息刷新已记录的碎片
		if(accessoryPieceChangeEvent.getAccessoryPieceId() == null) {
			// The column view is backed by the table, so setValue replaces the stored bean; every
			// recorded piece is expected to still exist on the role, since a null lookup would
			// make getBean throw.
			roleAllPiecesInfo = allAccessoryPieces.column(accessoryPieceChangeEvent.getRoleId());
			for(Map.Entry<Integer,OutfitPieceBean> entry : roleAllPiecesInfo.entrySet()) {
				OutfitPieceBean bean = role.outfitPieceModular.getAllAccessoryPieces().get(entry.getKey()).getBean();
				 entry.setValue(bean);
			}
		} else {
			//指定碎片时，补充同一饰品下尚未记录的碎片
			for(Integer accessoryPieceId : accessoryPieceChangeEvent.getAccessoryPieceId()) {
				AccessoryPieceDefData accessoryPieceDefData = AccessoryPieceDefDataManager.getInstance().getDefData(accessoryPieceId);
				List<Integer> accessoryPieceIds = AccessoryPieceDefDataManager.getInstance().getAccessoryPiecesId(accessoryPieceDefData.AccessoryID);
				for(Integer piecesID : accessoryPieceIds) {
					OutfitPieceBean roleAccessoryPieceBean = allAccessoryPieces.get(piecesID, accessoryPieceChangeEvent.getRoleId());
					if(roleAccessoryPieceBean == null && role.outfitPieceModular.getAllAccessoryPieces().get(piecesID) != null) {
						roleAccessoryPieceBean = role.outfitPieceModular.getAllAccessoryPieces().get(piecesID).getBean();
						allAccessoryPieces.put(piecesID, accessoryPieceChangeEvent.getRoleId(), roleAccessoryPieceBean);
					}
				}
			}
			roleAllPiecesInfo = allAccessoryPieces.column(accessoryPieceChangeEvent.getRoleId());
		}
		// Ids are collected first and removed after the loop, because removing from the table
		// while iterating its column view would disturb the iteration.
		Iterator<Map.Entry<Integer,OutfitPieceBean>> iterator = roleAllPiecesInfo.entrySet().iterator();
		List<Integer> removeList = new ArrayList<Integer>();
		while(iterator.hasNext()) {
			Map.Entry<Integer,OutfitPieceBean> entry = iterator.next();
			OutfitPieceBean	roleAccessoryPieceBean = entry.getValue();
			if(!canRob(roleAccessoryPieceBean.getRoleId(), roleAccessoryPieceBean.getId())) {
				removeList.add(entry.getKey());
			}
		}
		for(Integer removeId : removeList) {
			allAccessoryPieces.remove(removeId, accessoryPieceChangeEvent.getRoleId());
		}
	}
	
	/**
	 * A single rob (times of 1 or less) is checked in full against one energy charge; a multi-rob
	 * only checks that the VIP RobContinuation value reaches times, leaving piece and energy
	 * checks to robFinish. Either way the RobInfo is stored under the robber's id.
	 */
	public int robBegain(int pieceId, BattleInfo battleInfo, int times) {
		if(times<=1) {
			FinanceBalanceInfo energyFinanceBalanceInfo = battleInfo.getBlue().financeModular.createFinanceBalance(EEnergyChangePath.Rob.getPlayType(), ActionType.DELETE, FinanceType.ENERGY, ConstantDefData.ROB_ENERGY_COST);
			int resultCode = canRob(pieceId, battleInfo, energyFinanceBalanceInfo);
			if(resultCode != ErrorCodeDefData.SUCCESS) {
				return resultCode;
			}
		}else {
			// Example: times 5 with a VIP value of 3 returns VIP_FUNCTION_NO_OPEN.
			if(VipDefDataManager.getInstance().getVipDataValue(EVipType.RobContinuation, times, battleInfo.getBlue()) < times) {
				return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
			}
		}
		RobInfo robInfo = new RobInfo(pieceId, battleInfo, times);
		robInfoMap.put(battleInfo.getBlueId(), robInfo);
		return ErrorCodeDefData.SUCCESS;
	}

	public RobInfo robFinish(long robberId, int starLevel) {
		RobInfo robInfo = robInfoMap.get(robberId);
		if(robInfo == null) {
			return null;
		}
		// The entry is removed before any check, so a failed or repeated finish cannot reuse it.
		robInfoMap.remove(robberId);
		FinanceBalanceInfo energyFinanceBalanceInfo = robInfo.getBlue().financeModular.createFinanceBalance(EEnergyChangePath.Rob.getPlayType(), ActionType.DELETE, FinanceType.ENERGY, ConstantDefData.ROB_ENERGY_COST);
		// Rechecks because the robber, target or energy may have changed since robBegain.
		int resultCode = canRob(robInfo.getPieceId(), robInfo.getBattleInfo(), energyFinanceBalanceInfo);
		if(resultCode != ErrorCodeDefData.SUCCESS) {
			robInfo.setResultCode(resultCode);
			return robInfo;
		}
		boolean isAccessoryPieceGetted = false;
		// Each attempt pays ROB_ENERGY_COST through checkAndProcess; running out of energy ends
		// the loop early, so fewer than the expected attempts may be made.
		for(int robIndex = 1; robIndex <= robInfo.getExpectTimes(); robIndex ++) {
			if(BalanceModular.checkAndProcess(robInfo.getBlue(), energyFinanceBalanceInfo) != ErrorCodeDefData.SUCCESS) {
				break;
			}
			
			//标记为尝试了一次
			robInfo.challenge();
			
			// Coin and exp per attempt are the robber level's EnergyCoin and EnergyExp times
			// ROB_ENERGY_COST; with EnergyCoin 5 and a cost of 2, each attempt adds 10 coin.
			robInfo.addNormalReward(robInfo.getBlue(), new ChangeInfo(EDropType.Coin, -1, LevelDefDataManager.getInstance().getDefData(robInfo.getBlue().roleModular.getLevel()).EnergyCoin *ConstantDefData.ROB_ENERGY_COST));
			robInfo.addNormalReward(robInfo.getBlue(), new ChangeInfo(EDropType.Exp, -1, LevelDefDataManager.getInstance().getDefData(robInfo.getBlue().roleModular.getLevel()).EnergyExp * ConstantDefData.ROB_ENERGY_COST));
			// Only a positive starLevel earns the box drop and a roll for the piece.
			if(starLevel > 0) {
				robInfo.addBoxDroupInfo(new DropGroup(robInfo.getBlue(), ConstantDefData.ROB_REWARD_DROPGROUP, false, EPlayType.Rob));
			}
			
			if(starLevel > 0 && GameUtil.probability(getSuccessProbability(robInfo.getPieceId(), robInfo.getBattleInfo().getBlue(RoleModular.class), robInfo.getBattleInfo().getRed(RoleModular.class)), 10000)) {
				// Marks the first successful rob in RobAccessoryPiece, so getSuccessProbability
				// stops using its first-rob value afterwards.
				if(robInfo.getBlue().roleSurplusModular.getUsedTimes(RoleSurplusType.RobAccessoryPiece)<=0) {
					robInfo.getBlue().roleSurplusModular.addUsedTimes(RoleSurplusType.RobAccessoryPiece, 1, 1);
				}
				robInfo.addNormalReward(robInfo.getBlue(), new ChangeInfo(EDropType.AccessoryPiece, robInfo.getPieceId(), 1));
				isAccessoryPieceGetted = true;
			}
			// One log record per attempt; a logging failure is logged and does not stop the rob.
			try {
				RobLogBean robLogBean = new RobLogBean(robInfo.getBlue().joinGameRoleId, robInfo.getPieceId(), isAccessoryPieceGetted?1:0, EEnergyChangePath.Rob.getPlayType(), robInfo.getBattleInfo());
				LogUtil.addLog(ELogType.Rob, robLogBean);
			} catch (Exception e) {
				logger.error("\u593a\u5b9d\u65e5\u5fd7\u8bb0\u5f55\u51fa\u73b0\u5f02\u5e38:", e);
			}
			// A won piece ends the attempts, so at most one piece is taken per finish.
			if(isAccessoryPieceGetted) {
				break;
			}
		}
		// Only a real target (positive red id) loses the piece and gets mail; robots are skipped.
		if(robInfo.getBattleInfo().getRedId() > 0 && isAccessoryPieceGetted) {
			GamePlayer redRole = robInfo.getBattleInfo().getRed(OutfitPieceModular.class, RoleMailModular.class);
			boolean deleteResult = redRole.outfitPieceModular.deleteOutfitPiece(EDropType.AccessoryPiece, robInfo.getPieceId(), 1);
			// If the target no longer has the piece, the method returns with an error code before
			// rewardDrop is called.
			if(!deleteResult) {
				robInfo.setResultCode(ErrorCodeDefData.ROB_ERROR_ROBBED_NO_PIECE);
				return robInfo;
			}
			try {
				// A mail failure is only logged; the piece has already been taken.
				redRole.roleMailModular.receiveMail(new RoleMail().mailRefId(4).receiverId(robInfo.getBattleInfo().getRedId()).addParams(AccessoryPieceDefDataManager.getInstance().getDefData(robInfo.getPieceId()).Name).addParams(robInfo.getBlue().roleModular.getRoleName()));
			} catch (Exception e) {
				logger.error("\u593a\u5b9d\u90ae\u4ef6\u53d1\u9001\u5931\u8d25\uff1a", e);
			}
		}
		robInfo.rewardDrop();
		
		// After at least one attempt, if the robber's own RobSafeTime difference is negative, that
		// difference is passed to addTime and the updated timer is sent to the client.
		if(robInfo.getTimes() > 0 && robInfo.getBattleInfo().getBlue(RoleTimerModular.class).roleTimerModular.getTimeDifference(RoleTimerType.RobSafeTime) < 0) {
			robInfo.getBlue().roleTimerModular.addTime(RoleTimerType.RobSafeTime, robInfo.getBattleInfo().getBlue(RoleTimerModular.class).roleTimerModular.getTimeDifference(RoleTimerType.RobSafeTime));
			sendFreeRobTimer(robInfo.getBlue());
		}
		return robInfo;
	}
	
	/**
	 * 获取碎片抢夺成功概率
	 * @param pieceId
	 * @param me
	 * @param targetRole
	 * @return
	 */
	private int getSuccessProbability(int pieceId, GamePlayer me, GamePlayer targetRole) {
		// Stays 0 if anything throws, for example when an unknown piece gives no accessory data.
		int probability = 0;
		try {
			if(me.roleSurplusModular.getUsedTimes(RoleSurplusType.RobAccessoryPiece)<=0) {
				//第一次抢夺必定到手
				probability = 10000;
			}else {
				// Looked up by accessory quality, target level minus robber level, and whether the
				// target's joinGameRoleId is positive.
				probability = RobSuccessDefDataManager.getInstance().getRobSuccessData(getAccessoryData(pieceId).Quality, targetRole.roleModular.getLevel() - me.roleModular.getLevel(), targetRole.joinGameRoleId>0);
			}
		} catch (Exception e) {
			logger.error("\u593a\u5b9d\u788e\u7247id\u9519\u8bef\uff1a" + pieceId, e);
		}
		return probability;
	}

	/**
	 * 判断是否可以抢夺
	 * @param pieceId
	 * @param battleInfo
	 * @param energyFinanceBalanceInfo
	 * @return
	 */
	private int canRob(int pieceId, BattleInfo battleInfo, FinanceBalanceInfo energyFinanceBalanceInfo) {
		// Checks run in order and the first failure is returned: robber already holds the piece
		// with a count above 0, then missing piece or accessory definitions, then for a real
		// target its RobSafeTime protection and indexed holdings, and finally the energy
		// condition.
		OutfitPiece outfitPiece = battleInfo.getBlue().outfitPieceModular.getAllAccessoryPieces().get(pieceId);
		if(outfitPiece != null && outfitPiece.getBean().getNum() > 0) {
			return ErrorCodeDefData.ROB_ERROR_ROBBER_HAS_PIECE;
		}
		if(getPieceData(pieceId) == null || getAccessoryData(pieceId) == null) {
			return ErrorCodeDefData.ROB_ERROR;
		}
		if(battleInfo.getRedId() > 0) {
			// A negative RobSafeTime difference on the target is treated as protection from
			// robbing.
			if(battleInfo.getRed(RoleTimerModular.class).roleTimerModular.getTimeDifference(RoleTimerType.RobSafeTime) < 0) {
				return ErrorCodeDefData.ROB_ERROR_ROBBED_FREE_ROB;
			}
			if(!isRobbable(battleInfo.getRedId(), pieceId)) {
				return ErrorCodeDefData.ROB_ERROR_ROBBED_NO_PIECE;
			}
		}
		
		return BalanceModular.checkCondition(battleInfo.getBlue(), energyFinanceBalanceInfo);
	}

	public int robOnceBegain(int pieceId, BattleInfo battleInfo, int robTimes) {
		// robTimes is not used; a single rob is always requested.
		return robBegain(pieceId, battleInfo, 1);
	}
	
	public int sweepBegain(int pieceId, BattleInfo battleInfo, int robTimes) {
		return robBegain(pieceId, battleInfo, robTimes);
	}

	private AccessoryPieceDefData getPieceData(int pieceId) {
		return AccessoryPieceDefDataManager.getInstance().getDefData(pieceId);
	}

	/**
	 * Maps a piece to its accessory's equip definition through AccessoryID; null when the piece is
	 * unknown.
	 */
	private EquipDefData getAccessoryData(int pieceId) {
		AccessoryPieceDefData pieceData = getPieceData(pieceId);
		if(pieceData != null) {
			return EquipDefDataManager.getInstance().getDefData(pieceData.AccessoryID);
		}
		return null;
	}
	
	public RobInfo getRobInfo(long targetId) {
		return robInfoMap.get(targetId);
	}

	/**
	 * 判断是否可抢夺
	 * @param roleId
	 * @param accessoryPieceId
	 * @return
	 */
	public boolean isRobbable(long roleId, int accessoryPieceId) {
		// Returns false when the role has no indexed pieces or lacks the given piece; a pieceId of
		// 0 or less only requires the role to have some indexed piece.
		Map<Integer, OutfitPieceBean> roleAllPiecesInfo = allAccessoryPieces.column(roleId);
		if(roleAllPiecesInfo != null && roleAllPiecesInfo.size() > 0) {
			if(accessoryPieceId > 0) {
				OutfitPieceBean accessoryPieceInfo = allAccessoryPieces.get(accessoryPieceId, roleId);
				if(accessoryPieceInfo == null) {
					return false;
				}
				// When holdings fall short, every sibling piece of that accessory is dropped from
				// the index for this role, so later lists skip it.
				if(!canRob(roleId, accessoryPieceId)) {
					AccessoryPieceDefData accessoryPieceDefData = AccessoryPieceDefDataManager.getInstance().getDefData(accessoryPieceId);
					List<Integer> accessoryPieceIds = AccessoryPieceDefDataManager.getInstance().getAccessoryPiecesId(accessoryPieceDefData.AccessoryID);
					for(Integer pieceId : accessoryPieceIds) {
						allAccessoryPieces.remove(pieceId, roleId);
					}
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * 判断是否可抢夺
	 * @param roleId
	 * @param accessoryPieceId
	 * @return
	 */
	private boolean canRob(long roleId, int accessoryPieceId) {
		// Sums the counts of all sibling pieces of the same accessory held by the role, but
		// returns false at once if the requested piece itself is missing or at 0. Example:
		// siblings with counts 0, 2 and 3, requesting the piece with 2, gives 5, which is compared
		// with ROB_MIN_NUM.
		int robPieceNum = 0;
		try {
			AccessoryPieceDefData accessoryPieceDefData = AccessoryPieceDefDataManager.getInstance().getDefData(accessoryPieceId);
			List<Integer> accessoryPieceIds = AccessoryPieceDefDataManager.getInstance().getAccessoryPiecesId(accessoryPieceDefData.AccessoryID);
			for(Integer pieceId : accessoryPieceIds) {
				OutfitPieceBean accessoryPieceInfo = allAccessoryPieces.get(pieceId, roleId);
				if(accessoryPieceInfo == null || accessoryPieceInfo.getNum()<=0) {
					if(pieceId.intValue() == accessoryPieceId) {
						return false;
					}
				}else {
					robPieceNum += accessoryPieceInfo.getNum();
				}
			}
		} catch (Exception e) {
			// On an exception the partial sum so far is still compared with ROB_MIN_NUM.
			logger.error("\u5224\u65ad\u53ef\u62a2\u593a\u72b6\u6001\u51fa\u73b0\u5f02\u5e38\uff1aroleId:" + roleId + "   accessoryPieceId:" + accessoryPieceId, e);
		}
		return robPieceNum >= ConstantDefData.ROB_MIN_NUM;
	}

	public void getRobList(GamePlayer me, int accessoryPieceId) {
		List<GamePlayer> robTargetList = getRobRole(me, accessoryPieceId);
		//获取机器人填充
		while(robTargetList.size() < ConstantDefData.ROB_LIST_ALL_SIZE) {
			int robotLevel = 10;
			int minusLevel = GameUtil.randomInt(10);
			// Robot level is the robber's level minus a random amount, but not below 10: level 25
			// minus 4 gives 21, level 12 minus 7 gives 10.
			robotLevel = me.roleModular.getLevel()-minusLevel<robotLevel? robotLevel:me.roleModular.getLevel()-minusLevel;
			List<Robot> robotListsame = new ArrayList<Robot>(robotList.column(robotLevel).values());
			// Robots already in the list are removed from the candidates so a robot is not offered
			// twice.
			robotListsame.removeAll(robTargetList);
			robTargetList.add(robotListsame.get(GameUtil.randomInt(robotListsame.size())));
		}
		sendRobList(me, robTargetList, accessoryPieceId);
	}

	/**
	 * 获取玩家列表(不含机器人)
	 * @param me
	 * @param accessoryPieceId
	 * @return
	 */
	private List<GamePlayer> getRobRole(GamePlayer me, int accessoryPieceId) {
		List<GamePlayer> robTargetList = new ArrayList<GamePlayer>();
		// Holders of the piece come from the index row; the robber's own id is removed from the
		// list.
		List<Long> rolePieceInfoList = new ArrayList<Long>(allAccessoryPieces.row(accessoryPieceId).keySet());
		rolePieceInfoList.remove(me.joinGameRoleId);
		// Shuffled only when there are more holders than ROB_LIST_PLAYER_SIZE, so a short list
		// keeps the table's order.
		if(rolePieceInfoList.size() > ConstantDefData.ROB_LIST_PLAYER_SIZE) {
			Collections.shuffle(rolePieceInfoList);
		}
		for(Long roleId : rolePieceInfoList) {
			try {
				GamePlayer role = (GamePlayer) ApplicationContext.playerContext.searchPlayer(roleId);
				// A holder qualifies when its CompoundAccessoryPiece used times are above 0 and
				// its RobSafeTime difference is not negative, the same protection test the rob
				// check applies.
				if(	role.roleSurplusModular.getUsedTimes(RoleSurplusType.CompoundAccessoryPiece)>0 && role.roleTimerModular.getTimeDifference(RoleTimerType.RobSafeTime) >= 0) {
					robTargetList.add(role);
					if(robTargetList.size() >= ConstantDefData.ROB_LIST_PLAYER_SIZE) {
						break;
					}
				}
			} catch (Exception e) {
				logger.error("\u6dfb\u52a0\u62a2\u593a\u89d2\u8272\u5217\u8868\u51fa\u73b0\u5f02\u5e38\uff1a", e);
			}
		}
		return robTargetList;
	}

	private void sendRobList(GamePlayer me, List<GamePlayer> robTargetList, int accessoryPieceId) {
		S2C_Protocol.RobbedRoleInfoList.Builder robbedRoleInfoList = S2C_Protocol.RobbedRoleInfoList.newBuilder();
		for(GamePlayer player : robTargetList) {
			try {
				S2C_Protocol.RobbedRoleInfo.Builder robbedRoleInfo = S2C_Protocol.RobbedRoleInfo.newBuilder();
				robbedRoleInfo.setGuid(player.joinGameRoleId);
				// Each target shows the same probability robFinish would roll against; a target
				// that throws is logged and left out of the list.
				robbedRoleInfo.setSuccessProbability(getSuccessProbability(accessoryPieceId, me, player));
				robbedRoleInfo.setRoleInfo(RoleInfoMsgProducer.getOtherRoleInfo(player));
				robbedRoleInfoList.addRobbedRoleInfoList(robbedRoleInfo);
			} catch (Exception e) {
				logger.error("\u83b7\u53d6\u62a2\u593a\u5217\u8868\u51fa\u73b0\u5f02\u5e38\uff1a", e);
			}
		}
		IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROBBED_ROLEINFO_LIST.getId(), robbedRoleInfoList.build(), me);
		MessageHelper.sendMessage(me.session, message);
	}

	public static List<Robot> getLevelRobot(int robotLevel) {
		// Returns a new list, so callers can change it without touching the robot table.
		return new ArrayList<Robot>(robotList.column(robotLevel).values());
	}

	@Override
	public void sendFreeRobTimer(GamePlayer role) {
		S2C_Protocol.LongValue.Builder freeRobTimer = S2C_Protocol.LongValue.newBuilder();
		// A negative difference is shown as remaining protection time; a difference of -3000 sends
		// 3000, a positive one sends 0.
		long time = -role.roleTimerModular.getTimeDifference(RoleTimerType.RobSafeTime);
		freeRobTimer.setLongValue(time<0? 0: time);
		IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FREE_ROB_TIMER.getId(), freeRobTimer.build(), role);
		MessageHelper.sendMessage(role.session, message);
	}
}
