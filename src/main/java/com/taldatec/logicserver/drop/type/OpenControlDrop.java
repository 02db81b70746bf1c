package com.taldatec.logicserver.drop.type;

import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.DropRule;

/**
 * Drops the one entry that matches the player's progress. In these groups the Probability column
 * holds an OpenControlDef id; the manager sorts the entries by it from high to low, so the first
 * entry whose control the player has opened is the furthest one reached. An id without a
 * definition counts as open, so an entry with 0 serves as the default.
 */
public class OpenControlDrop extends DropRule {

	public OpenControlDrop(DropGroup dropGroup) {
		super(dropGroup);
	}

	@Override
	public void drop(int dropGroupId) {
		GamePlayer owner = getOwner();
		if (owner != null) {
			for (DropDefData dropDefData : DropDefDataManager.getInstance().getDropGroupData(dropGroupId)) {
				if (owner.openControlModular.isOpened(dropDefData.Probability)) {
					getDropGroup().addDropGoods(this.getDropGoodsInfo(dropDefData));
					break;
				}
			}
		}
		super.release();
	}
}
