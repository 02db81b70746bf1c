/*
 * Writes a role's outfit piece beans to the database and reads them back through an
 * IOutfitPieceDao taken from the DAO manager. savePojo and savePojos read each bean's pending
 * operation type and dispatch to the add, update or delete method. Those methods call the DAO,
 * reset the type to NONE on success, and log and return false when the call throws. Callers reach
 * it through a shared instance that is created on the first getInstance call.
 */
package com.taldatec.dao.sql.logic.outfitpiece;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OutfitPieceDataProvider extends BaseDataProvider{

	private static final Logger logger = Logger.getLogger(OutfitPieceDataProvider.class);
	
	private static OutfitPieceDataProvider instance;
	
	/**
	 * Looked up once, when the instance is built, so the DAO configuration must be reachable
	 * before the first getInstance call.
	 */
	private IOutfitPieceDao dao = (IOutfitPieceDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IOutfitPieceDao.class);
	
	public static OutfitPieceDataProvider getInstance(){
		if(instance == null){
			instance = new OutfitPieceDataProvider();
		}
		return instance;
	}
	
	/**
	 * Skips null and dissociated pojos. A type of NONE or any other unhandled value matches no
	 * case and writes nothing, while a null type throws inside the switch and is only logged.
	 */
	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		
		if(pojo.isDissociate()){
			return;
		}
		
		try {
			OutfitPieceBean outfitPieceBean = (OutfitPieceBean) pojo.getBean();
			
			OperateType curType = outfitPieceBean.getOperatorType();
			switch (curType) {
			
			case ADD:
				addOutfitPieceBean(outfitPieceBean);
				break;
				
			case UPDATE:
				updateOutfitPieceBean(outfitPieceBean);
				break;
				
			case DELETE:
				deleteOutfitPieceBean(outfitPieceBean);
				break;
			}
		} catch (Exception e) {
			logger.error("【"+"saveRoleBean("+pojo.toString()+")"+"】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(),e);
		}
		
		
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0){
			return;
		}
		
		try {
			// The try surrounds the whole loop, so an exception from one pojo, such as a failed
			// cast or a null type, stops the remaining pojos from being saved.
			Iterator it = pojoList.iterator();
			BasePojo pojo = null;
			while(it.hasNext()){
				pojo = (BasePojo) it.next();
				
				if(pojo.isDissociate()){
					continue;
				}
				
				OutfitPieceBean outfitPieceBean = (OutfitPieceBean) pojo.getBean();
				
				OperateType curType = outfitPieceBean.getOperatorType();
				switch (curType) {
				
				case ADD:
					addOutfitPieceBean(outfitPieceBean);
					break;
					
				case UPDATE:
					updateOutfitPieceBean(outfitPieceBean);
					break;
					
				case DELETE:
					// Removed from the caller's collection only after the delete succeeds. The
					// collection must therefore support Iterator.remove.
					if (deleteOutfitPieceBean(outfitPieceBean)) {
						it.remove();
					}
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【"+"saveRoleBean("+pojoList.toString()+")"+"】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(),e);
		}
	
	}

	/**
	 * Returns true and clears the pending type only when the insert does not throw.
	 */
	public boolean addOutfitPieceBean(OutfitPieceBean outifitPieceBean){
		
		try {
			dao.addOutfitPieceBean(outifitPieceBean);
			outifitPieceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【"+"addOutfitPieceBean("+outifitPieceBean.toString()+")"+"】【t_game_role_outfit_piece】添加装备碎片数据时抛出异常，异常信息：" + e.getMessage(),e);
			return false;
		}
		
	}
	
	/**
	 * Returns null, not an empty list, when the query throws.
	 */
	public List<OutfitPieceBean> getOutfitPieceBeanList(long roleId){
		try {
			return dao.getOutfitPieceBeanList(roleId);
		} catch (Exception e) {
			logger.error("【" + "getOutfitPieceBeanList(" + roleId + ")" + "】【t_game_role_outfit_piece】获取角色装备碎片数据集合时抛出异常，异常信息：" + e.getMessage(),e);
			return null;
		}
		
	}
	
	public boolean deleteOutfitPieceBean(OutfitPieceBean outifitPieceBean){
		
		try {
			// Zero rows also counts as success, as no row is left; only a failed delete returns
			// false and keeps the bean marked DELETE.
			dao.deleteOutfitPieceBean(outifitPieceBean);
			outifitPieceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【"+"deleteOutfitPieceBean("+outifitPieceBean+")"+"】【t_game_role_outfit_piece】删除装备碎片数据时抛出异常，异常信息：" + e.getMessage(),e);
			return false;
		}
		
	}
	
	public boolean updateOutfitPieceBean(OutfitPieceBean outifitPieceBean){
		
		try {
			
			// Exactly one changed row clears the pending type. Any other count leaves the bean
			// marked UPDATE for the next save, though the method still returns true as long as
			// nothing throws.
			if (dao.updateOutfitPieceBean(outifitPieceBean) == 1) {
				outifitPieceBean.setOperatorType(OperateType.NONE);
			}
			return true;
		} catch (Exception e) {
			logger.error("【" + "updateOutfitPieceBean(" + outifitPieceBean + ")" + "】【t_game_role_outfit_piece】更新装备碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
		
	}
}
