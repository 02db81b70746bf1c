/*
 * Contract for inserting game-currency log beans and fetching one by id.
 */
package com.taldatec.dao.sql.log.money;

import com.taldatec.dao.BaseLogBean;

public interface IMoneyDao {
	
	/** 
	 * 添加游戏货币用户行为
	 */
	void addMoneyBean(BaseLogBean moneyInfo);
	
	/** 
	 * 获取游戏货币用户行为
	 */
	MoneyBean getMoneyBean(long id);
}
