/*
 * Backs the item log contract with the addItemBean and getItemBean SQL-map statements.
 */
package com.taldatec.dao.sql.log.item;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class ItemDao extends BaseSqlMapDao implements IItemDao{

	public ItemDao(DaoManager daoManager) {
		super(daoManager);
	}

	
	/** 
	 * 添加道具用户行为
	 */
	@Override
	public void addItemBean(BaseLogBean baseLogBean){
		insert("addItemBean",baseLogBean);
	}
	
	/** 
	 * 获取道具用户行为
	 */
	@Override
	public ItemBean getItemBean(long id){
		// The query result is cast, so that statement must map to ItemBean.
		return (ItemBean) queryForObject("getItemBean", id);
	}
}
