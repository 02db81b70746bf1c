/*
 * Singleton entry point for card level-up logs: writes are queued as tasks on the log executor's
 * default queue, and reads call the DAO synchronously. The DAO is taken from the log-server DAO
 * manager when the instance is built.
 */
package com.taldatec.dao.sql.log.cardlevelup;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class CardLevelupProvider extends BaseDataProvider {
	
	private CardLevelupProvider() {
	}
	
	private static CardLevelupProvider instance;
	
	/**
	 * Builds the instance on first use and then hands back the same one each time.
	 */
	public static CardLevelupProvider getInstance() {
		if (instance == null) {
			instance = new CardLevelupProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(CardLevelupProvider.class);
	/**
	 * Looked up while the instance is constructed, so the DAO configuration must exist before the
	 * first getInstance call.
	 */
	private ICardLevelupDao dao = (ICardLevelupDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager()
			.getDao(ICardLevelupDao.class);
	
	public void savePojo(BasePojo pojo) {
	}
	
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}
	
	/**
	 * The insert runs inside a Task handed over with getIn; true is returned in every case that
	 * gets this far, whatever the insert does.
	 */
	public boolean addCardLevelupBean(final BaseLogBean baseLogBean) {
		new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
			@Override
			protected void taskContent() throws Exception {
				dao.addCardLevelupBean(baseLogBean);
			}
		}.getIn();
		return true;
	}
	
	/**
	 * Any exception is logged with the id and table name and becomes null, the same result as a
	 * missing row.
	 */
	public CardLevelupBean getCardLevelupBean(long id) {
		try {
			return dao.getCardLevelupBean(id);
		} catch (Exception e) {
			logger.error("【getCardLevelupBean(" + id + ")】【t_log_card_levelup】异常信息："+e.getMessage(), e);
			return null;
		}
	}
	
}
