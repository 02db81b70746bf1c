/*
 * Singleton entry point for online logs, holding an IOnlineDao fetched from the log server DAO
 * manager. addLogBean wraps the DAO insert in a Task bound to the log executor's default queue:
 * taskContent makes the DAO call, and getIn is then called on the task. Since the DAO lookup is a
 * field initializer, it runs when getInstance first builds the instance.
 */
package com.taldatec.dao.sql.log.online;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 在线日志数据提供者
 **/
public class OnlineProvider extends BaseDataProvider
{
	private static OnlineProvider instance;
	private OnlineProvider()
	{
	}
	public static OnlineProvider getInstance()
	{
		// Lazy creation without locking, so concurrent first calls may each build an instance and
		// repeat the DAO lookup.
		if(instance == null)
		{
			instance = new OnlineProvider();
		}
		return instance;
	}
	
	/** 通用日志类 */
	private Logger logger = Logger.getLogger(OnlineProvider.class);
	
	/** 定义DAO对象 */
	private IOnlineDao dao = (IOnlineDao) SpringContextHolder.getDaoConfig()
			.getLogServerDaoManager().getDao(IOnlineDao.class);
	
	
	@Override
	public void savePojo(BasePojo pojo)
	{
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
		
	}
	
	/**
     * 添加在线日志
     * @param baseLogBean - 要添加的在线日志实体
     */
	public boolean addLogBean(final BaseLogBean baseLogBean)
	{
		// The bean is captured as a final variable, so it must not be changed after this call or
		// the insert may see the altered values.
		Task t = new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			@Override
			protected void taskContent() throws Exception{
				dao.addLogBean(baseLogBean);
			}
		};
		t.getIn();
		// Always true, whatever becomes of the insert inside the task.
		return true;
	}
}
