package com.taldatec.logicserver.info.change;

import com.taldatec.data.enumflag.EDropType;

/**
 * A change of cards or artifacts; these also carry the level the new ones start at.
 */
public class ChangeCardInfo extends ChangeInfo {

	private int level;

	public ChangeCardInfo(EDropType dropType, int refId, int level, int count) {
		super(dropType, refId, count);
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
