/*
 * A lazily created singleton that game code calls to write and read refine log rows in the log
 * server database. Inserts are wrapped in a Task queued on the log executor's default queue, and
 * the database call runs inside that task. Reads call the DAO directly and turn any exception into
 * a logged error and a null result.
 */
package com.taldatec.dao.sql.log.accessoryrefine;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class AccessoryRefineProvider extends BaseDataProvider {
	private AccessoryRefineProvider() {};
	private static AccessoryRefineProvider instance;
	public static AccessoryRefineProvider getInstance(){
		if (instance == null) {
			instance = new AccessoryRefineProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(AccessoryRefineProvider.class);
	/**
	 * Resolved once, when the singleton is built, from the log server DAO manager.
	 */
	private IAccessoryRefineDao dao = (IAccessoryRefineDao)SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IAccessoryRefineDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {}
	
	public boolean addAccessoryRefineBean(final BaseLogBean baseLogBean){
		new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			protected void taskContent() throws Exception {
				dao.addAccessoryRefineBean(baseLogBean);
			}
		}.getIn();
		// True is returned unconditionally after queuing, so it does not report whether the insert
		// succeeded.
		return true;
	}
	
	public AccessoryRefineBean getAccessoryRefineBean(long id){
		try {
			return dao.getAccessoryRefineBean(id);
		} catch (Exception e) {
			logger.error("【getAccessoryRefineBean("+id+")】【t_log_accessory_refine】异常信息："+e.getMessage(), e);
			return null;
		}
	}


}
