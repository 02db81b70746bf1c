/*
 * Wraps a stored gang member record and keeps the list of reward indexes the member has received,
 * serialized into the record's reward info bytes. The constructor that takes a record calls parse
 * to load that list. Each change to the list calls build, which writes the bytes back and marks
 * the record UPDATE. Duty, honor and leaving the gang set the record's operation type as well.
 * Player data is fetched on demand from the player context by role id.
 */
package com.taldatec.logicserver.modular.gang.member;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.gangmember.GangMemberBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.gang.GangManager;
import com.taldatec.logicserver.modular.mail.RoleMailModular;
import com.taldatec.logicserver.modular.reward.RoleRewardModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.protocol.S2C_Protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangMember extends BasePojo<GangMemberBean> {
	private static final Logger logger = LoggerFactory.getLogger(GangMember.class);

	public GangMember() {
		super(new GangMemberBean());
	}

	public GangMember(GangMemberBean gangMemberBean) {
		super(gangMemberBean);
		parse();
	}

	/**
	 * Field initializers run before the constructor body, so the list exists when parse fills it.
	 */
	private List<Integer> rewardReceiveData = new ArrayList<Integer>();

	public long getRoleId() {
		return getBean().getRoleId();
	}


	public GangDutyType getDuty() {
		return GangDutyType.valueOf(getBean().getDuty());
	}

	public void setDuty(GangDutyType duty) {
		getBean().setDuty(duty.getValue());
		getBean().setOperatorType(OperateType.UPDATE);
	}
	
	/**
	 * Drops the role's entry from the manager's role-to-gang map and marks the record DELETE for
	 * the next save.
	 */
	public void leaveGang() {
		GangManager.getInstance().removePlayerGang(getRoleId());
		getBean().setOperatorType(OperateType.DELETE);
	}

	public GamePlayer getGamePlayer() {
		return (GamePlayer) ApplicationContext.playerContext.searchPlayer(getRoleId(),RoleModular.class,RoleMailModular.class,RoleRewardModular.class);
	}
	
	/**
	 * Any exception while filling the builder is logged and turned into a null result.
	 */
	public S2C_Protocol.LeagueMemberInfo.Builder getGangMemberInfoMsg() {
		S2C_Protocol.LeagueMemberInfo.Builder builder = S2C_Protocol.LeagueMemberInfo.newBuilder();
		GamePlayer player = (GamePlayer) ApplicationContext.playerContext.searchPlayer(getRoleId());
		try {
			builder.setDuty(getBean().getDuty());
			builder.setRoleInfo(SceneRoleProducer.getSocialityRoleMsg(player));
			builder.setTodayHonor(getBean().getTodayHonor());
			builder.setTotalHonor(getBean().getTotalHonor());
		} catch (Exception e) {
			logger.error("帮派成员信息生成出现异常：", e);
			return null;
		}
		return builder;
	}

	
	public String  getName() {
		return getGamePlayer().roleModular.getRoleName();
	}

	public List<Integer> getRewardReceiveData() {
		return rewardReceiveData;
	}

	public void addRewardReceiveData(Integer index) {
		rewardReceiveData.add(index);
		build();
	}

	/**
	 * For each gang progress entry whose key is not yet received, the key is recorded and its drop
	 * id is granted as a reward. Today's received list and today's honor are then reset. Example:
	 * progress keys 1, 2 and 3 with 1 received gives rewards for 2 and 3, then an empty list.
	 */
	public synchronized void reset() {
		
		for (Map.Entry<Integer, Integer> entry : getGamePlayer().gangModular.getGangById(getBean().getGangId()).getProgressAndDropId().entrySet()) {
			if(rewardReceiveData.contains(entry.getKey())) {
				continue;
			}
			addRewardReceiveData(entry.getKey());
			getGamePlayer().roleRewardModular
				.addReward("加固结界宝箱", "昨日未领取的加固进度奖励。", entry.getValue());
		}
		
		rewardReceiveData.clear();
		getBean().setTodayHonor(0);
		build();
	}

	/**
	 * Reads an int count and then that many ints; null reward bytes leave the list empty.
	 */
	public void parse() {
		if (getBean().getRewardInfo() == null) {
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(getBean().getRewardInfo()));
		try {
			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				rewardReceiveData.add(in.readInt());
			}
			in.close();
		} catch (Exception e) {
			logger.error("奖励领取信息数据解析错误");
		}
	}

	/**
	 * Writes the count and then each index as an int, the same layout parse reads.
	 */
	public void build() {
		if (rewardReceiveData != null) {
			try {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bout);
				out.writeInt(rewardReceiveData.size());
				for (int i = 0; i < rewardReceiveData.size(); i++) {
					out.writeInt(rewardReceiveData.get(i));
				}
				out.flush();
				out.close();
				getBean().setRewardInfo(bout.toByteArray());
				getBean().setOperatorType(OperateType.UPDATE);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Non-positive values are ignored. Otherwise both counters grow, e.g. today 5 and total 40
	 * with 3 added become 8 and 43.
	 */
	public void buildGang(int addValue){
		if(addValue <=0){
			return;
		}
		getBean().setTodayHonor(getBean().getTodayHonor()+ addValue);
		getBean().setTotalHonor(getBean().getTotalHonor()+addValue);
		getBean().setOperatorType(OperateType.UPDATE);
	}
}
