package com.taldatec.dao.sql.logic.reward;

/**
 * Statements of RewardDao, resolved through the DaoManager by this interface.
 */
public interface IRewardDao {

	RewardBean getRewardBean(long roleId);

	int updateRewardBean(RewardBean rewardBean);

	void addRewardBean(RewardBean rewardBean);
}
