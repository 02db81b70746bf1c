/*
 * Saves and loads a role's single normal-shop purchase record by sending each pojo's pending ADD
 * or UPDATE to the DAO and clearing the type to NONE on success. There is no delete path: DELETE
 * and NONE fall into the default branch and nothing is written. Failures are logged; reads then
 * return null and writes return false.
 */
package com.taldatec.dao.sql.logic.normalshop;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class NormalShopDataProvider extends BaseDataProvider{
	private final static Logger logger = Logger.getLogger(NormalShopDataProvider.class);
	private static NormalShopDataProvider instance;
	/**
	 * Looked up when the single instance is built, so the Spring DAO configuration must exist
	 * before the first getInstance call.
	 */
	private INormalShopDao dao = (INormalShopDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(INormalShopDao.class);

	public static NormalShopDataProvider getInstance()
	{
		if(instance == null){
			instance = new NormalShopDataProvider();
		}
		return instance;
	}

	public boolean addRoleNormalShopBean(RoleNormalShopBean roleNormalShopBean){
		try {
			dao.addRoleNormalShopBean(roleNormalShopBean);
			roleNormalShopBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addRoleNormalShopBean("+roleNormalShopBean.toString()+")】【t_game_role_shop_normal】添加普通商店购买记录数据时抛出异常，异常信息："+e.getMessage(),e);
		}
		return false;
	}
	public RoleNormalShopBean getRoleNormalShopBean(long roleId)
	{
		try {
			// Callers also receive null when the query fails, after the failure is logged.
			return dao.getRoleNormalShopBean(roleId);
		} catch (Exception e) {
			logger.error("【getRoleNormalShopBean("+roleId+")】【t_game_role_shop_normal】获取角色普通商店购买记录数据集合时抛出异常，异常信息："+e.getMessage(),e);
		}
		return null;
	}
	public boolean updateRoleNormalShopBean(RoleNormalShopBean roleNormalShopBean){
		try {
			// Exactly one changed row clears UPDATE; zero rows leaves it pending for the next
			// save, while the method still returns true because it only reports that no exception
			// occurred.
			if(dao.updateRoleNormalShopBean(roleNormalShopBean) ==1){
				roleNormalShopBean.setOperatorType(OperateType.NONE);
			}
			return true;
		} catch (Exception e) {
			logger.error("【updateRoleNormalShopBean("+roleNormalShopBean+")】【t_game_role_shop_normal】更新普通商店购买记录数据时抛出异常，异常信息："+e.getMessage(),e);
		}
		return false;
	}
	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null)
		{
			return;
		}
		if(pojo.isDissociate()){
			return;
		}
		try {
			RoleNormalShopBean roleNormalShopBean = (RoleNormalShopBean) pojo.getBean();
			OperateType curType = roleNormalShopBean.getOperatorType();
			switch(curType){
			case ADD:
				addRoleNormalShopBean(roleNormalShopBean);
				break;
			case UPDATE:
				updateRoleNormalShopBean(roleNormalShopBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Catches cast failures and a null operator type in the switch; the add and update
			// methods log their own DAO errors.
			logger.error("数据库操作出现异常", e);
		}
	}
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0){
			return;
		}
		try {
			// Entries are never removed from the caller's collection, and one exception caught
			// outside the per-bean methods ends the loop for the rest.
			for(Iterator<? extends BasePojo> it = pojoList.iterator();it.hasNext();){
				BasePojo pojo = it.next();
				if(pojo.isDissociate()){
					continue;
				}
				RoleNormalShopBean roleNormalShopBean = (RoleNormalShopBean) pojo.getBean();
				OperateType curType = roleNormalShopBean.getOperatorType();
				switch(curType){
				case ADD:
					addRoleNormalShopBean(roleNormalShopBean);
					break;
				case UPDATE:
					updateRoleNormalShopBean(roleNormalShopBean);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}
	
}
