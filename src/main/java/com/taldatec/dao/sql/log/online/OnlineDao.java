/*
 * Writes one online log record by passing the bean to the inherited insert under the statement
 * name "addOnlineLogBean", which has to match a statement defined in the SQL map.
 */
package com.taldatec.dao.sql.log.online;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 在线日志数据库的操作实现类
 **/
public class OnlineDao extends BaseSqlMapDao implements IOnlineDao
{
	public OnlineDao(DaoManager daoManager)
	{
		super(daoManager);
	}
	
	/**
     * 添加在线日志
     * @param baseLogBean - 要添加的在线日志实体
     */
	@Override
	public void addLogBean(BaseLogBean baseLogBean)
	{
		insert("addOnlineLogBean",baseLogBean);
	}
}
