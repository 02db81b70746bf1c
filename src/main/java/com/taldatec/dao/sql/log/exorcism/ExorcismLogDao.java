/*
 * Writes exorcism battle log beans through the addExorcismLogBean statement and offers no read
 * method.
 */
package com.taldatec.dao.sql.log.exorcism;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class ExorcismLogDao extends BaseSqlMapDao implements IExorcismLogDao{

	public ExorcismLogDao(DaoManager daoManager) {
		super(daoManager);
	}

	/** 
	 * 添加封妖用户行为
	 */
	@Override
	public void addLogBean(BaseLogBean baseLogBean){
		// Any BaseLogBean is accepted; the mapped statement decides which properties it reads.
		insert("addExorcismLogBean",baseLogBean);
	}
	
}
