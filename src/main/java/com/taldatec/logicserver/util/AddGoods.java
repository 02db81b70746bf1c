/*
 * Gathers goods into a drop group for one owner and play type, then grants them. Callers add
 * entries and call reward once; reward grants the goods, releases the group and drops it.
 */
package com.taldatec.logicserver.util;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;

public class AddGoods {
	
	DropGroup dropGroup;
	
	public AddGoods() {
		dropGroup = new DropGroup();
	}
	
	public AddGoods(GamePlayer owner, EPlayType playType) {
		dropGroup = new DropGroup(owner, playType);
	}

	/**
	 * Adds a single entry and rewards at once, so the object is spent when construction returns.
	 */
	public AddGoods(GamePlayer owner, EDropType dropType, int refId, int count,
			EPlayType playType) {
		dropGroup = new DropGroup(owner, playType);
		this.add(dropType, refId, count);
		this.reward();
	}
	
	public AddGoods(GamePlayer player, ChangeInfo addGoodsInfo, EPlayType playType) {
		this(player, addGoodsInfo.getDropType(), addGoodsInfo.getRefId(), addGoodsInfo.getCount(), playType);
	}
	
	public void add(EDropType dropType, int refId, int count) {
		dropGroup.addDropGoods(TypeFactory.createAddGoodsInfo(dropType, refId, count, 1));
	}
	
	/**
	 * After this the group is null, so any later add or reward throws NullPointerException.
	 */
	public void reward() {
		dropGroup.reward();
		dropGroup.release();
		dropGroup = null;
	}
	
}
