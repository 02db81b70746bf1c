/*
 * Singleton entry point for outfit strengthen logs, holding an IOutfitStrengthenDao looked up from
 * the log server DAO manager when the instance is created. The add method wraps the DAO insert in
 * a Task on the log executor's default queue and calls getIn on it. The get method calls the DAO
 * on the caller's thread and turns any exception into a logged error and a null result.
 */
package com.taldatec.dao.sql.log.outfitstrengthen;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 时装强化数据提供者
 **/
public class OutfitStrengthenProvider extends BaseDataProvider
{
	private static OutfitStrengthenProvider instance;
	private OutfitStrengthenProvider()
	{
	}
	public static OutfitStrengthenProvider getInstance()
	{
		// The null check has no lock, so racing first calls may build more than one instance, each
		// doing its own DAO lookup.
		if(instance == null)
		{
			instance = new OutfitStrengthenProvider();
		}
		return instance;
	}
	
	/** 通用日志类 */
	private Logger logger = Logger.getLogger(OutfitStrengthenProvider.class);
	
	/** 定义DAO对象 */
	private IOutfitStrengthenDao dao = (IOutfitStrengthenDao) SpringContextHolder.getDaoConfig()
			.getLogServerDaoManager().getDao(IOutfitStrengthenDao.class);
	
	@Override
	public void savePojo(BasePojo pojo)
	{
		
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
		
	}
	
	/**
     * 添加时装强化日志
     * @param baseLogBean - 要添加的时装强化日志实体
     */
	public boolean addOutfitStrengthenBean(final BaseLogBean baseLogBean)
	{
		// The task captures the final bean and runs the DAO insert in taskContent, so the bean
		// should not be changed after the call.
		Task t = new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			@Override
			protected void taskContent() throws Exception{
				dao.addOutfitStrengthenBean(baseLogBean);
			}
		};
		t.getIn();
		// Returns true unconditionally, even if the insert later fails.
		return true;
	}
	
	/**
	 * 取得时装强化日志
	 * @param id - 查询ID
	 */
	public OutfitStrengthenBean getOutfitStrengthenBean(long id)
	{
		try
		{
			return dao.getOutfitStrengthenBean(id);
		}
		catch (Exception e)
		{
			// The message carries the id and the t_log_outfit_strengthen table, and the exception
			// itself is logged for its stack trace.
			logger.error("【getOutfitStrengthenBean(" + id + ")】"
					+ "【t_log_outfit_strengthen】异常信息：" + e.getMessage(), e);
			// A failed lookup yields null instead of throwing, so callers must check for it.
			return null;
		}
	}
}
