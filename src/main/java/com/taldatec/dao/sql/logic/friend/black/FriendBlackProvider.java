/*
 * Writes and reads one role's blacklist row through a lazily created singleton wrapping the
 * blacklist DAO. savePojo unwraps a pooled object's bean and, from its operator type, inserts or
 * updates it. A successful write resets the type to NONE, so later saves skip the bean until it is
 * marked again. Each DAO call is wrapped so failures are logged rather than thrown: writes report
 * false and the lookup reports null.
 */
package com.taldatec.dao.sql.logic.friend.black;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendBlackBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 好友黑名单
 * 表：[t_game_role_friend_black]
 *
 */
public class FriendBlackProvider extends BaseDataProvider {
	
	private static FriendBlackProvider instance ;
	
	private FriendBlackProvider() {}
	
	public static FriendBlackProvider getInstance() {
		if (instance == null)
			instance = new FriendBlackProvider();
		return instance;
	}

	private Logger logger = Logger.getLogger(FriendBlackProvider.class);
	
	/**
	 * Set when getInstance first constructs the singleton, so the Spring context holder must
	 * already hold its DAO config by then.
	 */
	private IFriendBlackDao dao = (IFriendBlackDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IFriendBlackDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		if(pojo.isDissociate()){//已解除持久化数据绑定
			return;
		}
		try {
			FriendBlackBean friendBlackBean = (FriendBlackBean)pojo.getBean();
			OperateType curType = friendBlackBean.getOperatorType();
			// A null operator type or a bean of another class throws inside the try and is only
			// logged; NONE and other types write nothing.
			switch(curType){
			case ADD:
				addFriendBlackBean(friendBlackBean);
				break;
			case UPDATE:
				updateFriendBlackBean(friendBlackBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveFriendBlack("+pojo.toString()+")】，异常信息：" + e.getMessage(),e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}
	
	public boolean addFriendBlackBean(FriendBlackBean friendBlackBean) {
		try {
			dao.addFriendBlackBean(friendBlackBean);
			// If the insert throws, this reset is skipped and the type stays ADD, so the next
			// savePojo retries the insert.
			friendBlackBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addFriendBlackBean("+friendBlackBean.toString()+")】【t_game_role_friend_black】异常信息："+e.getMessage(),e);
			return false;
		}
	}
	
	public boolean updateFriendBlackBean(FriendBlackBean friendBlackBean) {
		try {
			dao.updateFriendBlackBean(friendBlackBean);
			// Reached whatever row count the DAO reports, so true means only that the update threw
			// nothing.
			friendBlackBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateFriendBlackBean("+friendBlackBean.toString()+")】【t_game_role_friend_black】异常信息："+e.getMessage(),e);
			return false;
		}
	}

	/**
	 * 根据角色ID获取角色黑名单好友列表
	 */
	public FriendBlackBean getFriendBlackBean(long roleId){
		try {
			return dao.getFriendBlackBean(roleId);
		} catch (Exception e) {
			logger.error("【getFriendBlackBean("+roleId+")】【t_game_role_friend_black】异常信息："+e.getMessage(),e);
			return null;
		}
	}

}
