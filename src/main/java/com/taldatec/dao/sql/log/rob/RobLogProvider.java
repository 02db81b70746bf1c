/*
 * Lazily created single provider that queues each rob log insert as a task on the log executor's
 * default queue, so callers do not wait for the database. The DAO is fetched from the log-server
 * DAO manager while the instance is built.
 */
package com.taldatec.dao.sql.log.rob;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class RobLogProvider extends BaseDataProvider {

	private static RobLogProvider instance;

	private RobLogProvider() {

	}

	public static RobLogProvider getInstance() {

		if (instance == null) {
			instance = new RobLogProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(RobLogProvider.class);
	/**
	 * Resolved during construction, so the DAO config must already be available.
	 */
	private IRobLogDao dao = (IRobLogDao) SpringContextHolder.getDaoConfig()
			.getLogServerDaoManager().getDao(IRobLogDao.class);

	@Override
	public void savePojo(BasePojo pojo) {

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> collection) {

	}

	public boolean addLogBean(final BaseLogBean baseLogBean) {
		new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
			@Override
			protected void taskContent() throws Exception {
				dao.addLogBean(baseLogBean);

			}
		}.getIn();
		// Returned as soon as the task is queued, before the insert runs.
		return true;
	}
}
