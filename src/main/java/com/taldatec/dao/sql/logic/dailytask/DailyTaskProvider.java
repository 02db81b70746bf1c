/*
 * Saves and loads each role's daily task general record through a DAO taken from the Spring-held
 * DAO manager. savePojo reads the bean's pending OperateType and calls the add or update method.
 * Those methods clear the type to NONE once the DAO call returns. Failures are logged and show up
 * only as false or null results.
 */
package com.taldatec.dao.sql.logic.dailytask;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class DailyTaskProvider extends BaseDataProvider {

	private static DailyTaskProvider instance;
	
	/**
	 * The private constructor makes getInstance the only way to get the shared instance.
	 */
	private DailyTaskProvider(){}
	
	public static DailyTaskProvider getInstance(){
		if(null == instance){
			instance = new DailyTaskProvider();
		}
		return instance;
	}
	
	private Logger logger  = Logger.getLogger(DailyTaskProvider.class);
	/**
	 * Instance field initializers run inside the constructor, so this DAO lookup happens when
	 * getInstance first builds the singleton.
	 */
	private IDailyTaskDao dao = (IDailyTaskDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IDailyTaskDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {
		//pojo为空
		if(pojo == null) return;
		if(pojo.isDissociate()) return;
		
		try {
			DailyTaskGeneralBean dailyTaskGeneralBean = (DailyTaskGeneralBean)pojo.getBean();
			OperateType curType = dailyTaskGeneralBean.getOperatorType();
			// Only ADD and UPDATE write; other types fall to default. A null type throws
			// NullPointerException, which the catch logs.
			switch (curType) {
			case ADD:
				addDailyTaskGeneralBean(dailyTaskGeneralBean);
				break;
			case UPDATE:
				updateDailyTaskGeneralBean(dailyTaskGeneralBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveDailyTaskGeneralBean("+ pojo.toString() +")】，异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}

	/**
	 * 添加每日任务数据
	 * @param dailyTaskGeneralBean
	 */
	public boolean addDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean){
		try {
			dao.addDailyTaskGeneralBean(dailyTaskGeneralBean);
			dailyTaskGeneralBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addDailyTaskGeneralBean("+ dailyTaskGeneralBean.toString() +")】【t_game_role_daily_task_general】" +
					"异常信息：" + e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * 修改每日任务数据
	 * @param dailyTaskGeneralBean
	 */
	public boolean updateDailyTaskGeneralBean(DailyTaskGeneralBean dailyTaskGeneralBean){
		try {
			dao.updateDailyTaskGeneralBean(dailyTaskGeneralBean);
			// The DAO's row count is not checked, so an update that matched zero rows still clears
			// UPDATE to NONE and returns true.
			dailyTaskGeneralBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateDailyTaskGeneralBean("+ dailyTaskGeneralBean.toString() +")】【t_game_role_daily_task_general】" +
					"异常信息：" + e.getMessage(), e);
		}
		return false;
	}
	
	public DailyTaskGeneralBean getDailyTaskGeneralByRoleId(long roleId){
		try {
			return dao.getDailyTaskGeneralByRoleId(roleId);
		} catch (Exception e) {
			logger.error("【getDailyTaskGeneralByRoleId("+ roleId +")】【t_game_role_daily_task_general】" +
					"异常信息：" + e.getMessage(), e);
		}
		// Null comes back both when the query throws and when no record exists for the role, so
		// callers cannot tell the two apart.
		return null;
	}
	
}
