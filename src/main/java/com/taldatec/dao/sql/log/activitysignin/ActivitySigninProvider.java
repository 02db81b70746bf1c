/*
 * Gives access to the sign-in log through one lazily created instance. Writes are wrapped in a
 * Task on the log executor's default queue. Reads run on the caller's thread and turn any
 * exception into an error log and a null result. The DAO is fetched from the log-server DAO
 * manager when the instance is built, so that manager must be ready by the first getInstance call.
 */
package com.taldatec.dao.sql.log.activitysignin;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ActivitySigninProvider extends BaseDataProvider {
    private ActivitySigninProvider() {
    }

    private static ActivitySigninProvider instance;

    public static ActivitySigninProvider getInstance() {
	if (instance == null) {
	    instance = new ActivitySigninProvider();
	}
	return instance;
    }

    private Logger logger = Logger.getLogger(ActivitySigninProvider.class);

    private IActivitySigninDao dao = (IActivitySigninDao) SpringContextHolder.getDaoConfig().getLogServerDaoManager().getDao(IActivitySigninDao.class);

    @Override
    public void savePojo(final BasePojo pojo) {

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {

    }

    /**
     * The bean is final so the anonymous Task can capture it. True comes back once getIn returns,
     * whatever the later outcome of the insert.
     */
    public boolean addActivitySigninBean(final BaseLogBean baseLogBean) {
	new Task(ApplicationContext.logTaskExecutor.defaultQueue) {
	    @Override
	    protected void taskContent() throws Exception {
		dao.addActivitySigninBean(baseLogBean);
	    }
	}.getIn();

	return true;
    }

    /**
     * Returns null both when iBATIS finds no matching row and when the DAO throws. Only the error
     * log tells the two apart.
     */
    public ActivitySigninBean getActivitySigninBean(long id) {
	try {
	    return dao.getActivitySigninBean(id);
	} catch (Exception e) {
	    logger.error("【getActivitySigninBean(" + id + ")】【t_log_activity_signin】异常信息：" + e.getMessage(), e);
	}
	return null;
    }
}
