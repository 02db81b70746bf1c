/*
 * Contract for inserting a card-wakeup log row and loading one by id.
 */
package com.taldatec.dao.sql.log.cardwakeup;

import com.taldatec.dao.BaseLogBean;

/**
 * 功  能： 保存/加载日志信息
 */
public interface ICardWakeupDao {

	void addCardWakeupBean(BaseLogBean baseLogBean);
	CardWakeupBean getCardWakeupBean(long id);
}
