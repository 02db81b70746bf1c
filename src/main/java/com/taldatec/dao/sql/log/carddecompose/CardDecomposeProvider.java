/*
 * Singleton front end for card-decomposition logs: writes go onto the log executor's default
 * queue, and reads go straight to the DAO. The DAO is looked up from the log-server DAO manager
 * when the single instance is built.
 */
package com.taldatec.dao.sql.log.carddecompose;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class CardDecomposeProvider extends BaseDataProvider {
	
	private CardDecomposeProvider() {
	}
	
	private static CardDecomposeProvider instance;
	
	/**
	 * Builds the instance on the first call and returns that same object afterwards.
	 */
	public static CardDecomposeProvider getInstance() {
		if (instance == null) {
			instance = new CardDecomposeProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(CardDecomposeProvider.class);
	/**
	 * Resolved while the instance is being built, so the DAO configuration must already be
	 * available before the first getInstance call.
	 */
	private ICardDecomposeDao dao = (ICardDecomposeDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager()
			.getDao(ICardDecomposeDao.class);
	
	public void savePojo(BasePojo pojo) {
	}
	
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}
	
	/**
	 * Wraps the insert in a Task handed over with getIn; the true return value does not report
	 * whether the insert worked.
	 */
	public boolean addCardDecomposeBean(final BaseLogBean baseLogBean) {
		new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
			@Override
			protected void taskContent() throws Exception {
				dao.addCardDecomposeBean(baseLogBean);
			}
		}.getIn();
		return true;
	}
	
	/**
	 * Any exception is logged with the id and table name and turns into null, so null covers both
	 * no row and a failed query.
	 */
	public CardDecomposeBean getCardDecomposeBean(long id) {
		try {
			return dao.getCardDecomposeBean(id);
		} catch (Exception e) {
			logger.error("【getCardDecomposeBean(" + id + ")】【t_log_card_decompose】异常信息："+e.getMessage(), e);
			return null;
		}
	}
	
}
