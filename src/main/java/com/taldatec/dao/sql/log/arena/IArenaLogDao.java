/*
 * Contract for writing an arena log bean, with no read method.
 */
package com.taldatec.dao.sql.log.arena;

import com.taldatec.dao.BaseLogBean;

public interface IArenaLogDao {
    public abstract void addLogBean(BaseLogBean baseLogBean) ;
}
