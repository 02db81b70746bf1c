/*
 * Maps the destiny operations onto the SQL map statements of the same names, with the bean or
 * roleId as the parameter object. Every call goes through the DaoManager's executor.
 */
package com.taldatec.dao.sql.logic.destiny;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class DestinyDao extends BaseSqlMapDao implements IDestinyDao {

	public DestinyDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addDestinyBean(DestinyBean destinyBean) {
		// The value insert returns is not passed back.
		insert("addDestinyBean", destinyBean);
	}

	@Override
	public int updateDestinyBean(DestinyBean destinyBean) {
		// Returns the number of rows updated; 0 when none matched.
		return update("updateDestinyBean", destinyBean);
	}

	@Override
	public int deleteDestinyBean(DestinyBean destinyBean) {
		return delete("deleteDestinyBean", destinyBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DestinyBean> getDestinyBeanList(long roleId) {
		// roleId is boxed to a Long, and the unchecked cast defers any element type error until an
		// element is read.
		return queryForList("getDestinyBeanList", roleId);
	}
}
