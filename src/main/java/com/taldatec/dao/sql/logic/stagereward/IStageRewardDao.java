/*
 * Contract for per-stage reward rows of a role: listed by role id, added and updated, with no
 * delete operation.
 */
package com.taldatec.dao.sql.logic.stagereward;

import java.util.List;

/**
 * Row operations on t_game_role_stage_reward.
 */
public interface IStageRewardDao {

	void addStageRewardBean(StageRewardBean stageRewardBean);

	List<StageRewardBean> getStageRewardBeanList(long roleId);

	int updateStageRewardBean(StageRewardBean stageRewardBean);
}
