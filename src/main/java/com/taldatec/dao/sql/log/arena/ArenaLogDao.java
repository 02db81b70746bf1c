/*
 * Arena log DAO with one write: it inserts the log bean through the "addArenaLogBean" iBATIS
 * statement of the base SQL-map DAO and has no read.
 */
package com.taldatec.dao.sql.log.arena;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class ArenaLogDao extends BaseSqlMapDao implements IArenaLogDao {
    public ArenaLogDao(DaoManager daoManager) {
	super(daoManager);
    }

    @Override
    public void addLogBean(BaseLogBean baseLogBean) {
	insert("addArenaLogBean", baseLogBean);
    }

}
