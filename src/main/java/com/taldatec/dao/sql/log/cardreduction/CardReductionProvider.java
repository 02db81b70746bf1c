/*
 * Gives game code one shared entry to the card-reduction log. Writes are wrapped in a Task on the
 * log executor's default queue, and reads go straight to the DAO. The DAO is fetched from the
 * log-server DAO manager when the single instance is first built. So SpringContextHolder's DAO
 * config must be in place before the first getInstance call.
 */
package com.taldatec.dao.sql.log.cardreduction;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class  CardReductionProvider extends BaseDataProvider {

	private static CardReductionProvider instance;
	private CardReductionProvider() {}

	public static CardReductionProvider getInstance() {
		if (instance == null) {
			instance = new CardReductionProvider();
		}
		return instance;
	}	
	private Logger logger = Logger.getLogger(CardReductionProvider.class);
    private ICardReductionDao dao = (ICardReductionDao) SpringContextHolder.getDaoConfig()
            .getLogServerDaoManager().getDao(ICardReductionDao.class);
    
	@Override
	public void savePojo(BasePojo pojo) {}
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {}
	/**
	 * Returns true once getIn returns; nothing here checks whether the insert succeeds.
	 */
	public boolean addCardReductionBean(final BaseLogBean baseLogBean){
		new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
        	@Override
            protected void taskContent() throws Exception {
        		dao.addCardReductionBean(baseLogBean);
        	}
        }.getIn();
        return true;
	}
	public CardReductionBean getCardReductionBean(long seq){
		try {
			return dao.getCardReductionBean(seq);			
		} catch (Exception e) {
			logger.error("【getCardReductionBean("+seq+")】【t_log_card_reduction】异常信息："+e.getMessage(),e);
			return null;
		}
	}
}
