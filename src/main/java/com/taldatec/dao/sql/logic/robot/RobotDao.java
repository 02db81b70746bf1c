/*
 * Maps insert, update, delete and lookup of robot rows onto named iBATIS statements through the
 * inherited helpers; RobotProvider calls these methods and handles their exceptions.
 */
package com.taldatec.dao.sql.logic.robot;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class RobotDao extends BaseSqlMapDao implements IRobotDao {

    public RobotDao(DaoManager daoManager) {
        super(daoManager);
    }

    public void addRobotBean(RobotBean robotBean) {
        insert("addRobotBean", robotBean);
    }

    public int updateRobotBean(RobotBean robotBean) {
        return update("updateRobotBean", robotBean);
    }

    public int deleteRobotBean(RobotBean robotBean) {
        return delete("deleteRobotBean", robotBean);
    }

    public RobotBean getRobotBean(long roleId) {
        return (RobotBean)queryForObject("getRobotBean", roleId);
    }

    /**
     * Runs with no parameter, so the list holds every row the statement selects.
     */
    public List<RobotBean> getRobotBeanList() {
        return queryForList("getRobotBeanList");
    }

}
