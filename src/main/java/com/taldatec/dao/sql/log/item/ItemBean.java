/*
 * Holds one change to a role's stock of an item as a mutable row of t_log_item; id and roleId come
 * from BaseLogBean, and this bean uses curNum where the other change logs use newNum.
 */
package com.taldatec.dao.sql.log.item;

import com.taldatec.dao.BaseLogBean;

/**
 * Row of t_log_item.
 */
public class ItemBean extends BaseLogBean {
	/**
	 * itemId and itemRefId are two separate values; nothing here derives one from the other.
	 */
	private int itemId;
	private int itemRefId;
	/**
	 * oldNum, curNum and changeNum are stored as given; the caller keeps curNum equal to oldNum
	 * plus changeNum.
	 */
	private int oldNum;
	private int curNum;
	private int changeNum;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getItemRefId() {
		return itemRefId;
	}

	public void setItemRefId(int itemRefId) {
		this.itemRefId = itemRefId;
	}

	public int getOldNum() {
		return oldNum;
	}

	public void setOldNum(int oldNum) {
		this.oldNum = oldNum;
	}

	public int getCurNum() {
		return curNum;
	}

	public void setCurNum(int curNum) {
		this.curNum = curNum;
	}

	public int getChangeNum() {
		return changeNum;
	}

	public void setChangeNum(int changeNum) {
		this.changeNum = changeNum;
	}
}
