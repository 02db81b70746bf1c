/*
 * Runs PvP rank operations as named SQL statements whose ids match the method names, passing the
 * RankInfoBean as the parameter. The list query takes no parameter, so it returns every row its
 * statement selects.
 */
package com.taldatec.dao.sql.logic.rank.pvprank;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.rank.RankInfoBean;

import java.util.List;

public class PvpRankDao extends BaseSqlMapDao implements IPvpRankDao{

	public PvpRankDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addPvpRankBean(RankInfoBean rankInfoBean) {
		insert("addPvpRankBean", rankInfoBean);
	}

	@Override
	public int updatePvpRankBean(RankInfoBean rankInfoBean) {
		return update("updatePvpRankBean", rankInfoBean);
	}

	@Override
	public int deletePvpRankBean(RankInfoBean rankInfoBean) {
		return delete("deletePvpRankBean", rankInfoBean);
	}

	@Override
	public List<RankInfoBean> getPvpRankBeanList() {
		return queryForList("getPvpRankBeanList");
	}
}
