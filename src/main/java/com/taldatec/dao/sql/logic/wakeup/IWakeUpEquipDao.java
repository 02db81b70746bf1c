/*
 * Contract for a role's wake-up equipment rows, with the same add, update, delete and per-role
 * list shape as the wake-up card contract.
 */
package com.taldatec.dao.sql.logic.wakeup;

import java.util.List;

/**
 * Row operations on t_game_role_wake_up_equip.
 */
public interface IWakeUpEquipDao {

	void addWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean);

	int updateWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean);

	int deleteWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean);

	List<WakeUpEquipBean> getWakeUpEquipBeanList(long roleId);
}
