/*
 * Contract for inserting one chapter log row; it has no read method.
 */
package com.taldatec.dao.sql.log.chapter;

import com.taldatec.dao.BaseLogBean;

/**
 * 功  能： 保存/加载日志信息
 */
public interface IChapterLogDao {
	void addLogBean(BaseLogBean baseLogBean);
}
