package com.taldatec.dao.sql.logic.practice;

/**
 * Statements of PracticeDao, resolved through the DaoManager by this interface.
 */
public interface IPracticeDao {

	void addPracticeBean(PracticeBean practiceBean);

	int updatePracticeBean(PracticeBean practiceBean);

	PracticeBean getPracticeBean(long roleId);
}
