package com.taldatec.logicserver.modular.rank.info;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.protocol.S2C_Protocol;

/**
 * Wraps a RankInfoBean; its role ID and comparable value accessors read and write through to that
 * bean. Changing either field while the object is a TreeMap key leaves it in the wrong position.
 * The protocol message is built lazily by RankModular on the first getRankInfoMsg call and cached.
 * If building fails, the stack trace is printed, null is returned, and the next call tries again.
 * updateRankInfoMsg replaces the cached message.
 */
public class RankInfo extends BasePojo<RankInfoBean> {

    private S2C_Protocol.PvpRankInfo.Builder rankInfoMsg;

    public RankInfo(RankInfoBean rankInfoBean) {
        super(rankInfoBean);
    }

    public long getRoleId() {
        return getBean().getRoleId();
    }

    public void setRoleId(long roleId) {
        getBean().setRoleId(roleId);
    }

    public int getComparableValue() {
        return getBean().getComparableValue();
    }

    public void setComparableValue(int comparableValue) {
        getBean().setComparableValue(comparableValue);
    }

    public S2C_Protocol.PvpRankInfo.Builder getRankInfoMsg() {
        if (rankInfoMsg == null) {
            try {
                rankInfoMsg = RankModular.getCurRankInfoMsg(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rankInfoMsg;
    }

    public void updateRankInfoMsg(S2C_Protocol.PvpRankInfo.Builder rankInfoMsg) {
        this.rankInfoMsg = rankInfoMsg;
    }

}
