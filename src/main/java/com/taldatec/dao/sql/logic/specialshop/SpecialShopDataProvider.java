/*
 * Reads and writes role special-shop rows through an ISpecialShopDao taken from the Spring-held
 * DAO manager, behind a single lazily created instance. savePojo and savePojos skip null or
 * dissociated pojos, read each bean's operator type, send ADD to the insert method and UPDATE to
 * the update method, and leave any other type alone. A successful write resets the type to NONE,
 * so a bean is written again only once something marks it again. Every method catches and logs its
 * own exceptions and reports failure as false or null instead of throwing.
 */
package com.taldatec.dao.sql.logic.specialshop;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SpecialShopDataProvider extends BaseDataProvider {

    private static final Logger logger = Logger.getLogger(SpecialShopDataProvider.class);

    private static SpecialShopDataProvider instance = null;
    /**
     * The DAO lookup runs when getInstance first builds the instance, so the Spring context and
     * its DAO config must be ready before that first call.
     */
    private ISpecialShopDao dao = ((ISpecialShopDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(ISpecialShopDao.class));

    /**
     * The first call creates the instance, and every later call returns that same one.
     */
    public static SpecialShopDataProvider getInstance() {
        if (instance == null) {
            instance = new SpecialShopDataProvider();
        }
        return instance;
    }

    /**
     * 函数名称: addRoleSpecialShopBean
     * 函数描述: 添加角色特殊商店数据
     * 参数列表: @param roleSpecialShopBean
     * 参数列表: @return
     */
    public boolean addRoleSpecialShopBean(RoleSpecialShopBean roleSpecialShopBean) {
        try {
            dao.addRoleSpecialShopBean(roleSpecialShopBean);
            // Reached only if the insert did not throw, so a failed insert keeps ADD and is tried
            // again on the next save.
            roleSpecialShopBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            logger.error("【addRoleSpecialShopBean(" + roleSpecialShopBean.toString() + ")】【t_game_role_shop_special】添加特殊商店数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * 函数名称: getRoleSpecialShopBean
     * 函数描述: 通过角色Id获取特殊商店数据集合
     * 参数列表: @param roleId
     * 参数列表: @return
     */
    public List<RoleSpecialShopBean> getRoleSpecialShopBean(long roleId) {
        try {
            return dao.getRoleSpecialShopBean(roleId);
        } catch (Exception e) {
            logger.error("【getRoleSpecialShopBean(" + roleId + ")】【t_game_role_shop_special】获取角色特殊商店数据集合时抛出异常，异常信息：" + e.getMessage(), e);
            // Null here means the read failed, so callers must check for it before using the list.
            return null;
        }
    }

    /**
     * 函数名称: updateRoleSpecialShopBean
     * 函数描述: 更新特殊商店实体数据
     * 参数列表: @param roleSpecialShopBean
     * 参数列表: @return
     */
    public boolean updateRoleSpecialShopBean(RoleSpecialShopBean roleSpecialShopBean) {
        try {
            int r = dao.updateRoleSpecialShopBean(roleSpecialShopBean);
            // Only an update that reports exactly one affected row clears the mark. With 0 rows
            // the bean keeps UPDATE, and the method still returns true.
            if (r == 1) {
                roleSpecialShopBean.setOperatorType(OperateType.NONE);
            }
        } catch (Exception e) {
            logger.error("【updateRoleSpecialShopBean(" + roleSpecialShopBean + ")】【t_game_role_shop_special】更新特殊商店数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
        return true;
    }

    @Override
    public void savePojo(BasePojo pojo) {
        if (pojo == null) {
            return;
        }
        if (pojo.isDissociate()) {
            return;
        }
        try {
            RoleSpecialShopBean roleSpecialShopBean = (RoleSpecialShopBean) pojo.getBean();
            OperateType curType = roleSpecialShopBean.getOperatorType();
            // A null operator type makes this switch throw, and the catch below only logs it.
            switch (curType) {
                case ADD:
                    addRoleSpecialShopBean(roleSpecialShopBean);
                    break;
                case UPDATE:
                    updateRoleSpecialShopBean(roleSpecialShopBean);
                    break;
            }
        } catch (Exception e) {
            logger.error("数据库操作出现异常", e);
        }
    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if ((pojoList == null) || (pojoList.size() == 0)) {
            return;
        }
        // The try encloses the whole loop, so an exception that escapes one item, such as a failed
        // cast, stops all the remaining items from being saved.
        try {
            for (Iterator it = pojoList.iterator(); it.hasNext(); ) {
                BasePojo pojo = (BasePojo) it.next();
                if (pojo.isDissociate()) {
                    continue;
                }
                RoleSpecialShopBean roleSpecialShopBean = (RoleSpecialShopBean) pojo.getBean();
                OperateType curType = roleSpecialShopBean.getOperatorType();
                switch (curType) {
                    case ADD:
                        addRoleSpecialShopBean(roleSpecialShopBean);
                        break;
                    case UPDATE:
                        updateRoleSpecialShopBean(roleSpecialShopBean);
                        break;
                }
                continue;
            }
        } catch (Exception e) {
            logger.error("数据库操作出现异常", e);
        }
    }
}
