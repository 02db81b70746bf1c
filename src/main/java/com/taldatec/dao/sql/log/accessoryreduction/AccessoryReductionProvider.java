/*
 * A lazily created singleton that game code calls to write and read breakdown log rows in the log
 * server database. Writes are wrapped in a Task on the log executor's default queue, so the
 * database call runs inside that task rather than directly in the caller. Reads call the DAO
 * directly and turn any exception into a logged error and a null result.
 */
package com.taldatec.dao.sql.log.accessoryreduction;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class AccessoryReductionProvider extends BaseDataProvider {
	private AccessoryReductionProvider(){};
	private static AccessoryReductionProvider instance;
	public static AccessoryReductionProvider getInstance(){
		if(instance == null){
			instance = new AccessoryReductionProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(AccessoryReductionProvider.class);
	/**
	 * Resolved once, when the singleton is built, from the log server DAO manager.
	 */
	private IAccessoryReductionDao dao = (IAccessoryReductionDao)SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IAccessoryReductionDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {}
	
	public boolean addAccessoryReductionBean(final BaseLogBean baseLogBean){
		new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			protected void taskContent() throws Exception {
				dao.addAccessoryReductionBean(baseLogBean);
			}
		}.getIn();
		// True is returned unconditionally after queuing, so it says nothing about whether the
		// insert succeeded.
		return true;
	}
	
	public AccessoryReductionBean getAccessoryReductionBean(long id){
		try {
			return dao.getAccessoryReductionBean(id);
		} catch (Exception e) {
			// The id and table name are put in the message so a failed lookup can be traced;
			// callers must handle the null.
			logger.error("【getAccessoryReductionBean("+id+")】【t_log_accessory_reduction】异常信息："+e.getMessage(), e);
			return null;
		}
	}
}
