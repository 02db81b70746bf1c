/*
 * Offers one shared instance for game-currency logs, created on first request, with a DAO obtained
 * from the log-server DAO manager. Each insert is wrapped in a Task on the log executor's default
 * queue. Each read calls the DAO directly and logs any exception before returning null.
 */
package com.taldatec.dao.sql.log.money;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class MoneyProvider  extends BaseDataProvider {
	
	private static MoneyProvider instance = null;
	private MoneyProvider(){}
	public static MoneyProvider getInstance(){
		if(null == instance){
	        instance = new MoneyProvider();
        }
	    return instance;
    }
	private Logger logger = Logger.getLogger(MoneyProvider.class);
	public void savePojo(BasePojo pojo) {}
	public void savePojos(Collection<? extends BasePojo> pojoList) {}

	/**
	 * This initializer runs in the private constructor, so the log-server DAO manager must be
	 * configured before first use.
	 */
	private IMoneyDao dao = (IMoneyDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IMoneyDao.class);
	
	/**
	 * 添加游戏货币用户行为
	*/
	public boolean addMoneyBean(final BaseLogBean baseLogBean) {
		//保存游戏货币
		new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			@Override
            protected void taskContent() throws Exception {
				// This executes when the Task runs, on the bean captured as final.
				dao.addMoneyBean(baseLogBean);
            }}.getIn();
		// This is returned unconditionally, independent of the insert.
		return true;
	}
	
	/**
	 * 获取游戏货币用户行为
	*/
	public MoneyBean getMoneyBean(long id)  {
		try {
			return dao.getMoneyBean(id);
		} catch (Exception e) {
			logger.error("【getMoneyBean(" + id + ")】【t_log_money】异常信息：" + e.getMessage(), e);
			// Any exception ends in null after logging, so callers must handle a null result.
			return null;
		}
	}
	
}
