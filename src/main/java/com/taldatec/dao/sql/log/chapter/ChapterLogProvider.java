/*
 * Single shared writer for chapter logs: addLogBean wraps the DAO insert in a Task on the log
 * executor's default queue. Its DAO comes from the log-server DAO manager when the instance is
 * first built. So SpringContextHolder's DAO config must be set up before getInstance is first
 * called.
 */
package com.taldatec.dao.sql.log.chapter;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 功  能： ChapterLogProvider
 */
public class  ChapterLogProvider extends BaseDataProvider {
	private static ChapterLogProvider instance;
	private ChapterLogProvider() {}
	
	public static ChapterLogProvider getInstance() {
		if (instance == null) {
			instance = new ChapterLogProvider();
		}
		return instance;
	}	
	private Logger logger = Logger.getLogger(ChapterLogProvider.class);
    private IChapterLogDao dao = (IChapterLogDao) SpringContextHolder.getDaoConfig()
            .getLogServerDaoManager().getDao(IChapterLogDao.class);
    
	@Override
	public void savePojo(BasePojo pojo) {}
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {}
	/**
	 * Returns true once getIn returns, without looking at the insert's result.
	 */
	public boolean addLogBean(final BaseLogBean baseLogBean){
        new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
        	@Override
            protected void taskContent() throws Exception {
        		dao.addLogBean(baseLogBean);
        	}
        }.getIn();
        return true;
	}
}
