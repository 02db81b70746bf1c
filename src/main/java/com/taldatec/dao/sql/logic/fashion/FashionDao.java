/*
 * Maps the fashion operations onto the SQL map statements of the same names, with the bean or
 * roleId as the parameter object; every call uses the DaoManager's executor.
 */
package com.taldatec.dao.sql.logic.fashion;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class FashionDao extends BaseSqlMapDao implements IFashionDao {

	public FashionDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addFashionBean(FashionBean fashionBean) {
		// The value insert returns is not passed back.
		insert("addFashionBean", fashionBean);
	}

	@Override
	public int updateFashionBean(FashionBean fashionBean) {
		return update("updateFashionBean", fashionBean);
	}

	@Override
	public int deleteFashionBean(FashionBean fashionBean) {
		// Returns the number of rows deleted; 0 when none matched.
		return delete("deleteFashionBean", fashionBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FashionBean> getFashionBeanList(long roleId) {
		// roleId is boxed to a Long, and the unchecked cast defers any element type error until an
		// element is read.
		return queryForList("getFashionBeanList", roleId);
	}
}
