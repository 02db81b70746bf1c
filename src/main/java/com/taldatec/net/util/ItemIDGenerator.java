/*
 * Builds 64-bit ids from a gateway number in the top 12 bits, a seconds timestamp in the next 32
 * bits and a 20-bit counter. Callers must call setGatewayString, then init, before generateID;
 * init parses the gateway and stamps the current second. generateID is synchronized, and when the
 * counter overflows it moves the time part forward.
 */
package com.taldatec.net.util;

public class ItemIDGenerator {
	
	// bit: 63~52 gateway id
	// bit: 51~20 seconds
	// bit: 19~0 seq
	
	public static final int seqReset = 1048575; // 2^20 -1
	private long gatewayid;// 0-4095
	private long prefix;
	private int seq;
	private String gatewayString;

	private void setGatewayID(int gatewayid) {
		// Accepted range is 1 to 4094.
		if (gatewayid >= 4095 || gatewayid <= 0) {
			throw new IllegalArgumentException("activityInvalid gatewayid : " + gatewayid);
		}

		this.gatewayid = gatewayid;
	}

	public void init() {
		
		parseGatewayId();
		
		long t = System.currentTimeMillis() / 1000;
		prefix = gatewayid << 52 | t << 20;
		seq = 0;
	}
	
	private void parseGatewayId() {
		
		if (gatewayString.length() <= 3) {
			
			setGatewayID(Integer.parseInt(gatewayString));
		}
		else {
			// Only the last three characters are parsed, e.g. "server042" gives 42; a non-digit
			// there throws NumberFormatException.
			setGatewayID(Integer.parseInt(gatewayString.substring(gatewayString.length() - 3)));
		}
	}

	public synchronized long generateID() {
		++seq;

		if (seq > seqReset) {// 超出20bit的最大值

			// 清0
			long t = (System.currentTimeMillis() / 1000 + 1);
			// The mask keeps only the gateway bits; the time field gets the next second and the
			// counter restarts at 0.
			prefix = (prefix & ~0xFFFFFFFFFFFFFL) | (t << 20);
			seq = 0;
		}

		long id = prefix | seq;
		id = id < 0 ? -id : id;
		if (id > Long.MAX_VALUE) {
			throw new IllegalArgumentException("great than max long value when generateId");
		}

		return id;
	}
	
	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setGatewayString(String gatewayString) {
		this.gatewayString = gatewayString;
	}
}
