/*
 * Holds one get-power activity log record, with awards and costs each kept as a single String
 * whose content the caller builds.
 */
package com.taldatec.dao.sql.log.activitygetpower;

import com.taldatec.dao.BaseLogBean;

@SuppressWarnings("serial")
public class ActivityGetpowerBean extends BaseLogBean{
	
	private String awards;
	private String costs;
	
	public String getAwards() {
		return awards;
	}
	public void setAwards(String awards) {
		this.awards = awards;
	}
	public String getCosts() {
		return costs;
	}
	public void setCosts(String costs) {
		this.costs = costs;
	}
}
