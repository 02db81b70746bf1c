package com.taldatec.dao.sql.log.rank;

import com.taldatec.dao.BaseLogBean;
import com.taldatec.data.enumflag.ERankingType;

/**
 * Row of t_log_rank: a role's value on one ranking (rankType is the ranking's typeId).
 */
public class RankBean extends BaseLogBean {
	private int rankType;
	private int rankValue;

	public RankBean(ERankingType rankingType, long roleId, int rankValue) {
		this.rankType = rankingType.getTypeId();
		setRoleId(roleId);
		this.rankValue = rankValue;
	}

	public int getRankType() {
		return rankType;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

	public int getRankValue() {
		return rankValue;
	}

	public void setRankValue(int rankValue) {
		this.rankValue = rankValue;
	}
}
