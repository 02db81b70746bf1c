/*
 * Persists a role's equipment rows and loads them in sorted order. savePojo and savePojos send
 * each OutfitBean's pending ADD, UPDATE or DELETE to a method that calls the DAO and clears the
 * type to NONE on success. savePojos also drops successfully deleted entries from the caller's
 * collection. Two narrower updates write only the strengthen level or the equipped card id and
 * report success only for exactly one changed row, leaving the pending type alone. DAO errors are
 * logged and returned as false or null.
 */
package com.taldatec.dao.sql.logic.outfit;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OutfitDataProvider extends BaseDataProvider{
	private final static Logger logger = Logger.getLogger(OutfitDataProvider.class);
	private static OutfitDataProvider instance;
	/**
	 * Taken from the Spring-held DAO manager when the single lazily built instance is created, so
	 * that configuration must be ready before the first getInstance call.
	 */
	private IOutfitDao dao = (IOutfitDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IOutfitDao.class);
	
	public static OutfitDataProvider getInstance(){
		if(instance == null){
			instance = new OutfitDataProvider();
		}
		return instance;
	}
	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null)
		{
			return;
		}
		//判断是否已经解除关联
		if(pojo.isDissociate()){
			return;
		}
		try {
			// A wrong bean type or a null operator type throws inside this try and is only logged.
			OutfitBean outfitBean = (OutfitBean) pojo.getBean();
			OperateType curType = outfitBean.getOperatorType();
			switch(curType){
			case ADD:
				addOutfitBean(outfitBean);
				break;
			case UPDATE:
				updateOutfitBean(outfitBean);
				break;
			case DELETE:
				deleteOutfitBean(outfitBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean("+pojo.toString()+")】【t_game_role】保存卡牌数据时抛出异常，异常信息："+e.getMessage(),e);
		} 
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0){
			return;
		}
		try {
			// One try covers the whole loop, so an exception outside the per-bean methods, such as
			// an iterator that rejects remove, skips the remaining pojos.
			for(Iterator<? extends BasePojo> it = pojoList.iterator();it.hasNext();){
				BasePojo pojo = it.next();
				if(pojo.isDissociate()){
					continue;
				}
				OutfitBean outfitBean = (OutfitBean) pojo.getBean();
				OperateType curType = outfitBean.getOperatorType();
				switch(curType){
				case ADD:
					addOutfitBean(outfitBean);
					break;
				case UPDATE:
					updateOutfitBean(outfitBean);
					break;
				case DELETE:
					// The entry leaves the caller's collection only after the delete succeeds.
					if(deleteOutfitBean(outfitBean)){
						it.remove();
					}
					break;
				default:
					break;
				}	
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean("+pojoList.toString()+")】【t_game_role】保存卡牌数据时抛出异常，异常信息："+e.getMessage(),e);
		} 
	}
	public boolean addOutfitBean(OutfitBean outfitBean)
	{
		try {
			dao.addOutfitBean(outfitBean);
			outfitBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addOutfitBean("+outfitBean.toString()+")】【t_game_role_outfit】添加装备数据时抛出异常，异常信息："+e.getMessage(),e);
		}
		return false;
	}
	public List<OutfitBean> getOutfitBeanList(long roleId)
	{
		try {
			List<OutfitBean> queryList = dao.getOutfitBeanList(roleId);
			// Sorts in place by descending outfit id, with nulls last. Ids 3, 9, 5 become 9, 5, 3,
			// since compare(3, 9) returns 6. A null list from the DAO fails here and ends in the
			// logged null return.
			Collections.sort(queryList, new Comparator<OutfitBean>(){
				@Override
				public int compare(OutfitBean outfit1, OutfitBean outfit2) {
					if (outfit1 == null)
						return 1;
					if (outfit2 == null)
						return -1;
					return outfit2.getOutfitId() - outfit1.getOutfitId();
				}});
			return queryList;
		} catch (Exception e) {
			logger.error("【getOutfitBeanList("+roleId+")】【t_game_role_outfit】获取角色装备数据集合时抛出异常，异常信息："+e.getMessage(),e);
		}
		return null;
	}
	public boolean deleteOutfitBean(OutfitBean outfitBean){
		try {
			// Zero rows also counts as success, as no row is left; only a failed delete keeps the
			// type DELETE.
			dao.deleteOutfitBean(outfitBean);
			outfitBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteOutfitBean("+outfitBean+")】【t_game_role_outfit】删除装备数据时抛出异常，异常信息："+e.getMessage(),e);
		}
		return false;
	}
	public boolean updateOutfitBean(OutfitBean outfitBean){
		try {
			// Only a one-row update clears UPDATE; zero rows keeps it pending, although true is
			// still returned.
			if(dao.updateOutfitBean(outfitBean) ==1){
				outfitBean.setOperatorType(OperateType.NONE);
			}
			return true;
		} catch (Exception e) {
			logger.error("【updateOutfitBean("+outfitBean+")】【t_game_role_outfit】更新装备数据时抛出异常，异常信息："+e.getMessage(),e);
		}
		return false;
	}
	public boolean updateStrengthenLevel(OutfitBean outfitBean){
		try {
			// Zero or several changed rows give false. The operator type is left as it was, so a
			// pending full update still runs on the next save.
			if(dao.updateStrengthenLevel(outfitBean) != 1){
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.error("【updateStrengthenLevel("+outfitBean+")】【t_game_role_outfit】更新装备数据时抛出异常，异常信息："+e.getMessage(),e);
		}
		return false;
	}
	public boolean updateEquipCardId(OutfitBean outfitBean){
		try {
			if(dao.updateEquipCardId(outfitBean) != 1){
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.error("【updateEquipCardId("+outfitBean+")】【t_game_role_outfit】更新装备数据时抛出异常，异常信息："+e.getMessage(),e);
		}
		return false;
	}
}
