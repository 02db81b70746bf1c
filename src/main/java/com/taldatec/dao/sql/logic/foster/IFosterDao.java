/*
 * Declares the foster row operations that FosterDao runs as SQL map statements of the same names.
 */
package com.taldatec.dao.sql.logic.foster;

import java.util.List;

/**
 * Row operations on t_game_role_forster.
 */
public interface IFosterDao {

	void addFosterBean(FosterBean fosterBean);

	int updateFosterBean(FosterBean fosterBean);

	int deleteFosterBean(FosterBean fosterBean);

	List<FosterBean> getFosterBeanList(long roleId);
}
