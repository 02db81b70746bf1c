/*
 * Contract for writing a card-advance log bean and reading one back by its long id.
 */
package com.taldatec.dao.sql.log.cardadvance;

import com.taldatec.dao.BaseLogBean;

public interface ICardAdvanceDao {
    public abstract void addCardAdvanceBean(BaseLogBean baseLogBean);

    public abstract CardAdvanceBean getCardAdvanceBean(long id);
}
