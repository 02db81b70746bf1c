/*
 * Contract for inserting item log beans and fetching one by id.
 */
package com.taldatec.dao.sql.log.item;

import com.taldatec.dao.BaseLogBean;

public interface IItemDao {
	
	/** 
	 * 添加道具用户行为
	 */
	void addItemBean(BaseLogBean itemInfo);
	
	/** 
	 * 获取道具用户行为
	 */
	ItemBean getItemBean(long id);
}
