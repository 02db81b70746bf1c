/*
 * Shared access point for the coin log. addCoinBean hands the insert to a Task on the log
 * executor's default queue, and getCoinBean calls the DAO directly. The DAO is fetched from the
 * log-server DAO manager when the single instance is first built, which needs
 * SpringContextHolder's DAO config in place.
 */
package com.taldatec.dao.sql.log.coin;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class  CoinProvider extends BaseDataProvider {

	private static CoinProvider instance;
	private CoinProvider() {}

	public static CoinProvider getInstance() {
		if (instance == null) {
			instance = new CoinProvider();
		}
		return instance;
	}	
	private Logger logger = Logger.getLogger(CoinProvider.class);
    
    private ICoinDao dao = (ICoinDao) SpringContextHolder.getDaoConfig()
            .getLogServerDaoManager().getDao(ICoinDao.class);

	@Override
	public void savePojo(BasePojo pojo) {}
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {}
	/**
	 * True comes back once getIn returns; the insert's success is never checked here.
	 */
	public boolean addCoinBean(final BaseLogBean baseLogBean){
		
        new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
        	@Override
            protected void taskContent() throws Exception {
        		dao.addCoinBean(baseLogBean);
        	}
        }.getIn();
        return true;
	}
	public CoinBean getCoinBean(long seq){
		try {
			return dao.getCoinBean(seq);			
		} catch (Exception e) {
			// Failures are logged with seq and the table name, then reported to the caller as
			// null.
			logger.error("【getCoinBean("+seq+")】【t_log_coin】异常信息："+e.getMessage(),e);
			return null;
		}
	}
}
