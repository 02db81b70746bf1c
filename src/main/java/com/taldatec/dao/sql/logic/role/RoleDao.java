/*
 * Implements IRoleDao by passing each call to an inherited iBATIS helper with a named statement.
 * Only the user-id query builds a parameter map; the other methods pass their argument directly.
 */
package com.taldatec.dao.sql.logic.role;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleDao extends BaseSqlMapDao implements IRoleDao {

    public RoleDao(DaoManager daoManager) {
        super(daoManager);
    }

    public void addRoleBean(RoleBean roleBean) {
        insert("addRoleBean", roleBean);
    }

    /**
     * Runs through update, not delete, and returns the count that update reports; the provider
     * treats any count other than one as failure.
     */
    public int deleteRoleBeanByRoleId(long roleId) {
        return update("deleteRoleBeanByRoleId", roleId);
    }

    public int updateRoleBean(RoleBean roleBean) {
        return update("updateRoleBean", roleBean);
    }

    public RoleBean getRoleBeanByRoleId(long roleId) {
        return (RoleBean)queryForObject("getRoleBeanByRoleId", roleId);
    }

    public List<RoleBean> getRoleBeanByUserId(long userId, byte state) {
        // Both values are stored as strings: userId 42 and state 1 become "42" and "1" in the map
        // given to the statement.
        Map<String, String> para = new HashMap<String, String>();
        para.put("userId", String.valueOf(userId));
        para.put("state", String.valueOf(state));
        return queryForList("getRoleBeanByUserId", para);
    }

    public RoleBean getRoleBeanByNameWhenRegist(String roleName) {
        return (RoleBean)queryForObject("getRoleBeanByNameWhenRegist", roleName);
    }

    public int updateRoleBeanLoginState(RoleBean roleBean) {
        return update("updateRoleBeanLoginState", roleBean);
    }

    public void clearAllRoleBeanIsOnline() {
        // No parameter object is given, so the statement applies to every role row it matches.
        this.update("clearAllRoleBeanIsOnline", null);
    }

    public int getMainCardIdByRoleId(long roleId) {
        // The result is unboxed to int, so a query that returns null throws NullPointerException
        // here; RoleDataProvider catches it and returns -1.
        return (Integer)queryForObject("getMainCardIdByRoleId", roleId);
    }
    @Override
    public List<Long> getRecommendRoleIdList(int limit) {
        // limit is the statement's only parameter.
        return queryForList("getRecommendRoleIdList", limit);
    }

	public List<FightNumRankBean> getFightNumDescList(int limit) {
		return queryForList("getFightNumDescList", limit);
	}

	public List<RoleBean> getLevelDescList(int limit) {
		return queryForList("getLevelDescList", limit);
	}
}
