/*
 * Maps the fairy-palace operations onto the SQL map statements of the same names, with the bean or
 * roleId as the parameter object; this class has no delete.
 */
package com.taldatec.dao.sql.logic.fairypalace;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class FairyPalaceDao extends BaseSqlMapDao implements IFairyPalaceDao {

	public FairyPalaceDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addFairyPalaceBean(FairyPalaceBean fairyPalaceBean) {
		// The value insert returns is not passed back.
		insert("addFairyPalaceBean", fairyPalaceBean);
	}

	@Override
	public int updateFairyPalaceBean(FairyPalaceBean fairyPalaceBean) {
		// Returns the number of rows updated; 0 when no row matched.
		return update("updateFairyPalaceBean", fairyPalaceBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FairyPalaceBean> getFairyPalaceBeanList(long roleId) {
		// roleId is boxed to a Long, and the raw list is cast without a check.
		return queryForList("getFairyPalaceBeanList", roleId);
	}
}
