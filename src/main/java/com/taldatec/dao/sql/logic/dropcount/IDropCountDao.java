package com.taldatec.dao.sql.logic.dropcount;

/**
 * Statements of DropCountDao, resolved through the DaoManager by this interface.
 */
public interface IDropCountDao {

	DropCountBean getDropCountBean(long roleId);

	int updateDropCountBean(DropCountBean dropCountBean);

	void addDropCountBean(DropCountBean dropCountBean);
}
