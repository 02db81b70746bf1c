/*
 * Maps practice persistence to iBATIS mapped statements named after each method, with reads keyed
 * by role id; updatePracticeBean returns the count of rows the update changed.
 */
package com.taldatec.dao.sql.logic.practice;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class PracticeDao extends BaseSqlMapDao implements IPracticeDao{

	public PracticeDao(DaoManager daoManager) {
		super(daoManager);
	}

	public void addPracticeBean(PracticeBean practiceBean){
		insert("addPracticeBean",practiceBean);
	}
	
	public int updatePracticeBean(PracticeBean practiceBean){
		return update("updatePracticeBean",practiceBean);
	}
	
	public PracticeBean getPracticeBean(long roleId){
		return (PracticeBean) queryForObject("getPracticeBean", roleId);
	}
	
}
