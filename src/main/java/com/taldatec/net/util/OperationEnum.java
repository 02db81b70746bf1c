/*
 * Operations that have a per-request count limit. Each one has an id, a limit type and a limit.
 * All five use type 1 with limit 5, and OperationLimitManager loads these by id.
 */
package com.taldatec.net.util;

public enum OperationEnum {
	
	
	FRIEND_LIST(1, 1, 5),
	GANG_LIST(2, 1, 5),
	GANG_MEMBER_LIST(3, 1, 5),
	GANG_DONATE_LIST(4, 1, 5),
	GANG_PRAY_LIST(5, 1, 5),
	;

	private OperationEnum(int id, int type, int limit) {
		this.id = id;
		this.type = type;
		this.limit = limit;
	}
	
	private int id;
	
	/** type 指限制方式。1：每次操作不能超过n次； */
	private int type;
	
	private int limit;
	
	public int getId() {
		return id;
	}
	
	public int getType() {
		return type;
	}
	
	public int getLimit() {
		return limit;
	}
}
