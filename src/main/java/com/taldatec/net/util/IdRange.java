package com.taldatec.net.util;

/**
 * Nothing here checks or enforces min <= max.
 */
public class IdRange {

	/** the min value of id range */
	public long min;
	/** the max value of id range */
	public long max;

}
