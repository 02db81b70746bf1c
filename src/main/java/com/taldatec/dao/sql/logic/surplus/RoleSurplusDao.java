/*
 * Maps surplus operations onto iBATIS statements with matching ids, so the list read uses a
 * statement named getSurplusListByRoleId, not one following the BeanList pattern of the other
 * DAOs.
 */
package com.taldatec.dao.sql.logic.surplus;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class RoleSurplusDao extends BaseSqlMapDao implements IRoleSurplusDao {

	public RoleSurplusDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addSurplusBean(RoleSurplusBean roleSurplusBean) {
		insert("addSurplusBean", roleSurplusBean);
	}

	/**
	 * The role id is the only parameter; the raw list cast is unchecked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<RoleSurplusBean> getSurplusListByRoleId(long roleId) {
		return queryForList("getSurplusListByRoleId", roleId);
	}

	@Override
	public int updateSurplusBean(RoleSurplusBean roleSurplusBean) {
		return update("updateSurplusBean", roleSurplusBean);
	}
}
