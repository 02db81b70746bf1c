/*
 * Runnable wrapper that times a subclass's update call, logs a performance line when it runs
 * slowly, and logs any exception instead of letting it escape.
 */
package com.taldatec.net.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AsynDataUpdater implements Runnable {
	
	public AsynDataUpdater(String desc) {
		this.desc = desc;
	}
	
	protected static final Logger log = LoggerFactory.getLogger(AsynDataUpdater.class);

	private String desc;
	
	@Override
	public void run() {
		try {
			long start = System.currentTimeMillis();
			update();
			long exetime = System.currentTimeMillis() - start;
			// Only runs over 50 ms are logged, e.g. an update taking 73 ms logs "cost 73ms".
			if (exetime > 50) {
				log.info(String.format("[PERFORMANCE] execute asyn data update %s cost %sms", desc, exetime));
			}
		}
		catch (Exception e) {
			log.error("asyn update error", e);
		}
	}
	
	public abstract void update();

}
