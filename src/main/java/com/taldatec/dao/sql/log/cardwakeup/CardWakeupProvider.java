/*
 * Shared access point for the card-wakeup log. Adds are wrapped in a Task on the log executor's
 * default queue, and reads call the DAO directly. The single instance looks up its DAO from the
 * log-server DAO manager when first built. So SpringContextHolder's DAO config must be ready
 * before the first getInstance call.
 */
package com.taldatec.dao.sql.log.cardwakeup;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class  CardWakeupProvider extends BaseDataProvider {

	private static CardWakeupProvider instance;
	private CardWakeupProvider() {}

	public static CardWakeupProvider getInstance() {
		if (instance == null) {
			instance = new CardWakeupProvider();
		}
		return instance;
	}	
	private Logger logger = Logger.getLogger(CardWakeupProvider.class);
    
    private ICardWakeupDao dao = (ICardWakeupDao) SpringContextHolder.getDaoConfig()
            .getLogServerDaoManager().getDao(ICardWakeupDao.class);

	@Override
	public void savePojo(BasePojo pojo) {}
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {}
	/**
	 * The caller gets true as soon as getIn returns; the insert's outcome is not checked.
	 */
	public boolean addCardWakeupBean(final BaseLogBean baseLogBean){
		
        new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
        	@Override
            protected void taskContent() throws Exception {
        		dao.addCardWakeupBean(baseLogBean);
        	}
        }.getIn();
        return true;
	}
	public CardWakeupBean getCardWakeupBean(long id){
		try {
			return dao.getCardWakeupBean(id);			
		} catch (Exception e) {
			logger.error("【getCardWakeupBean("+id+")】【t_log_card_wakeup】异常信息："+e.getMessage(),e);
			return null;
		}
	}
}
