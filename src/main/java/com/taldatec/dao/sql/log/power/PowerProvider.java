/*
 * Lazily created single provider for the power log. Writes are queued as tasks on the log
 * executor's default queue. Reads run on the calling thread and log any failure. The DAO comes
 * from the log-server DAO manager while the instance is built.
 */
package com.taldatec.dao.sql.log.power;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class PowerProvider extends BaseDataProvider {

	private static PowerProvider instance;

	private PowerProvider() {

	}

	public static PowerProvider getInstance() {

		if (instance == null) {
			instance = new PowerProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(PowerProvider.class);
	/**
	 * This field initializer runs inside the constructor, so the Spring holder's DAO config must
	 * be ready before the first getInstance call.
	 */
	private IPowerDao dao = (IPowerDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager()
			.getDao(IPowerDao.class);

	@Override
	public void savePojo(BasePojo pojo) {

	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	public boolean addPowerBean(final BaseLogBean baseLogBean) {
		new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
			@Override
			protected void taskContent() throws Exception {
			
				dao.addPowerBean(baseLogBean);
			}
		}.getIn();
		// True only means the task was queued; the outcome of the insert is not known here.
		return true;
	}
	
	public PowerBean getPowerBean(long roleId) {

		try {
			// The roleId argument is passed on as the DAO's userId parameter.
			return dao.getPowerBean(roleId);
		} catch (Exception e) {
			logger.error("【getPowerBean(" + roleId + ")】【t_log_power】异常信息：" + e.getMessage(), e);
		}
		// Null is what callers see after any exception, once the error has been logged.
		return null;
	}
}
