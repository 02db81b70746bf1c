/*
 * Persists a role's destiny records through the IDestinyDao taken from the Spring DAO config,
 * inside a lazily built singleton. savePojos reads each bean's operator type and routes it to add,
 * update or delete. Each of those calls the DAO, resets the type to NONE on success, and logs and
 * returns false on failure. getDestinyBeanList loads a role's records.
 */
package com.taldatec.dao.sql.logic.destiny;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 天命系统
 */
public class DestinyProvider extends BaseDataProvider {
	
	private DestinyProvider() {};
	
	private static DestinyProvider instance;
	
	/**
	 * Creates the instance on the first call, and the dao field is resolved during that
	 * construction, so the Spring DAO config must be ready before then.
	 */
	public static DestinyProvider getInstance() {
		if (instance == null) {
			instance = new DestinyProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(DestinyProvider.class);
	private IDestinyDao dao = (IDestinyDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IDestinyDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		// Null or empty input returns at once, with nothing logged.
		if(pojoList == null || pojoList.size() == 0){
			return;
		}
		
		try {
			for(Iterator<? extends BasePojo> it = pojoList.iterator();it.hasNext();){
				BasePojo pojo = it.next();
				// Dissociated pojos are skipped and stay in the collection.
				if(pojo.isDissociate()){
					continue;
				}
				DestinyBean destinyBean = (DestinyBean)pojo.getBean();
				OperateType curType = destinyBean.getOperatorType();
				// Types other than ADD, UPDATE and DELETE leave the bean untouched. A null type
				// makes the switch throw. The outer catch logs that and ends the loop, so later
				// pojos are not saved in this call. DAO errors don't end the loop, because the
				// helpers catch their own exceptions.
				switch(curType){
					case ADD:{
						addDestinyBean(destinyBean);
						break;
					}
					case UPDATE:{
						updateDestinyBean(destinyBean);
						break;
					}
					case DELETE:{
						// The pojo leaves the caller's collection through the iterator only after
						// the delete succeeds, so the collection passed in must support
						// Iterator.remove.
						if (deleteDestinyBean(destinyBean)) {
							it.remove();
						}
						break;
					}
				}
			}
			
		} catch (Exception e) {
			logger.error("【saveDestinyBean(" + pojoList.toString() + ")】，异常信息：" + e.getMessage(), e);
		}
		
	}

	public boolean addDestinyBean(DestinyBean destinyBean) {
		boolean result = true;
		try {
			// 插入新的数据
			dao.addDestinyBean(destinyBean);
			// 设置操作状态
			destinyBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error("【addDestinyBean(" + destinyBean.toString() + ")】【t_game_role_destiny】异常信息：" + e.getMessage(), e);
			result =  false;
		}
		return result;
	}
	
	public boolean updateDestinyBean(DestinyBean destinyBean) {
		boolean result = true;
		try {
			// 依据主键更新数据
			dao.updateDestinyBean(destinyBean);
			// 设置操作状态
			destinyBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error("【updateDestinyBean(" + destinyBean.toString() + ")】【t_game_role_destiny】异常信息：" + e.getMessage(), e);
			result =  false;
		}
		return result;
	}
	
	public List<DestinyBean> getDestinyBeanList(long roleId){
		List<DestinyBean> result = null;
		try {
			// Left null if the query throws; the error is logged, not rethrown.
			result = dao.getDestinyBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getDestinyBeanList(" + roleId + ")】【t_game_role_destiny】异常信息：" + e.getMessage(), e);
		}
		return result;
	}
	
	public boolean deleteDestinyBean(DestinyBean destinyBean) {
		boolean result = true;
		try {
			dao.deleteDestinyBean(destinyBean);
			destinyBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error("【deleteDestinyBean(" + destinyBean.toString() + ")】【t_game_role_destiny】异常信息：" + e.getMessage(), e);
			result = false;
		}
		return result;
	}

}
