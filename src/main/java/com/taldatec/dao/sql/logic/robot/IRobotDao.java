package com.taldatec.dao.sql.logic.robot;

import java.util.List;

/**
 * Statements of RobotDao, resolved through the DaoManager by this interface.
 */
public interface IRobotDao {

	void addRobotBean(RobotBean robotBean);

	int updateRobotBean(RobotBean robotBean);

	int deleteRobotBean(RobotBean robotBean);

	RobotBean getRobotBean(long roleId);

	List<RobotBean> getRobotBeanList();
}
