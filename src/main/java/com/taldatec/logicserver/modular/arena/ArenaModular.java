/*
 * Runs one player's arena ranking challenges. getArenaRankMap builds the list of opponents the
 * player may challenge and caches it in arenaMap. canChallenge checks a target against that cache,
 * so sendArenaListInfo must run before arenaBegain or arenaEnd. arenaBegain validates a request
 * and stores it in arenaInfo. arenaEnd then plays each requested round: it deducts energy, grants
 * rewards, sends mail, raises events and writes logs, and finally sends the result, syncs the rank
 * and clears arenaInfo.
 */
package com.taldatec.logicserver.modular.arena;

import com.taldatec.dao.emumflag.EEnergyChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.arena.ArenaLogBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.rankgapdef.RankGapDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.PvpFinishEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.arena.ArenaInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.mail.RoleMail;
import com.taldatec.logicserver.modular.mail.RoleMailModular;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.logicserver.modular.rank.info.AscRankInfo;
import com.taldatec.logicserver.modular.rank.info.RankInfo;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.LinkedHashMap;
import java.util.Map;

public class ArenaModular extends ResidentModular implements IArenaModular {

	/**
	 * The pending challenge set by arenaBegain and cleared at the end of arenaEnd; while it is
	 * null, arenaEnd reports ARENA_ERROR_CAN_NOT_CHALLENGE.
	 */
	private ArenaInfo arenaInfo;
	
	@Override
	public void registerListener() {

	}

	/**
	 * Holds no persistent state, so loading always succeeds.
	 */
	@Override
	public int load() {
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void save() {

	}

	@Override
	public void onRoleJoinGame() {

	}

	/**
	 * Validates one challenge request and records it without spending anything; energy is only
	 * checked here, with no play type set. A request for several rounds (times > 1) also needs the
	 * player's VIP RankContinuation value to be at least times, e.g. times 5 with a value of 3
	 * returns VIP_FUNCTION_NO_OPEN.
	 */
	public int arenaBegain(BattleInfo battleInfo, int times){
		FinanceBalanceInfo energyBalanceInfo = player.financeModular.createFinanceBalance(null, ActionType.DELETE, FinanceType.ENERGY, ConstantDefData.ARENA_ENERGY_COST);
		int code = canChallenge(battleInfo.getRed(), energyBalanceInfo);
		if(code != ErrorCodeDefData.SUCCESS){
			return code;
		}
		if(times > 1){
			if(!(times <= VipDefDataManager.getInstance().getVipDataValue(EVipType.RankContinuation, times, player).intValue())){
				return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
			} 
		}
		arenaInfo = new ArenaInfo(battleInfo, times);
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * Settles the pending challenge for up to getExpectTimes() rounds and always sends a reply,
	 * even when nothing is pending.
	 */
	public void arenaEnd(C2S_Protocol.BattleEnd battleEnd){
		S2C_Protocol.ArenaEndReturn.Builder builder = S2C_Protocol.ArenaEndReturn.newBuilder();
		int returnCode = ErrorCodeDefData.ARENA_ERROR_CAN_NOT_CHALLENGE;
		try{
			if(arenaInfo != null){
				FinanceBalanceInfo info = player.financeModular.createFinanceBalance(EEnergyChangePath.ArenaChapter.getPlayType(), ActionType.DELETE, FinanceType.ENERGY, ConstantDefData.ARENA_ENERGY_COST);
				for(int index = 0; index < arenaInfo.getExpectTimes(); index++){
					//挑战前的排名
					int oldRank = -1,rank = -1;
					try{
						// Ranks are read before the round so the log can record them; a lookup
						// failure leaves them at -1 instead of aborting the round.
						oldRank = ERankingType.Arena.getRankManager().getRankInfo(arenaInfo.getBattleInfo().getBlueId()).getBean().getComparableValue();
						rank = ERankingType.Arena.getRankManager().getRankInfo(arenaInfo.getBattleInfo().getRed().getJoinGameRoleId()).getBean().getComparableValue();
					} catch (Exception e) {
						logger.error("竞技场挑战出现异常", e);
					}
					
					//进入挑战前，再次检查是否能挑战
					returnCode = canChallenge(arenaInfo.getBattleInfo().getRed(), info);
					if(returnCode != ErrorCodeDefData.SUCCESS){
						break;
					}
					//扣资源
					BalanceModular.process(player, info);
					//已挑战的次数
					arenaInfo.challenge();
					//增加固定奖励
					arenaInfo.addNormalReward(player, new ChangeInfo(EDropType.Coin, -1, LevelDefDataManager.getInstance().getDefData(player.roleModular.getLevel()).EnergyCoin*ConstantDefData.ARENA_ENERGY_COST));	
					arenaInfo.addNormalReward(player, new ChangeInfo(EDropType.Exp, -1, LevelDefDataManager.getInstance().getDefData(player.roleModular.getLevel()).EnergyExp*ConstantDefData.ARENA_ENERGY_COST));
					//战斗结算
					builder.addBattleEndReturn(BattleUtil.battleEnd(arenaInfo.getBattleInfo(), index > 0 ? null : battleEnd));
					long loseId, winId; 
					// A star level above zero counts as a win for the player, which makes the red
					// side the loser.
					if(arenaInfo.getBattleInfo().getStarLevel() > 0){//胜利
						//加宝箱奖励
						arenaInfo.addBoxDroupInfo(new DropGroup(player, ConstantDefData.ARENA_REWARD_DROPGROUP, false, EPlayType.ArenaChapter));
						arenaInfo.addNormalReward(player, new ChangeInfo(EDropType.Popular, -1, ConstantDefData.ARENA_POPULAR_REWARD_WINE));
						loseId = arenaInfo.getBattleInfo().getRed().getJoinGameRoleId();
						winId = player.joinGameRoleId;
						// The first win sets the ArenaChallenge used-times to 1, and after that
						// getArenaRankMap no longer inserts the robot opponent.
						if(player.roleSurplusModular.getUsedTimes(RoleSurplusType.ArenaChallenge) <=0){
							player.roleSurplusModular.addUsedTimes(RoleSurplusType.ArenaChallenge, 1, 1);
						}
					} else {
						arenaInfo.addNormalReward(player, new ChangeInfo(EDropType.Popular, -1, ConstantDefData.ARENA_POPULAR_REWARD_LOSE));
						loseId = player.joinGameRoleId;
						winId = arenaInfo.getBattleInfo().getRed().getJoinGameRoleId();
					}
					//发邮件
					sendMail(player, winId, loseId);
					//触发事件
					player.globalListenerContext.notifyEvent(new PvpFinishEvent(LogicEventType.PVP_FINISH, loseId, winId, player));
					//出日志
					try{
						ArenaLogBean logBean = new ArenaLogBean(player.joinGameRoleId, oldRank, rank, EEnergyChangePath.ArenaChapter.getPlayType(), arenaInfo.getBattleInfo());
						LogUtil.addLog(ELogType.Arena, logBean);
					}
					catch (Exception e) {
						logger.error("竞技场日志记录出现异常:", e);
					}
				}
			}
			// Success requires at least one round to have been played; the rewards gathered over
			// all rounds are only dropped and reported here.
			if(arenaInfo != null && arenaInfo.getTimes() > 0){
				returnCode = ErrorCodeDefData.SUCCESS;
				arenaInfo.rewardDrop();
				arenaInfo.addDropMsg(player, builder);
			}
			builder.setReturnCode(returnCode);
			//同步最新排名信息
			RankInfo rankInfo = PvpRankManager.getInstance().getRankInfo(player.joinGameRoleId) ;
			rankInfo.updateRankInfoMsg(RankModular.getCurRankInfoMsg(rankInfo));
			player.rankModular.sendMyRankInfo(player, ERankingType.Arena);
			
			IMessage msg;
			// A multi-round request is answered with the five-times command, and a single round
			// with the normal end command.
			if(arenaInfo != null && arenaInfo.getExpectTimes() > 1){
				msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARENA_FIVE_TIMES_RETURN.getId(), builder.build(), player);
			} else {
				msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARENA_END_RETURN.getId(), builder.build(), player);
			}
			MessageHelper.sendMessage(player.session, msg);
			//更新任务进度
			if(arenaInfo != null) player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.Pvp, arenaInfo.getTimes()));
			arenaInfo = null;
		}catch(Exception e){
			logger.error("竞技场挑战出现异常", e);
		}
	}
	
	/**
	 * Loads both roles with their role and mail modules. Ids at or below zero get no mail, and the
	 * rank arena entries keyed by a negated role id fall in that case.
	 */
	private void sendMail(GamePlayer redPlayer, long winId, long loseId){
		try {
			
			GamePlayer winPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayerAndRob(winId, RoleModular.class, RoleMailModular.class);
			GamePlayer losePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayerAndRob(loseId, RoleModular.class, RoleMailModular.class);
			
			// Ranks are read after the battle; the winner's rank goes into mail 2.
			int winRank = ERankingType.Arena.getRankManager().getRankInfo(winId).getBean().getComparableValue();
			int loseRank = ERankingType.Arena.getRankManager().getRankInfo(loseId).getBean().getComparableValue();
					
			
			
			// When the given player lost, mail 1 goes to the winner with the loser's name.
			// Otherwise the loser gets mail 2 if the winner's rank number is now greater than the
			// loser's, or mail 3 if it is not.
			if(redPlayer.joinGameRoleId == loseId && winId > 0){//红方胜利
				winPlayer.roleMailModular.receiveMail(new RoleMail().mailRefId(1).receiverId(winId).addParams(losePlayer.roleModular.getRoleName()));
			} else if(redPlayer.joinGameRoleId != loseId && loseId > 0){//红方失败
				if(winRank > loseRank){
					losePlayer.roleMailModular.receiveMail(new RoleMail().mailRefId(2).receiverId(loseId).addParams(winPlayer.roleModular.getRoleName()).addParams(winRank +""));
				} else {
					losePlayer.roleMailModular.receiveMail(new RoleMail().mailRefId(3).receiverId(loseId).addParams(winPlayer.roleModular.getRoleName()));
				}
				
			}
		} catch (Exception e) {
			logger.error("竞技场邮件发送失败：", e);
		}
		
	}
	
	/**
	 * Checks run in order and the first failure is returned. The target must be in the cached
	 * list. A player ranked below 20 may not target a role ranked 10 or better. Last, the energy
	 * balance check decides the result.
	 */
	private int canChallenge(GamePlayer red, FinanceBalanceInfo energyBalanceInfo){
		//判断被挑战者是不是在挑战列表中
		if(!arenaMap.containsKey(red.joinGameRoleId)){
			return ErrorCodeDefData.ARENA_ERROR_NOT_IN_LIST;
		}
		
		//排名20名以外不能挑战前10名
		if(getRank(player) > 20 && arenaMap.get(red.joinGameRoleId).getBean().getComparableValue() <= 10){
			return ErrorCodeDefData.ARENA_ERROR_CAN_NOT_CHALLENGE;
		}
		//判断所需精力够不够
		return BalanceModular.checkCondition(player, energyBalanceInfo);
	}
	Map<Long, AscRankInfo> arenaMap;
	
	/**
	 * 获取自己的挑战列表，并放入缓存，供拉取列表和战斗前检测使用
	 */
	private Map<Long, AscRankInfo> getArenaRankMap(){
		//放入前10名
		Map<Long, AscRankInfo> rankMap = getPvpRankMapTopTen();
		AscRankInfo rankInfo = null;
		//自己在前8名时只返回前几名
		if(getRank(player) <= 8){
			arenaMap = rankMap;
			return rankMap;
		}
		
		//按排名间隔加入排名高于自己的玩家
		for(int index = 9; index > 0; index--){
			int rank = getRank(player) - RankGapDefDataManager.getInstance().getRankGap(getRank(player)) *index;
			if(rank > 0){
				long roleId = player.rankModular.getRoleIdByIndex(rank, ERankingType.Arena);
				rankInfo = (AscRankInfo) player.rankModular.getRoleRankPair(ERankingType.Arena).get(roleId);
				if(rankInfo != null && !rankMap.containsKey(rankInfo.getBean().getRoleId())){
					rankMap.put(rankInfo.getBean().getRoleId(), rankInfo);
				}
			}
		}
		//加入一轮机器人
		if(player.roleSurplusModular.getUsedTimes(RoleSurplusType.ArenaChallenge) <= 0){
			long roleId = 0;
			if(rankInfo != null){
				roleId = rankInfo.getBean().getRoleId();
			}
			rankInfo = (AscRankInfo) player.rankModular.getRoleRankPair(ERankingType.Arena).get( -player.joinGameRoleId);
			if(rankInfo != null){
				rankMap.put(rankInfo.getBean().getRoleId(), rankInfo);
				if(roleId != 0){
					rankMap.remove(roleId);
				}
			}
		}
		//加入自己
		rankInfo = (AscRankInfo) player.rankModular.getRoleRankPair(ERankingType.Arena).get( player.getJoinGameRoleId());
		// The player's own entry is included so the list shows where the player stands.
		if(!rankMap.containsKey(player.getJoinGameRoleId())){
			rankMap.put(player.getJoinGameRoleId(), rankInfo);
		}
		//按排名间隔加入两名排名低于自己的玩家
		for(int index = 1; index <= 2; index++){
			long roleId = player.rankModular.getRoleIdByIndex(getRank(player) + RankGapDefDataManager.getInstance().getRankGap(getRank(player)) * index, ERankingType.Arena);
			rankInfo = (AscRankInfo) player.rankModular.getRoleRankPair(ERankingType.Arena).get(roleId);
			if(rankInfo != null && !rankMap.containsKey(rankInfo.getBean().getRoleId())){
				rankMap.put(rankInfo.getBean().getRoleId(), rankInfo);
			}
		}
		// The result is cached because canChallenge validates targets against it.
		arenaMap = rankMap;
		return rankMap;
	}
	
	/**
	 * Collects the top-ranked entries in rank order. It stops once it has min(10, own rank + 2)
	 * entries or has tried 21 positions, so a player at rank 3 gets 5 entries and one at rank 50
	 * gets 10. Empty positions are skipped.
	 */
	private Map<Long, AscRankInfo> getPvpRankMapTopTen(){
		Map<Long, AscRankInfo> map = new LinkedHashMap<Long, AscRankInfo>();
		int index = 0;
		do{
			AscRankInfo info = (AscRankInfo) player.rankModular.getRoleRankPair(ERankingType.Arena).get(player.rankModular.getRoleIdByIndex(++index, ERankingType.Arena));
			if(info != null){
				map.put(info.getBean().getRoleId(), info);
			}
		}while(map.size() < Math.min(10, getRank(player) + 2) && index <= 20);
		return map;
	}
	
	private int getRank(GamePlayer player){
		return player.rankModular.getRankIndex(player.joinGameRoleId, ERankingType.Arena);
	}
	
	/**
	 * Rebuilding the list also refreshes the arenaMap cache. An entry that fails to load is logged
	 * and left out, so the rest of the list is still sent.
	 */
	public void sendArenaListInfo(){
		S2C_Protocol.ArenaListReturn.Builder builder = S2C_Protocol.ArenaListReturn.newBuilder();
		builder.setResultCode(ErrorCodeDefData.SUCCESS);
		Map<Long, AscRankInfo> rankMap = getArenaRankMap();
		for(AscRankInfo info : rankMap.values()){
			try {
				builder.addArenaRoleInfoList(getArenaRoleInfo((GamePlayer) ApplicationContext.playerContext.searchPlayerAndRob(info.getBean().getRoleId())));
			} catch (Exception e) {
				logger.error("发送竞技场列表出现异常：", e);
			}
		}
		IMessage msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ARENA_LIST_RETURN.getId(), builder.build(), player);
		MessageHelper.sendMessage(player.session, msg);
	}
	
	/**
	 * The player parameter shadows the module's own player, so the rank and card data shown belong
	 * to the listed role.
	 */
	public S2C_Protocol.ArenaRoleInfo.Builder getArenaRoleInfo(GamePlayer player){
		S2C_Protocol.ArenaRoleInfo.Builder builder = S2C_Protocol.ArenaRoleInfo.newBuilder();
		builder.setGuId(player.joinGameRoleId);
		builder.setRankIndex(getRank(player));
		builder.setName(player.roleModular.getRoleName());
		builder.setRefId(player.cardModular.getMainCard().getBean().getCardRefId());
		builder.setBattleScroe(player.roleModular.getFightNum());
		builder.setQuality(player.cardModular.getMainCard().getBean().getQuality());
		return builder;
	}
}
