/*
 * Gives game code one shared entry point for drop-group logs. A lazily created instance holds a
 * DAO taken from the log-server DAO manager. Writes are wrapped in a Task on the log executor's
 * default queue, while reads call the DAO directly and turn any exception into a logged null.
 */
package com.taldatec.dao.sql.log.dropgroup;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class DropGroupProvider  extends BaseDataProvider {
	
	private static DropGroupProvider instance = null;
	private DropGroupProvider(){}
	public static DropGroupProvider getInstance(){
		if(null == instance){
	        instance = new DropGroupProvider();
        }
	    return instance;
    }
	private Logger logger = Logger.getLogger(DropGroupProvider.class);
	public void savePojo(BasePojo pojo) {}
	public void savePojos(Collection<? extends BasePojo> pojoList) {}

	/**
	 * This initializer runs inside the private constructor, so the DAO config must be ready when
	 * getInstance first builds the instance.
	 */
	private IDropGroupDao dao = (IDropGroupDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IDropGroupDao.class);
	
	/**
	 * 添加DropGroup用户行为
	*/
	public boolean addDropGroupBean(final BaseLogBean baseLogBean) {
		//保存DropGroup
		new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			@Override
            protected void taskContent() throws Exception {
				// The insert happens inside taskContent when the Task runs; baseLogBean is final
				// so this anonymous class can capture it.
				dao.addDropGroupBean(baseLogBean);
            }}.getIn();
		// This is returned whenever getIn returns normally, so it says nothing about whether the
		// insert succeeded.
		return true;
	}
	
	/**
	 * 获取DropGroup用户行为
	*/
	public DropGroupBean getDropGroupBean(long id)  {
		try {
			return dao.getDropGroupBean(id);
		} catch (Exception e) {
			logger.error("【getDropGroupBean(" + id + ")】【t_log_drop_group】异常信息：" + e.getMessage(), e);
			// Callers get null on any exception and must check for it.
			return null;
		}
	}
	
}
