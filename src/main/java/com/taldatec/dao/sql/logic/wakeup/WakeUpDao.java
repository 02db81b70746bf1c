/*
 * Maps a role's wake-up rows to SQL map statements through the inherited insert, update, delete
 * and queryForList helpers. The parameter is the bean or the role id. WakeUpProvider calls it and
 * catches what it throws.
 */
package com.taldatec.dao.sql.logic.wakeup;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class WakeUpDao extends BaseSqlMapDao implements IWakeUpDao {

	public WakeUpDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addWakeUpBean(WakeUpBean wakeUpBean) {
		insert("addWakeUpBean", wakeUpBean);
	}

	@Override
	public int updateWakeUpBean(WakeUpBean wakeUpBean) {
		return update("updateWakeUpBean", wakeUpBean);
	}

	@Override
	public int deleteWakeUpBean(WakeUpBean wakeUpBean) {
		return delete("deleteWakeUpBean", wakeUpBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<WakeUpBean> getWakeUpBeanList(long roleId) {
		// Unchecked because the helper hands back an untyped list.
		return queryForList("getWakeUpBeanList", roleId);
	}
}
