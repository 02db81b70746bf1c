/*
 * Declares the fashion row operations that FashionDao runs as SQL map statements of the same
 * names.
 */
package com.taldatec.dao.sql.logic.fashion;

import java.util.List;

/**
 * Row operations on t_game_role_fashion.
 */
public interface IFashionDao {

	void addFashionBean(FashionBean fashionBean);

	int updateFashionBean(FashionBean fashionBean);

	int deleteFashionBean(FashionBean fashionBean);

	List<FashionBean> getFashionBeanList(long roleId);
}
