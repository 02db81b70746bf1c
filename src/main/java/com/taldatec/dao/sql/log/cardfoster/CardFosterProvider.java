/*
 * Singleton access point for card-training logs: adds run as tasks on the log executor's default
 * queue, and lookups call the DAO directly. The DAO comes from the log-server DAO manager when the
 * instance is constructed.
 */
package com.taldatec.dao.sql.log.cardfoster;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class CardFosterProvider extends BaseDataProvider {

	private CardFosterProvider() {
	}

	private static CardFosterProvider instance;

	/**
	 * Creates the instance lazily on the first call, then keeps returning it.
	 */
	public static CardFosterProvider getInstance() {
		if (instance == null) {
			instance = new CardFosterProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(CardFosterProvider.class);
	/**
	 * Fetched while the instance is being built, so the DAO setup must already be done before
	 * getInstance is first called.
	 */
	private ICardFosterDao dao = (ICardFosterDao) SpringContextHolder
			.getDaoConfig().getLogServerDaoManager()
			.getDao(ICardFosterDao.class);

	public void savePojo(BasePojo pojo) {
	}

	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}

	/**
	 * The insert runs inside a Task handed over with getIn; true is returned whatever the insert
	 * does.
	 */
	public boolean addCardFosterBean(final BaseLogBean baseLogBean) {
		new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
			@Override
			protected void taskContent() throws Exception {
				dao.addCardFosterBean(baseLogBean);
			}
		}.getIn();
		return true;
	}

	/**
	 * Exceptions are logged with the id and table name and mapped to null, the same result as a
	 * missing row.
	 */
	public CardFosterBean getCardFosterBean(long id) {
		try {
			return dao.getCardFosterBean(id);
		} catch (Exception e) {
			logger.error("【getCardFosterBean(" + id
					+ ")】【t_log_card_foster】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
