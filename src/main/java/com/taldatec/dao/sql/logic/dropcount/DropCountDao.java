/*
 * Maps a role's drop-count read, insert and update to named iBatis SQL map statements through
 * BaseSqlMapDao. The update returns the affected row count, which DropCountDataProvider checks.
 */
package com.taldatec.dao.sql.logic.dropcount;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 用户掉落计数数据
 */
public class DropCountDao extends BaseSqlMapDao implements IDropCountDao {
	
	public DropCountDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public DropCountBean getDropCountBean(long roleId) {
		return (DropCountBean)queryForObject("getDropCountBean", roleId);
	}

	@Override
	public int updateDropCountBean(DropCountBean dropCountBean) {
		return update("updateDropCountBean", dropCountBean);
	}

	@Override
	public void addDropCountBean(DropCountBean dropCountBean) {
		insert("addDropCountBean", dropCountBean);
	}

}
