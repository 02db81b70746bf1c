/*
 * Contract for storing and reading card-decomposition log records.
 */
package com.taldatec.dao.sql.log.carddecompose;

import com.taldatec.dao.BaseLogBean;

public interface ICardDecomposeDao {

	public void addCardDecomposeBean(BaseLogBean baseLogBean);

	public CardDecomposeBean getCardDecomposeBean(long id);

}
