/*
 * Maps server row insert and lookup onto the addServerBean and getServerBean SQL map statements.
 */
package com.taldatec.dao.sql.log.server;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class ServerDao extends BaseSqlMapDao implements IServerDao {

	public ServerDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addServerBean(ServerBean serverBean) {
		insert("addServerBean", serverBean);
	}

	@Override
	public ServerBean getServerBean(long id) {
		// A long id is passed as the parameter, while the bean's own id field is an int.
		return (ServerBean) queryForObject("getServerBean", id);
	}
}
