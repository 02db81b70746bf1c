/*
 * Holds a role's per-stage star chest records in memory, lets the role claim chests and reports
 * the records to the client. load fills the map from StageRewardDataProvider by role id, save
 * hands every record back to it, and onRoleJoinGame sends the full list. A claim goes through
 * receiveStageReward, which checks eligibility on StageReward, creates and registers a record for
 * a first-time stage, grants the chest and pushes the changed stage as an S2C_ROLE_STAGE_INFO
 * message.
 */
package com.taldatec.logicserver.modular.stagereward;

import com.taldatec.dao.sql.logic.stagereward.StageRewardBean;
import com.taldatec.dao.sql.logic.stagereward.StageRewardDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 副本是否已经领取星级宝箱
 * 
 */
public class StageRewardModular extends TransientModular implements IStageRewardModular {
	/**
	 * Keyed by stage id; a stage appears here only after it was loaded or had a chest claimed.
	 */
	private Map<Integer, StageReward> allStageRewards = new ConcurrentHashMap<Integer, StageReward>();// <stageId,StageReward>
	private StageRewardDataProvider stageRewardDataProvider = StageRewardDataProvider.getInstance();
	
	@Override
	public int load() {
		// Clearing first keeps a reload from mixing old entries with the fresh list; a null or
		// empty list leaves the map empty.
		allStageRewards.clear();
		List<StageRewardBean> roleStageRewardList = StageRewardDataProvider.getInstance().getStageRewardBeanList(player.getJoinGameRoleId());
		if (roleStageRewardList != null && roleStageRewardList.size() > 0) {
			for (StageRewardBean stageRewardBean : roleStageRewardList) {
				StageReward stageReward = new StageReward(stageRewardBean);
				allStageRewards.put(stageRewardBean.getStageId(), stageReward);
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {

	}

	@Override
	public void save() {
		stageRewardDataProvider.savePojos(allStageRewards.values());
	}


	@Override
	public void onRoleJoinGame() {
		sendRoleAllStageRewardInfo();
	}

	/**
	 * 根据副本id获取数据
	 * 
	 * @param stageId
	 */
	public StageReward getStageRewardById(int stageId) {
		return allStageRewards.get(stageId);
	}

	public StageReward getStageRewardInfo(int StageId) {
		return allStageRewards.get(StageId);
	}

	/**
	 * 领取副本奖励
	 * 
	 * @param stageId
	 * @param index
	 */
	public int receiveStageReward(int stageId, int index) {
		StageReward stageRewardInfo = getStageRewardById(stageId);
		if (stageRewardInfo == null) {
			// A stage with no record gets an unsaved one so the star check can run against it.
			stageRewardInfo = new StageReward();
			stageRewardInfo.getBean().setRoleId(player.getJoinGameRoleId());
			stageRewardInfo.getBean().setStageId(stageId);
		}

		if (stageRewardInfo.isRewardAble(player,index)) {
			// The new record is added to the provider and the map only when the claim passes, so a
			// rejected claim on an unseen stage leaves nothing behind.
			if (getStageRewardById(stageId) == null) {
				StageRewardDataProvider.getInstance().addStageRewardBean(stageRewardInfo.getBean());
				allStageRewards.put(stageId, stageRewardInfo);
			}
			stageRewardInfo.reward(player, index);
			// Runs after the record is in the map, so getStageRewardInfoMsg finds it.
			updateStageRewardMsg(stageId);
			return ErrorCodeDefData.SUCCESS;
		} else
			return ErrorCodeDefData.CHAPTER_ERROR_ILLEAGLE_STAGE_REWARD;
	}

	@Override
	public void sendRoleAllStageRewardInfo() {
		S2C_Protocol.RoleStageRewardInfo.Builder roleStageRewardInfo = S2C_Protocol.RoleStageRewardInfo.newBuilder();
		Collection<StageReward> allStageRewards = this.allStageRewards.values();
		if (allStageRewards != null && allStageRewards.size() > 0) {
			for (StageReward stageReward : allStageRewards) {
				roleStageRewardInfo.addRoleStageRewardInfo(getStageRewardInfoMsg(stageReward.getBean().getStageId()));
			}
		}

		// With no records the message is still sent, carrying an empty list.
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_STAGE_INFO.getId(), roleStageRewardInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	public S2C_Protocol.StageRewardInfo.Builder getStageRewardInfoMsg(int stageId) {
		StageReward stageReward = getStageRewardInfo(stageId);
		// Returns null for a stage with no record.
		if (stageReward == null) {
			return null;
		} else {
			S2C_Protocol.StageRewardInfo.Builder stageRewardInfo = S2C_Protocol.StageRewardInfo.newBuilder();
			stageRewardInfo.setStageId(stageReward.getBean().getStageId());
			// Chest1 is read from the bean directly, chests 2 and 3 through the StageReward
			// getters, which return the same bean fields.
			stageRewardInfo.setChest1(stageReward.getBean().getChest1());
			stageRewardInfo.setChest2(stageReward.getChest2());
			stageRewardInfo.setChest3(stageReward.getChest3());
			return stageRewardInfo;
		}
	}

	public void updateStageRewardMsg(int stageId) {
		S2C_Protocol.RoleStageRewardInfo.Builder roleStageRewardInfo = S2C_Protocol.RoleStageRewardInfo.newBuilder();
		// Sends only this one stage, under the same command id as the full list sent at join.
		roleStageRewardInfo.addRoleStageRewardInfo(getStageRewardInfoMsg(stageId));

		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_STAGE_INFO.getId(), roleStageRewardInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

}
