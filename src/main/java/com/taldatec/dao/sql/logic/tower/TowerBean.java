/*
 * Holds one role's tower progress as a mutable bean: star totals, the current stage and its state,
 * the best rank reached, a discount reference and several byte-array blobs whose layout is decided
 * by whoever writes them. The accessors do no checks and no copying, so a getter hands back the
 * same array the setter stored, and changes made through it show up in the bean. As a BaseBean it
 * carries the operator type that TowerProvider reads to choose between an insert and an update.
 */
package com.taldatec.dao.sql.logic.tower;

import com.taldatec.dao.BaseBean;

/**
 * 存有最高星数，当前星数，历史各关星数字段
 */
public class TowerBean extends BaseBean {
	/**
	 * Lookup key: TowerDao.getTowerBean and TowerProvider.getTowerBean fetch the row by this
	 * value.
	 */
	private long roleId;// 角色Id
	
	private int historyStar;// 最高星数

	private int curStar;// 当前星数

	private int curUsableStar;// 当前可消耗星数

	private int curStageId;// 当前关卡Id

	private int state;// 关卡状态
	
	private int historyTopLocal;// 历史最好排名
	

	/**
	 * The byte arrays are stored exactly as given, and null is accepted and kept.
	 */
	private byte[] historyStageStars;// 历史星数

	private byte[] curStageStars;// 当前星数

	private byte[] attrFixPercents;// 重生属性百分比

	// key：关卡id， value:当前次数
	private byte[] perferPassStages;// 关卡获取的额外奖励0代表第一次1代表第二次

	// 属性加成菜单
	private byte[] attriFixMenus;

	private int disCountRefId; // 当前使用的折扣券

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getHistoryStar() {
		return historyStar;
	}

	public void setHistoryStar(int historyStar) {
		this.historyStar = historyStar;
	}

	public int getCurStar() {
		return curStar;
	}

	public void setCurStar(int curStar) {
		this.curStar = curStar;
	}

	public int getCurUsableStar() {
		return curUsableStar;
	}

	public void setCurUsableStar(int curUsableStar) {
		this.curUsableStar = curUsableStar;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getCurStageStars() {
		return curStageStars;
	}

	public void setCurStageStars(byte[] curStageStars) {
		this.curStageStars = curStageStars;
	}

	public byte[] getAttrFixPercents() {
		return attrFixPercents;
	}

	public void setAttrFixPercents(byte[] attrFixPercents) {
		this.attrFixPercents = attrFixPercents;
	}

	public byte[] getPerferPassStages() {
		return perferPassStages;
	}

	public void setPerferPassStages(byte[] perferPassStages) {
		this.perferPassStages = perferPassStages;
	}

	public int getDisCountRefId() {
		return disCountRefId;
	}

	public void setDisCountRefId(int disCountRefId) {
		this.disCountRefId = disCountRefId;
	}

	public int getCurStageId() {
		return curStageId;
	}

	public void setCurStageId(int curStageId) {
		this.curStageId = curStageId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public byte[] getHistoryStageStars() {
		return historyStageStars;
	}

	public void setHistoryStageStars(byte[] historyStageStars) {
		this.historyStageStars = historyStageStars;
	}

	public byte[] getAttriFixMenus() {
		return attriFixMenus;
	}

	public void setAttriFixMenus(byte[] attriFixMenus) {
		this.attriFixMenus = attriFixMenus;
	}

	public int getHistoryTopLocal() {
		return historyTopLocal;
	}

	public void setHistoryTopLocal(int historyTopLocal) {
		this.historyTopLocal = historyTopLocal;
	}
}
