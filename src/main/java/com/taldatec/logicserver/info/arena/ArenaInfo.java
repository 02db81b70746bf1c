/*
 * Collects arena drop groups per attempt number, read from the inherited times counter, then
 * either grants them or writes them into the arena end reply. Both add methods key on getTimes()
 * at the moment of the call, so they must be called while the counter points at the attempt being
 * played. rewardDrop calls reward() on every stored group. addDropMsg reads the groups back by
 * index 1 to getTimes().
 */
package com.taldatec.logicserver.info.arena;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.Battle;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.protocol.S2C_Protocol;

import java.util.HashMap;
import java.util.Map;

public class ArenaInfo extends Battle {

	/**
	 * Keyed by attempt number; a single group per attempt gathers every normal reward added during
	 * that attempt.
	 */
	private Map<Integer, DropGroup> normalDroupInfo = new HashMap<Integer, DropGroup>();
	/**
	 * One box group per attempt; adding again during the same attempt replaces the earlier group.
	 */
	private Map<Integer, DropGroup> boxDroupInfo = new HashMap<Integer, DropGroup>();

	public ArenaInfo(BattleInfo battleInfo, int times) {
		super(battleInfo, times);
	}

	public void addNormalReward(GamePlayer player, ChangeInfo dropGoodsInfo) {
		DropGroup normal = normalDroupInfo.get(getTimes());
		if (normal == null) {
			normal = new DropGroup(player, EPlayType.ArenaChapter);
			normalDroupInfo.put(getTimes(), normal);
		}
		normal.addDropGoods(dropGoodsInfo);
	}

	public void addBoxDroupInfo(DropGroup dropGroup) {
		boxDroupInfo.put(getTimes(), dropGroup);
	}

	public void rewardDrop() {
		for (DropGroup dropGroup : normalDroupInfo.values()) {
			dropGroup.reward();
		}
		for (DropGroup dropGroup : boxDroupInfo.values()) {
			dropGroup.reward();  
		}
	}

	public Map<Integer, DropGroup> getNormalDroupInfo() {
		return normalDroupInfo;
	}

	public Map<Integer, DropGroup> getBoxDroupInfo() {
		return boxDroupInfo;
	}

	/**
	 * Builds one RobReward per attempt from 1 to getTimes() and adds it even when that attempt has
	 * no drops, so the reply holds exactly getTimes() entries; groups keyed outside that range are
	 * not sent.
	 */
	public void addDropMsg(GamePlayer player, S2C_Protocol.ArenaEndReturn.Builder arenaEndReturn) {
		for (int i = 1; i <= getTimes(); i++) {
			S2C_Protocol.RobReward.Builder robReward = S2C_Protocol.RobReward.newBuilder();
			if (this.getNormalDroupInfo().get(i) != null) {
				for (ChangeInfo dropGoodsInfo : this.getNormalDroupInfo().get(i).getAllDropGoodsInfo()) {
					if (dropGoodsInfo != null) {
						robReward.addAllNormalReward(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
			}
			if (this.getBoxDroupInfo().get(i) != null) {
				for (ChangeInfo dropGoodsInfo : this.getBoxDroupInfo().get(i).getAllDropGoodsInfo()) {
					if (dropGoodsInfo != null) {
						robReward.addAllBoxDrop1(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
				// When at most one attempt is expected, two further groups are built from the
				// fake-reward drop group constant and placed in boxDrop2 and boxDrop3; they are
				// local to this method, so they are shown to the player but never passed to
				// reward().
				if (this.getExpectTimes() <= 1) { 
					DropGroup showBox = new DropGroup(player,
							ConstantDefData.ARENA_FAKEREWARD_DROPGROUP,
							EPlayType.ArenaChapter);
					for (ChangeInfo dropGoodsInfo : showBox
							.getAllDropGoodsInfo()) {
						if (dropGoodsInfo != null) {
							robReward.addAllBoxDrop2(dropGoodsInfo
									.getGoodInfoMsgList());
						}
					}

					showBox = new DropGroup(player,
							ConstantDefData.ARENA_FAKEREWARD_DROPGROUP,
							EPlayType.ArenaChapter);
					for (ChangeInfo dropGoodsInfo : showBox
							.getAllDropGoodsInfo()) {
						if (dropGoodsInfo != null) {
							robReward.addAllBoxDrop3(dropGoodsInfo
									.getGoodInfoMsgList());
						}
					}
				}
			}
			arenaEndReturn.addArenaReward(robReward);
		}

	}

}
