/*
 * Persistence contract for gang rows, used by GangDataProvider: insert, load by state, and update
 * returning the affected row count.
 */
package com.taldatec.dao.sql.logic.gang;

import com.taldatec.logicserver.modular.gang.GangStateType;

import java.util.List;

/**
 * @description <b>帮派bean数据访问接口</b>
 */
public interface IGangDao {
	/**
	 * @description 插入帮派
	 */
	public void addGangBean(GangBean gangBean);
	
	public List<GangBean> getGangBeanList(GangStateType state);
	
	/**
	 * @description 更新帮派
	 */
	public int updateGangBean(GangBean gangBean);
}
