/*
 * Holds the state of one battle between a blue side and a red side: the ids, the stage type, a
 * seed taken from the clock at creation, the operation lists and star level reported by the
 * client, and the server's own result. The calls are meant to run in order: initClientResult loads
 * the client's end message, then battleEnd computes the server result and logs full details when
 * its star level differs from the client's. getRed and getBlue turn the sides into players, and a
 * robot set for red is used before any lookup by id.
 */
package com.taldatec.logicserver.battle;

import com.taldatec.data.enumflag.EStageType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.luafuntion.CalculateAboutBattle;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.protocol.C2S_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BattleInfo {
	protected final static Logger logger = LoggerFactory.getLogger(BattleInfo.class);
	private EStageType stageType;
	private long blueId;
	/**
	 * Stays -1 until setRedId is called; getRed looks this id up only when no robot has been set.
	 */
	private long redId = -1L;
	private Robot robotRed;
	private int battleId;
	private long seed;
	private BattleResultData result = null;
	
	private List<OperationRecord> blueOperationRecord = new ArrayList<OperationRecord>();
	private List<OperationRecord> redOperationRecord = new ArrayList<OperationRecord>();
	
	private int clientResult;
	
	public BattleInfo(long blueId, EStageType stageType) {
		this.blueId = blueId;
		// The seed is the creation time in milliseconds; BattleUtil.battleBegain sends it to the
		// client at battle start.
		this.seed = System.currentTimeMillis();
		this.stageType = stageType;
	}
	public long getRedId() {
		return redId;
	}
	public void setRedId(long redId) {
		this.redId = redId;
	}
	
	public long getBlueId() {
		return blueId;
	}
	
	public void setRobotRed(Robot robotRed) {
		this.robotRed = robotRed;
	}
	public int getBattleId() {
		return battleId;
	}
	public void setBattleId(int battleId) {
		this.battleId = battleId;
	}
	public long getSeed() {
		return seed;
	}
	public BattleResultData getResult() {
		return result;
	}
	public List<OperationRecord> getBlueOperationRecord() {
		return blueOperationRecord;
	}
	public List<OperationRecord> getRedOperationRecord() {
		return redOperationRecord;
	}
	public EStageType getStageType() {
		return stageType;
	}
	public void setStageType(EStageType stageType) {
		this.stageType = stageType;
	}
	public int getStarLevel(){
		// Gives 0 until battleEnd has stored a result.
		return result==null?0:result.Star;
	}
	public void initClientResult(C2S_Protocol.BattleEnd battleEnd){
		// A null message leaves the empty operation lists and a client star level of 0 in place,
		// so a later battleEnd compares against 0.
		if(battleEnd!=null){
			blueOperationRecord = OperationRecord.parseMsg(battleEnd.getBlueOperationList());
			redOperationRecord = OperationRecord.parseMsg(battleEnd.getRedOperationList());
			clientResult = battleEnd.getStarLevel();
		}
	}
	public void battleEnd(){
		result = CalculateAboutBattle.getBattleResult(this, false);
		try {
			// A null server result also counts as a mismatch. The second call passes true and its
			// return value is dropped, so result keeps the first call's value.
			if(result==null||result.Star!=clientResult){
				logger.error("**********************************  战  斗  结  果  不  一  致  了  **************************************");
				logger.error("战斗信息:"+GameUtil.toString(this));
				logger.error("客户端战斗结果:"+clientResult);
				logger.error("服务器战斗结果:"+'\n'+result);
				CalculateAboutBattle.getBattleResult(this, true);
			}
		} catch (Exception e) {
			logger.error("战斗结果打印出现异常：", e);
		}
	}
	@SuppressWarnings("unchecked")
	public GamePlayer getRed(Class<? extends ResidentModular>... modularImplClasses) {
		// A robot red side is returned as is, without a player lookup.
		if(robotRed!=null){
			return robotRed;
		}
		try {
			return (GamePlayer) ApplicationContext.playerContext.searchPlayer(getRedId(), modularImplClasses);
		} catch (Exception e) {
			logger.error("获取红方出现异常：robotRed--"+robotRed+"    redId--"+getRedId(),e);
		} 
		return null;
	}
	
	public GamePlayer getBlue(Class<? extends ResidentModular>... modularImplClasses) {
		try {
			return (GamePlayer) ApplicationContext.playerContext.searchPlayer(getBlueId(), modularImplClasses);
		} catch (Exception e) {
			logger.error("获取蓝方出现异常：blueId--"+getBlueId(),e);
		} 
		return null;
	}
}
