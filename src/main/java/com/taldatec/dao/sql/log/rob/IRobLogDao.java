/*
 * Declares the single write operation for rob log rows.
 */
package com.taldatec.dao.sql.log.rob;

import com.taldatec.dao.BaseLogBean;

public interface IRobLogDao {

	public void addLogBean(BaseLogBean baseLogBean);

}
