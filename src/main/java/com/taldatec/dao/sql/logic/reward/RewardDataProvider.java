/*
 * Persists and loads a role's reward record through IRewardDao, turning each database exception
 * into a log entry plus a false or null result. savePojo and savePojos read a bean's operator type
 * and route ADD to an insert and UPDATE to an update. A write that succeeds resets the type to
 * NONE, so later save passes skip that bean. Dissociated pojos are not written.
 */
package com.taldatec.dao.sql.logic.reward;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class RewardDataProvider extends BaseDataProvider{

    private static final Logger logger = Logger.getLogger(RewardDataProvider.class);

    private static RewardDataProvider instance;

    /**
     * Resolved when the single instance is constructed, so the Spring DAO configuration must
     * already be loaded at the first getInstance call.
     */
    private IRewardDao dao = (IRewardDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRewardDao.class);

    public static RewardDataProvider getInstance() {
        if (instance == null) {
            instance = new RewardDataProvider();
        }
        return instance;
    }

    public boolean addRewardBean(RewardBean rewardBean){
        try{
            dao.addRewardBean(rewardBean);
            // Reached only if the insert returns without an exception; a failed insert keeps ADD,
            // so a later save pass tries it again.
            rewardBean.setOperatorType(OperateType.NONE);
            return true;
        }catch(Exception e){
            logger.error("【addRewardBean("+rewardBean.toString()+")】【t_game_role_reward】添加用户奖励数据时抛出异常，异常信息："+e.getMessage(),e);
            return false;
        }
    }

    public RewardBean getRewardBean(long roleId){
        try{
            return dao.getRewardBean(roleId);
        }catch(Exception e){
            logger.error("【getRewardBean("+roleId+")】【t_game_role_reward】获取角色用户奖励数据集合时抛出异常，异常信息："+e.getMessage(),e);
            return null;
        }
    }

    public boolean updateRewardBean(RewardBean rewardBean){
        try{
            // Only a count of exactly one clears the type. If no row matched, the bean keeps
            // UPDATE and the next save pass repeats the update, yet this call still returns true.
            if(dao.updateRewardBean(rewardBean) == 1){
                rewardBean.setOperatorType(OperateType.NONE);
            }
            return true;
        }catch(Exception e){
            logger.error("【updateRewardBean("+rewardBean+")】【t_game_role_reward】更新用户奖励数据时抛出异常，异常信息："+e.getMessage(),e);
            return false;
        }
    }

    @Override
    public void savePojo(BasePojo pojo) {
        if(pojo == null){
            return;
        }
        // Dissociated pojos are skipped without touching the database.
        if(pojo.isDissociate()){
            return;
        }
        try{
            RewardBean rewardBean = (RewardBean)pojo.getBean();
            OperateType curType = rewardBean.getOperatorType();
            switch (curType) {
            case ADD:
                this.addRewardBean(rewardBean);
                break;
            case UPDATE:
                this.updateRewardBean(rewardBean);
                break;
            // NONE and DELETE need no write; rewards are never deleted here.
            default:
                break;
            }
        }catch (Exception e) {
            logger.error("数据库操作出现异常",e);
        }

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if(pojoList == null||pojoList.size() == 0){
            return;
        }
        // The add and update helpers catch their own exceptions, so this single try only sees
        // failures such as a bean that is not a RewardBean, and that ends processing of the
        // remaining pojos.
        try{
            Iterator<? extends BasePojo> it = pojoList.iterator();
            while(it.hasNext()){
                BasePojo pojo = it.next();
                if(pojo.isDissociate()){
                    continue;
                }
                RewardBean rewardBean = (RewardBean)pojo.getBean();
                OperateType curType = rewardBean.getOperatorType();
                switch (curType) {
                case ADD:
                    this.addRewardBean(rewardBean);
                    break;
                case UPDATE:
                    this.updateRewardBean(rewardBean);
                    break;
                default:
                    break;
                }
            }
        }catch (Exception e) {
            logger.error("数据库操作出现异常",e);
        }
    }
}
