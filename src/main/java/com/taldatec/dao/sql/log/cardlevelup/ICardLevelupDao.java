/*
 * Contract for saving and loading card level-up log records.
 */
package com.taldatec.dao.sql.log.cardlevelup;

import com.taldatec.dao.BaseLogBean;

public interface ICardLevelupDao {

	public void addCardLevelupBean(BaseLogBean baseLogBean);

	public CardLevelupBean getCardLevelupBean(long id);

}
