/*
 * Stores and loads a role's remaining-use records through an IRoleSurplusDao taken from the
 * Spring-held DAO manager, behind a single lazily created instance. Callers hand beans to savePojo
 * or savePojos, which ignore null or dissociated pojos and route each bean by its operator type:
 * ADD to addRoleSurplusBean, UPDATE to updateRoleSurplusBean, and every other type to nothing.
 * Each write that completes resets the bean to NONE so that it is not written again until it is
 * marked once more. Exceptions are caught, logged and turned into false or null.
 */
package com.taldatec.dao.sql.logic.surplus;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 用户剩余次数数据提供者
 */
public class RoleSurplusDataProvider extends BaseDataProvider {

    private static final Logger logger = Logger.getLogger(RoleSurplusDataProvider.class);

    private static RoleSurplusDataProvider instance = null;
    /**
     * Fetched when getInstance first constructs the provider, so the Spring DAO config has to
     * exist before that call.
     */
    private IRoleSurplusDao dao = ((IRoleSurplusDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRoleSurplusDao.class));

    /**
     * The first call builds the instance, and later calls return that same one.
     */
    public static RoleSurplusDataProvider getInstance() {
        if (instance == null) {
            instance = new RoleSurplusDataProvider();
        }
        return instance;
    }

    /**
     * 函数名称: addRoleSurplusBean
     * 函数描述: 添加角色用户剩余使用次数数据
     * 参数列表: @param roleSurplusBean
     * 参数列表: @return
     */
    public boolean addRoleSurplusBean(RoleSurplusBean roleSurplusBean) {
        try {
            dao.addSurplusBean(roleSurplusBean);
            // Skipped when the insert throws, so the bean stays ADD and the next save tries the
            // insert again.
            roleSurplusBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            logger.error("【addRoleSurplusBean(" + roleSurplusBean.toString() + ")】【t_game_role_surplus】添加用户已使用次数数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * 函数名称: getRoleSurplusBean
     * 函数描述: 通过角色Id获取用户剩余使用次数数据集合
     * 参数列表: @param roleId
     * 参数列表: @return
     */
    public List<RoleSurplusBean> getRoleSurplusBean(long roleId) {
        try {
            return dao.getSurplusListByRoleId(roleId);
        } catch (Exception e) {
            logger.error("【getRoleSurplusBean(" + roleId + ")】【t_game_role_surplus】获取角色用户已使用次数数据集合时抛出异常，异常信息：" + e.getMessage(), e);
            // Null marks a failed read, which callers must handle apart from a normal result.
            return null;
        }
    }

    /**
     * 函数名称: updateRoleSurplusBean
     * 函数描述: 更新剩余使用次数实体数据
     * 参数列表: @param roleSurplusBean
     * 参数列表: @return
     */
    public boolean updateRoleSurplusBean(RoleSurplusBean roleSurplusBean) {
        try {
            int r = dao.updateSurplusBean(roleSurplusBean);
            // The mark is cleared only when exactly one row was updated. Otherwise UPDATE stays
            // set for a later save, though true is still returned.
            if (r == 1) {
                roleSurplusBean.setOperatorType(OperateType.NONE);
            }
        } catch (Exception e) {
            logger.error("【updateRoleSurplusBean(" + roleSurplusBean + ")】【t_game_role_surplus】更新用户已使用次数数据时抛出异常，异常信息：" + e.getMessage(), e);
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
            RoleSurplusBean roleSurplusBean = (RoleSurplusBean) pojo.getBean();
            OperateType curType = roleSurplusBean.getOperatorType();
            // A null operator type throws here and is only logged. Types other than ADD and UPDATE
            // fall through untouched.
            switch (curType) {
                case ADD:
                    addRoleSurplusBean(roleSurplusBean);
                    break;
                case UPDATE:
                    updateRoleSurplusBean(roleSurplusBean);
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
        try {
            // Because the try wraps the whole loop, an exception escaping one pojo, such as a
            // failed cast, abandons all the pojos after it.
            for (Iterator it = pojoList.iterator(); it.hasNext(); ) {
                BasePojo pojo = (BasePojo) it.next();
                if (pojo.isDissociate()) {
                    continue;
                }
                RoleSurplusBean roleSurplusBean = (RoleSurplusBean) pojo.getBean();
                OperateType curType = roleSurplusBean.getOperatorType();
                switch (curType) {
                    case ADD:
                        addRoleSurplusBean(roleSurplusBean);
                        break;
                    case UPDATE:
                        updateRoleSurplusBean(roleSurplusBean);
                        break;
                }
                continue;

            }
        } catch (Exception e) {
            logger.error("数据库操作出现异常", e);
        }
    }
}
