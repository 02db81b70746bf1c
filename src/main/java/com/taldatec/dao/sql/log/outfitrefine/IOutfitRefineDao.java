package com.taldatec.dao.sql.log.outfitrefine;

import com.taldatec.dao.BaseLogBean;

/**
 * 时装精炼日志数据库的操作接口
 **/
public interface IOutfitRefineDao
{
	/**
	 * 添加时装精炼日志
	 * @param baseLogBean - 要添加的时装精炼日志实体
	 */
	void addOutfitRefineBean(BaseLogBean baseLogBean);
	
	/**
	 * 取得时装精炼日志
	 * @param id - 查询ID
	 * @return 时装精炼日志
	 */
	OutfitRefineBean getOutfitRefineBean(long id);
}
