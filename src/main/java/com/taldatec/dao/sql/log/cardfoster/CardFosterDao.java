/*
 * Sends card-training log writes and reads to named iBatis statements through the SQL-map base
 * class.
 */
package com.taldatec.dao.sql.log.cardfoster;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class CardFosterDao extends BaseSqlMapDao implements ICardFosterDao {

	public CardFosterDao(DaoManager daoManager) {
		super(daoManager);
	}

	/**
	 * Takes any log bean; the statement mapping picks which properties go into the row.
	 */
	public void addCardFosterBean(BaseLogBean baseLogBean) {
		insert("addCardFosterBean", baseLogBean);
	}

	/**
	 * Returns null when the statement finds no row for the id.
	 */
	public CardFosterBean getCardFosterBean(long id) {
		return (CardFosterBean) queryForObject("getCardFosterBean", id);
	}

}
