/*
 * Collects the goods rolled from a drop group for one player, grouped by drop type, then grants
 * them, shows them to the client and logs them. A DropRule built by TypeFactory fills the group
 * through addDropGoods, and nested drop-group results create child groups that roll at once. The
 * owner is kept only as a role id and is looked up in the player context on each getOwner() call.
 * Reward steps stop when that lookup returns null. After release() wipes the ids and contents,
 * rewards are no longer logged.
 */
package com.taldatec.logicserver.drop.util;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.dropgroup.DropGroupBean;
import com.taldatec.dao.sql.log.dropgroup.DropGroupProvider;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ELuckyType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.DropGroupRecordId;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DropGroup {
	private long ownerId;
	private int dropGroupId;

	protected EPlayType playType = EPlayType.None;

	/**
	 * LinkedHashMap keeps drop types in first-added order, which fixes the order of
	 * getAllDropGoodsInfo() and so the meaning of reward indices.
	 */
	private Map<EDropType, List<ChangeInfo>> dropGoodsInfo = new LinkedHashMap<EDropType, List<ChangeInfo>>();

	/**
	 * Set false on the child groups built in addDropGoods, so they send no show message of their
	 * own.
	 */
	protected boolean isSendShowGoods = true;

	private Logger logger = Logger.getLogger(DropGroup.class);
	public DropGroup() {
	}

	public DropGroup(GamePlayer owner, EPlayType playType) {
		this.ownerId = owner.joinGameRoleId;
		this.playType = playType;
	}
	
	
	/**
	 * Rolls immediately, so the group is already filled when the constructor returns.
	 */
	public DropGroup(GamePlayer owner, int dropGroupId, EPlayType playType) {		
		this(owner, playType);
		this.dropGroupId = dropGroupId;
		
		this.playType = playType;

		this.drop();
	}
	
	/**
	 * With isRewardNow, the fresh drop is also granted at once via reward().
	 */
	public DropGroup(GamePlayer owner, int dropGroupId, boolean isRewardNow,
			EPlayType playType) {
		this(owner, dropGroupId, playType);
		if (isRewardNow) {
			this.reward();
		}
	}

	public void drop() {
		IDropRule dropRule = TypeFactory.createDropRuleData(this);
		if (dropRule != null) {
			dropRule.drop(dropGroupId);
		}
	}

	public void addDropGoods(ChangeInfo addDropGoods) {
		List<ChangeInfo> dropGoodsList = dropGoodsInfo.get(addDropGoods.getDropType());
		if (dropGoodsList == null) {
			dropGoodsList = new ArrayList<ChangeInfo>();
			dropGoodsInfo.put(addDropGoods.getDropType(), dropGoodsList);
		}
		dropGoodsList.add(addDropGoods);

		// A drop-group result with count 3 builds three child groups from getRefId(), each rolling
		// in its own constructor; a DropGroupRecordId parent makes DropGroupRecordId children.
		if (addDropGoods.getDropType() == EDropType.DropGroup) {
			for (int i = 0; i < addDropGoods.getCount(); i++) {
				if (this instanceof DropGroupRecordId) {
					DropGroupRecordId dropGroupRecordId = new DropGroupRecordId(
							getOwner(), addDropGoods.getRefId(),
							true,
							playType);
					dropGroupRecordId.isSendShowGoods = false;
					addDropGoods.addDropGroup(dropGroupRecordId);
				} else {
					DropGroup dropGroup = new DropGroup(getOwner(), addDropGoods
							.getRefId(), playType);
					dropGroup.isSendShowGoods = false;
					addDropGoods.addDropGroup(dropGroup);
				}
			}
		}
	}

	public DropGroup setLuckType(ELuckyType luckType) {
		for (List<ChangeInfo> typeAddGoodsInfo : dropGoodsInfo.values()) {
			for (ChangeInfo addGoodsInfo : typeAddGoodsInfo) {
				addGoodsInfo.setLuckyType(luckType);
			}
		}
		return this;
	}

	public void reward() {
		this.reward(-1);
	}

	/**
	 * An index above 0 grants only that item of getAllDropGoodsInfo(), counting from 1, and must
	 * not exceed its size; 0 or less grants every type through ChangeUtil.addProcess.
	 */
	public void reward(int index) {
		if (dropGoodsInfo == null) {
			return;
		}
		if (getOwner() == null) {			
			return;
		}
		if (index > 0) {
			List<ChangeInfo> changeInfoList = this.getAllDropGoodsInfo();
			ChangeInfo target = changeInfoList.get(index - 1);
			if (target != null) {
				new AddGoods(getOwner(),
						target, playType);
			}
		} else {
			for (EDropType goodsType : dropGoodsInfo.keySet()) {
				ChangeUtil.addProcess(getOwner(), playType, dropGoodsInfo.get(goodsType));
			}
		}
		if (isSendShowGoods) {
			this.sendShowReward();
		}
		
		// Logging failures are caught, so the reward already granted stands; ownerId is -1 after
		// release(), which skips the log.
		try{
			if(this.ownerId>0){				
				String awardStr = this.getAwardStr(index);
				DropGroupBean dropg = new DropGroupBean();
				dropg.setRoleId(this.ownerId);
				dropg.setDropId(this.getDropGroupId());
				dropg.setAwardStr(awardStr);
				dropg.setPlayType(this.playType.getValue());
				DropGroupProvider.getInstance().addDropGroupBean(dropg);
			}
		} catch (Exception e) {
			logger.error("记录掉落组日志错误", e);
		}

	}

	private void sendShowReward() {
		S2C_Protocol.ShowAwardInfo.Builder builder = S2C_Protocol.ShowAwardInfo
				.newBuilder();
		for (ChangeInfo addGoodsInfo : this.getAllDropGoodsInfo()) {
			builder.addAllRewardGoods(addGoodsInfo.getGoodInfoMsgList());
		}
		// Nothing is sent when no item produced goods messages.
		if ( builder.getRewardGoodsCount() > 0 ) {

			GamePlayer owner = getOwner();
			if (owner != null) {
				IMessage repMessage = MessageHelper.buildQueueRepMessage(
						S2C_CommandEnum.S2C_SHOW_AWARD_INFO.getId(),
						builder.build(), owner);
				MessageHelper.sendMessage(owner.session, repMessage);
				
			}
		}
	}

	public Map<EDropType, List<ChangeInfo>> getDropGoodsInfo() {
		return this.dropGoodsInfo;
	}

	public List<ChangeInfo> getAllDropGoodsInfo() {
		List<ChangeInfo> allDropGoodsInfo = new ArrayList<ChangeInfo>();
		if (dropGoodsInfo != null) {
			for ( List<ChangeInfo> list : dropGoodsInfo.values() ) {
				allDropGoodsInfo.addAll(list);
			}
		}
		
		return allDropGoodsInfo;
	}

	/**
	 * Sums every entry of the type into one new ChangeInfo built from the first entry's drop type
	 * and refId with level -1; for example, counts 3 and 5 give 8. Role entries and missing types
	 * yield null, and effect replaces the stored list with the merged entry.
	 */
	public ChangeInfo combineGoods(EDropType goodsType, boolean effect) {
		ChangeInfo combineGoodsInfo = null;
		if (dropGoodsInfo.containsKey(goodsType)) {
			if(goodsType == EDropType.Role){
				return null;
			}
			List<ChangeInfo> list = dropGoodsInfo.get(goodsType);
			for (ChangeInfo goodsInfo : list) {
				if (combineGoodsInfo == null) {
					combineGoodsInfo = TypeFactory.createAddGoodsInfo(
							goodsInfo.getDropType(), goodsInfo.getRefId(),
							goodsInfo.getCount(), -1);
				} else {
					combineGoodsInfo.setCount(combineGoodsInfo.getCount()
							+ goodsInfo.getCount());
				}
			}

			if (effect) {
				list.clear();
				list.add(combineGoodsInfo);
			}
		}
		return combineGoodsInfo;
	}

	public void combineAllType() {
		// combineGoods changes only list contents, so the key set being iterated is not modified.
		for (EDropType dropType : dropGoodsInfo.keySet()) {
			this.combineGoods(dropType, true);
		}
	}

	public int getDropGroupId() {
		return dropGroupId;
	}

	public void release() {
		ownerId = -1;
		dropGroupId = -1;
		for (List<ChangeInfo> value : dropGoodsInfo.values()) {
			value.clear();
		}
		dropGoodsInfo.clear();
	}

	public GamePlayer getOwner() {
		return (GamePlayer) ApplicationContext.playerContext
				.searchPlayer(ownerId);
	}
	
	public String getAwardStr(){
		return getAwardStr(-1);
	}
	
	/**
	 * Uses the same index rule as reward(int); without an index, the items' log strings are
	 * concatenated in getAllDropGoodsInfo() order.
	 */
	public String getAwardStr(int index){
		String awards = "";
		if(index > 0){
			List<ChangeInfo> changeInfoList = this.getAllDropGoodsInfo();
			ChangeInfo target = changeInfoList.get(index - 1);
			awards = target.getAwardLogStr();
		}else{
		
			for(ChangeInfo changeInfo : this.getAllDropGoodsInfo()){
				awards = awards + changeInfo.getAwardLogStr(); 
			}
		}
		return awards;
	}
}
