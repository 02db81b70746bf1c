/*
 * Declares the persistence operations for PvP rank rows, which use the base RankInfoBean with no
 * level key, plus an unfiltered list query.
 */
package com.taldatec.dao.sql.logic.rank.pvprank;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;

import java.util.List;

public interface IPvpRankDao {
	
	public void addPvpRankBean(RankInfoBean rankInfoBean);
	
	public int updatePvpRankBean(RankInfoBean rankInfoBean);
	
	public int deletePvpRankBean(RankInfoBean rankInfoBean);
	
	public List<RankInfoBean> getPvpRankBeanList();
}
