/*
 * Shared access point for get-power activity log records. A write becomes a Task on the log
 * executor's default queue that is passed to getIn, while a read calls the DAO at once and
 * converts any exception into a logged error and null.
 */
package com.taldatec.dao.sql.log.activitygetpower;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ActivityGetpowerProvider extends BaseDataProvider {

	private static ActivityGetpowerProvider instance;

	private ActivityGetpowerProvider() {
	}

	/**
	 * Creates the instance, and so runs the DAO lookup, on the first call only.
	 */
	public static ActivityGetpowerProvider getInstance() {
		if (instance == null) {
			instance = new ActivityGetpowerProvider();
		}
		return instance;
	}

	private Logger logger = Logger
			.getLogger(ActivityGetpowerProvider.class);
	/**
	 * Fetched at construction, so the log server DAO manager must be configured before getInstance
	 * is first called.
	 */
	private IActivityGetpowerDao dao = (IActivityGetpowerDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager().getDao(
					IActivityGetpowerDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}

	/**
	 * 添加
	 * 
	 * @param baseLogBean
	 */
	public boolean addActivityGetpowerBean(final BaseLogBean baseLogBean){
		Task t = new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
			@Override
			protected void taskContent() throws Exception {
				dao.addActivityGetpowerBean(baseLogBean);
			}
		};
		t.getIn();
		// No outcome of the insert is checked before true is returned.
		return true;
	}

	/**
	 * 根据ID查询
	 * 
	 * @param activityListId
	 */
	public ActivityGetpowerBean getActivityGetpowerBean(long activityListId) {
		try {
			return dao.getActivityGetpowerBean(activityListId);
		} catch (Exception e) {
			logger.error(
					"【getActivityGetpowerBean(" + activityListId + ")】【t_log_activity_getpower】异常信息："
							+ e.getMessage(), e);
		}
		// Reached only when the catch block ran.
		return null;
	}
}
