/*
 * Provides a single shared entry for exorcism logs. A lazily created instance holds a DAO from the
 * log-server DAO manager and hands each insert to the log executor's default queue as a Task. Only
 * writing is offered.
 */
package com.taldatec.dao.sql.log.exorcism;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ExorcismLogProvider  extends BaseDataProvider {
	
	private static ExorcismLogProvider instance = null;
	private ExorcismLogProvider(){}
	public static ExorcismLogProvider getInstance(){
		if(null == instance){
	        instance = new ExorcismLogProvider();
        }
	    return instance;
    }
	private Logger logger = Logger.getLogger(ExorcismLogProvider.class);
	public void savePojo(BasePojo pojo) {}
	public void savePojos(Collection<? extends BasePojo> pojoList) {}

	/**
	 * This is initialized in the private constructor, so the log-server DAO manager must exist
	 * before the first getInstance call.
	 */
	private IExorcismLogDao dao = (IExorcismLogDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IExorcismLogDao.class);
	
	/**
	 * 添加封妖用户行为
	*/
	public boolean addLogBean(final BaseLogBean baseLogBean) {
		//保存ExorcismLog
		new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			@Override
            protected void taskContent() throws Exception {
				dao.addLogBean(baseLogBean);
            }}.getIn();
		// Returned once getIn returns, regardless of the insert's outcome.
		return true;
	}
}
