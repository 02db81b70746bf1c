/*
 * Thin iBATIS data access for gang rows. Each method forwards one call to the mapped statement of
 * the same name, passing either the bean or the state's value.
 */
package com.taldatec.dao.sql.logic.gang;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.logicserver.modular.gang.GangStateType;

import java.util.List;

/**
 * @description 公会数据操作层
 * 
 */

public class GangDao extends BaseSqlMapDao implements IGangDao
{
	public GangDao(DaoManager daoManager)
	{
		super(daoManager);
	}

	@Override
	public void addGangBean(GangBean gangBean)
	{
		this.insert("addGangBean", gangBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<GangBean> getGangBeanList(GangStateType state)
	{
		// Passes state.getValue() rather than the enum itself, so a null state throws here before
		// any query runs.
		return this.queryForList("getGangBeanList", state.getValue());
	}

	@Override
	public int updateGangBean(GangBean gangBean)
	{
		return this.update("updateGangBean", gangBean);
	}
}
