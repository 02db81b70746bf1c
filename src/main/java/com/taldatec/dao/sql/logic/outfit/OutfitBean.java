/*
 * Holds one equipment row for a role: ownership, strengthening and refining progress, effect times
 * and an extra-property byte array. Identity in equals and hashCode is the pair of role id and
 * outfit id, so two beans for the same role and outfit match even if their other fields differ.
 * The derived getters look up static definitions by the base reference id to get the equipment
 * type, the quality and the money cost of strengthening at the current level.
 */
package com.taldatec.dao.sql.logic.outfit;

import com.taldatec.dao.BaseBean;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.equipdef.EquipDefData;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.equipstrengthencostdef.EquipStrengthenCostDefDataManager;

/**
 * 角色装备实体类
 * 
 */
public class OutfitBean extends BaseBean {
	private long roleId;// 角色Id
	private int outfitId;// 装备Id
	/**
	 * Starts at -1 rather than 0 for a newly constructed bean.
	 */
	private int equipCardId = -1;// 装备卡牌ID
	private int strengthenLevel;// 强化等级
	private int strengthenExp;// 强化经验，整数形式
	private int outfitRefId;// 装备的基础ID
	private long effectTime;// 装备开始生效时间
	private long effectEndTime;// 装备失效时间
	/**
	 * The setter and getter pass the array reference itself, so later changes to the array by a
	 * caller show up in the bean.
	 */
	private byte[] addProp;// 装备特效属性
	private int refineLevel;// 洗装等级
	private int refineExp;// 洗装经验
	private int costMoney;// 洗装耗费的金钱

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getOutfitId() {
		return outfitId;
	}

	public void setOutfitId(int outfitId) {
		this.outfitId = outfitId;
	}

	public int getEquipCardId() {
		return equipCardId;
	}

	public void setEquipCardId(int equipCardId) {
		this.equipCardId = equipCardId;
	}

	public int getStrengthenLevel() {
		return strengthenLevel;
	}

	public void setStrengthenLevel(int strengthenLevel) {
		this.strengthenLevel = strengthenLevel;
	}

	public int getStrengthenExp() {
		return strengthenExp;
	}

	public void setStrengthenExp(int strengthenExp) {
		this.strengthenExp = strengthenExp;
	}

	public int getOutfitRefId() {
		return outfitRefId;
	}

	public void setOutfitRefId(int outfitRefId) {
		this.outfitRefId = outfitRefId;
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

	public int getRefineLevel() {
		return refineLevel;
	}

	public void setRefineLevel(int refineLevel) {
		this.refineLevel = refineLevel;
	}

	public int getRefineExp() {
		return refineExp;
	}

	public void setRefineExp(int refineExp) {
		this.refineExp = refineExp;
	}

	public int getCostMoney() {
		return costMoney;
	}

	public void setCostMoney(int costMoney) {
		this.costMoney = costMoney;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The long role id is folded into an int by XOR of its two halves. For outfitId 5 and
		// roleId 7 the result is 31*(31+5)+7 = 1123.
		result = prime * result + outfitId;
		result = prime * result + (int) (roleId ^ (roleId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OutfitBean other = (OutfitBean) obj;
		if (roleId != other.roleId)
			return false;
		if (outfitId != other.outfitId)
			return false;
		return true;
	}

	/**
	 * Needs outfitRefId to be set first, since every derived lookup is keyed on it.
	 */
	public EquipType getEquipType() {
		return EquipDefDataManager.getInstance().getEquipType(getOutfitRefId());
	}

	public QualityType getQuality() {
		return EquipDefDataManager.getInstance().getDefData(getOutfitRefId()).Quality;
	}

	/**
	 * Combines the current strengthen level with the quality and type looked up above, so each
	 * call repeats those definition lookups.
	 */
	public int getStrengthenMoneyCost() {
		return EquipStrengthenCostDefDataManager.getInstance().getEquipStrengthenCostMoney(getStrengthenLevel(),
				getQuality(), getEquipType());
	}
}
