/*
 * Per-instance budget of allowed calls per operation. The constructor copies each OperationEnum
 * limit, and each successful operate call spends one, with no refill.
 */
package com.taldatec.net.util;

import java.util.HashMap;

public class OperationLimitManager {
	
	private HashMap<Integer, Integer> requestLimitMap = new HashMap<>();
	
	public OperationLimitManager() {

		for (OperationEnum opt : OperationEnum.values()) {
			
			requestLimitMap.put(opt.getId(), opt.getLimit());
		}
	}
	
	public boolean operate(OperationEnum optEnum) {
		
		// With limit 5, the first five calls return true and leave 0; the sixth returns false.
		int limit = requestLimitMap.get(optEnum.getId());
		if (limit > 0) {
			
			requestLimitMap.put(optEnum.getId(), limit-1);
			return true;
		}
		
		return false;
	}
}
