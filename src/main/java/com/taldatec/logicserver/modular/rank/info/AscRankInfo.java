package com.taldatec.logicserver.modular.rank.info;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;

/**
 * Orders entries by comparable value ascending, with ties broken by lower role ID. Values 5 and 8
 * give 5 minus 8, which is -3, so 5 sorts first. Entries compare equal only when both fields
 * match.
 */
public class AscRankInfo extends RankInfo implements Comparable<AscRankInfo> {

    public AscRankInfo(RankInfoBean rankInfoBean) {
        super(rankInfoBean);
    }

    @Override
    public int compareTo(AscRankInfo o) {
        if (getComparableValue() == o.getComparableValue()) {
            return Long.compare(this.getRoleId(), o.getRoleId());
        } else {
            return getComparableValue() - o.getComparableValue();
        }
    }

}
