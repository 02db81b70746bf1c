/*
 * Singleton entry point for outfit refine logs, holding an IOutfitRefineDao taken from the log
 * server DAO manager. addOutfitRefineBean builds a Task on the log executor's default queue whose
 * taskContent runs the DAO insert, then calls getIn on it. getOutfitRefineBean queries the DAO on
 * the caller's thread and turns any exception into a logged error and a null result.
 */
package com.taldatec.dao.sql.log.outfitrefine;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 时装精炼数据提供者
 **/
public class OutfitRefineProvider extends BaseDataProvider
{
	private static OutfitRefineProvider instance;
	private OutfitRefineProvider()
	{
	}
	public static OutfitRefineProvider getInstance()
	{
		// The instance is created on first use without synchronization, and its field
		// initializers, including the DAO lookup, run at that moment.
		if(instance == null)
		{
			instance = new OutfitRefineProvider();
		}
		return instance;
	}
	
	/** 通用日志类 */
	private Logger logger = Logger.getLogger(OutfitRefineProvider.class);
	
	/** 定义DAO对象 */
	private IOutfitRefineDao dao = (IOutfitRefineDao) SpringContextHolder.getDaoConfig()
			.getLogServerDaoManager().getDao(IOutfitRefineDao.class);
	
	@Override
	public void savePojo(BasePojo pojo)
	{
		
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
		
	}
	
	/**
     * 添加时装精炼日志
     * @param baseLogBean - 要添加的时装精炼日志实体
     */
	public boolean addOutfitRefineBean(final BaseLogBean baseLogBean)
	{
		// baseLogBean is final so the anonymous task can use it; it is read only when the task
		// body runs.
		Task t = new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			@Override
			protected void taskContent() throws Exception{
				dao.addOutfitRefineBean(baseLogBean);
			}
		};
		t.getIn();
		// The return value is always true and does not reflect whether the insert succeeded.
		return true;
	}
	
	/**
	 * 取得时装精炼日志
	 * @param id - 查询ID
	 * @return 时装精炼日志
	 */
	public OutfitRefineBean getOutfitRefineBean(long id)
	{
		try
		{
			return dao.getOutfitRefineBean(id);
		}
		catch (Exception e)
		{
			// Logs the id and the t_log_outfit_refine table along with the exception, so the
			// failed lookup can be traced.
			logger.error("【getOutfitRefineBean(" + id + ")】"
					+ "【t_log_outfit_refine】异常信息：" + e.getMessage(), e);
			// Null is the failure signal; callers have to check for it.
			return null;
		}
	}
}
