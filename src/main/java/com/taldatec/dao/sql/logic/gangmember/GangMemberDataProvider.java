/*
 * Saves and loads gang member beans through IGangMemberDao, mapping each bean's OperateType to an
 * insert, update or delete. savePojo and savePojos share the same dispatch. The add, update and
 * delete helpers reset the type to NONE once their write lands, so the bean is skipped on later
 * saves. Delete is stricter than update: it reports false unless exactly one row was removed.
 * Errors are logged and swallowed, surfacing only as false or null.
 */
package com.taldatec.dao.sql.logic.gangmember;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @description <b>帮派成员数据提供者</b>
 */
public class GangMemberDataProvider extends BaseDataProvider {
	private static final Logger logger = Logger.getLogger(GangMemberDataProvider.class);
			
	private static GangMemberDataProvider instance;		
	private IGangMemberDao dao;
	
	public static GangMemberDataProvider getInstance(){
		if(instance == null){
			instance = new GangMemberDataProvider();
		}
		return instance;
	}
	
	public GangMemberDataProvider(){
		this.dao = (IGangMemberDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IGangMemberDao.class);
	}

	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		//删除了的则返回
		if(pojo.isDissociate()){
			return;
		}
		try{
			GangMemberBean gangMemberBean = (GangMemberBean) pojo.getBean();
			OperateType curType = gangMemberBean.getOperatorType();
			// NONE and any unlisted type fall to default and cause no write. A null type throws
			// from the switch and is logged below.
			switch(curType){
				case ADD:
					addGangMemberBean(gangMemberBean);
					break;
				case UPDATE:
					updateGangMemberBean(gangMemberBean);
					break;
				case DELETE:
					deleteGangMemberBean(gangMemberBean);
					break;
				default:
					break;
			}
		}catch(Exception e){
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_gang_member】保存帮派成员数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0){
			return;
		}
		try{
			// The try wraps the loop: a failing cast or a null type ends the batch, but exceptions
			// inside the helpers are caught there.
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while(it.hasNext()){
				BasePojo pojo = it.next();
				if(pojo.isDissociate()){
					//删除了的则不存储
					continue;
				}
				GangMemberBean gangMemberBean = (GangMemberBean) pojo.getBean();
				OperateType curType = gangMemberBean.getOperatorType();
				switch(curType){
					case ADD:
						addGangMemberBean(gangMemberBean);
						break;
					case UPDATE:
						updateGangMemberBean(gangMemberBean);
						break;
					case DELETE:
						deleteGangMemberBean(gangMemberBean);
						break;
					default:
						break;
				}
			}
		}catch(Exception e){
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_gang_member】保存帮派成员数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	
	public boolean addGangMemberBean(GangMemberBean gangMemberBean){
		try{
			this.dao.addGangMemberBean(gangMemberBean);
			gangMemberBean.setOperatorType(OperateType.NONE);
			return true;
		}catch(Exception e){
			logger.error("【addGangMemberBean(" + gangMemberBean.toString() + ")】【t_game_gang_member】添加帮派成员数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	public List<GangMemberBean> getGangMemberBeanList(long gangID){
		try{
			// Members of the given gang id. On error this returns null, which differs from the
			// empty list returned for a gang with no members.
			return this.dao.getGangMemberBeanList(gangID);
		}catch(Exception e){
			logger.error("【getGangMemberBeanList(" + gangID + ")】【t_game_gang_member】获取帮派成员数据集合时抛出异常，异常信息：" + e.getMessage(), e);
			return null;
		}
	}
	
	public boolean updateGangMemberBean(GangMemberBean gangMemberBean){
		try{
			int row = this.dao.updateGangMemberBean(gangMemberBean);
			// Zero rows leaves UPDATE set and still returns true, so the next save issues the
			// update again.
			if(row==1){
				gangMemberBean.setOperatorType(OperateType.NONE);
			}
			return true;
		}catch(Exception e){
			logger.error("【updateGangMemberBean(" + gangMemberBean + ")】【t_game_gang_member】更新帮派成员数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
	
	public boolean deleteGangMemberBean(GangMemberBean gangMemberBean){
		try{
			int row = this.dao.deleteGangMemberBean(gangMemberBean);
			// Example: for a member already removed, row is 0, so false is returned and DELETE
			// stays set, and each later save retries the delete.
			if(row != 1){
				return false;
			}
			gangMemberBean.setOperatorType(OperateType.NONE);
			return true;
		}catch(Exception e){
			logger.error("【deleteGangMemberBean(" + gangMemberBean + ")】【t_game_gang_member】删除帮派成员数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
	}
}
