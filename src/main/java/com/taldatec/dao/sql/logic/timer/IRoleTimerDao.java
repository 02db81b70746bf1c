package com.taldatec.dao.sql.logic.timer;

import java.util.List;

/**
 * Persistence for role timer rows looked up by role id.
 */
public interface IRoleTimerDao {

    /**
     * 增加变更时间选项
     *
     * @param bean
     */
    public void addTimerBean(RoleTimerBean bean);

    /**
     * 修改变更时间选项
     *
     * @param bean
     */
    public int updateTimerBean(RoleTimerBean bean);

    /**
     * 角色时间数据
     *
     * @param roleId
     * @return
     */
    public List<RoleTimerBean> getTimerListByRoleId(long roleId);

}
