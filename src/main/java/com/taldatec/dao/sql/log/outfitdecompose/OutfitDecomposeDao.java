/*
 * Maps the outfit decompose log operations onto named SQL map statements: inserts go through
 * "addOutfitDecomposeBean" and single-record reads by id through "getOutfitDecomposeBean".
 */
package com.taldatec.dao.sql.log.outfitdecompose;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 时装分解日志数据库的操作实现类
 **/
public class OutfitDecomposeDao extends BaseSqlMapDao implements IOutfitDecomposeDao
{
	public OutfitDecomposeDao(DaoManager daoManager)
	{
		super(daoManager);
	}
	
	/**
     * 添加时装分解日志
     * @param baseLogBean - 要添加的时装分解日志实体
     */
	@Override
	public void addOutfitDecomposeBean(BaseLogBean baseLogBean)
	{
		insert("addOutfitDecomposeBean",baseLogBean);
	}
	
	/**
	 * 取得时装分解日志
	 * @param id - 查询ID
	 */
	@Override
	public OutfitDecomposeBean getOutfitDecomposeBean(long id)
	{
		// The cast relies on the statement's result class being OutfitDecomposeBean; any other
		// class fails here with ClassCastException.
		return (OutfitDecomposeBean)queryForObject("getOutfitDecomposeBean",id);
	}
}
