package com.taldatec.dao.sql.log.online;

import com.taldatec.dao.BaseLogBean;

/**
 * Row of t_log_online: the number of players online when it was taken.
 */
public class OnlineBean extends BaseLogBean {
	private int onlineNum;

	public OnlineBean(int onlineNum) {
		this.onlineNum = onlineNum;
	}

	public int getOnlineNum() {
		return onlineNum;
	}

	public void setOnlineNum(int onlineNum) {
		this.onlineNum = onlineNum;
	}
}
