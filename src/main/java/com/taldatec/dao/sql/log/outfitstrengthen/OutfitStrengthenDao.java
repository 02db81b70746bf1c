/*
 * Maps the outfit strengthen log operations onto named SQL map statements:
 * "addOutfitStrengthenBean" for inserts and "getOutfitStrengthenBean" for reading one record by
 * id.
 */
package com.taldatec.dao.sql.log.outfitstrengthen;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 时装强化日志数据库的操作实现类
 **/
public class OutfitStrengthenDao extends BaseSqlMapDao implements IOutfitStrengthenDao
{
	public OutfitStrengthenDao(DaoManager daoManager)
	{
		super(daoManager);
	}
	
	/**
     * 添加时装强化日志
     * @param baseLogBean - 要添加的时装强化日志实体
     */
	@Override
	public void addOutfitStrengthenBean(BaseLogBean baseLogBean)
	{
		insert("addOutfitStrengthenBean",baseLogBean);
	}
	
	/**
	 * 取得时装强化日志
	 * @param id - 查询ID
	 */
	@Override
	public OutfitStrengthenBean getOutfitStrengthenBean(long id)
	{
		// Casts the query result to OutfitStrengthenBean, so a statement mapped to any other class
		// throws ClassCastException here.
		return (OutfitStrengthenBean)queryForObject("getOutfitStrengthenBean",id);
	}
}
