package com.taldatec.dao.sql.log.outfitdecompose;

import com.taldatec.dao.BaseLogBean;

/**
 * 时装分解日志数据库的操作接口
 **/
public interface IOutfitDecomposeDao
{
	/**
	 * 添加时装分解日志
	 * @param baseLogBean - 要添加的时装分解日志实体
	 */
	void addOutfitDecomposeBean(BaseLogBean baseLogBean);
	
	/**
	 * 取得时装分解日志
	 * @param id - 查询ID
	 */
	OutfitDecomposeBean getOutfitDecomposeBean(long id);
}
