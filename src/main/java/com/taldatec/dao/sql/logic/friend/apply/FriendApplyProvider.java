/*
 * Writes and reads one role's friend-apply row through a lazily created singleton wrapping the
 * apply DAO. savePojo unwraps a pooled object's bean and inserts or updates it according to the
 * bean's operator type. A successful write resets that type to NONE, so later saves skip the bean
 * until it is marked again. Each DAO call is wrapped so failures are logged rather than thrown:
 * writes report false and the lookup reports null.
 */
package com.taldatec.dao.sql.logic.friend.apply;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendApplyBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 好友申请
 * 表：[t_game_role_friend_apply]
 *
 */
public class FriendApplyProvider extends BaseDataProvider {
	
	private static FriendApplyProvider instance ;
	
	private FriendApplyProvider() {}
	
	public static FriendApplyProvider getInstance() {
		if (instance == null)
			instance = new FriendApplyProvider();
		return instance;
	}

	private Logger logger = Logger.getLogger(FriendApplyProvider.class);
	
	/**
	 * Set when getInstance first constructs the singleton, so the Spring context holder must
	 * already hold its DAO config by then.
	 */
	private IFriendApplyDao dao = (IFriendApplyDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IFriendApplyDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		if(pojo.isDissociate()){//已解除持久化数据绑定
			return;
		}
		try {
			FriendApplyBean friendApplyBean = (FriendApplyBean)pojo.getBean();
			OperateType curType = friendApplyBean.getOperatorType();
			// A null operator type or a bean of another class throws inside the try and is only
			// logged; NONE and other types write nothing.
			switch(curType){
			case ADD:
				addFriendApplyBean(friendApplyBean);
				break;
			case UPDATE:
				updateFriendApplyBean(friendApplyBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveFriendApply("+pojo.toString()+")】，异常信息：" + e.getMessage(),e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}
	
	public boolean addFriendApplyBean(FriendApplyBean friendApplyBean) {
		try {
			dao.addFriendApplyBean(friendApplyBean);
			// If the insert throws, this reset is skipped and the type stays ADD, so the next
			// savePojo tries the insert again.
			friendApplyBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addFriendApplyBean("+friendApplyBean.toString()+")】【t_game_role_friend_apply】异常信息："+e.getMessage(),e);
			return false;
		}
	}
	
	public boolean updateFriendApplyBean(FriendApplyBean friendApplyBean) {
		try {
			dao.updateFriendApplyBean(friendApplyBean);
			// Reached whatever row count the DAO reports, so true means only that the update threw
			// nothing.
			friendApplyBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateFriendApplyBean("+friendApplyBean.toString()+")】【t_game_role_friend_apply】异常信息："+e.getMessage(),e);
			return false;
		}
	}

	/**
	 * 根据角色ID获取角色好友申请列表
	 */
	public FriendApplyBean getFriendApplyBean(long roleId){
		try {
			return dao.getFriendApplyBean(roleId);
		} catch (Exception e) {
			logger.error("【getFriendApplyBean("+roleId+")】【t_game_role_friend_apply】异常信息："+e.getMessage(),e);
			return null;
		}
	}

}
