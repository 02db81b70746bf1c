/*
 * Holds a minimum-time value, set through setMinTime, next to a class logger.
 */
package com.taldatec.net.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Monitor {

	private final static Logger log = LoggerFactory.getLogger(Monitor.class);
	
	private long minTime;

	public void setMinTime(long min) {
		this.minTime = min;
	}
	
}
