/*
 * Single, lazily created front for the arena log DAO. The DAO comes from the log-server DAO
 * manager when the instance is built. addLogBean wraps the insert in a Task on the log executor's
 * default queue. The two savePojo overrides do nothing, so arena logs are written only through
 * addLogBean.
 */
package com.taldatec.dao.sql.log.arena;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ArenaLogProvider extends BaseDataProvider {
    private ArenaLogProvider() {
    }

    private static ArenaLogProvider instance;

    public static ArenaLogProvider getInstance() {
	if (instance == null) {
	    instance = new ArenaLogProvider();
	}
	return instance;
    }

    private Logger logger = Logger.getLogger(ArenaLogProvider.class);

    private IArenaLogDao dao = (IArenaLogDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IArenaLogDao.class);

    @Override
    public void savePojo(final BasePojo pojo) {

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {

    }

    /**
     * True comes back once getIn returns, whatever the result of the insert. The bean is final
     * because the anonymous Task captures it.
     */
    public boolean addLogBean(final BaseLogBean baseLogBean) {
	new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
	    @Override
	    protected void taskContent() throws Exception {
		dao.addLogBean(baseLogBean);
	    }
	}.getIn();
	return true;
    }
}
