/*
 * Stores a rob log bean through the addRobLogBean SQL map insert statement.
 */
package com.taldatec.dao.sql.log.rob;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class RobLogDao extends BaseSqlMapDao implements IRobLogDao {

	public RobLogDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addLogBean(BaseLogBean baseLogBean) {
		insert("addRobLogBean", baseLogBean);
	}

}
