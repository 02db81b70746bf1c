/*
 * Maps the two card-reduction log operations onto statements run through BaseSqlMapDao: one insert
 * of the bean and one single-object lookup by seq.
 */
package com.taldatec.dao.sql.log.cardreduction;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 功  能： 保存/加载日志信息
 */
public class CardReductionDao extends BaseSqlMapDao implements ICardReductionDao {

	public CardReductionDao(DaoManager daoManager) {
		super(daoManager);
	}
	@Override
	public void addCardReductionBean(BaseLogBean baseLogBean) {
		insert("addCardReductionBean", baseLogBean);
	}
	@Override
	public CardReductionBean getCardReductionBean(long seq) {
		// If the statement yields any other type, the cast throws ClassCastException.
		return (CardReductionBean) queryForObject("getCardReductionBean", seq);
	}
}
