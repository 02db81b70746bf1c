/*
 * Lazily created single instance that writes shop beans according to each bean's pending operation
 * type and reads one bean by role, activity and type. savePojo sends ADD, UPDATE or DELETE to the
 * matching method, which sets the bean to NONE only after the DAO call succeeds, so a failed write
 * keeps its pending type. savePojos uses that change to remove deleted entries from the caller's
 * collection. Errors are logged and turned into false or null rather than thrown.
 */
package com.taldatec.dao.sql.logic.activityshop;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ActivityShopProvider extends BaseDataProvider{
	private ActivityShopProvider (){
		
	}
	private static ActivityShopProvider instance = null;
	
	public static ActivityShopProvider getInstance(){
		if(instance == null)
			instance = new ActivityShopProvider();
		return instance;
	}
	
	private Logger logger= Logger.getLogger(ActivityShopProvider.class);
	
	/**
	 * Resolved from the Spring-held server DAO manager at construction, so that context must exist
	 * before the first getInstance call.
	 */
	private IActivityShopDao dao = (IActivityShopDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IActivityShopDao.class);
	
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		try{
			ActivityShopBean activityShopBean = (ActivityShopBean)pojo.getBean();
				OperateType curType = activityShopBean.getOperatorType(); 
				// NONE or any other type matches no case and writes nothing; a null type throws
				// here and is caught below.
				switch(curType){
				case ADD:
					addActivityShopBean(activityShopBean);	
					break;
				case UPDATE:
					updateActivityShopBean(activityShopBean);
					break;	
				case DELETE:
					deleteActivityShopBean(activityShopBean);
					break;
				}
			
		}catch(Exception e){
			logger.error("【"+"saveActivityShopBean("+pojo.toString()+")"+"】【t_game_role_activity_shop】保存时抛出异常，异常信息："+e.getMessage(),e);
		}
		
	}
	
	/**
	 * 保存实体列表
	 * @param pojoList 要保存的实体列表 
	 */
	@SuppressWarnings("unchecked")
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList==null||pojoList.size()==0){
			return;
		}
		
		Iterator it = pojoList.iterator();
		BasePojo pojo ;
		while(it.hasNext()){
			pojo = (BasePojo)it.next();
			// Captured before saving since a successful save replaces it with NONE; DELETE before
			// and NONE after removes the pojo, while a delete that threw stays DELETE and is kept.
			OperateType preType  = ((ActivityShopBean)pojo.getBean()).getOperatorType();
			savePojo(pojo);
			OperateType curType  = ((ActivityShopBean)pojo.getBean()).getOperatorType();
			if(preType==OperateType.DELETE && curType==OperateType.NONE){
				it.remove();
			}
		}
		
	}
	
	public boolean addActivityShopBean(ActivityShopBean activityShopBean){
		try{
			dao.addActivityShopBean(activityShopBean);
			// Runs only when the insert returned normally, so a failed add keeps ADD.
			activityShopBean.setOperatorType(OperateType.NONE);
		}catch(Exception ex){
			logger.error("【addActivityShopBean("+activityShopBean.toString()+")】【t_game_role_activity_shop】异常信息："+ex.getMessage(),ex);	
			return false;
		}
		return true;
	}
	
	public boolean updateActivityShopBean(ActivityShopBean activityShopBean){
		try{
			dao.updateActivityShopBean(activityShopBean);
			activityShopBean.setOperatorType(OperateType.NONE);
		}catch(Exception ex){
			logger.error("【updateActivityShopBean("+activityShopBean.toString()+")】【t_game_role_activity_shop】异常信息："+ex.getMessage(),ex);	
			return false;
		}
		return true;
	}
	
	public boolean deleteActivityShopBean(ActivityShopBean activityShopBean){
		try{
			dao.deleteActivityShopBean(activityShopBean);
			activityShopBean.setOperatorType(OperateType.NONE);
		}catch(Exception ex){
			logger.error("【deleteActivityShopBean("+activityShopBean.toString()+")】【t_game_role_activity_shop】异常信息："+ex.getMessage(),ex);	
			return false;
		}
		return true;
	}
	
	
	public ActivityShopBean getActivityShopBean(long roleId,int activityId,int activityType){
		try {
            return dao.getActivityShopBean(roleId, activityId, activityType);
        } catch ( Exception ex ) {
           logger.error("【getActivityShopBeanList("+roleId+")】【t_game_role_activity_shop】异常信息："+ex.getMessage(),ex);
           return null;
        }
	}
}
