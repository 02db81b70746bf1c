/*
 * Persists a role's chapter reward records through an IStageRewardDao from the Spring-held DAO
 * manager, behind a single lazily created instance. The save methods dispatch on each bean's
 * operator type: ADD goes to addStageRewardBean and UPDATE goes to updateStageRewardBean. In
 * savePojos, DELETE only drops the pojo from the passed collection and makes no DAO call.
 * Successful writes reset the mark to NONE, so unchanged beans are skipped on later saves, and
 * failures are logged and come back as false or null rather than exceptions.
 */
package com.taldatec.dao.sql.logic.stagereward;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 章节相关奖励完成数据
 */
public class StageRewardDataProvider extends BaseDataProvider {

    private static final Logger logger = Logger.getLogger(StageRewardDataProvider.class);

    private static StageRewardDataProvider instance = null;
    /**
     * Looked up when getInstance first constructs the provider, so the DAO manager must already be
     * configured by then.
     */
    private IStageRewardDao dao = ((IStageRewardDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IStageRewardDao.class));

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static StageRewardDataProvider getInstance() {
        if (instance == null) {
            instance = new StageRewardDataProvider();
        }
        return instance;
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
            StageRewardBean stageRewardBean = (StageRewardBean) pojo.getBean();
            OperateType curType = stageRewardBean.getOperatorType();
            // Any other type, DELETE included, does nothing on this single-pojo path. A null type
            // throws inside the try and is only logged.
            switch (curType) {
                case ADD:
                    addStageRewardBean(stageRewardBean);
                    break;
                case UPDATE:
                    updateStageRewardBean(stageRewardBean);
                    break;
            }
        } catch (Exception e) {
            logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
        }
    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if ((pojoList == null) || (pojoList.size() == 0)) {
            return;
        }
        try {
            for (Iterator it = pojoList.iterator(); it.hasNext(); ) {
                BasePojo pojo = (BasePojo) it.next();
                if (pojo.isDissociate()) {
                    continue;
                }
                StageRewardBean stageRewardBean = (StageRewardBean) pojo.getBean();
                OperateType curType = stageRewardBean.getOperatorType();
                switch (curType) {
                    case ADD:
                        addStageRewardBean(stageRewardBean);
                        break;
                    case UPDATE:
                        updateStageRewardBean(stageRewardBean);
                        break;
                    // Removing through the iterator changes the caller's collection, so that
                    // collection must support iterator removal. Otherwise the thrown exception
                    // ends the loop and the remaining pojos go unsaved.
                    case DELETE:
                        it.remove();
                        break;
                }
            }
        } catch (Exception e) {
            logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
        }
    }

    /**
     * @函数名称:addStageRewardBean
     * @函数描述:添加章节奖励数据
     */
    public boolean addStageRewardBean(StageRewardBean stageRewardBean) {
        try {
            dao.addStageRewardBean(stageRewardBean);
            // Runs only if the insert returned normally, so a failed insert keeps ADD for the next
            // save.
            stageRewardBean.setOperatorType(OperateType.NONE);
        } catch (Exception e) {
            logger.error("【addCardBean(" + stageRewardBean.toString() + ")】【t_game_role_stage_reward】添加章节奖励数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * @函数名称:getStageRewardBeanList
     * @函数描述:获取角色章节奖励数据集合
     */
    public List<StageRewardBean> getStageRewardBeanList(long roleId) {
        try {
            return dao.getStageRewardBeanList(roleId);
        } catch (Exception e) {
            logger.error("【getStageRewardBeanList(" + roleId + ")】【t_game_role_stage_reward】获取角色章节奖励数据集合时抛出异常，异常信息：" + e.getMessage(), e);
        }
        // Reached only after a caught exception, so null signals a failed read.
        return null;
    }

    /**
     * @函数名称:updateStageRewardBean
     * @函数描述:更新章节奖励数据
     */
    public boolean updateStageRewardBean(StageRewardBean stageRewardBean) {
        try {
            int r = dao.updateStageRewardBean(stageRewardBean);
            // The mark is cleared only when exactly one row changed. If 0 rows match, UPDATE stays
            // set for a later save, yet the method still returns true.
            if (r == 1) {
                stageRewardBean.setOperatorType(OperateType.NONE);
            }
        } catch (Exception e) {
            logger.error("【updateCardBean(" + stageRewardBean + ")】【t_game_role_stage_reward】更新章节奖励数据时抛出异常，异常信息：" + e.getMessage(), e);
            return false;
        }
        return true;
    }

}
