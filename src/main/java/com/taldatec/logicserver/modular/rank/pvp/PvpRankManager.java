/*
 * Runs the arena leaderboard, where a role's comparable value is its place and a lower place is
 * better. Robots fill places that no player holds. init restores the board from storage or seeds
 * robots, and addRank puts each new player just below a fresh robot at the end of the board.
 * exchangeRank swaps a winner's and a loser's places and pays the climb reward through
 * rankUpReward. The sorted place map, the role-id map and the robot map are shared by all these
 * paths. addRank, exchangeRank and robotToRank hold the base class's writeLock while they run.
 */
package com.taldatec.logicserver.modular.rank.pvp;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.rank.RankBean;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.dao.sql.logic.rank.pvprank.PvpRankProvider;
import com.taldatec.data.botdef.BotDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.pvprankuprewarddef.PvpRankUpRewardDefDataManager;
import com.taldatec.data.randomnamedef.RandomNameDefDataManager;
import com.taldatec.data.rankingdef.RankingDefData;
import com.taldatec.data.rankingdef.RankingDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.rank.RankManager;
import com.taldatec.logicserver.modular.rank.info.AscRankInfo;
import com.taldatec.logicserver.modular.reward.RoleRewardModular;
import com.taldatec.logicserver.modular.role.Role;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.PlayerProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PvpRankManager extends RankManager {

	private static final Logger logger = LoggerFactory.getLogger(PvpRankManager.class);

	private PvpRankProvider pvpRankProvider = PvpRankProvider.getInstance();

	private PvpRankManager(){
	}
	private static PvpRankManager singleton = new PvpRankManager();
	public static PvpRankManager getInstance(){
		if(singleton == null){
			singleton = new PvpRankManager();
		}
		return singleton;
	}

	/**
	 * Ordered by AscRankInfo, with the role id as value. addRank treats lastKey's comparable value
	 * as the current last place.
	 */
	private TreeMap<AscRankInfo, Long> pvpRankAscMap = new TreeMap<AscRankInfo, Long>();
    /**
     * Mirrors pvpRankAscMap from the role side. save persists only this map's values, so a row
     * missing here is not written back.
     */
    private Map<Long, AscRankInfo> roleIdPvpRankPair = new ConcurrentHashMap<Long, AscRankInfo>();
	//机器人角色的map
	private Map<Long, Robot> robotMap = new ConcurrentHashMap<Long, Robot>();

	/**
	 * 初始化排行榜信息
	 */
	@Override
	public void init(){
		//加载所有的信息
		List<RankInfoBean> rankInfoBeanList = pvpRankProvider.getPvpRankBeanList();
		// An empty table means a fresh board, where robots take every place from 1 to
		// PVP_ROBOT_COUNT.
		if(rankInfoBeanList.size() ==0){
			//新建数据
			seedRobots();
		}else{
			//数量少于机器人数量时
			if(rankInfoBeanList.size() < ConstantDefData.PVP_ROBOT_COUNT){
				//将rankInfoList中的数据先全部删除
				for(RankInfoBean rankInfoBean : rankInfoBeanList){
					// Rows are removed from storage, and robots are seeded in their place.
					pvpRankProvider.deletePvpRankBean(rankInfoBean);
				}
				seedRobots();
				// Returns at once so the deleted rows are not loaded. Their roles stay off the
				// board until addRank places them again.
				return;
			}
			for(RankInfoBean rankInfoBean : rankInfoBeanList){
				AscRankInfo ascRankInfo = new AscRankInfo(rankInfoBean);
				pvpRankAscMap.put(ascRankInfo, rankInfoBean.getRoleId());
				roleIdPvpRankPair.put(rankInfoBean.getRoleId(), ascRankInfo);
				// Each negative-id row gets a new robot built for its stored place and id.
				// createPvpRobot rolls its cards afresh rather than restoring them.
				if(rankInfoBean.getRoleId() < 0){
					//机器人：创建机器人并放入map
					createPvpRobot(rankInfoBean.getComparableValue(),rankInfoBean.getRoleId());
				}
			}
		}
	}
	/**
	 * Seeds robots at places 1 to PVP_ROBOT_COUNT; the builder chooses their ids.
	 */
	private void seedRobots(){
		for(int i = 1;i<= ConstantDefData.PVP_ROBOT_COUNT;i++){
			//创建bot
			Robot robot = createPvpRobot(i,0L);
			//加入 rankinfo 与 map 
			robotToRank(i,robot);
		}
	}
	/**
	 * 保存排行榜信息
	 */
	@Override
	public void save(){
		// Passes every rank row, robot rows included. Rows created by robotToRank carry the ADD
		// mark.
		pvpRankProvider.savePojos(roleIdPvpRankPair.values());

	}

	/**
	 * 获取排行榜中map映射关系
	 * @param params
	 * @return
	 */
	@Override
	public TreeMap getRankMap(Object... params) {
		// Returns the live map itself, so changes made by callers reach the board directly.
		return pvpRankAscMap;
	}

	/**
	 * 获取角色排名map映射关
	 * @return
	 */
	@Override
	public Map getRoleRankPair() {
		return roleIdPvpRankPair;
	}

	/**
	 * 玩家加入排行榜
	 * @param rankType
	 * @param gamePlayer
	 * @param compareValue
	 * @param params
	 * @return
	 */
	@Override
	public boolean addRank(ERankingType rankType, GamePlayer gamePlayer, int compareValue, Object... params) {
		// The compareValue argument is not used; the new place is always derived from the current
		// last place.
		try{
			writeLock.lock();
			//判断模块是否开启
			if(!gamePlayer.openControlModular.isOpened(EOpenModularType.PvpRank)){
				return false;
			}
			//判断角色
			if(gamePlayer.getJoinGameRoleId()<=0){
				return false;
			}
			//判断 角色是否存在  正常角色不会存在
			if(roleIdPvpRankPair.containsKey(gamePlayer.joinGameRoleId)){
				return false;
			}else{
				//更新玩家排行榜信息
				//先创建bot  
				int lastLocal = pvpRankAscMap.size() == 0 ? 0 : pvpRankAscMap.lastKey().getComparableValue();
				int robotLocal = lastLocal +1;
				int myLocal = robotLocal + 1;
				//创建bot
				Robot robot = createPvpRobot( robotLocal, -gamePlayer.joinGameRoleId);
				//robot 变成 rankinfo
				robotToRank(robotLocal,robot);
				// The base addRank runs while writeLock is still held, and its result is returned
				// unchanged.
				return super.addRank(rankType, gamePlayer, myLocal, params);
			}

		}catch (Exception e){
			logger.error("添加pvp排行错误:",e);
			return false;
		}finally {
			writeLock.unlock();
		}
	}

	/**
	 * 更新排名
	 * @param rankType
	 * @param gamePlayer
	 * @param compareValue
	 * @param params
	 * @return
	 */
	@Override
	public boolean updateRank(ERankingType rankType, GamePlayer gamePlayer, int compareValue, Object... params) {
		if(super.updateRank(rankType, gamePlayer, compareValue, params)){
			Role role = gamePlayer.roleModular.getRole();
			if(role == null){
				return false;
			}
			// Lower is better: with a best of 10, place 7 is recorded and 12 is not. A stored best
			// of zero or below counts as none, so the first place reached is recorded. Each new
			// best fires a PvpTopRank task event.
			if(compareValue<role.getBean().getTopPvpRank() || role.getBean().getTopPvpRank() <=0){
				role.getBean().setTopPvpRank(compareValue);
				role.getBean().setOperatorType(OperateType.UPDATE);
				gamePlayer.selfListenerContext.notifyEvent(
						new UpdateTaskEvent(
								LogicEventType.TASK_UPDATE,
								ETaskAchieveType.PvpTopRank, 0));
			}
			return true;
		}else{
			return false;
		}
	}


	@Override
	public void everyDayReward() throws Exception {
		// Each place is looked up in the Arena daily reward table. Places with no drops get
		// nothing, nor do robots (negative ids), and each drop id is sent as its own reward.
		for(Map.Entry<AscRankInfo, Long> entry : pvpRankAscMap.entrySet()){
			AscRankInfo ascRankInfo = entry.getKey();
			RankInfoBean rankInfoBean = ascRankInfo.getBean();
			long roleId = rankInfoBean.getRoleId();
			int rankValue = rankInfoBean.getComparableValue();
			RankingDefData rankingDefData = RankingDefDataManager.getInstance().getRankingDailyReward(
					ERankingType.Arena, rankValue);
			if(roleId >= 0 && rankingDefData!=null && rankingDefData.Drops != null && rankingDefData.Drops.length> 0){
				GamePlayer gamePlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(
						roleId, RoleRewardModular.class);
				for(int dropId : rankingDefData.Drops){
					gamePlayer.roleRewardModular.addReward("蜀山论剑奖励",
							"恭喜你在蜀山论剑中位列[FF0000]" + rankValue+"[-]名 ，特发奖励。",
							dropId);
				}
			}
		}
	}

	/**
	 * pvp排行榜奖励
	 */
	public void rankUpReward(long winRoleId,int rankBefore,int rankAfter) throws Exception{
		S2C_Protocol.PvpRankUpReward.Builder pvpRankUpReward = S2C_Protocol.PvpRankUpReward.newBuilder();
		pvpRankUpReward.setRankNow(rankAfter);
		// rankBefore is the larger number, so the climb is positive: moving from 30 to 12 reports
		// rankNow 12 and rankUp 18.
		pvpRankUpReward.setRankUp(rankBefore-rankAfter);
		int totalReward =  PvpRankUpRewardDefDataManager.getInstance().getRankUpReward(rankBefore,rankAfter);
		GamePlayer winPlayer = (GamePlayer) ApplicationContext.playerContext.searchPlayer(winRoleId);
		//增加钻石
		if(totalReward > 0){
			ChangeInfo changeInfo = new ChangeInfo(EDropType.Diamond, -1, totalReward);
			ChangeUtil.changeProcess(winPlayer, EPlayType.ArenaChapter, changeInfo);
			pvpRankUpReward.addAllRewards(changeInfo.getGoodInfoMsgList());
		}

		IMessage repMessage = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_PVP_RANK_UP_REWARD.getId(), pvpRankUpReward.build(),winPlayer);
		MessageHelper.sendMessage(winPlayer.session, repMessage);

	}

	/**
	 * pvp排行榜排名交换和奖励
	 * @return
	 */
	public int exchangeRank(GamePlayer attack,long winRoleId,long loseRoleId){
		// Only the attacker may claim the win, and this check runs before the lock is taken.
		if(attack.joinGameRoleId != winRoleId){
			return ErrorCodeDefData.PVP_RANK_ERROR;
		}
		try{
			writeLock.lock();
		if(!roleIdPvpRankPair.containsKey(winRoleId) || !roleIdPvpRankPair.containsKey(loseRoleId)){
			return ErrorCodeDefData.PLAYER_NO_IN_RANK;
		}
		AscRankInfo winRank = roleIdPvpRankPair.get(winRoleId);
		int winRankValue = winRank.getComparableValue();
		AscRankInfo loseRank = roleIdPvpRankPair.get(loseRoleId);
		int loseRankValue = loseRank.getComparableValue();
		//根据 winroleId的信息 判断  大小
		//如果失败方排行大于成功方直接返回
		if(loseRankValue>=winRankValue){
			return ErrorCodeDefData.PVP_RANK_ERROR;
		}
			GamePlayer winPlayer = (GamePlayer) ApplicationContext.playerContext. searchPlayerAndRob(winRoleId);
			GamePlayer losePlayer = (GamePlayer) ApplicationContext.playerContext. searchPlayerAndRob(loseRoleId);
			//更新排行
			updateRank(ERankingType.Arena,winPlayer,loseRankValue);
			updateRank(ERankingType.Arena,losePlayer,winRankValue);
			//奖励
			try{
				// The reward runs inside the lock, but its failures are caught here. A failed
				// reward therefore keeps the swap and still ends in SUCCESS.
				rankUpReward(winRoleId,winRankValue,loseRankValue);

			}catch (Exception e){
				logger.error("排行榜奖励错误:",e);
			}
		}catch (Exception e){
			logger.error("更新pvp排行榜错误",e);
			return ErrorCodeDefData.PVP_RANK_ERROR;
		}finally {
			writeLock.unlock();
		}
		// SUCCESS is returned once the update block has completed.
		return ErrorCodeDefData.SUCCESS;
	}

	private Robot createPvpRobot(int rankValue,long robotRoleId){
		// 获取属性
		List<Integer> rankGapList = BotDefDataManager.getInstance().getRankList();
		List<int[]> levelRandomList = BotDefDataManager.getInstance().getLevelRandomList();
		List<int[]> advancedRandomList = BotDefDataManager.getInstance().getAdvancedRandomList();

		//从小到大  获取一个阶层
		int index = MathTool.getAscLocal1(rankGapList, rankValue);
		index = index == -1 ? rankGapList.size() -1 : index;

		List<Integer> cardAdvanceLevelList = new ArrayList<Integer>();
		List<Integer> cardLevelList = new ArrayList<Integer>();
		// Six cards are rolled, each with an advance level and a level drawn between the tier's
		// first and second values. Both random lists are indexed by the same tier, so each needs
		// at least as many entries as rankGapList.
		for(int j = 0;j<6;j++){
			//获得一个进阶等级
			int randomAdvance = MathTool.getRandomInScope(advancedRandomList.get(index)[0], advancedRandomList.get(index)[1]);
			cardAdvanceLevelList.add(randomAdvance);

			//获取等级
			int randomLevel = MathTool.getRandomInScope(levelRandomList.get(index)[0],levelRandomList.get(index)[1]);
			cardLevelList.add(randomLevel);
		}
		PlayerProducer.PlayerBuilder playerBuilder =null;

		// A zero id leaves the choice of id to the builder, as seedRobots does. Any other id is
		// passed through, such as the negated player id from addRank or a stored id from init.
		if(robotRoleId != 0){
			playerBuilder = new PlayerProducer.PlayerBuilder(robotRoleId);
		}else{
			playerBuilder = new PlayerProducer.PlayerBuilder();
		}

		//randomBattle
		int randomBattleId =MathTool.getRandomInScope(60001,60020);

		playerBuilder.gmGroupId(randomBattleId)
				.roleName(RandomNameDefDataManager.getInstance().createRandomName())
				.cardAdvance(cardAdvanceLevelList)
				.cardLevel(cardLevelList);

		Robot robot = (Robot) playerBuilder.build();
		//加入map
		robotMap.put(robot.joinGameRoleId, robot);
		return robot;

	}
	private void robotToRank(int rankValue,Robot robot){
		//lock
		try{
			writeLock.lock();
			// The row is marked ADD before it enters both maps. Errors are logged and not
			// rethrown, so the caller gets no sign of a failed insert.
			RankInfoBean robotRankInfoBean = new RankInfoBean(robot.joinGameRoleId, rankValue);
			//通过添加数据 add
			robotRankInfoBean.setOperatorType(OperateType.ADD);
			AscRankInfo ascRankInfo = new AscRankInfo(robotRankInfoBean);
			pvpRankAscMap.put(ascRankInfo, robot.joinGameRoleId);
			roleIdPvpRankPair.put(robot.joinGameRoleId, ascRankInfo);
			logger.info("add bot is rank+:" + rankValue);
		}catch (Exception e){
			logger.error("bot to rank error");
		}finally {
			writeLock.unlock();
		}
	}

	public Map<Long, Robot> getRobotMap() {
		return robotMap;
	}

	@Override
	public void sendRankLog() throws Exception {
		for(Map.Entry<AscRankInfo, Long> entry : pvpRankAscMap.entrySet()){
			AscRankInfo ascRankInfo  = entry.getKey();
			RankInfoBean rankInfoBean = ascRankInfo.getBean();
			long roleId = rankInfoBean.getRoleId();
			int rankValue = rankInfoBean.getComparableValue();
			// Ids of zero or below, such as the negated ids of robots added by addRank, produce no
			// row. A failing row is logged without stopping the rest.
			if(roleId <= 0) continue;
			try{
				RankBean  rankLogBean = new RankBean(ERankingType.Arena, roleId,rankValue);
				LogUtil.addLog(ELogType.Rank, rankLogBean);
			}catch (Exception e){
				logger.error("竞技场日志记录出现异常:", e);
			}
		}
	}
}
