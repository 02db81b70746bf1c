/*
 * Single shared access point for cornucopia activity log records. Adding wraps the DAO insert in a
 * Task on the log executor's default queue and calls getIn on it, and querying goes straight to
 * the DAO, logging any exception and returning null instead of throwing.
 */
package com.taldatec.dao.sql.log.activitycornucopia;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ActivityCornucopiaProvider extends BaseDataProvider {

	private static ActivityCornucopiaProvider instance;

	private ActivityCornucopiaProvider() {
	}

	/**
	 * The instance, with its logger and DAO lookup, is created only on the first call.
	 */
	public static ActivityCornucopiaProvider getInstance() {
		if (instance == null) {
			instance = new ActivityCornucopiaProvider();
		}
		return instance;
	}

	private Logger logger = Logger
			.getLogger(ActivityCornucopiaProvider.class);
	/**
	 * Resolved while the instance is built, so the DAO configuration has to exist by the first
	 * getInstance call.
	 */
	private IActivityCornucopiaDao dao = (IActivityCornucopiaDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager().getDao(
					IActivityCornucopiaDao.class);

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
	public boolean addActivityCornucopiaBean(final BaseLogBean baseLogBean){
		Task t = new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
			@Override
			protected void taskContent() throws Exception {
				dao.addActivityCornucopiaBean(baseLogBean);
			}
		};
		t.getIn();
		// The result is true regardless of what happens to the insert in taskContent.
		return true;
	}

	/**
	 * 根据ID查询
	 * 
	 * @param activityListId
	 */
	public ActivityCornucopiaBean getActivityCornucopiaBean(long activityListId) {
		try {
			return dao.getActivityCornucopiaBean(activityListId);
		} catch (Exception e) {
			logger.error(
					"【getActivityCornucopiaBean(" + activityListId + ")】【t_log_activity_cornucopia】异常信息："
							+ e.getMessage(), e);
		}
		// Only reached after the catch block has logged the failure.
		return null;
	}
}
