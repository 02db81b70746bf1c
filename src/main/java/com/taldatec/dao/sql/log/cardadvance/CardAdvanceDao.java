/*
 * Card-advance log DAO that sends inserts to "addCardAdvanceBean" and loads by long id through
 * "getCardAdvanceBean" with the base SQL-map DAO helpers.
 */
package com.taldatec.dao.sql.log.cardadvance;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class CardAdvanceDao extends BaseSqlMapDao implements ICardAdvanceDao {
    public CardAdvanceDao(DaoManager daoManager) {
	super(daoManager);
    }

    @Override
    public void addCardAdvanceBean(BaseLogBean baseLogBean) {
	insert("addCardAdvanceBean", baseLogBean);
    }

    @Override
    public CardAdvanceBean getCardAdvanceBean(long id) {
        // The cast needs the mapped statement to return CardAdvanceBean.
        return (CardAdvanceBean)queryForObject("getCardAdvanceBean",id);
    }

}
