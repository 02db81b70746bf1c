package com.taldatec.dao.sql.logic.tower;

import java.util.List;

/**
 * Statements of TowerDao, resolved through the DaoManager by this interface.
 */
public interface ITowerDao {

	void addTowerBean(TowerBean towerBean);

	int updateTowerBean(TowerBean towerBean);

	TowerBean getTowerBean(long roleId);

	List<TowerRankBean> getTowerDescList(int limit);
}
