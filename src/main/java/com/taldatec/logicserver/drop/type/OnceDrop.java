/*
 * Gives at most one probability-based reward per call, with every check sharing a single roll,
 * while counter-tracked entries are decided by the owner's roleDropCountModular. Without counter
 * entries, the first entry whose Probability beats the roll drops. With them, counters are tried
 * in ascending order before the group's entries are walked.
 */
package com.taldatec.logicserver.drop.type;

import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.drop.util.DropRule;
import com.taldatec.logicserver.util.GameUtil;

import java.util.TreeSet;

public class OnceDrop extends DropRule {

	public OnceDrop(DropGroup dropGroup) {
		super(dropGroup);
	}

	@Override
	public void drop(int dropGroupId) {
		int randomResult = GameUtil.randomInt(10000);
		TreeSet<Integer> counterIdSet = DropDefDataManager.getInstance().getCounterDropGroup().get(dropGroupId);


		if (counterIdSet != null) {
			// ID of the definition already given, or -1 while nothing has dropped; once set, it
			// blocks later plain entries.
			int dropedId = -1;
			for (Integer counterId : counterIdSet) {
				if (getOwner().roleDropCountModular.dropAble(counterId)) {
					if (getOwner().roleDropCountModular.dropAble(counterId,
							randomResult, dropedId == -1)) {
						this.getDropGroup().addDropGoods(
								this.getDropGoodsInfo(DropDefDataManager
										.getInstance().getCounter(counterId)));

						dropedId = DropDefDataManager.getInstance().getCounter(
								counterId).ID;
						break;
					}
				}
			}

			for (DropDefData dropDefData : DropDefDataManager.getInstance()
					.getDropGroupData(dropGroupId)) {
				if (counterIdSet.contains(dropDefData.CounterNum)
						&& dropedId != dropDefData.ID) {
					if (getOwner().roleDropCountModular.dropAble(
							dropDefData.CounterNum, randomResult,
							dropedId == -1)) {
						this.getDropGroup().addDropGoods(
								this.getDropGoodsInfo(dropDefData));
						dropedId = dropDefData.ID;
					}
				} else {
					// The counter entry that already dropped lands here too and is skipped because
					// dropedId is set.
					if (dropedId == -1
							&& randomResult < dropDefData.Probability) {
						this.getDropGroup().addDropGoods(
								this.getDropGoodsInfo(dropDefData));
						dropedId = dropDefData.ID;
					}
				}
			}
		} else {
			for (DropDefData dropDefData : DropDefDataManager.getInstance()
					.getDropGroupData(dropGroupId)) {
				// Probability is not cumulative: a roll of 3000 against entries of 2000 then 5000
				// drops the second entry.
				if (randomResult < dropDefData.Probability) {
					this.getDropGroup().addDropGoods(
							this.getDropGoodsInfo(dropDefData));
					break;
				}
			}
		}
		super.release();
		
	}
}
