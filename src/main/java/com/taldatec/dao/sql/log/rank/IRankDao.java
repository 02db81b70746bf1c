/*
 * Declares the single write operation for rank log rows.
 */
package com.taldatec.dao.sql.log.rank;

import com.taldatec.dao.BaseLogBean;

public interface IRankDao {

	public void addLogBean(BaseLogBean baseLogBean);

}
