/*
 * Persists and loads robot records through IRobotDao, logging database exceptions and returning
 * false or null instead of throwing. savePojo routes a bean by its operator type to add, update or
 * delete, and each of these resets the type to NONE once the DAO call returns. savePojos saves
 * each pojo in the collection and removes the ones whose delete succeeded, so the caller's
 * collection keeps only robots still held.
 */
package com.taldatec.dao.sql.logic.robot;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RobotProvider extends BaseDataProvider{

    /**
     * Private, so getInstance is the only way to obtain the provider.
     */
    private RobotProvider(){

    }

    private static RobotProvider instance;
    /**
     * Creates the instance on first call; the dao field is resolved from the Spring DAO
     * configuration during that construction.
     */
    public static RobotProvider getInstance(){
        if(instance == null){
            instance = new RobotProvider();
        }
        return instance;
    }

    private Logger logger = Logger.getLogger(RobotProvider.class);

    private IRobotDao dao = (IRobotDao) SpringContextHolder.getDaoConfig().getServerDaoManager()
            .getDao(IRobotDao.class);

    @Override
    public void savePojo(BasePojo pojo) {
        // Dissociation is not checked here; any non-null pojo is dispatched by its type.
        if(pojo == null){
            return;
        }
        try{
            RobotBean robotBean = (RobotBean)pojo.getBean();
            OperateType curType = robotBean.getOperatorType();
            switch (curType) {
            case ADD:
                this.addRobotBean(robotBean);
                break;
            case UPDATE:
                this.updateRobotBean(robotBean);
                break;
            case DELETE:
                this.deleteRobotBean(robotBean);
                break;
            default:
                break;
            }
        }catch(Exception e){
            logger.error("【saveRobotBean("+pojo.toString()+")】【t_game_role_robot】保存时抛出异常，异常信息："+e.getMessage(),e);
        }

    }

    @Override
    public void savePojos(Collection<? extends BasePojo> pojoList) {
        if(pojoList == null || pojoList.size() == 0){
            return;
        }
        Iterator<? extends BasePojo> it = pojoList.iterator();
        while(it.hasNext()){
            BasePojo pojo = it.next();
            // the type must be read before saving, a successful delete resets it to NONE
            OperateType curType = ((RobotBean)pojo.getBean()).getOperatorType();
            this.savePojo(pojo);
            // Example: a DELETE bean whose delete throws keeps DELETE and stays in the collection
            // for the next pass, while one whose delete succeeded is now NONE and is removed. The
            // collection's iterator must support remove.
            if(curType == OperateType.DELETE && ((RobotBean)pojo.getBean()).getOperatorType() == OperateType.NONE){
                it.remove();
            }
        }
    }

    public boolean addRobotBean(RobotBean robotBean){
        try{
            dao.addRobotBean(robotBean);
            robotBean.setOperatorType(OperateType.NONE);
            return true;
        }catch(Exception e){
            logger.error("【addRobotBean("+robotBean.toString()+")】【t_game_role_robot】异常信息："+e.getMessage(),e);
            return false;
        }
    }

    public boolean updateRobotBean(RobotBean robotBean){
        try{
            dao.updateRobotBean(robotBean);
            // The type is reset whatever row count the update returns, so an update that matched
            // no row is not retried.
            robotBean.setOperatorType(OperateType.NONE);
            return true;
        }catch(Exception e){
            logger.error("【updateRobotBean("+robotBean.toString()+")】【t_game_role_robot】异常信息："+e.getMessage(),e);
            return false;
        }
    }

    public boolean deleteRobotBean(RobotBean robotBean){
        try{
            dao.deleteRobotBean(robotBean);
            // The delete's row count is likewise ignored.
            robotBean.setOperatorType(OperateType.NONE);
            return true;
        }catch(Exception e){
            logger.error("【deleteRobotBean("+robotBean.toString()+")】【t_game_role_robot】异常信息："+e.getMessage(),e);
            return false;
        }
    }

    public RobotBean getRobotBean(long roleId){
        try{
            return dao.getRobotBean(roleId);
        }catch(Exception e){
            logger.error("【getRobotBean("+roleId+")】【t_game_role_robot】异常信息："+e.getMessage(),e);
            return null;
        }
    }

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<RobotBean> getRobBeanList(){
        try{
            return dao.getRobotBeanList();
        }catch(Exception e){
            logger.error("【getRobotBeanList】【t_game_role_robot】异常信息："+e.getMessage(),e);
            return null;
        }
    }
}
