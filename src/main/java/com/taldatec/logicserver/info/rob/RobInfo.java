/*
 * Holds the per-round drop results of one rob battle and turns them into rewards and a client
 * reply. Drops are stored in two maps keyed by the `getTimes()` value current when each drop is
 * added: normal drops are merged into one group per key, and box drops replace one group per key.
 * `rewardDrop` pays every stored group, and `addDropMsg` reads the same maps back round by round
 * to fill a `RobEndReturn`.
 */
package com.taldatec.logicserver.info.rob;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.Battle;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.protocol.S2C_Protocol;

import java.util.HashMap;
import java.util.Map;

public class RobInfo extends Battle {
	
	/**
	 * Keyed by `getTimes()`. Several `addNormalReward` calls under the same key accumulate into
	 * one `DropGroup`.
	 */
	private Map<Integer,DropGroup> normalDroupInfo = new HashMap<Integer,DropGroup>();
	/**
	 * Keyed by `getTimes()`. A later `addBoxDroupInfo` under the same key replaces the earlier
	 * group.
	 */
	private Map<Integer,DropGroup> boxDroupInfo = new HashMap<Integer,DropGroup>();//每次的宝箱掉落，按次数记录
	
	private int pieceId;
	private int resultCode = ErrorCodeDefData.SUCCESS;
	
	
	public RobInfo(int pieceId, BattleInfo battleInfo,int times){
		super(battleInfo,times);
		this.pieceId = pieceId;
	}
	
	public int getPieceId() {
		return pieceId;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Creates the round's group lazily on the first normal drop for the current `getTimes()`
	 * value, then appends to it.
	 */
	public void addNormalReward(GamePlayer owner, ChangeInfo dropGoodsInfo){
		DropGroup normal = this.normalDroupInfo.get(getTimes());
		if(normal == null)
		{
			normal = new DropGroup(owner,EPlayType.Rob);
			this.normalDroupInfo.put(getTimes(), normal);
		}
		normal.addDropGoods(dropGoodsInfo);
	}
	
	public void addBoxDroupInfo(DropGroup dropGroup){
		this.boxDroupInfo.put(getTimes(), dropGroup);
	}
	
	/**
	 * Pays every stored group, normal ones before box ones, whatever key they were stored under.
	 */
	public void rewardDrop(){
		for (DropGroup dropGroup : this.normalDroupInfo.values()) {
			dropGroup.reward();
		}
		for (DropGroup dropGroup : this.boxDroupInfo.values()) {
			dropGroup.reward();
		}
	}
	

	
	public Map<Integer,DropGroup> getNormalDroupInfo() {
		return normalDroupInfo;
	}


	public Map<Integer,DropGroup> getBoxDroupInfo() {
		return boxDroupInfo;
	}


	/**
	 * 将掉落物消息加入消息列表
	 * @param robReturn
	 */
	public void addDropMsg(S2C_Protocol.RobEndReturn.Builder robReturn,boolean isSweep){
		// Rounds are read from key 1 up to `getTimes()`, so a group stored under any other key is
		// not sent. A round with no drops still adds an empty `RobReward`, so the reply holds one
		// entry per round; for example, `times` 3 gives three entries.
		for(int i = 1;i<= this.getTimes();i++)
		{
			S2C_Protocol.RobReward.Builder robReward = S2C_Protocol.RobReward.newBuilder();
			if (null != this.getNormalDroupInfo().get(i)) {
				for (ChangeInfo dropGoodsInfo : this.getNormalDroupInfo().get(i).getAllDropGoodsInfo()) {
					if (dropGoodsInfo != null) {
						robReward.addAllNormalReward(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
			}
			if (null != this.getBoxDroupInfo().get(i)) {
				for (ChangeInfo dropGoodsInfo : this.getBoxDroupInfo().get(i).getAllDropGoodsInfo()) {
					if (dropGoodsInfo != null) {
						robReward.addAllBoxDrop1(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
				
				// These groups are built only when the round has a box drop and this is not a
				// sweep. They are read only to fill `boxDrop2` and `boxDrop3`, and `reward()` is
				// never called on them.
				if(!isSweep)
				{
					DropGroup showBox = new DropGroup(this.getBattleInfo().getBlue(), ConstantDefData.ROB_FAKEREWARD_DROPGROUP,EPlayType.Rob);
					for (ChangeInfo dropGoodsInfo : showBox.getAllDropGoodsInfo()) {
						if (dropGoodsInfo != null) {
							robReward.addAllBoxDrop2(dropGoodsInfo.getGoodInfoMsgList());
						}
					}
					showBox = new DropGroup(this.getBattleInfo().getBlue(),ConstantDefData.ROB_FAKEREWARD_DROPGROUP,EPlayType.Rob);
					for (ChangeInfo dropGoodsInfo : showBox.getAllDropGoodsInfo()) {
						if (dropGoodsInfo != null) {
							robReward.addAllBoxDrop3(dropGoodsInfo.getGoodInfoMsgList());
						}
					}
				}
			}
			robReturn.addRobReward(robReward);
		}
	}
	
	public GamePlayer getBlue() {
		return getBattleInfo().getBlue();
	}
	
}
