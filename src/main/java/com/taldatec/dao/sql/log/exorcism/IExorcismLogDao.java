/*
 * Write-only contract for exorcism log beans that accepts any BaseLogBean subtype.
 */
package com.taldatec.dao.sql.log.exorcism;

import com.taldatec.dao.BaseLogBean;

public interface IExorcismLogDao {
	
	/** 
	 * 添加封妖用户行为
	 */
	void addLogBean(BaseLogBean exorcismLogInfo);
}
