package com.taldatec.dao.sql.log.online;

import com.taldatec.dao.BaseLogBean;

/**
 * 在线日志数据库的操作接口
 **/
public interface IOnlineDao
{
	/**
	 * 添加在线日志
	 * @param baseLogBean - 要添加的在线日志实体
	 */
	void addLogBean(BaseLogBean baseLogBean);
}
