/*
 * Declares the fairy-palace row operations that FairyPalaceDao runs as SQL map statements of the
 * same names.
 */
package com.taldatec.dao.sql.logic.fairypalace;

import java.util.List;

/**
 * Row operations on t_game_role_fairy_palace.
 */
public interface IFairyPalaceDao {

	void addFairyPalaceBean(FairyPalaceBean fairyPalaceBean);

	int updateFairyPalaceBean(FairyPalaceBean fairyPalaceBean);

	List<FairyPalaceBean> getFairyPalaceBeanList(long roleId);
}
