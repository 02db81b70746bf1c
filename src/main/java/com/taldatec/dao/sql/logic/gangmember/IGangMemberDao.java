/*
 * Contract for gang member rows: members are listed by gang id, while add, update and delete each
 * take a whole bean.
 */
package com.taldatec.dao.sql.logic.gangmember;

import java.util.List;

/**
 * Row operations on t_game_gang_member.
 */
public interface IGangMemberDao {

	void addGangMemberBean(GangMemberBean gangMemberBean);

	List<GangMemberBean> getGangMemberBeanList(long gangId);

	int updateGangMemberBean(GangMemberBean gangMemberBean);

	int deleteGangMemberBean(GangMemberBean gangMemberBean);
}
