/*
 * Battle log record for one rob attempt. It adds the play type, the red side's fight number, the
 * piece refId and a success flag to the fields that the BattleLogBean constructor fills from the
 * same battle.
 */
package com.taldatec.dao.sql.log.rob;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.modular.role.RoleModular;

public class RobLogBean extends BattleLogBean {

	private int playType; // 玩法类型，取EPlayType的值
	private int redBattleScore; // 红方战力
	private int pieceRefId;//碎片refId
	private int isSuccess;//是否成功0:失败，1：成功

	public RobLogBean(long roleId, int pieceRefId,int isSuccess,EPlayType playType, BattleInfo battleInfo) {
		super(roleId,battleInfo);
		// Read once from the red side's role modular while the bean is built, so the record keeps
		// the value at that moment.
		this.redBattleScore = battleInfo.getRed(RoleModular.class).roleModular
				.getFightNum();
		this.pieceRefId = pieceRefId;
		this.isSuccess = isSuccess;
		// Stored as the enum's int value, so the field holds a plain number.
		this.playType = playType.getValue();
	}

	public int getPlayType() {
		return playType;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public int getRedBattleScore() {
		return redBattleScore;
	}

	public void setRedBattleScore(int redBattleScore) {
		this.redBattleScore = redBattleScore;
	}

	public int getPieceRefId() {
		return pieceRefId;
	}

	public void setPieceRefId(int pieceRefId) {
		this.pieceRefId = pieceRefId;
	}

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

}
