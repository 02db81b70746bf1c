/*
 * Saves and loads gang join applications through IGangApplyDao. Pending work is read from each
 * bean's OperateType: ADD inserts, DELETE removes the row, and any other type, UPDATE included, is
 * skipped. After a write the type is reset to NONE, so the bean is not written again. Failures are
 * logged and swallowed.
 */
package com.taldatec.dao.sql.logic.gangapply;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @description 帮派加入申请数据提供者
 * 
 */

public class GangApplyDataProvider extends BaseDataProvider
{
	private static final Logger logger = Logger.getLogger(GangApplyDataProvider.class);

	private static GangApplyDataProvider instance;
	private IGangApplyDao dao;

	public static GangApplyDataProvider getInstance()
	{
		if (instance == null)
		{
			instance = new GangApplyDataProvider();
		}
		return instance;
	}

	public GangApplyDataProvider()
	{
		this.dao = (IGangApplyDao) SpringContextHolder.getDaoConfig() .getServerDaoManager().getDao(IGangApplyDao.class);
	}

	@Override
	public void savePojo(BasePojo pojo)
	{
		if (pojo == null)
		{
			return;
		}
		// 删除了的则返回
		if (pojo.isDissociate())
		{
			return;
		}
		try
		{
			GangApplyBean gangApplyBean = (GangApplyBean) pojo.getBean();
			OperateType curType = gangApplyBean.getOperatorType();
			// A null operator type makes this switch throw, and the catch logs it together with
			// the pojo.
			switch (curType)
			{
			case ADD:
				addGangApplyBean(gangApplyBean);
				break;
			case DELETE:
				deleteGangApplyBean(gangApplyBean);
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			logger.error("【saveGangApplyBean(" + pojo.toString() + ")】【t_game_gang_apply】保存帮派加入申请数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
		if (pojoList == null || pojoList.size() == 0)
		{
			return;
		}
		try
		{
			// One try spans the loop, so a bad cast or a null type ends the batch at that pojo.
			// Errors from the add and delete helpers are caught inside them, and the loop goes on.
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext())
			{
				BasePojo pojo = it.next();
				if (pojo.isDissociate())
				{
					// 删除了的则不存储
					continue;
				}
				GangApplyBean gangApplyBean = (GangApplyBean) pojo.getBean();
				OperateType curType = gangApplyBean.getOperatorType();
				switch (curType)
				{
				case ADD:
					addGangApplyBean(gangApplyBean);
					break;
				case DELETE:
					deleteGangApplyBean(gangApplyBean);
					break;
				default:
					break;
				}
			}
		}
		catch (Exception e)
		{
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_gang_apply】保存帮派加入申请数据时抛出异常，异常信息："	+ e.getMessage(), e);
		}
	}

	public boolean addGangApplyBean(GangApplyBean gangApplyBean)
	{
		try
		{
			this.dao.addGangApplyBean(gangApplyBean);
			// The type is reset only after the insert returns, so a failed insert keeps ADD and is
			// tried again on the next save.
			gangApplyBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【addGangApplyBean(" + gangApplyBean.toString() + ")】【t_game_gang_apply】添加帮派加入申请数据时抛出异常，异常信息："	+ e.getMessage(), e);
			return false;
		}
	}

	public List<GangApplyBean> getGangApplyBeanList()
	{
		try
		{
			// Takes no filter argument. Returns null on failure, not an empty list.
			return this.dao.getGangApplyBeanList();
		}
		catch (Exception e)
		{
			logger.error("【getGangApplyBeanList】【t_game_gang_apply】获取帮派加入申请数据集合时抛出异常，异常信息：" + e.getMessage(), e);
			return null;
		}
	}

	public boolean deleteGangApplyBean(GangApplyBean gangApplyBean)
	{
		try
		{
			int row = dao.deleteGangApplyBean(gangApplyBean);
			// Only an exact one-row delete clears the DELETE mark. Zero rows still returns true
			// but leaves DELETE set, so the next save repeats the delete.
			if(row==1){
				gangApplyBean.setOperatorType(OperateType.NONE);
			}
			return true;
		}
		catch (Exception e)
		{
			logger.error("【deleteGangApplyBean(" + gangApplyBean + ")】【t_game_gang_apply】删除帮派加入申请数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
}
