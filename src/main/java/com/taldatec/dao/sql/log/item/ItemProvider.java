/*
 * Serves item logs through one lazily created instance. The instance keeps a DAO looked up from
 * the log-server DAO manager. Inserts are deferred into a Task on the log executor's default
 * queue, and lookups go straight to the DAO with exceptions logged and mapped to null.
 */
package com.taldatec.dao.sql.log.item;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ItemProvider  extends BaseDataProvider {
	
	private static ItemProvider instance = null;
	private ItemProvider(){}
	public static ItemProvider getInstance(){
		if(null == instance){
	        instance = new ItemProvider();
        }
	    return instance;
    }
	private Logger logger = Logger.getLogger(ItemProvider.class);
	public void savePojo(BasePojo pojo) {}
	public void savePojos(Collection<? extends BasePojo> pojoList) {}

	/**
	 * Evaluated during construction, so the DAO config must be in place before getInstance first
	 * runs.
	 */
	private IItemDao dao = (IItemDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IItemDao.class);
	
	/**
	 * 添加道具用户行为
	*/
	public boolean addItemBean(final BaseLogBean baseLogBean) {
		//保存道具
		new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			@Override
            protected void taskContent() throws Exception {
				// This runs when the Task runs, on the captured final bean.
				dao.addItemBean(baseLogBean);
            }}.getIn();
		// The result is fixed, so callers cannot learn from it whether the row was written.
		return true;
	}
	
	/**
	 * 获取道具用户行为
	*/
	public ItemBean getItemBean(long id)  {
		try {
			return dao.getItemBean(id);
		} catch (Exception e) {
			logger.error("【getItemBean(" + id + ")】【t_log_item】异常信息：" + e.getMessage(), e);
			// A failed lookup yields null after logging the id, table and exception.
			return null;
		}
	}
	
}
