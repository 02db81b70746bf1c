/*
 * Plain data holder for one role's fashion record: role id, fashion id, reference id, strengthen
 * level and equip card id, each with a getter and setter. The operator type that FashionProvider
 * reads to choose add, update or delete is inherited, not declared here.
 */
package com.taldatec.dao.sql.logic.fashion;

import com.taldatec.dao.BaseBean;

public class FashionBean extends BaseBean{
	private long roleId;
	private int fashionId;
	private int fashionRefId;   
	private int strengthenLevel;
	private int equipCardId;
	public long getRoleId() {
		return roleId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public int getFashionId() {
		return fashionId;
	}
	public void setFashionId(int fashionId) {
		this.fashionId = fashionId;
	}
	public int getFashionRefId() {
		return fashionRefId;
	}
	public void setFashionRefId(int fashionRefId) {
		this.fashionRefId = fashionRefId;
	}
	public int getStrengthenLevel() {
		return strengthenLevel;
	}
	public void setStrengthenLevel(int strengthenLevel) {
		this.strengthenLevel = strengthenLevel;
	}
	public int getEquipCardId() {
		return equipCardId;
	}
	public void setEquipCardId(int equipCardId) {
		this.equipCardId = equipCardId;
	}
	
}
