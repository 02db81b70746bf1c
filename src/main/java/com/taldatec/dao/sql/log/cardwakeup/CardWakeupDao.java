/*
 * Maps the two card-wakeup log operations onto BaseSqlMapDao statements: an insert of the bean and
 * a single-object lookup by id.
 */
package com.taldatec.dao.sql.log.cardwakeup;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 功  能： 保存/加载日志信息
 */
public class CardWakeupDao extends BaseSqlMapDao implements ICardWakeupDao {

	public CardWakeupDao(DaoManager daoManager) {
		super(daoManager);
	}
	@Override
	public void addCardWakeupBean(BaseLogBean baseLogBean) {
		insert("addCardWakeupBean", baseLogBean);
	}
	@Override
	public CardWakeupBean getCardWakeupBean(long id) {
		// If the statement yields another type, the cast throws ClassCastException.
		return (CardWakeupBean) queryForObject("getCardWakeupBean", id);
	}
}
