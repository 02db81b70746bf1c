/*
 * Routes card level-up log inserts and lookups to named iBatis statements through the SQL-map base
 * class.
 */
package com.taldatec.dao.sql.log.cardlevelup;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class CardLevelupDao extends BaseSqlMapDao implements ICardLevelupDao {

	public CardLevelupDao(DaoManager daoManager) {
		super(daoManager);
	}

	/**
	 * Accepts any log bean; the mapped statement decides which properties make up the row.
	 */
	public void addCardLevelupBean(BaseLogBean baseLogBean) {
		insert("addCardLevelupBean", baseLogBean);
	}

	/**
	 * Gives null when no row matches the id.
	 */
	public CardLevelupBean getCardLevelupBean(long id) {
		return (CardLevelupBean) queryForObject("getCardLevelupBean", id);
	}

}
