/*
 * Log record for an activity sign-in: it adds the number of sign-in days and a text of the awards
 * gained to the common log-bean fields.
 */
package com.taldatec.dao.sql.log.activitysignin;

import com.taldatec.dao.BaseLogBean;

public class ActivitySigninBean extends BaseLogBean{


    public ActivitySigninBean(){

    }


    /** 签到天数 */
    private int signDay;
    /** 获得的奖励  */
    private String awards;

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public String getAwards() {
        return awards;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }
}
