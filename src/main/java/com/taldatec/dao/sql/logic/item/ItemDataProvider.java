/*
 * Persists a role's item beans and loads them back. Save passes call savePojo or savePojos, which
 * skip dissociated pojos and dispatch on each bean's operation type to the add, update or delete
 * method. Those methods catch and log their own failures and reset the type to NONE after a
 * successful write, so later passes skip the bean. getItemBeanList returns a role's items sorted
 * by descending item id.
 */
package com.taldatec.dao.sql.logic.item;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 杂物数据提供类
 */
public class ItemDataProvider extends BaseDataProvider 
{

    private static final Logger logger = Logger.getLogger(ItemDataProvider.class);

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ItemDataProvider instance;

    /**
     * Resolved once per provider instance from the server DAO manager held in the Spring context.
     */
    private IItemDao dao = (IItemDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IItemDao.class);

    public static ItemDataProvider getInstance() 
    {
        if (instance == null) 
        {
            instance = new ItemDataProvider();
        }
        return instance;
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
            // A bean of another type throws ClassCastException, caught below together with a null
            // operation type reaching the switch.
            ItemBean itemBean = (ItemBean) pojo.getBean();
            OperateType curType = itemBean.getOperatorType();
            switch (curType) 
            {
                case ADD:
                    addItemBean(itemBean);
                    break;
                case UPDATE:
                    updateItemBean(itemBean);
                    break;
                // Unlike savePojos, a successful delete here does not remove the pojo from any
                // collection; only its type is reset to NONE.
                case DELETE:
                    deleteItemBean(itemBean);
                    break;
                default:
                    break;
            }
        } 
        catch (Exception e) 
        {
            logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
                    + e.getMessage(), e);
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
            // One try covers the whole loop, so an exception on one pojo stops the remaining pojos
            // from being saved in this pass.
            Iterator<? extends BasePojo> it = pojoList.iterator();
            while (it.hasNext()) 
            {
                BasePojo pojo = it.next();
                if (pojo.isDissociate()) 
                {
                    continue;
                }

                ItemBean itemBean = (ItemBean) pojo.getBean();
                OperateType curType = itemBean.getOperatorType();
                switch (curType) 
                {
                    case ADD:
                        addItemBean(itemBean);
                        break;
                    case UPDATE:
                        updateItemBean(itemBean);
                        break;
                    case DELETE:
                        // The entry is removed only after the delete succeeds, so a failed delete
                        // stays in the caller's collection for the next save pass. The collection
                        // must support Iterator.remove. Otherwise the exception is caught below
                        // and the remaining pojos are not saved.
                        if (deleteItemBean(itemBean)) 
                        {
                            it.remove();
                        }
                        break;
                    // NONE and any other type write nothing.
                    default:
                        break;
                }
            }
        } 
        catch (Exception e) 
        {
            logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
    }

    /**
     * 添加杂物数据
     */
    public boolean addItemBean(ItemBean itemBean) 
    {
        try 
        {
            dao.addItemBean(itemBean);
            // Reached only if the insert did not throw; on failure the type stays ADD and the next
            // pass retries.
            itemBean.setOperatorType(OperateType.NONE);
            return true;
        } 
        catch (Exception e) 
        {
            logger.error("【addItemBean(" + itemBean.toString() + ")】【t_game_role_item】添加杂物数据时抛出异常，异常信息："
                    + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 获取角色杂物数据集合
     */
    public List<ItemBean> getItemBeanList(long roleId)
    {
        try 
        {
            List<ItemBean> queryList = dao.getItemBeanList(roleId);
            // Sorts the DAO's list in place, so it must be modifiable; a null list throws and is
            // caught below, giving null.
            Collections.sort(queryList, new Comparator<ItemBean>() 
            {
                @Override
                public int compare(ItemBean item1, ItemBean item2) 
                {
                    // Null entries are ordered after all beans.
                    if (item1 == null) 
                    {
                        return 1;
                    }
                    if (item2 == null) 
                    {
                        return -1;
                    }
                    // Higher item ids come first: ids 3, 7 and 5 end up as 7, 5, 3.
                    return item2.getItemId() - item1.getItemId();
                }
            });
            return queryList;
        } 
        catch (Exception e) 
        {
            logger.error("【getItemBeanList(" + roleId + ")】【t_game_role_item】获取角色杂物数据集合时抛出异常，异常信息："
                    + e.getMessage(), e);
            // A failed query or sort is logged and yields null, so callers must handle a null
            // list.
            return null;
        }
    }

    /**
     * 删除杂物数据
     */
    public boolean deleteItemBean(ItemBean itemBean) 
    {
        try 
        {
            // Zero rows also counts as success: no row is left, for example for an item added and
            // used up before a save. Only a failed delete leaves the DELETE flag set.
            dao.deleteItemBean(itemBean);
            itemBean.setOperatorType(OperateType.NONE);
            return true;
        } 
        catch (Exception e)
        {
            logger.error("【deleteItemBean(" + itemBean + ")】【t_game_role_item】删除杂物数据时抛出异常，异常信息："
                    + e.getMessage(), e);
            return false;
        }
    }


    /**
     * 更新杂物数据
     */
    public boolean updateItemBean(ItemBean itemBean) 
    {
        try 
        {
            int curResult = dao.updateItemBean(itemBean);
            // Only exactly one changed row clears the UPDATE flag; with zero rows the method still
            // returns true, but the flag stays and the next pass repeats the update.
            if (curResult == 1) 
            {
                itemBean.setOperatorType(OperateType.NONE);
            }
            return true;
        } 
        catch (Exception e) 
        {
            logger.error("【updateItemBean(" + itemBean + ")】【t_game_role_item】更新杂物数据时抛出异常，异常信息："
                    + e.getMessage(), e);
            return false;
        }
    }
}
