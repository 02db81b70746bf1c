/*
 * Implements the role timer DAO by passing each argument to the iBATIS statement with the same id
 * through BaseSqlMapDao. It covers one insert, one update whose int result is returned, and one
 * list query by role id.
 */
package com.taldatec.dao.sql.logic.timer;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

public class RoleTimerDao extends BaseSqlMapDao implements IRoleTimerDao {

    public RoleTimerDao(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public void addTimerBean(RoleTimerBean bean) {
        insert("addTimerBean", bean);
    }

    @Override
    public int updateTimerBean(RoleTimerBean bean) {
        return update("updateTimerBean", bean);
    }

    @Override
    public List<RoleTimerBean> getTimerListByRoleId(long roleId) {
        return queryForList("getTimerListByRoleId", roleId);
    }

}
