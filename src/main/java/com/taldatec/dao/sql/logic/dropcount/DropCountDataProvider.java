/*
 * Keeps a role's drop-count row in sync with the database through IDropCountDao. savePojo and
 * savePojos read the bean's operator type and call add or update. Those helpers reset the type to
 * NONE once the write is done, so a bean is written again on a later save only while it is still
 * marked. Failures are logged rather than thrown.
 */
package com.taldatec.dao.sql.logic.dropcount;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class DropCountDataProvider extends BaseDataProvider {
	
	private static final Logger logger = Logger.getLogger(DropCountDataProvider.class);
	
	private static DropCountDataProvider instance;
	
	/**
	 * Lazily creates the shared instance, whose constructor fetches the dao from the Spring DAO
	 * config on that first call.
	 */
	public static DropCountDataProvider getInstance() {
		if (instance == null) {
			instance = new DropCountDataProvider();
		}
		return instance;
	}
	
	/**
	 * 数据库操作dao
	 */
	private IDropCountDao dao;
	
	/**
	 * 构造方法
	 */
	public DropCountDataProvider() {
		// 初始化数据库操作dao
		dao = (IDropCountDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IDropCountDao.class);
	}
	
	/**
	 * 添加用户掉落计数数据
	 * 
	 * @param dropCountBean
	 * @return
	 */
	public boolean addDropCountBean(DropCountBean dropCountBean) {
		boolean result = true;
		try {
			// 插入新的数据
			dao.addDropCountBean(dropCountBean);
			// 设置操作状态
			dropCountBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error("【addDropCountBean(" + dropCountBean.toString() + ")】【t_game_role_dropCount】添加用户掉落计数数据时抛出异常，异常信息：" + e.getMessage(), e);
			result =  false;
		}
		return result;
	}
	
	/**
	 * 获取用户掉落计数数据
	 * 
	 * @param roleId
	 * @return
	 */
	public DropCountBean getDropCountBean(long roleId) {
		// Stays null both when the query throws and when the DAO returns no bean; only the log
		// tells the two apart.
		DropCountBean bean = null;
		try {
			bean = dao.getDropCountBean(roleId);
		} catch (Exception e) {
			logger.error("【getDropCountBean(" + roleId + ")】【t_game_role_dropCount】获取角色用户掉落计数数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return bean;
	}
	
	/**
	 * 更新用户掉落计数数据
	 * 
	 * @param dropCountBean
	 * @return
	 */
	public boolean updateDropCountBean(DropCountBean dropCountBean) {
		boolean result = true;
		try {
			// 依据主键更新数据
			int ret = dao.updateDropCountBean(dropCountBean);
			// 设置操作状态
			if (ret == 1) {
				dropCountBean.setOperatorType(OperateType.NONE);
			}
		} catch (Exception e) {
			logger.error("【updateDropCountBean(" + dropCountBean + ")】【t_game_role_dropCount】更新用户掉落计数数据时抛出异常，异常信息：" + e.getMessage(), e);
			result =  false;
		}
		return result;
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		
		if(pojo.isDissociate()){
			return;
		}
		
		try {
			DropCountBean  dropCountBean = (DropCountBean) pojo.getBean();
			OperateType curType = dropCountBean.getOperatorType();
			// Only ADD and UPDATE are acted on, and DELETE, NONE or any other type leaves the bean
			// as is. A null type throws inside the try and is logged.
			switch(curType){
				case ADD:{
					// 执行数据库操作
					addDropCountBean(dropCountBean);
					break;
				}
				case UPDATE:{
					// 执行数据库操作
					updateDropCountBean(dropCountBean);
					break;
				}
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常",e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0){
			return;
		}
		
		try {
			// The catch sits outside the loop. A pojo whose bean is not a DropCountBean, or has a
			// null type, therefore stops the rest of the batch. DAO errors don't stop it, since
			// the helpers catch them.
			for (Iterator<? extends BasePojo> it = pojoList.iterator(); it.hasNext();) {
				BasePojo pojo = it.next();
				if(pojo.isDissociate()){
					continue;
				}
				DropCountBean  dropCountBean = (DropCountBean) pojo.getBean();
				OperateType curType = dropCountBean.getOperatorType();
				switch(curType){
					case ADD:{
						// 执行数据库操作
						addDropCountBean(dropCountBean);
						break;
					}
					case UPDATE:{
						
						// 执行数据库操作
						updateDropCountBean(dropCountBean);
						break;
					}
				}
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常",e);
		}
	}
}
