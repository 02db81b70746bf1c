/*
 * Saves and loads a role's practice bean through an IPracticeDao taken from the DAO manager, using
 * one shared instance made on first request. savePojo dispatches on the bean's pending operation
 * type to the add or update method. Each of those resets the type to NONE after a call that does
 * not throw, and logs and returns false otherwise.
 */
package com.taldatec.dao.sql.logic.practice;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class PracticeProvider extends BaseDataProvider{

	/**
	 * Private, so getInstance is the only way to build the provider; the logger and dao field
	 * initializers still run before this body despite their later position.
	 */
	private PracticeProvider() {

	}

	private static PracticeProvider instance;
	public static PracticeProvider getInstance(){
		if(instance == null){
			instance = new PracticeProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(PracticeProvider.class);
	private IPracticeDao dao = (IPracticeDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IPracticeDao.class);
	
	/**
	 * Only ADD and UPDATE write; DELETE, NONE and other types leave the bean untouched.
	 */
	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		
		if(pojo.isDissociate()){
			return;
		}
		
		try {
			PracticeBean practiceBean = (PracticeBean) pojo.getBean();
			
			OperateType curType = practiceBean.getOperatorType();
			switch (curType) {
			
			case ADD:
				addPracticeBean(practiceBean);
				break;
				
			case UPDATE:
				updatePracticeBean(practiceBean);
				break;
				
			}
		} catch (Exception e) {
			logger.error("【"+"savePracticeBean("+pojo.toString()+")"+"】，异常信息："+e.getMessage() , e);
		}
		
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
	}

	public boolean addPracticeBean(PracticeBean practiceBean){
		try {
			dao.addPracticeBean(practiceBean);
			practiceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【" + "addPracticeBean(" + practiceBean.toString() + ")" + "】【t_game_role_practice】" + "异常信息：" + e.getMessage(),e);
			return false;
		}
	}
	
	public boolean updatePracticeBean(PracticeBean practiceBean){
		try {
			// The returned row count is not read, so a zero-row update still clears the pending
			// type.
			dao.updatePracticeBean(practiceBean);
			practiceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【"+"addPracticeBean("+practiceBean.toString()+")"+"】【t_game_role_practice】"+"异常信息："+e.getMessage() , e);
			return false;
		}
	}
	
	/**
	 * Returns null when the query throws.
	 */
	public PracticeBean getPracticeBean(long roleId){
		PracticeBean practiceBean = null;
		try {
			practiceBean = dao.getPracticeBean(roleId);
		} catch (Exception e) {
			logger.error("【"+"getPracticeBean("+roleId+")"+"】【t_game_role_practice】"+"异常信息："+e.getMessage() , e);
		}
		return practiceBean;
	}
}
