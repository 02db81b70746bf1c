/*
 * Maps drop-group log writes and reads onto named SQL-map statements through BaseSqlMapDao.
 */
package com.taldatec.dao.sql.log.dropgroup;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

public class DropGroupDao extends BaseSqlMapDao implements IDropGroupDao{

	public DropGroupDao(DaoManager daoManager) {
		super(daoManager);
	}

	
	/** 
	 * 添加DropGroup用户行为
	 */
	@Override
	public void addDropGroupBean(BaseLogBean baseLogBean){
		insert("addDropGroupBean",baseLogBean);
	}
	
	/** 
	 * 获取DropGroup用户行为
	 */
	@Override
	public DropGroupBean getDropGroupBean(long id){
		// The id is the statement parameter, and the result is cast, so the mapped statement must
		// produce a DropGroupBean.
		return (DropGroupBean) queryForObject("getDropGroupBean", id);
	}
}
