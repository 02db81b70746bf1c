/*
 * Base for drop rules: holds the DropGroup that results are added to and turns a drop definition
 * into a ChangeInfo. release() detaches the group, after which getOwner() returns null.
 */
package com.taldatec.logicserver.drop.util;

import com.taldatec.data.dropdef.DropDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.TypeFactory;

public abstract class DropRule implements IDropRule {

	private DropGroup dropGroup;

	public DropRule(DropGroup dropGroup) {
		this.setDropGroup(dropGroup);
	}

	@Override
	public void release() {
		this.setDropGroup(null);
	}

	public DropGroup getDropGroup() {
		return dropGroup;
	}

	public void setDropGroup(DropGroup dropGroup) {
		this.dropGroup = dropGroup;
	}

	public ChangeInfo getDropGoodsInfo(DropDefData dropDefData) {
		// The count is drawn between MinNum and MaxNum via GameUtil.randomInt, and DropLevel is
		// passed through unchanged.
		int randomNum = GameUtil.randomInt(dropDefData.MinNum, dropDefData.MaxNum);
		return TypeFactory.createAddGoodsInfo(
				dropDefData.DropType, dropDefData.DropID, randomNum,
				dropDefData.DropLevel);
	}

	public GamePlayer getOwner() {
		return dropGroup == null ? null : dropGroup.getOwner();
	}
}
