/*
 * Maps the foster operations onto the SQL map statements of the same names, with the bean or
 * roleId as the parameter object; every call goes through the DaoManager's executor.
 */
package com.taldatec.dao.sql.logic.foster;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class FosterDao extends BaseSqlMapDao implements IFosterDao {

	public FosterDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addFosterBean(FosterBean fosterBean) {
		// The value insert returns is not passed back.
		insert("addFosterBean", fosterBean);
	}

	@Override
	public int updateFosterBean(FosterBean fosterBean) {
		return update("updateFosterBean", fosterBean);
	}

	@Override
	public int deleteFosterBean(FosterBean fosterBean) {
		// Returns the number of rows deleted; 0 when none matched.
		return delete("deleteFosterBean", fosterBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FosterBean> getFosterBeanList(long roleId) {
		// roleId is boxed to a Long, and the list is cast without a check.
		return queryForList("getFosterBeanList", roleId);
	}
}
