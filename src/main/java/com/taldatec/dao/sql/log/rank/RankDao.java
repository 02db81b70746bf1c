/*
 * Stores a rank log bean through the addRankLogBean SQL map insert statement.
 */
package com.taldatec.dao.sql.log.rank;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class RankDao extends BaseSqlMapDao implements IRankDao {

	public RankDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addLogBean(BaseLogBean baseLogBean) {
		insert("addRankLogBean", baseLogBean);
	}

}
