/*
 * Holds a role's wake-up state for one card: card id, two level ints and a String of worn
 * equipment ids, with unchecked accessors.
 */
package com.taldatec.dao.sql.logic.wakeup;

import com.taldatec.dao.BaseBean;

/**
 * Row of t_game_role_wake_up.
 */
public class WakeUpBean extends BaseBean {
	private long roleId;
	private int cardId;
	private int wakeUpLevel;
	private int wakeUpStateLevel;
	/**
	 * Kept as one String rather than a collection; the bean neither parses nor validates its
	 * contents.
	 */
	private String wearWakeUpEquipIds;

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

	public int getWakeUpLevel() {
		return wakeUpLevel;
	}

	public void setWakeUpLevel(int wakeUpLevel) {
		this.wakeUpLevel = wakeUpLevel;
	}

	public int getWakeUpStateLevel() {
		return wakeUpStateLevel;
	}

	public void setWakeUpStateLevel(int wakeUpStateLevel) {
		this.wakeUpStateLevel = wakeUpStateLevel;
	}

	public String getWearWakeUpEquipIds() {
		return wearWakeUpEquipIds;
	}

	public void setWearWakeUpEquipIds(String wearWakeUpEquipIds) {
		this.wearWakeUpEquipIds = wearWakeUpEquipIds;
	}
}
