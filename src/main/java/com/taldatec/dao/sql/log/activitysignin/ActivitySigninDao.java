/*
 * Sends sign-in log writes and reads to the iBATIS statements "addActivitySigninBean" and
 * "getActivitySigninBean" through the base SQL-map DAO's insert and query helpers.
 */
package com.taldatec.dao.sql.log.activitysignin;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class ActivitySigninDao extends BaseSqlMapDao implements IActivitySigninDao {
    public ActivitySigninDao(DaoManager daoManager) {
	super(daoManager);
    }

    @Override
    public void addActivitySigninBean(BaseLogBean baseLogBean) {
	insert("addActivitySigninBean", baseLogBean);
    }

    @Override
    public ActivitySigninBean getActivitySigninBean(long id) {
        // The query result is cast to ActivitySigninBean, so the mapped statement must return that
        // type.
        return (ActivitySigninBean)queryForObject("getActivitySigninBean",id);
    }

}
