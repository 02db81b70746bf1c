/*
 * Declares insert and lookup by id for server rows in the log database.
 */
package com.taldatec.dao.sql.log.server;

public interface IServerDao {
	
	public void addServerBean(ServerBean serverBean);

	public ServerBean getServerBean(long id);
}
