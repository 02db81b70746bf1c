/*
 * Builds one battle log row for a role from a finished battle. The constructor looks up the role's
 * online player and copies its fight score. When a BattleInfo is given, it also copies the
 * opponent id, battle id, seed and result statistics, then turns both sides' operation lists into
 * text. Skill ids in that text come from getSkillId, which maps an operation's skill index to the
 * template id of the artifact at that position in a player's battle artifact list. The remaining
 * getters and setters expose the fields to the log mapper.
 */
package com.taldatec.dao.sql.log;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.OperationRecord;
import com.taldatec.logicserver.modular.artifact.Artifact;
import com.taldatec.logicserver.modular.artifact.ArtifactModular;
import com.taldatec.net.ApplicationContext;

import java.util.Arrays;

public class BattleLogBean extends BaseLogBean
{
	private int battleScore;		//该角色每个战斗的战斗力
	/**
	 * Stays -1 when battleInfo is null or the battle has no red-side player.
	 */
	private long redId = -1L;		//如果防守方有内容，这里将是防守方的角色Id
	private int battleId;			//战斗Id
	private long seed;				//随机种子
	private int star;				//对战结果星级
	private int round;				//对战合计回合数
	private int blueDamage;			//我方伤害总量
	private int redDamage;			//对方伤害总量
	private int blueMaxDamage;		//我方最大伤害
	private int redMaxDamage;		//对方最大伤害
	private String blueHPResult;	//我方使用的宝物最终剩余的血量
	private String redHPResult;		//对方使用的宝物最终剩余的血量
	private String blueOperationRecord;	//我方操作记录，格式为， 回合数:技能Id,回合数:技能Id..
	private String redOperationRecord;	//对方操作记录，格式为， 回合数:技能Id,回合数:技能Id..
	
	/**
	 * The looked-up player is used without a null check, so searchPlayer must find the role. With
	 * a null battleInfo only the role id and battle score are filled, and every other field keeps
	 * its default.
	 */
	public BattleLogBean(long roleId, BattleInfo battleInfo)
	{
		super();
		this.setRoleId(roleId);
		GamePlayer gamePlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(roleId);
		this.battleScore = gamePlayer.roleModular.getFightNum();
		gamePlayer.artifactModular.getBattleArtifacts();
		
		if(battleInfo != null)
		{
			GamePlayer redGamePlayer = battleInfo.getRed(ArtifactModular.class);
			redId = redGamePlayer != null ? redGamePlayer.joinGameRoleId : -1L;
			battleId = battleInfo.getBattleId();
			seed = battleInfo.getSeed();
			// Without a result, star, round and the damage fields stay 0 and the HP strings stay
			// null, but the operation records below are still built.
			if(battleInfo.getResult() != null)
			{
				star             = battleInfo.getResult().Star;
				round            = battleInfo.getResult().Round;
				blueDamage       = battleInfo.getResult().BlueDamage;
				redDamage        = battleInfo.getResult().RedDamage;
				blueMaxDamage    = battleInfo.getResult().BlueMaxDamage;
				redMaxDamage     = battleInfo.getResult().RedMaxDamage;
				// Arrays.toString renders an array such as {120, 0, 45} as "[120, 0, 45]", and a
				// null array as "null".
				blueHPResult     = Arrays.toString(battleInfo.getResult().BlueHPResult);
				redHPResult      = Arrays.toString(battleInfo.getResult().RedHPResult);
			}
			// Each entry becomes round:skillId followed by a comma. Operations in rounds 1 and 3
			// whose artifacts have template ids 1001 and 1002 give "1:1001,3:1002," with a
			// trailing comma, and an empty list gives "".
			StringBuffer sbb = new StringBuffer();
			for(OperationRecord operationRecord : battleInfo.getBlueOperationRecord())
			{
				sbb.append(operationRecord.getRoundIndex()).append(":").append(getSkillId(gamePlayer, operationRecord.getSkillIndex())).append(",");
			}
			StringBuffer sbr = new StringBuffer();
			for(OperationRecord operationRecord : battleInfo.getRedOperationRecord())
			{
				// Red skills are resolved against the red player. When there is none, every entry
				// gets skill id -1.
				sbr.append(operationRecord.getRoundIndex()).append(":").append(getSkillId(redGamePlayer, operationRecord.getSkillIndex())).append(",");
			}
			blueOperationRecord = sbb.toString();
			redOperationRecord  = sbr.toString();
		}
	}
	
	/**
	 * Returns -1 when the player or its artifact module is null, or when the entry at skillIndex
	 * is null. Otherwise it returns that artifact's template id from its bean.
	 */
	private int getSkillId(GamePlayer gamePlayer, int skillIndex)
	{
		int skillId = -1;
		if(gamePlayer != null && gamePlayer.artifactModular != null)
		{
			Artifact artifact = gamePlayer.artifactModular.getBattleArtifacts().get(skillIndex);
			if(artifact != null)
			{
				skillId = artifact.getBean().getArtifactRefId();
			}
		}
		return skillId;
	}
	
	
	
	public int getBattleScore() {
		return battleScore;
	}

	public void setBattleScore(int battleScore) {
		this.battleScore = battleScore;
	}

	public long getRedId() {
		return redId;
	}

	public void setRedId(long redId) {
		this.redId = redId;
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

	public void setSeed(long seed) {
		this.seed = seed;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getBlueDamage() {
		return blueDamage;
	}

	public void setBlueDamage(int blueDamage) {
		this.blueDamage = blueDamage;
	}

	public int getRedDamage() {
		return redDamage;
	}

	public void setRedDamage(int redDamage) {
		this.redDamage = redDamage;
	}

	public int getBlueMaxDamage() {
		return blueMaxDamage;
	}

	public void setBlueMaxDamage(int blueMaxDamage) {
		this.blueMaxDamage = blueMaxDamage;
	}

	public int getRedMaxDamage() {
		return redMaxDamage;
	}

	public void setRedMaxDamage(int redMaxDamage) {
		this.redMaxDamage = redMaxDamage;
	}

	public String getBlueHPResult() {
		return blueHPResult;
	}

	public void setBlueHPResult(String blueHPResult) {
		this.blueHPResult = blueHPResult;
	}

	public String getRedHPResult() {
		return redHPResult;
	}

	public void setRedHPResult(String redHPResult) {
		this.redHPResult = redHPResult;
	}

	public String getBlueOperationRecord() {
		return blueOperationRecord;
	}

	public void setBlueOperationRecord(String blueOperationRecord) {
		this.blueOperationRecord = blueOperationRecord;
	}

	public String getRedOperationRecord() {
		return redOperationRecord;
	}

	public void setRedOperationRecord(String redOperationRecord) {
		this.redOperationRecord = redOperationRecord;
	}

	
	
}
