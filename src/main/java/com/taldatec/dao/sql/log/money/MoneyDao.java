/*
 * Sends game-currency log writes and reads to the addMoneyBean and getMoneyBean SQL-map
 * statements.
 */
package com.taldatec.dao.sql.log.money;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class MoneyDao extends BaseSqlMapDao implements IMoneyDao{

	public MoneyDao(DaoManager daoManager) {
		super(daoManager);
	}

	
	/** 
	 * 添加游戏货币用户行为
	 */
	@Override
	public void addMoneyBean(BaseLogBean baseLogBean){
		insert("addMoneyBean",baseLogBean);
	}
	
	/** 
	 * 获取游戏货币用户行为
	 */
	@Override
	public MoneyBean getMoneyBean(long id){
		// The id is the statement parameter, and the cast needs the mapped row to be a MoneyBean.
		return (MoneyBean) queryForObject("getMoneyBean", id);
	}
}
