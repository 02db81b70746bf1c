/*
 * Persists each role's handbook bean by dispatching on the operation type the bean carries. A save
 * pass calls savePojo or savePojos, which skip dissociated pojos, send ADD to addHandbookBean and
 * UPDATE to updateHandbookBean. A successful write resets the type to NONE so later passes skip
 * the bean. Each DAO call is wrapped so that failures are logged rather than thrown.
 */
package com.taldatec.dao.sql.logic.handbook;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 用户图鉴数据提供类
 */
public class HandbookDataProvider extends BaseDataProvider
{
    private static final Logger logger = Logger.getLogger(HandbookDataProvider.class);
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HandbookDataProvider instance;
    /**
     * Resolved once per provider instance from the server DAO manager held in the Spring context.
     */
    private IHandbookDao dao = (IHandbookDao) SpringContextHolder.getDaoConfig().getServerDaoManager()
            .getDao(IHandbookDao.class);

    public static HandbookDataProvider getInstance()
    {
        if (instance == null)
        {
            instance = new HandbookDataProvider();
        }
        return instance;
    }

    /**
     * 添加用户图鉴数据
     */
    public boolean addHandbookBean(HandbookBean handbookBean)
    {
        try
        {
            dao.addHandbookBean(handbookBean);
            // Reached only if the insert did not throw; a failed insert leaves the type ADD, so
            // the next save pass tries it again.
            handbookBean.setOperatorType(OperateType.NONE);
            return true;
        }
        catch (Exception e)
        {
            logger.error("【addHandbookBean(" + handbookBean.toString() + ")】【t_game_role_handbook"
                    + "】添加用户图鉴数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 获取角色用户图鉴数据集合
     */
    public HandbookBean getHandbookBean(long roleId)
    {
        try
        {
            return dao.getHandbookBean(roleId);
        }
        catch (Exception e)
        {
            logger.error("【getHandbookBean(" + roleId + ")】【t_game_role_handbook"
                    + "】获取角色用户图鉴数据集合时抛出异常，异常信息：" + e.getMessage(), e);
            // A failed query is logged and yields null, so callers must handle a null bean.
            return null;
        }
    }

    /**
     * 更新用户图鉴数据
     */
    public boolean updateHandbookBean(HandbookBean handbookBean)
    {
        try
        {
            int curResult = dao.updateHandbookBean(handbookBean);
            // Only exactly one changed row clears the UPDATE flag; with zero rows the method still
            // returns true, but the flag stays and the next pass repeats the update.
            if (curResult == 1)
            {
                handbookBean.setOperatorType(OperateType.NONE);
            }
            return true;
        }
        catch (Exception e)
        {
            logger.error("【updateHandbookBean(" + handbookBean + ")】【t_game_role_handbook"
                    + "】更新用户图鉴数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
    }

    @Override
    public void savePojo(BasePojo pojo)
    {
        if (pojo == null)
        {
            return;
        }

        if (pojo.isDissociate())
        {
            return;
        }

        try
        {
            // A bean of another type throws ClassCastException here; it and a null operation type
            // reaching the switch are caught below, since the add and update methods catch their
            // own failures.
            HandbookBean handbookBean = (HandbookBean) pojo.getBean();
            OperateType curType = handbookBean.getOperatorType();
            switch (curType)
            {
                case ADD:
                    addHandbookBean(handbookBean);
                    break;
                case UPDATE:
                    updateHandbookBean(handbookBean);
                    break;
                // NONE and any other type, DELETE included, write nothing for handbook beans.
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            logger.error("数据库操作出现异常", e);
        }
    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList)
    {
        if (pojoList == null || pojoList.size() == 0)
        {
            return;
        }

        // A single try covers the whole loop, so an exception on one pojo stops the rest of the
        // collection from being saved in this pass.
        try
        {
            Iterator<? extends BasePojo> it = pojoList.iterator();
            while (it.hasNext())
            {
                BasePojo pojo = it.next();
                if (pojo.isDissociate())
                {
                    continue;
                }

                HandbookBean handbookBean = (HandbookBean) pojo.getBean();
                OperateType curType = handbookBean.getOperatorType();
                switch (curType)
                {
                    case ADD:
                        addHandbookBean(handbookBean);
                        break;
                    case UPDATE:
                        updateHandbookBean(handbookBean);
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            logger.error("数据库操作出现异常", e);
        }
    }

}
