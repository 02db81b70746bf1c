package com.taldatec.logicserver.info.challenge;

/**
 * A bonus to one attribute in battle: a flat amount and a percentage.
 */
public class AttributeFixInfo {

	private int attributeTypeId;
	private int addNum;
	private int addPercent;

	public AttributeFixInfo(int attributeTypeId, int addNum, int addPercent) {
		this.attributeTypeId = attributeTypeId;
		this.addNum = addNum;
		this.addPercent = addPercent;
	}

	public int getAttributeTypeId() {
		return attributeTypeId;
	}

	public int getAddNum() {
		return addNum;
	}

	public int getAddPercent() {
		return addPercent;
	}
}
