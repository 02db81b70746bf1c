/*
 * Lazily created single instance that writes task beans according to each bean's pending operation
 * type and reads a role's tasks for one day. savePojo sends ADD, UPDATE or DELETE to the matching
 * method, which resets the bean to NONE only when the DAO call returns normally, so a failed write
 * keeps its pending type. savePojos compares the type before and after each save to drop deleted
 * entries from the caller's collection. Errors are logged and returned as false or null, never
 * thrown.
 */
package com.taldatec.dao.sql.logic.activity7task;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class Activity7TaskProvider extends BaseDataProvider{
	private Activity7TaskProvider (){
		
	}
	private static Activity7TaskProvider instance = null;
	
	public static Activity7TaskProvider getInstance(){
		if(instance == null)
			instance = new Activity7TaskProvider();
		return instance;
	}
	
	private Logger logger= Logger.getLogger(Activity7TaskProvider.class);
	
	/**
	 * Looked up from the Spring-held server DAO manager when the instance is built, so that
	 * context must be ready before the first getInstance call.
	 */
	private IActivity7TaskDao dao = (IActivity7TaskDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IActivity7TaskDao.class);
	
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		try{
			TaskBean taskBean = (TaskBean)pojo.getBean();
				OperateType curType = taskBean.getOperatorType(); 
				// Any other type, such as NONE, matches no case and writes nothing; a null type
				// throws inside the switch and ends in the catch below.
				switch(curType){
				case ADD:
					addActivity7TaskBean(taskBean);	
					break;
				case UPDATE:
					updateActivity7TaskBean(taskBean);
					break;	
				case DELETE:
					deleteActivity7TaskBean(taskBean);
					break;
				}
			
		}catch(Exception e){
			logger.error("【"+"saveActivity7TaskBean("+pojo.toString()+")"+"】【t_game_role_activity7_task】保存时抛出异常，异常信息："+e.getMessage(),e);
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
			// Read before saving because a successful save overwrites the type with NONE. A pojo
			// going from DELETE to NONE is removed through the iterator; a delete that threw stays
			// DELETE and is kept.
			OperateType prevType = ((TaskBean)pojo.getBean()).getOperatorType();
			savePojo(pojo);
			OperateType curType  = ((TaskBean)pojo.getBean()).getOperatorType();
			if(prevType==OperateType.DELETE && curType==OperateType.NONE){
				it.remove();
			}
		}
		
	}
	
	public boolean addActivity7TaskBean(TaskBean activity7TaskBean){
		try{
			dao.addActivity7TaskBean(activity7TaskBean);
			// Reached only if the insert did not throw, so a failed add keeps ADD.
			activity7TaskBean.setOperatorType(OperateType.NONE);
		}catch(Exception ex){
			logger.error("【addActivity7TaskBean("+activity7TaskBean.toString()+")】【t_game_role_activity7_task】异常信息："+ex.getMessage(),ex);	
			return false;
		}
		return true;
	}
	
	public boolean updateActivity7TaskBean(TaskBean activity7TaskBean){
		try{
			dao.updateActivity7TaskBean(activity7TaskBean);
			activity7TaskBean.setOperatorType(OperateType.NONE);
		}catch(Exception ex){
			logger.error("【updateActivity7TaskBean("+activity7TaskBean.toString()+")】【t_game_role_activity7_task】异常信息："+ex.getMessage(),ex);	
			return false;
		}
		return true;
	}
	
	public boolean deleteActivity7TaskBean(TaskBean activity7TaskBean){
		try{
			dao.deleteActivity7TaskBean(activity7TaskBean);
			activity7TaskBean.setOperatorType(OperateType.NONE);
		}catch(Exception ex){
			logger.error("【deleteActivity7TaskBean("+activity7TaskBean.toString()+")】【t_game_role_activity7_task】异常信息："+ex.getMessage(),ex);	
			return false;
		}
		return true;
	}
	
	
	public List<TaskBean> getActivity7TaskBeanListByDay(long roleId,int day){
		try {
            return dao.getActivity7TaskBeanListByDay(roleId, day);
        } catch ( Exception ex ) {
           logger.error("【getActivity7TaskBeanList("+roleId+")】【t_game_role_activity7_task】异常信息："+ex.getMessage(),ex);
           return null;
        }
	}
}
