/*
 * Holds one cornucopia activity log record: awards and cornucopiaGoods are single Strings whose
 * format the caller decides, and cornucopiaCount is an int that stays 0 when unset.
 */
package com.taldatec.dao.sql.log.activitycornucopia;

import com.taldatec.dao.BaseLogBean;

@SuppressWarnings("serial")
public class ActivityCornucopiaBean extends BaseLogBean{
	
	private String awards;
	private int cornucopiaCount;
	private String cornucopiaGoods;
	
	public String getAwards() {
		return awards;
	}
	public void setAwards(String awards) {
		this.awards = awards;
	}
	public int getCornucopiaCount() {
		return cornucopiaCount;
	}
	public void setCornucopiaCount(int cornucopiaCount) {
		this.cornucopiaCount = cornucopiaCount;
	}
	public String getCornucopiaGoods() {
		return cornucopiaGoods;
	}
	public void setCornucopiaGoods(String cornucopiaGoods) {
		this.cornucopiaGoods = cornucopiaGoods;
	}
	
	
	
}
