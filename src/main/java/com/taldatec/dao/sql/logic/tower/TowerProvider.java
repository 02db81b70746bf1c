/*
 * Gives game code one shared entry point for saving and loading tower data, and hands every call
 * to the ITowerDao taken from the Spring-held DAO configuration when the instance is built.
 * savePojo reads the bean's operator type and sends ADD to an insert and UPDATE to an update. Both
 * reset the type to NONE once the statement returns, so a later save of an unchanged bean does
 * nothing. Every database exception is logged and turned into false or null instead of being
 * thrown.
 */
package com.taldatec.dao.sql.logic.tower;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class TowerProvider extends BaseDataProvider{
	private static TowerProvider instance;

	private TowerProvider() {
	}

	public static TowerProvider getInstance() {
		if (instance == null) {
			instance = new TowerProvider();
		}
		return instance;
	}


	private Logger logger = Logger.getLogger(TowerProvider.class);


	/**
	 * Resolved when the singleton is constructed, so the DAO configuration must already be set up
	 * before the first getInstance call.
	 */
	private ITowerDao dao = (ITowerDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(ITowerDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		if (pojo.isDissociate()) {
			return;
		}
		try {
			// A bean of another type throws ClassCastException here, and the catch below logs it.
			TowerBean towerBean = (TowerBean) pojo.getBean();
			OperateType curType = towerBean.getOperatorType();
			switch (curType) {
			case NONE:
				return;
			case ADD:
				addTowerBean(towerBean);
				break;
			case UPDATE:
				updateTowerBean(towerBean);
				break;
			default:// 不操作
				break;
			}
		} catch (Exception e) {
			logger.error("【saveTowerBean(" + pojo.toString() + ")】，异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

	}

	public boolean addTowerBean(TowerBean towerBean){
		try {
			dao.addTowerBean(towerBean);
			towerBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addTowerBean(" + towerBean.toString() + ")】【t_game_role_tower】异常信息：" + e.getMessage(), e);
		}
		return false;
	}


	public boolean updateTowerBean(TowerBean towerBean){
		try {
			dao.updateTowerBean(towerBean);
			towerBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateTowerBean(" + towerBean.toString() + ")】【t_game_role_tower】异常信息：" + e.getMessage(), e);
		}
		return false;
	}


	public TowerBean getTowerBean(long roleId){
		try {
			return dao.getTowerBean(roleId);
		} catch (Exception e) {
			logger.error("【getTowerBean(" + roleId + ")】【t_game_role_tower】异常信息：" + e.getMessage(), e);
		}
		// Null means either that the role has no row or that the query failed.
		return null;
	}


	public List<TowerRankBean> getTowerDescList(int limit){
		try {
			return dao.getTowerDescList(limit);
		} catch (Exception e) {
			logger.error("【getTowerDescList】【t_game_role_tower】异常信息：" + e.getMessage(), e);
		}
		return null;
	}
}
