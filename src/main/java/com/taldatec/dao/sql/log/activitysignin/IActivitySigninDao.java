/*
 * Contract for writing a sign-in log bean and reading one back by its long id.
 */
package com.taldatec.dao.sql.log.activitysignin;

import com.taldatec.dao.BaseLogBean;

public interface IActivitySigninDao {
    public abstract void addActivitySigninBean(BaseLogBean baseLogBean);

    public abstract ActivitySigninBean getActivitySigninBean(long id);
}
