/*
 * Contract for writing a card-reduction log row and reading one back by seq.
 */
package com.taldatec.dao.sql.log.cardreduction;

import com.taldatec.dao.BaseLogBean;

/**
 * 功  能： 保存/加载日志信息
 */
public interface ICardReductionDao {

	void addCardReductionBean(BaseLogBean baseLogBean);
	CardReductionBean getCardReductionBean(long seq);
}
