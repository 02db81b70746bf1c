package com.taldatec.dao.sql.logic.handbook;

/**
 * Statements of HandbookDao, resolved through the DaoManager by this interface.
 */
public interface IHandbookDao {

	HandbookBean getHandbookBean(long roleId);

	int updateHandbookBean(HandbookBean handbookBean);

	void addHandbookBean(HandbookBean handbookBean);
}
