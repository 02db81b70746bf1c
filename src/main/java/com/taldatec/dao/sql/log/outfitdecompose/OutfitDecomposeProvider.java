/*
 * Singleton entry point for outfit decompose logs, holding an IOutfitDecomposeDao fetched from the
 * log server DAO manager. Writes go through a Task on the log executor's default queue whose
 * taskContent calls the DAO insert. Reads call the DAO directly on the caller's thread and turn
 * any exception into a logged error and a null result. The DAO lookup runs as a field initializer
 * when getInstance first builds the instance.
 */
package com.taldatec.dao.sql.log.outfitdecompose;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 时装分解日志数据提供者
 **/
public class OutfitDecomposeProvider extends BaseDataProvider
{
	private static OutfitDecomposeProvider instance;
	private OutfitDecomposeProvider()
	{
	}
	public static OutfitDecomposeProvider getInstance()
	{
		// No locking here, so two threads making the first call together may each create an
		// instance.
		if(instance == null)
		{
			instance = new OutfitDecomposeProvider();
		}
		return instance;
	}
	
	/** 通用日志类 */
	private Logger logger = Logger.getLogger(OutfitDecomposeProvider.class);
	
	/** 定义DAO对象 */
	private IOutfitDecomposeDao dao = (IOutfitDecomposeDao) SpringContextHolder.getDaoConfig()
			.getLogServerDaoManager().getDao(IOutfitDecomposeDao.class);
	
	@Override
	public void savePojo(BasePojo pojo)
	{
		
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
		
	}
	
	/**
     * 添加时装分解日志
     * @param baseLogBean - 要添加的时装分解日志实体
     */
	public boolean addOutfitDecomposeBean(final BaseLogBean baseLogBean)
	{
		// The anonymous task keeps a reference to the final bean, so the bean should stay
		// unchanged once this method is called.
		Task t = new Task(ApplicationContext.logTaskExecutor.defaultQueue){
			@Override
			protected void taskContent() throws Exception{
				dao.addOutfitDecomposeBean(baseLogBean);
			}
		};
		t.getIn();
		// Returns true in every case; the outcome of the insert is not reported.
		return true;
	}
	
	/**
	 * 取得时装分解日志
	 * @param id - 查询ID
	 */
	public OutfitDecomposeBean getOutfitDecomposeBean(long id)
	{
		try
		{
			return dao.getOutfitDecomposeBean(id);
		}
		catch (Exception e)
		{
			// The message names the method, the id and the t_log_outfit_decompose table, and the
			// exception is passed along so its stack trace is logged too.
			logger.error("【getOutfitDecomposeBean(" + id + ")】"
					+ "【t_log_outfit_decompose】异常信息：" + e.getMessage(), e);
			// On failure callers get null rather than an exception and must check for it.
			return null;
		}
	}
	
}
