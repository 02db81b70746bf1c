/*
 * Gives game code one shared entry point for writing and reading accessory strengthening log
 * records. Writes are wrapped in a Task built on the log executor's default queue and passed to
 * getIn. Reads call the DAO directly and turn any exception into a logged error and a null result.
 */
package com.taldatec.dao.sql.log.accessorystrengthen;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class AccessoryStrengthenProvider extends BaseDataProvider {

	private static AccessoryStrengthenProvider instance;

	private AccessoryStrengthenProvider() {
	}

	/**
	 * Built on the first call, which is also when the logger and dao fields below are initialised.
	 */
	public static AccessoryStrengthenProvider getInstance() {
		if (instance == null) {
			instance = new AccessoryStrengthenProvider();
		}
		return instance;
	}

	private Logger logger = Logger
			.getLogger(AccessoryStrengthenProvider.class);
	/**
	 * Looked up during construction, so the log server DAO configuration must be reachable before
	 * the first getInstance call.
	 */
	private IAccessoryStrengthenDao dao = (IAccessoryStrengthenDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager().getDao(
					IAccessoryStrengthenDao.class);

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
	public boolean addAccessoryStrengthenBean(final BaseLogBean baseLogBean){
		Task t = new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
			@Override
			protected void taskContent() throws Exception {
				dao.addAccessoryStrengthenBean(baseLogBean);
			}
		};
		t.getIn();
		// True is returned without reading any outcome of the insert inside taskContent.
		return true;
	}

	/**
	 * 根据ID查询
	 * 
	 * @param activityListId
	 */
	public AccessoryStrengthenBean getAccessoryStrengthenBean(long activityListId) {
		try {
			return dao.getAccessoryStrengthenBean(activityListId);
		} catch (Exception e) {
			logger.error(
					"【getAccessoryStrengthenBean(" + activityListId + ")】【t_log_accessory_strengthen】异常信息："
							+ e.getMessage(), e);
		}
		// Reached only after an exception was logged with the id and table name.
		return null;
	}
}
