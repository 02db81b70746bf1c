package com.taldatec.logicserver.modular.rank.info;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;

/**
 * Orders entries by comparable value descending by subtracting this value from the other's. For 8
 * against 5 that is 5 minus 8, which is -3, so 8 sorts first. Equal values fall back to ascending
 * role ID.
 */
public class DescRankInfo extends RankInfo implements Comparable<DescRankInfo> {

    public DescRankInfo(RankInfoBean rankInfoBean) {
        super(rankInfoBean);
    }

    @Override
    public int compareTo(DescRankInfo o) {
        if (getComparableValue() == o.getComparableValue()) {
            return Long.compare(this.getRoleId(), o.getRoleId());
        } else {
            return o.getComparableValue() - getComparableValue();
        }
    }

}
