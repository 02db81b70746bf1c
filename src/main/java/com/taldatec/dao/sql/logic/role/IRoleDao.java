/*
 * Declares the role table operations that RoleDataProvider calls: single-role writes and lookups,
 * online-state updates, and limited ranking and recommendation lists.
 */
package com.taldatec.dao.sql.logic.role;

import java.util.List;

public interface IRoleDao {

    public void addRoleBean(RoleBean roleBean);

    public int deleteRoleBeanByRoleId(long roleId);

    public int updateRoleBean(RoleBean roleBean);

    public RoleBean getRoleBeanByRoleId(long roleId);

    /**
     * The state value filters the roles returned; the provider passes the normal-role state.
     */
    public List<RoleBean> getRoleBeanByUserId(long userId, byte state);

    public RoleBean getRoleBeanByNameWhenRegist(String roleName);

    public int updateRoleBeanLoginState(RoleBean roleBean);

    public void clearAllRoleBeanIsOnline();

    public int getMainCardIdByRoleId(long roleId);

    public List<Long> getRecommendRoleIdList(int limit);

    public List<FightNumRankBean> getFightNumDescList(int limit);

    public List<RoleBean> getLevelDescList(int limit);

}
