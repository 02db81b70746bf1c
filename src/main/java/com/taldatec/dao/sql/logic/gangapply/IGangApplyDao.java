/*
 * Contract for adding, listing and deleting gang applications; the delete returns an int while the
 * add returns nothing.
 */
package com.taldatec.dao.sql.logic.gangapply;

import java.util.List;

/**
 * Row operations on t_game_gang_apply.
 */
public interface IGangApplyDao {

	void addGangApplyBean(GangApplyBean gangApplyBean);

	List<GangApplyBean> getGangApplyBeanList();

	int deleteGangApplyBean(GangApplyBean gangApplyBean);
}
