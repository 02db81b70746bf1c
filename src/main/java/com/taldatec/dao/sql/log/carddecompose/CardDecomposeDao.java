/*
 * Maps card-decomposition log calls onto named iBatis statements against the log database, through
 * the helpers of the SQL-map base class.
 */
package com.taldatec.dao.sql.log.carddecompose;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class CardDecomposeDao extends BaseSqlMapDao implements ICardDecomposeDao {

	public CardDecomposeDao(DaoManager daoManager) {
		super(daoManager);
	}

	/**
	 * Inserts any log bean, not only a decomposition one, so the mapping for this statement
	 * decides which properties are read.
	 */
	public void addCardDecomposeBean(BaseLogBean baseLogBean) {
		insert("addCardDecomposeBean", baseLogBean);
	}

	/**
	 * Cast to the bean type; the statement yields null when no row matches.
	 */
	public CardDecomposeBean getCardDecomposeBean(long id) {
		return (CardDecomposeBean) queryForObject("getCardDecomposeBean", id);
	}

}
