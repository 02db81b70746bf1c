/*
 * Maps the outfit refine log operations onto named SQL map statements: "addOutfitRefineBean"
 * inserts a bean, and "getOutfitRefineBean" reads one record by id.
 */
package com.taldatec.dao.sql.log.outfitrefine;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 时装精炼日志数据库的操作实现类
 **/
public class OutfitRefineDao extends BaseSqlMapDao implements IOutfitRefineDao
{
	public OutfitRefineDao(DaoManager daoManager)
	{
		super(daoManager);
	}
	
	/**
     * 添加时装精炼日志
     * @param baseLogBean - 要添加的时装精炼日志实体
     */
	@Override
	public void addOutfitRefineBean(BaseLogBean baseLogBean)
	{
		insert("addOutfitRefineBean",baseLogBean);
	}
	
	/**
	 * 取得时装精炼日志
	 * @param id - 查询ID
	 * @return 时装精炼日志
	 */
	@Override
	public OutfitRefineBean getOutfitRefineBean(long id)
	{
		// The result is cast to OutfitRefineBean, so the statement's result class must be that
		// type or this line throws ClassCastException.
		return (OutfitRefineBean)queryForObject("getOutfitRefineBean",id);
	}
}
