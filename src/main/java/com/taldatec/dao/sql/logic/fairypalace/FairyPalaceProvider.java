/*
 * Saves and loads a role's fairy palace rows through IFairyPalaceDao, which is fetched from the
 * Spring DAO config when the singleton is built. savePojos hands each pojo to savePojo, which
 * routes ADD to an insert and UPDATE to an update. Both helpers reset the operator type to NONE on
 * success, and log and return false on failure.
 */
package com.taldatec.dao.sql.logic.fairypalace;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 仙宫巡逻系统数据Provider
 */
public class FairyPalaceProvider extends BaseDataProvider {

	private FairyPalaceProvider() {};
	
	private static FairyPalaceProvider instance;
	
	/**
	 * The logger and dao fields are set during this first construction.
	 */
	public static FairyPalaceProvider getInstance() {
		if (instance == null) {
			instance = new FairyPalaceProvider();
		}
		return instance;
	}
	
	/**
	 * 逻辑日志
	 */
	private Logger logger = Logger.getLogger(FairyPalaceProvider.class);
	
	/**
	 * iBatis接口
	 */
	private IFairyPalaceDao dao = (IFairyPalaceDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IFairyPalaceDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		
		if(pojo.isDissociate()){
			return;
		}
		
		try {
			FairyPalaceBean  fairyPalaceBean = (FairyPalaceBean) pojo.getBean();
			OperateType curType = fairyPalaceBean.getOperatorType();
			// Only ADD and UPDATE are written, and DELETE, NONE or other types are ignored. A null
			// type, or a bean that is not a FairyPalaceBean, throws inside the try and is only
			// logged.
			switch(curType){
				case ADD:{
					// 执行数据库操作
					addFairyPalaceBean(fairyPalaceBean);
					break;
				}
				case UPDATE:{
					// 执行数据库操作
					updateFairyPalaceBean(fairyPalaceBean);
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveFairyPalaceBean(" + pojo.toString() + ")】【t_game_role_fairy_palace】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		// The list must not be null, since the loop dereferences it. Because savePojo catches
		// errors per pojo, one bad entry does not stop the rest.
		for (BasePojo basePojo : pojoList) {
			savePojo(basePojo);	
		}
	}
	
	public boolean addFairyPalaceBean(FairyPalaceBean fairyPalaceBean) {
		boolean result = true;
		try {
			// 插入新的数据
			dao.addFairyPalaceBean(fairyPalaceBean);
			// 设置操作状态
			fairyPalaceBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error("【addFairyPalaceBean(" + fairyPalaceBean.toString() + ")】【t_game_role_fairy_palace】异常信息：" + e.getMessage(), e);
			result =  false;
		}
		return result;
	}
	
	public boolean updateFairyPalaceBean(FairyPalaceBean fairyPalaceBean) {
		boolean result = true;
		try {
			// 依据主键更新数据
			dao.updateFairyPalaceBean(fairyPalaceBean);
			// 设置操作状态
			fairyPalaceBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error("【updateFairyPalaceBean(" + fairyPalaceBean.toString() + ")】【t_game_role_fairy_palace】异常信息：" + e.getMessage(), e);
			result =  false;
		}
		return result;
	}
	
	public List<FairyPalaceBean> getFairyPalaceBeanList(long roleId) {
		// Left null if the query throws; the error is logged, not rethrown.
		List<FairyPalaceBean> result = null;
		try {
			result = dao.getFairyPalaceBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getFairyPalaceBeanList(" + roleId + ")】【t_game_role_fairy_palace】异常信息：" + e.getMessage(), e);
		}
		return result;
	}
}
