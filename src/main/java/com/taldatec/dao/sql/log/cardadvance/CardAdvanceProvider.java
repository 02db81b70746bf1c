/*
 * Single, lazily created front for the card-advance log DAO, which it takes from the log-server
 * DAO manager when built. Writes go into a Task on the log executor's default queue. Reads run
 * directly and log any exception before returning null. The savePojo overrides do nothing.
 */
package com.taldatec.dao.sql.log.cardadvance;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class CardAdvanceProvider extends BaseDataProvider {
    private CardAdvanceProvider() {
    }

    private static CardAdvanceProvider instance;

    public static CardAdvanceProvider getInstance() {
	if (instance == null) {
	    instance = new CardAdvanceProvider();
	}
	return instance;
    }

    private Logger logger = Logger.getLogger(CardAdvanceProvider.class);

    private ICardAdvanceDao dao = (ICardAdvanceDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(ICardAdvanceDao.class);

    @Override
    public void savePojo(final BasePojo pojo) {

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {

    }

    /**
     * The bean is final so the anonymous Task can capture it. True comes back once getIn returns,
     * whatever the result of the insert.
     */
    public boolean addCardAdvanceBean(final BaseLogBean baseLogBean) {
	new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
	    @Override
	    protected void taskContent() throws Exception {
		dao.addCardAdvanceBean(baseLogBean);
	    }
	}.getIn();

	return true;
    }

    /**
     * Null means either no matching row or a DAO exception. Only an exception leaves an error log.
     */
    public CardAdvanceBean getCardAdvanceBean(long id) {
	try {
	    return dao.getCardAdvanceBean(id);
	} catch (Exception e) {
	    logger.error("【getCardAdvanceBean(" + id + ")】【t_log_card_advance】异常信息：" + e.getMessage(), e);
	}
	return null;
    }
}
