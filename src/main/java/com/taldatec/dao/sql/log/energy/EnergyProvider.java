/*
 * Provides one shared access point for energy logs. A lazily built instance holds a DAO from the
 * log-server DAO manager. It queues inserts as Tasks on the log executor's default queue and reads
 * synchronously, logging any failure.
 */
package com.taldatec.dao.sql.log.energy;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class EnergyProvider  extends BaseDataProvider {
	
	private static EnergyProvider instance = null;
	private EnergyProvider(){}
	public static EnergyProvider getInstance(){
		if(null == instance){
	        instance = new EnergyProvider();
        }
	    return instance;
    }
	private Logger logger = Logger.getLogger(EnergyProvider.class);
	public void savePojo(BasePojo pojo) {}
	public void savePojos(Collection<? extends BasePojo> pojoList) {}

	/**
	 * This is resolved while the instance is constructed, so the log-server DAO manager must
	 * already be configured.
	 */
	private IEnergyDao dao = (IEnergyDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IEnergyDao.class);
	
	/**
	 * 添加Energy用户行为
	*/
	public boolean addEnergyBean(final BaseLogBean baseLogBean) {
		//保存Energy
		new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			@Override
            protected void taskContent() throws Exception {
				// This runs when the Task executes, using the final bean captured from the
				// enclosing method.
				dao.addEnergyBean(baseLogBean);
            }}.getIn();
		// It is unconditional, so it does not report the insert's result.
		return true;
	}
	
	/**
	 * 获取Energy用户行为
	*/
	public EnergyBean getEnergyBean(long id)  {
		try {
			return dao.getEnergyBean(id);
		} catch (Exception e) {
			logger.error("【getEnergyBean(" + id + ")】【t_log_energy】异常信息：" + e.getMessage(), e);
			// After logging the id, table and cause, the method returns null instead of
			// rethrowing.
			return null;
		}
	}
	
}
