/*
 * Lazily created singleton that mirrors the exorcism provider for role settings. Database
 * exceptions become logged errors with false or null results. A successful insert, or an update of
 * exactly one row, resets the bean's operator type to NONE. savePojo and savePojos route ADD and
 * UPDATE beans to insert or update.
 */
package com.taldatec.dao.sql.logic.rolesetting;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

public class RoleSettingDataProvider extends BaseDataProvider 
{
	/** log4j */
	private static final Logger logger = Logger.getLogger(RoleSettingDataProvider.class);
	/** 实例 */
	private static RoleSettingDataProvider instance;
	
	/** dao对象 */
	private IRoleSettingDao dao;
	{
		// Runs on each construction, pulling the settings DAO from the Spring-held server
		// DaoManager.
		dao = (IRoleSettingDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRoleSettingDao.class);
	}
	
	/**
	 * 实例获取
	 * @return
	 */
	public static RoleSettingDataProvider getInstance()
	{
		if (instance == null)
		{
			instance = new RoleSettingDataProvider();
		}
		return instance;
	}	
	
	/**
	 * 添加单个角色用户设置到数据库
	 * @param roleSettingBean RoleSettingBean
	 * @return boolean
	 */
	public boolean addRoleSettingBean(RoleSettingBean roleSettingBean) 
	{
		try 
		{
			this.dao.addRoleSettingBean(roleSettingBean);
			// Set only after the insert returns, so a failed insert leaves the bean's operator
			// type unchanged.
			roleSettingBean.setOperatorType(OperateType.NONE);
			return true;
		} 
		catch (Exception e) 
		{
			logger.error("【addCardBean(" + roleSettingBean.toString() + ")】【t_game_role_setting_info】添加用户设置数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 获取用户设置
	 * @param roleId long 角色id
	 * @return RoleSettingBean 角色用户设置实体
	 */
	public RoleSettingBean getRoleSettingBean(long roleId)
	{
		try
		{
			// Null comes back both for a missing row and for a logged failure.
			return this.dao.getRoleSettingBean(roleId);
		}catch (Exception e) {
			logger.error("【getRoleSettingBean(" + roleId + ")】【t_game_role_setting_info】获取角色用户设置数据集合时抛出异常，异常信息：" + e.getMessage(), e);
			return null;
		}		
	}	
	
	/**
	 * 更新单个角色用户设置到数据库
	 * @param roleSettingBean RoleSettingBean
	 * @return boolean
	 */
	public boolean updateRoleSettingBean(RoleSettingBean roleSettingBean)
	{
		try 
		{
			// Returns true even when the row count is not 1; in that case the operator type is
			// left as it was.
			if (this.dao.updateRoleSettingBean(roleSettingBean) == 1)
			{
				roleSettingBean.setOperatorType(OperateType.NONE);
			}
			return true;
		} 
		catch (Exception e) 
		{
			logger.error("【updateRoleSettingBean(" + roleSettingBean + ")】【t_game_role_setting_info】更新用户设置数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	

	/**
	 * 保存BasePojo对象到数据库
	 * @param pojo BasePojo
	 */
	@Override
	public void savePojo(BasePojo pojo)
	{
		if(pojo==null)
		{
			return;
		}
		if(pojo.isDissociate())
		{
			return;
		}
		try
		{
			RoleSettingBean roleSettingBean = (RoleSettingBean)pojo.getBean();
			OperateType curType = roleSettingBean.getOperatorType();
			// A null type throws here and is logged by the catch; types other than ADD and UPDATE
			// cause no write.
			switch (curType) {
	             case ADD: 
	            	 addRoleSettingBean(roleSettingBean); 
	                    break;  
	             case UPDATE:
	            	 updateRoleSettingBean(roleSettingBean); 
	                    break;  
			}
		}
		catch(Exception e)
		{
			logger.error("数据库操作出现异常", e);
		}
	}
	
	/**
	 * 保存集合BasePojo到数据库
	 * @param pojoList Collection<? extends BasePojo>
	 * @return void
	 */
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
		if( pojoList==null || pojoList.size()==0)
			return;
		try
		{
			// One bad entry (a null pojo, a bean of another class or a null type) aborts the
			// remaining pojos, because the catch sits outside the loop.
			for(BasePojo pojo : pojoList)
			{
				if(pojo.isDissociate())
					continue;
				RoleSettingBean roleSettingBean = (RoleSettingBean)pojo.getBean();
				OperateType curType = roleSettingBean.getOperatorType();
				switch (curType) {
		             case ADD: 
		            	 addRoleSettingBean(roleSettingBean); 
		                    break;  
		             case UPDATE:
		            	 updateRoleSettingBean(roleSettingBean); 
		                    break;  
				}
			}
		}catch(Exception e){
			logger.error("数据库操作出现异常", e);
		}
	}

}
