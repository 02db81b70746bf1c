/*
 * Gives game code one shared access point for role task rows. It wraps TaskDao calls so that
 * failures are logged and turned into false or null instead of exceptions. savePojos is the batch
 * write path: it reads each attached bean's operator type and calls the matching add, update or
 * delete method. Each of those resets the type to NONE only after its statement returns, so a
 * failed bean keeps its pending type for the next save.
 */
package com.taldatec.dao.sql.logic.task;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class TaskProvider extends BaseDataProvider {

    private static TaskProvider instance;

    private TaskProvider() {

    }

    /**
     * Creates the single instance on the first call. The logger and dao fields are set up at that
     * moment, so the Spring DAO configuration must be ready before this is first called.
     */
    public static TaskProvider getInstance() {
        if (instance == null) {
            instance = new TaskProvider();
        }
        return instance;
    }

    private Logger        logger = Logger.getLogger(TaskProvider.class);
    /**
     * Looked up once from the server DaoManager when the instance is built; every read and write
     * below goes through it.
     */
    private ITaskDao dao    = (ITaskDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(ITaskDao.class);

    @Override
    public void savePojo(BasePojo pojo) {
    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if (pojoList == null || pojoList.size() == 0) {
            return;
        }
        // One try wraps the whole loop. The per-bean methods catch their own DAO errors, but
        // anything thrown here stops the rest of the batch, such as a bean that is not a TaskBean
        // or a null operator type in the switch.
        try {
            Iterator<? extends BasePojo> it = pojoList.iterator();
            while (it.hasNext()) {
                BasePojo pojo = it.next();
                // Dissociated pojos are skipped and stay in the collection.
                if (pojo.isDissociate()) {
                    continue;
                }
                TaskBean taskBean = (TaskBean) pojo.getBean();
                OperateType curType = taskBean.getOperatorType();

                // Any other operator type, such as NONE, matches no case, so nothing is written.
                switch (curType) {
                case ADD:
                    // The boolean result is ignored; on failure the type stays ADD, so the next
                    // save tries the insert again.
                    this.addTaskBean(taskBean);
                    break;
                case UPDATE:
                    this.updateTaskBean(taskBean);
                    break;
                case DELETE:
                    // Removed from the caller's collection once the delete has run. If it throws,
                    // the bean stays so the next save retries it.
                    if (this.deleteTaskBean(taskBean)) {
                        it.remove();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("【saveTaskBean(" + pojoList.toString() + ")】，异常信息：" + e.getMessage(), e);
        }
    }

    /**
     * 添加任务
     *
     * @param taskBean
     * @return
     */
    public boolean addTaskBean(TaskBean taskBean) {
        try {
            dao.addTaskBean(taskBean);
            taskBean.setOperatorType(OperateType.NONE);
            return true;
        } catch (Exception e) {
            logger.error("【addTaskBean(" + taskBean.toString() + ")】【t_game_role_task】异常信息：" + e.getMessage(), e);
        }
        return false;
    }

    /**
     * 修改任务
     *
     * @param taskBean
     * @return
     */
    public boolean updateTaskBean(TaskBean taskBean) {
        try {
            dao.updateTaskBean(taskBean);
            taskBean.setOperatorType(OperateType.NONE);
            return true;
        } catch (Exception e) {
            logger.error("【updateTaskBean(" + taskBean.toString() + ")】【t_game_role_task】异常信息：" + e.getMessage(), e);
        }
        return false;
    }

    /**
     * 获取每日任务列表
     *
     * @param roleId
     * @return
     */
    public List<TaskBean> getDailyTaskBeanList(long roleId) {
        try {
            // Returns null after a logged error, so callers must check for null before iterating.
            return dao.getDailyTaskBeanList(roleId);
        } catch (Exception e) {
            logger.error("【getDailyTaskBeanList(" + roleId + ")】【t_game_role_task】异常信息：" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 获取所有成就任务信息
     *
     * @param roleId
     * @return
     */
    public List<TaskBean> getAchieveTaskBeanList(long roleId) {
        try {
            return dao.getAchieveTaskBeanList(roleId);
        } catch (Exception e) {
            logger.error("【getAchieveTaskBeanList(" + roleId + ")】【t_game_role_task】异常信息：" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 获取活动任务
     *
     * @param roleId
     * @return
     */
    public TaskBean getActivityTaskBean(long roleId, int activityId) {
        try {
            // Returns null after a logged error; the log line records only the role id, not the
            // activity id.
            return dao.getActivityTaskBean(roleId, activityId);
        } catch (Exception e) {
            logger.error("【getActivityTaskBean(" + roleId + ")】【t_game_role_task】异常信息：" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 删除任务，删除语句执行成功时返回true（含无数据可删的情况）
     *
     * @param taskBean
     */
    public boolean deleteTaskBean(TaskBean taskBean) {
        try {
            // 返回值等于0，代表数据库中无该条数据，同样视为已删除
            dao.deleteTaskBean(taskBean);
            // 数据库正常删除数据,置为无操作状态
            taskBean.setOperatorType(OperateType.NONE);
            // Any completed statement returns true, so savePojos removes the pojo even when no row
            // was deleted.
            return true;
        } catch (Exception e) {
            logger.error("【deleteTaskBean(" + taskBean + ")】【t_game_role_task】删除任务数据时抛出异常", e);
        }
        return false;
    }

}
