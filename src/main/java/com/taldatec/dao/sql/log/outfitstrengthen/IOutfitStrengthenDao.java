package com.taldatec.dao.sql.log.outfitstrengthen;

import com.taldatec.dao.BaseLogBean;

/**
 * 时装强化日志数据库的操作接口
 **/
public interface IOutfitStrengthenDao
{
	/**
	 * 添加时装强化日志
	 * @param baseLogBean - 要添加的时装强化日志实体
	 */
	void addOutfitStrengthenBean(BaseLogBean baseLogBean);
	
	/**
	 * 取得时装强化日志
	 * @param id - 查询ID
	 */
	OutfitStrengthenBean getOutfitStrengthenBean(long id);
}
