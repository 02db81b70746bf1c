/*
 * Saves and loads gang beans through IGangDao, turning each bean's pending OperateType into an
 * insert or an update. After a successful write, the helpers reset the type to NONE, so saving the
 * same bean again does nothing. Database failures are logged and swallowed, and callers see them
 * only as a false or null return.
 */
package com.taldatec.dao.sql.logic.gang;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.logicserver.modular.gang.GangStateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @description 公会数据提供层
 * 
 */

public class GangDataProvider extends BaseDataProvider
{
	private static final Logger logger = Logger.getLogger(GangDataProvider.class);

	private static GangDataProvider instance;
	private IGangDao dao;

	public static GangDataProvider getInstance()
	{
		if (instance == null)
		{
			instance = new GangDataProvider();
		}
		return instance;
	}

	public GangDataProvider()
	{
		this.dao = (IGangDao) SpringContextHolder.getDaoConfig()	.getServerDaoManager().getDao(IGangDao.class);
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
			GangBean gangBean = (GangBean) pojo.getBean();
			OperateType curType = gangBean.getOperatorType();
			// NONE, and any type other than ADD or UPDATE, falls to default and writes nothing. A
			// null type makes the switch throw, and the catch below logs it.
			switch (curType)
			{
			case ADD:
				addGangBean(gangBean);
				break;
			case UPDATE:
				updateGangBean(gangBean);
				break;
			default:
				break;

			}
		}
		catch (Exception e)
		{
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_gang】保存帮派数据时抛出异常，异常信息：" + e.getMessage(), e);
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
			// One try wraps the whole loop, so a cast failure or a null type on one pojo stops the
			// remaining ones. Failures inside addGangBean or updateGangBean are caught there and
			// let the loop continue.
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext())
			{
				BasePojo pojo = it.next();
				if (pojo.isDissociate())
				{
					// 删除了的则不存储
					continue;
				}
				GangBean gangBean = (GangBean) pojo.getBean();
				OperateType curType = gangBean.getOperatorType();
				switch (curType)
				{
				case ADD:
					addGangBean(gangBean);
					break;
				case UPDATE:
					updateGangBean(gangBean);
					break;
				default:
					break;

				}
			}
		}
		catch (Exception e)
		{
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_gang】保存帮派数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	public boolean addGangBean(GangBean gangBean)
	{
		try
		{
			this.dao.addGangBean(gangBean);
			gangBean.setOperatorType(OperateType.NONE);
			return true;
		}
		catch (Exception e)
		{
			logger.error("【addGangBean(" + gangBean.toString() + ")】【t_game_gang】添加帮派数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	public List<GangBean> getGangBeanList(GangStateType state)
	{
		try
		{
			return this.dao.getGangBeanList(state);
		}
		catch (Exception e)
		{
			logger.error("【getGangBeanList】【t_game_gang】获取帮派数据集合时抛出异常，异常信息：" + e.getMessage(), e);
			// Returns null rather than an empty list on failure, including when a null state is
			// passed in.
			return null;
		}
	}

	public boolean updateGangBean(GangBean gangBean)
	{
		try
		{
			int row = dao.updateGangBean(gangBean);
			// The type is reset only when exactly one row changed. With zero rows it stays UPDATE
			// and the method still returns true, so a later save sends the update again.
			if(row==1){
				gangBean.setOperatorType(OperateType.NONE);
			}
			return true;
		}
		catch (Exception e)
		{
			logger.error("【updateGangBean(" + gangBean + ")】【t_game_gang】更新帮派数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
}
