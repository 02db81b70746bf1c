/*
 * Holds a server's id and first open time. It extends BaseBean, whose operator type the provider
 * resets after a successful insert.
 */
package com.taldatec.dao.sql.log.server;

import com.taldatec.dao.BaseBean;

import java.util.Date;

public class ServerBean extends BaseBean {

	private int id;
	private Date firstOpenTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getFirstOpenTime() {
		return firstOpenTime;
	}

	public void setFirstOpenTime(Date firstOpenTime) {
		this.firstOpenTime = firstOpenTime;
	}
}
