/*
 * Declares the destiny row operations that DestinyDao runs as SQL map statements of the same
 * names.
 */
package com.taldatec.dao.sql.logic.destiny;

import java.util.List;

/**
 * Row operations on t_game_role_destiny.
 */
public interface IDestinyDao {

	void addDestinyBean(DestinyBean destinyBean);

	int updateDestinyBean(DestinyBean destinyBean);

	int deleteDestinyBean(DestinyBean destinyBean);

	List<DestinyBean> getDestinyBeanList(long roleId);
}
