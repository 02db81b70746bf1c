package com.taldatec.logicserver.drop.type;

import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.DropRule;

/**
 * Every entry of the group is offered; the player later takes one of them with
 * DropGroup.reward(index).
 */
public class SelectDrop extends DropRule {

	public SelectDrop(DropGroup dropGroup) {
		super(dropGroup);
	}

	@Override
	public void drop(int dropGroupId) {
		for (DropDefData dropDefData : DropDefDataManager.getInstance().getDropGroupData(dropGroupId)) {
			getDropGroup().addDropGoods(this.getDropGoodsInfo(dropDefData));
		}
		super.release();
	}
}
