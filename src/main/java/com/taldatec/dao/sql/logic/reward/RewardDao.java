/*
 * Maps a role's reward reads and writes onto named iBATIS statements, passing each call to the
 * inherited query, update or insert helper. RewardDataProvider calls these methods and handles
 * their exceptions.
 */
package com.taldatec.dao.sql.logic.reward;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class RewardDao extends BaseSqlMapDao implements IRewardDao {

    public RewardDao(DaoManager daoManager) {
        super(daoManager);
    }

    public RewardBean getRewardBean(long roleId) {
        return (RewardBean)queryForObject("getRewardBean", roleId);
    }

    public int updateRewardBean(RewardBean rewardBean) {
        return update("updateRewardBean", rewardBean);
    }

    public void addRewardBean(RewardBean rewardBean) {
        insert("addRewardBean", rewardBean);
    }

}
