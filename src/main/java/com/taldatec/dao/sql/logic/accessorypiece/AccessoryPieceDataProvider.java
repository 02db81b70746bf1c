/*
 * Saves a role's accessory piece beans according to each bean's operator type, and reads them back
 * through a DAO taken from the server DAO manager. savePojo and savePojos skip dissociated pojos,
 * cast each bean to OutfitPieceBean and dispatch ADD, UPDATE or DELETE to the matching method. Any
 * other type is ignored. A successful write resets the bean's operator type to NONE so a later
 * save does not repeat it, while a failed write keeps the flag for the next pass.
 */
package com.taldatec.dao.sql.logic.accessorypiece;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 玩家饰品碎片数据操作
 */
public class AccessoryPieceDataProvider extends BaseDataProvider{
	private static final Logger logger = Logger.getLogger(AccessoryPieceDataProvider.class);
	private static AccessoryPieceDataProvider instance;

	public static AccessoryPieceDataProvider getInstance() {

		if (instance == null) {
			instance = new AccessoryPieceDataProvider();
		}
		return instance;
	}
	/**
	 * Built while the instance is created, so the Spring holder's DAO config must be ready before
	 * the first getInstance call.
	 */
	private IAccessoryPieceDao dao = (IAccessoryPieceDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IAccessoryPieceDao.class);
	
	/**
	 * 按操作类型保存饰品碎片数据（新增、修改、删除）
	 * 
	 * @param pojo
	 *            -饰品碎片数据Pojo
	 */
	@Override
	public void savePojo(BasePojo pojo) {
		// A null pojo is skipped before the try block, so pojo.toString in the handler below never
		// sees null.
		if (pojo == null) {
			return;
		}
		// Dissociated pojos are not written.
		if (pojo.isDissociate()){
			return;
		}
		
		try {
			// A bean of another type throws ClassCastException, which is caught and logged below.
			OutfitPieceBean accessoryPieceBean = (OutfitPieceBean)pojo.getBean();
			OperateType curType = accessoryPieceBean.getOperatorType();//操作类型
			
			// Switching on a null operator type throws NullPointerException, which is also caught
			// below.
			switch(curType){
				case ADD:
					addAccessoryPieceBean(accessoryPieceBean);
					break;
				case UPDATE:
					updateAccessoryPieceBean(accessoryPieceBean);
					break;
				case DELETE:
					deleteAccessoryPieceBean(accessoryPieceBean);
					break;
				default:
					break;
			}
			
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}

	}

	/**
	 * 按操作类型保存饰品碎片数据（新增、修改、删除），删除的对象从集合中移除
	 * 
	 * @param pojoList
	 *            饰品碎片的PojoList
	 */
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		// A null or empty collection returns without touching the DAO.
		if (pojoList == null || pojoList.size() == 0){
			return;
		}
		
		// One try covers the whole loop, so an exception on one pojo stops the remaining ones.
		// Beans written before it keep their NONE flag, and the rest are retried on a later save.
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while(it.hasNext()){
				BasePojo pojo = (BasePojo)it.next();
				
				// Dissociated pojos are skipped and stay in the collection.
				if (pojo.isDissociate()){
					continue;
				}
				
				OutfitPieceBean accessoryPieceBean = (OutfitPieceBean)pojo.getBean();
				OperateType curType = accessoryPieceBean.getOperatorType();//操作类型
				
				switch(curType){
					case ADD:
						addAccessoryPieceBean(accessoryPieceBean);
						break;
					case UPDATE:
						updateAccessoryPieceBean(accessoryPieceBean);
						break;
					case DELETE:
						// The entry leaves the collection only after a successful delete; the
						// collection's iterator must support remove.
						if (deleteAccessoryPieceBean(accessoryPieceBean)) {
							it.remove();//删除对象
						}
						break;
					default:
						break;
				}
			}
			
			
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息："
					+ e.getMessage(), e);
		}

	}

	/**
	 * 添加饰品碎片
	 * @param accessoryPieceBean
	 * @return boolean
	 */
	public boolean addAccessoryPieceBean(OutfitPieceBean accessoryPieceBean){
		try {
			dao.addAccessoryPieceBean(accessoryPieceBean);
			// Reset only after the insert returns, so a failed insert stays ADD and is retried on
			// the next save.
			accessoryPieceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addAccessoryPieceBean(" + accessoryPieceBean.toString() + ")】【t_game_role_accessory_piece】添加饰品碎片数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}	
	
	/**
	 * 获取角色饰品碎片
	 * @param roleId
	 * @return List<OutfitPieceBean>
	 */
	public List<OutfitPieceBean> getAccessoryPieceBeanList(long roleId){
		
		try {
			return dao.getAccessoryPieceBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getAccessoryPieceBeanList(" + roleId + ")】【t_game_role_accessory_piece】获取角色饰品碎片数据集合时抛出异常，异常信息："
					+ e.getMessage(), e);
			// Null, not an empty list, signals a failed query.
			return null;
		}
		
		
	}
	
	/**
	 * 删除饰品碎片数据
	 * @param accessoryPieceBean
	 * @return boolean
	 */
	public boolean deleteAccessoryPieceBean(OutfitPieceBean accessoryPieceBean){
		try {
			// Zero rows also counts as success: no row is left, for example for a piece added and
			// used up before a save. Only a failed delete keeps the DELETE flag.
			dao.deleteAccessoryPieceBean(accessoryPieceBean);
			accessoryPieceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteAccessoryPieceBean(" + accessoryPieceBean + ")】【t_game_role_accessory_piece】删除饰品碎片数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * 更新饰品碎片数据
	 * @param accessoryPieceBean
	 * @return boolean
	 */
	public boolean updateAccessoryPieceBean(OutfitPieceBean accessoryPieceBean){
		try {
			// Only exactly one updated row clears the flag. With zero rows, for example when no
			// row matches, the bean keeps UPDATE so the next save tries again.
			if (dao.updateAccessoryPieceBean(accessoryPieceBean)==1)
			{
				accessoryPieceBean.setOperatorType(OperateType.NONE);
 			}
			
			// True means no exception occurred, even when zero rows changed and the flag stayed
			// UPDATE.
			return true;
		} catch (Exception e) {
			logger.error("【updateAccessoryPieceBean(" + accessoryPieceBean + ")】【t_game_role_accessory_piece】更新饰品碎片数据时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 查询所有角色的饰品碎片信息
	 */
	public List<OutfitPieceBean> getAllAccessoryPiece() {
		try {
			// Loads the pieces of every role in one query.
			return dao.getAllAccessoryPiece();
		} catch (Exception e) {
			logger.error("【getAccessoryPieceBeanList】【t_game_role_accessory_piece】获取指定饰品碎片持有信息时抛出异常，异常信息："
					+ e.getMessage(), e);
			// Null on failure, logged with the exception.
			return null;
		}
	}

	
}
