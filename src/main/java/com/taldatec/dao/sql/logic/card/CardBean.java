/*
 * Holds one card row owned by a role: identifiers, deployment slot, level and advancement state,
 * experience, effect times, an extra-property byte blob and four cost counters, each reached
 * through plain getters and setters. CardDao passes these beans to the mapped statements.
 * CardDataProvider reads the operator type inherited from BaseBean to choose between insert,
 * update and delete. equals and hashCode read the same ten fields, so beans that are equal always
 * hash alike.
 */
package com.taldatec.dao.sql.logic.card;

import com.taldatec.dao.BaseBean;
import com.taldatec.data.enumflag.QualityType;

import java.util.Arrays;

public class CardBean extends BaseBean {

	private long roleId;
	private int cardId; 
	/**
	 * Both positionId and rangedId start at -1 instead of Java's default 0 when a bean is built
	 * with new; level, quality, exp and the other numbers start at zero.
	 */
	private int positionId = -1; // 上阵位置
	private int rangedId = -1;
	private int level;
	private int advancedLevel;
	private int quality;
	private int exp;
	private int cardRefId;
	private long effectTime;
	private long effectEndTime;
	/**
	 * getAddProp hands back this array itself, so writes through that reference change the bean
	 * and its hash.
	 */
	private byte[] addProp;
	private int costMoney;
	private int costFostBolus;
	private int costAdvancedBolus;
	private int costAdvanceCards;
	
	
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public int getCardId() {
		return cardId;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public int getPositionId() {
		return positionId;
	}
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	public int getRangedId() {
		return rangedId;
	}
	public void setRangedId(int rangedId) {
		this.rangedId = rangedId;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getAdvancedLevel() {
		return advancedLevel;
	}
	public void setAdvancedLevel(int advancedLevel) {
		this.advancedLevel = advancedLevel;
	}
	public int getQuality() {
		return quality;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getCardRefId() {
		return cardRefId;
	}
	public void setCardRefId(int cardRefId) {
		this.cardRefId = cardRefId;
	}
	public long getEffectTime() {
		return effectTime;
	}
	public void setEffectTime(long effectTime) {
		this.effectTime = effectTime;
	}
	public long getEffectEndTime() {
		return effectEndTime;
	}
	public void setEffectEndTime(long effectEndTime) {
		this.effectEndTime = effectEndTime;
	}
	public byte[] getAddProp() {
		return addProp;
	}
	public void setAddProp(byte[] addProp) {
		this.addProp = addProp;
	}
	
	
	
	
	public int getCostMoney() {
		return costMoney;
	}
	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}
	public int getCostFostBolus() {
		return costFostBolus;
	}
	public void setCostFostBolus(int costFostBolus) {
		this.costFostBolus = costFostBolus;
	}
	public int getCostAdvancedBolus() {
		return costAdvancedBolus;
	}
	public void setCostAdvancedBolus(int costAdvancedBolus) {
		this.costAdvancedBolus = costAdvancedBolus;
	}
	public int getCostAdvanceCards() {
		return costAdvanceCards;
	}
	public void setCostAdvanceCards(int costAdvanceCards) {
		this.costAdvanceCards = costAdvanceCards;
	}
	/**
	 * Folds addProp, cardId, cardRefId, both effect times, exp, level, positionId, quality and
	 * roleId with the usual 31 multiplier; the cost fields, rangedId and advancedLevel are left
	 * out. Each long becomes an int by XORing its high and low halves, so roleId 0x100000002 gives
	 * 1 ^ 2 = 3.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(addProp);
		result = prime * result + cardId;
		result = prime * result + cardRefId;
		result = prime * result + (int) (effectEndTime ^ (effectEndTime >>> 32));
		result = prime * result + (int) (effectTime ^ (effectTime >>> 32));
		result = prime * result + exp;
		result = prime * result + level;
		result = prime * result + positionId;
		result = prime * result + quality;
		result = prime * result + (int) (roleId ^ (roleId >>> 32));
		return result;
	}
	/**
	 * Compares the same field set as hashCode, addProp by content through Arrays.equals; changing
	 * any of these fields while the bean sits in a hash-based collection leaves it filed under the
	 * old hash.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CardBean other = (CardBean) obj;
		if (roleId != other.roleId)
			return false;
		if (cardId != other.cardId)
			return false;
		if (cardRefId != other.cardRefId)
			return false;
		if (!Arrays.equals(addProp, other.addProp))
			return false;
		if (effectEndTime != other.effectEndTime)
			return false;
		if (effectTime != other.effectTime)
			return false;
		if (exp != other.exp)
			return false;
		if (level != other.level)
			return false;
		if (positionId != other.positionId)
			return false;
		if (quality != other.quality)
			return false;
		return true;
	}
	
	/**
	 * Converts the stored quality number through QualityType.valueOf on every call; nothing is
	 * cached.
	 */
	public QualityType getQualityType(){
		return QualityType.valueOf(getQuality());
	}
}
