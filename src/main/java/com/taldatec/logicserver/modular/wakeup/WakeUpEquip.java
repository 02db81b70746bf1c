/*
 * Wraps one stored row of a role's wake-up equipment.
 */
package com.taldatec.logicserver.modular.wakeup;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.wakeup.WakeUpEquipBean;

/**
 * 角色拥有的觉醒装备
 */
public class WakeUpEquip extends BasePojo<WakeUpEquipBean> {

	public WakeUpEquip(WakeUpEquipBean bean) {
		super(bean);
	}
}
