/*
 * Lazily created singleton that wraps the exorcism DAO and turns every database exception into a
 * logged error plus a false or null result. A successful insert, or an update that changes exactly
 * one row, resets the bean's operator type to NONE. savePojo and savePojos route pending beans to
 * those calls by their ADD or UPDATE type. The ranking queries pass the limit straight through.
 */
package com.taldatec.dao.sql.logic.roleexorcism;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class RoleExorcismDataProvider extends BaseDataProvider
{
	/** log4j */
	private static final Logger logger = Logger.getLogger(RoleExorcismDataProvider.class);
	/** 实例 */
	private static RoleExorcismDataProvider instance;
	
	/** dao对象 */
	private IRoleExorcismDao dao;
	{
		// Instance initializer: runs on each construction and fetches the DAO from the server
		// DaoManager held by SpringContextHolder, so that context must be available before the
		// first getInstance call.
		dao = (IRoleExorcismDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRoleExorcismDao.class);
	}
	
	/**
	 * 实例获取
	 * @return
	 */
	public static RoleExorcismDataProvider getInstance()
	{
		if (instance == null)
		{
			instance = new RoleExorcismDataProvider();
		}
		return instance;
	}
	
	/**
	 * 添加单个角色用户驱魔秘境信息到数据库
	 * @param roleExorcismBean RoleExorcismBean
	 * @return boolean
	 */
	public boolean addRoleExorcismBean(RoleExorcismBean roleExorcismBean)
	{
		try 
		{
			this.dao.addRoleExorcismBean(roleExorcismBean);
			// Reached only when the insert did not throw; setting NONE means a later savePojo no
			// longer dispatches this bean as ADD.
			roleExorcismBean.setOperatorType(OperateType.NONE);
			return true;
		} 
		catch (Exception e) 
		{
			logger.error("【addRoleExorcismBean(" + roleExorcismBean.toString() + ")】【t_game_role_exorcism】添加用户驱魔秘境数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 获取用户驱魔秘境
	 * @param roleId long 角色id
	 * @return RoleExorcismBean 角色用户驱魔秘境实体
	 */
	public RoleExorcismBean getRoleExorcismBean(long roleId)
	{
		try
		{
			// Exceptions become null here, so a null result can mean either no row or a failed
			// query.
			return this.dao.getRoleExorcismBean(roleId);
		}
		catch (Exception e) 
		{
			logger.error("【getRoleExorcismBean(" + roleId + ")】【t_game_role_exorcism】获取角色用户驱魔秘境数据集合时抛出异常，异常信息：" + e.getMessage(), e);
			return null;
		}		
	}
	
	/**
	 * 更新单个角色用户驱魔秘境信息到数据库
	 * @param roleExorcismBean RoleExorcismBean
	 * @return boolean
	 */
	public boolean updateRoleExorcismBean(RoleExorcismBean roleExorcismBean)
	{
		try 
		{
			// The type is cleared only when exactly one row changed; with any other count the bean
			// keeps its type, yet the method still returns true.
			if (this.dao.updateRoleExorcismBean(roleExorcismBean) == 1)
			{
				roleExorcismBean.setOperatorType(OperateType.NONE);
			}
			return true;
		} 
		catch (Exception e) 
		{
			logger.error("【updateRoleExorcismBean(" + roleExorcismBean + ")】【t_game_role_exorcism】更新用户驱魔秘境数据时抛出异常，异常信息：" + e.getMessage(), e);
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
		// Null and dissociated pojos are skipped without touching the database.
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
			RoleExorcismBean roleExorcismBean = (RoleExorcismBean)pojo.getBean();
			OperateType curType = roleExorcismBean.getOperatorType();
			// A null operator type makes this switch throw NullPointerException, which the catch
			// below logs; types other than ADD and UPDATE fall through with no database call.
			switch (curType) {
	             case ADD: 
	            	 addRoleExorcismBean(roleExorcismBean); 
	                    break;  
	             case UPDATE:
	            	 updateRoleExorcismBean(roleExorcismBean); 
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
			// The try wraps the whole loop, so a null pojo, a bean of another class or a null type
			// ends the batch and leaves later pojos unsaved. Failures inside add and update are
			// caught there and do not stop the loop.
			for(BasePojo pojo : pojoList)
			{
				if(pojo.isDissociate())
					continue;
				RoleExorcismBean roleExorcismBean = (RoleExorcismBean)pojo.getBean();
				OperateType curType = roleExorcismBean.getOperatorType();
				switch (curType) {
		             case ADD: 
		            	 addRoleExorcismBean(roleExorcismBean); 
		                    break;  
		             case UPDATE:
		            	 updateRoleExorcismBean(roleExorcismBean); 
		                    break;  
				}
			}
		}catch(Exception e){
			logger.error("数据库操作出现异常", e);
		}
	}

	/**
	 * 获取最高伤害的排行榜
	 * @param limit
	 * @return
	 */
	public List<RoleExorcismBean> getMaxDamageExorcismDescList(int limit)
	{
		try
		{
			// The limit goes straight to the mapped statement; on failure null is returned rather
			// than an empty list.
			return this.dao.getMaxDamageExorcismDescList(limit);
		}
		catch (Exception e) 
		{
			logger.error("【getMaxDamageExorcismDescList】【t_game_role_exorcism】获取最高伤害非零驱魔秘境数据集合时抛出异常，异常信息：" + e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * 获取总伤害的排行榜
	 * @param limit
	 * @return
	 */
	public List<RoleExorcismBean> getSumDamageExorcismDescList(int limit)
	{
		try
		{
			// Same shape as the max-damage ranking but runs the sum-damage statement; errors also
			// yield null.
			return this.dao.getSumDamageExorcismDescList(limit);
		}
		catch (Exception e) 
		{
			logger.error("【getSumDamageExorcismDescList】【t_game_role_exorcism】获取总伤害非零驱魔秘境数据集合时抛出异常，异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
