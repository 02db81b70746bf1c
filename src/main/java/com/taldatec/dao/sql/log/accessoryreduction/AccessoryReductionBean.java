/*
 * Holds one accessory breakdown log record. It extends the common log bean with the accessory id,
 * template id, coin cost and a text list of awards, and only stores values through plain accessors
 * until the reduction DAO inserts it.
 */
package com.taldatec.dao.sql.log.accessoryreduction;

import com.taldatec.dao.BaseLogBean;

/**
 * 分解配件bean，对应t_log_accessory_reduction
 */
public class AccessoryReductionBean extends BaseLogBean{
	private int accessoryId; // 配件id
	private int accessoryRefId; // 配件模板id
	private int costCoin; // 花费的金币
	private String awards; // 获得的道具

	public int getAccessoryId() {
		return accessoryId;
	}

	public void setAccessoryId(int accessoryId) {
		this.accessoryId = accessoryId;
	}

	public int getAccessoryRefId() {
		return accessoryRefId;
	}

	public void setAccessoryRefId(int accessoryRefId) {
		this.accessoryRefId = accessoryRefId;
	}

	public int getCostCoin() {
		return costCoin;
	}

	public void setCostCoin(int costCoin) {
		this.costCoin = costCoin;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

}
