/*
 * Runs the SQL map statements for wake-up equipment rows. Insert takes the whole bean, update and
 * delete return the helper's row count, and the list query takes only a role id.
 * WakeUpEquipProvider wraps every call and catches its exceptions.
 */
package com.taldatec.dao.sql.logic.wakeup;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class WakeUpEquipDao extends BaseSqlMapDao implements IWakeUpEquipDao {

	public WakeUpEquipDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		insert("addWakeUpEquipBean", wakeUpEquipBean);
	}

	@Override
	public int updateWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		return update("updateWakeUpEquipBean", wakeUpEquipBean);
	}

	@Override
	public int deleteWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		return delete("deleteWakeUpEquipBean", wakeUpEquipBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<WakeUpEquipBean> getWakeUpEquipBeanList(long roleId) {
		return queryForList("getWakeUpEquipBeanList", roleId);
	}
}
