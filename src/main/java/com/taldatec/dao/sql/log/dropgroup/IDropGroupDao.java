/*
 * Declares a drop-group log insert that takes any BaseLogBean subtype, and a lookup by id.
 */
package com.taldatec.dao.sql.log.dropgroup;

import com.taldatec.dao.BaseLogBean;

public interface IDropGroupDao {
	
	/** 
	 * 添加DropGroup用户行为
	 */
	void addDropGroupBean(BaseLogBean dropGroupInfo);
	
	/** 
	 * 获取DropGroup用户行为
	 */
	DropGroupBean getDropGroupBean(long id);
}
