/*
 * Contract for writing and reading card-training log records.
 */
package com.taldatec.dao.sql.log.cardfoster;

import com.taldatec.dao.BaseLogBean;

public interface ICardFosterDao {

	public void addCardFosterBean(BaseLogBean baseLogBean);

	public CardFosterBean getCardFosterBean(long id);

}
