/*
 * Rolls every entry of a drop group independently, so any number of them can drop in one call.
 * Entries tied to a counter definition are decided by the owner's roleDropCountModular, each with
 * a fresh roll. The rest are decided by their own Probability out of 10000.
 */
package com.taldatec.logicserver.drop.type;

import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.DropRule;
import com.taldatec.logicserver.util.GameUtil;

public class ParallelDrop extends DropRule {

	public ParallelDrop(DropGroup dropGroup) {
		super(dropGroup);
	}

	@Override
	public void drop(int dropGroupId) {
		// Per-entry counter lookups happen only when the group appears in the counter map.
		if (DropDefDataManager.getInstance().getCounterDropGroup()
				.get(dropGroupId) != null) {
			for (DropDefData dropDefData : DropDefDataManager.getInstance()
					.getDropGroupData(dropGroupId)) {
				if (DropDefDataManager.getInstance().getCounter(
						dropDefData.CounterNum) != null) {
					if (getOwner().roleDropCountModular.dropAble(
							dropDefData.CounterNum, GameUtil
									.randomInt(10000), true)) {
						getDropGroup().addDropGoods(
								this.getDropGoodsInfo(dropDefData));

					}
				} else {
					if (GameUtil.isRandomIn(10000,
							dropDefData.Probability)) {
						getDropGroup().addDropGoods(
								this.getDropGoodsInfo(dropDefData));
					}
				}
			}
		} else {
			for (DropDefData dropDefData : DropDefDataManager.getInstance()
					.getDropGroupData(dropGroupId)) {
				if (GameUtil.isRandomIn(10000,
						dropDefData.Probability)) {
					getDropGroup()
							.addDropGoods(this.getDropGoodsInfo(dropDefData));
				}
			}
		}
		// Clears the rule's DropGroup reference, so getOwner() returns null afterwards.
		super.release();

	}
}
