/*
 * Wraps the role timer DAO for game code, logging DAO failures and returning false or null instead
 * of throwing. Both savePojo and savePojos read a bean's operator type, send ADD to an insert and
 * UPDATE to an update, and have no delete path. A bean's type goes back to NONE only after its
 * write succeeds. A failed write, or an update that changed no row, therefore stays pending for
 * the next save.
 */
package com.taldatec.dao.sql.logic.timer;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RoleTimerDataProvider extends BaseDataProvider {

    private static final Logger logger = Logger.getLogger(RoleTimerDataProvider.class);

    private static RoleTimerDataProvider instance;

    /**
     * Resolved from the server DaoManager when the instance is built, so the Spring DAO
     * configuration must be ready before the first getInstance call.
     */
    private IRoleTimerDao dao = (IRoleTimerDao) SpringContextHolder.getDaoConfig().getServerDaoManager()
            .getDao(IRoleTimerDao.class);

    public static RoleTimerDataProvider getInstance() {
        if (instance == null) {
            instance = new RoleTimerDataProvider();
        }
        return instance;
    }

    /**
     * 增加用户有关时间的配置
     *
     * @param roleTimerBean
     */
    public boolean addRoleTimerBean(RoleTimerBean roleTimerBean) {
        try {
            dao.addTimerBean(roleTimerBean);
            // Cleared only after the insert returns; on failure the bean stays ADD and is tried
            // again on the next save.
            roleTimerBean.setOperatorType(OperateType.NONE);
            return true;
        } catch (Exception e) {
            logger.error(
                    "【addRoleTimerBean(" + roleTimerBean.toString() + ")】【t_game_role_timer】添加用户时间相关数据时抛出异常，异常信息："
                            + e.getMessage(),
                    e);
            return false;
        }
    }

    /**
     * 获取角色用户时间相关数据集合
     *
     * @param roleId
     * @return
     */
    public List<RoleTimerBean> getRoleTimerBean(long roleId) {
        try {
            return dao.getTimerListByRoleId(roleId);
        } catch (Exception e) {
            logger.error("【getRoleTimerBean(" + roleId + ")】【t_game_role_timer】获取角色用户时间相关数据集合时抛出异常，异常信息："
                    + e.getMessage(), e);
            // Null signals a logged error; callers must check for it before iterating.
            return null;
        }
    }

    /**
     * 更新用户与时间有关的数据
     *
     * @param roleTimerBean
     * @return
     */
    public boolean updateRoleTimerBean(RoleTimerBean roleTimerBean) {
        try {
            // Only an update count of exactly 1 clears the pending type, yet true is returned
            // either way. If no row matches, the count is 0, the bean stays UPDATE, and the next
            // save repeats the update.
            if (dao.updateTimerBean(roleTimerBean) == 1) {
                roleTimerBean.setOperatorType(OperateType.NONE);
            }
            return true;
        } catch (Exception e) {
            logger.error("【updateRoleTimerBean(" + roleTimerBean + ")】【t_game_role_timer】更新用户时间相关数据时抛出异常，异常信息："
                    + e.getMessage(), e);

            return false;
        }
    }

    @Override
    public void savePojo(BasePojo pojo) {
        // A null or dissociated pojo is ignored without logging.
        if (pojo == null) {
            return;
        }
        if (pojo.isDissociate()) {
            return;
        }
        try {
            RoleTimerBean roleTimerBean = (RoleTimerBean) pojo.getBean();
            OperateType curType = roleTimerBean.getOperatorType();
            // Only ADD and UPDATE are handled; any other type writes nothing, and a null type
            // throws in the switch and is logged below.
            switch (curType) {
            case ADD:
                this.addRoleTimerBean(roleTimerBean);
                break;
            case UPDATE:
                this.updateRoleTimerBean(roleTimerBean);
                break;
            }
        } catch (Exception e) {
            logger.error("数据库操作出现异常", e);
        }
    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if (pojoList == null || pojoList.size() == 0) {
            return;
        }
        // The try covers the whole loop, so a bad cast or a null type stops the rest of the batch.
        // DAO errors are caught per bean inside the add and update methods.
        try {
            Iterator<? extends BasePojo> it = pojoList.iterator();
            while (it.hasNext()) {
                BasePojo pojo = it.next();
                if (pojo.isDissociate()) {
                    continue;
                }
                RoleTimerBean roleTimerBean = (RoleTimerBean) pojo.getBean();
                OperateType curType = roleTimerBean.getOperatorType();
                switch (curType) {
                case ADD:
                    this.addRoleTimerBean(roleTimerBean);
                    break;
                case UPDATE:
                    this.updateRoleTimerBean(roleTimerBean);
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("数据库操作出现异常", e);
        }

    }
}
