/*
 * Maps each tower operation to a named iBATIS SQL map statement and passes the bean, role id or
 * row limit straight through as the parameter; the SQL text and result mapping live in the
 * statement definitions.
 */
package com.taldatec.dao.sql.logic.tower;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class TowerDao extends BaseSqlMapDao implements ITowerDao{

	public TowerDao(DaoManager daoManager) {
		super(daoManager);
	}


	@Override
	public void addTowerBean(TowerBean towerBean) {
		insert("addTowerBean", towerBean);
	}


	@Override
	public int updateTowerBean(TowerBean towerBean) {
		return update("updateTowerBean", towerBean);
	}


	@Override
	public TowerBean getTowerBean(long roleId) {
		return (TowerBean)queryForObject("getTowerBean", roleId);
	}


	@Override
	public List<TowerRankBean> getTowerDescList(int limit) {
		return (List<TowerRankBean>)queryForList("getTowerDescList", limit);
	}

}
