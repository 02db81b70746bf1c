/*
 * Writes and reads one role's friend-relation row through a lazily created singleton wrapping the
 * relation DAO. savePojo unwraps a pooled object's bean and, from its operator type, inserts or
 * updates it. A successful write resets the type to NONE, so later saves skip the bean until
 * something marks it again. Each DAO call is wrapped so failures are logged rather than thrown:
 * writes report false and the lookup reports null, which callers must check.
 */
package com.taldatec.dao.sql.logic.friend.relation;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.friend.FriendRelationBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 好友信息
 * 表：[t_game_role_friend_relation]
 *
 */
public class FriendRelationProvider extends BaseDataProvider {
	
	private static FriendRelationProvider instance ;
	
	private FriendRelationProvider() {}
	
	public static FriendRelationProvider getInstance() {
		if (instance == null)
			instance = new FriendRelationProvider();
		return instance;
	}

	private Logger logger = Logger.getLogger(FriendRelationProvider.class);
	
	/**
	 * Set when getInstance first constructs the singleton, so the Spring context holder must
	 * already hold its DAO config by then.
	 */
	private IFriendRelationDao dao = (IFriendRelationDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IFriendRelationDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		if(pojo.isDissociate()){//已解除持久化数据绑定
			return;
		}
		try {
			FriendRelationBean friendRelationBean = (FriendRelationBean)pojo.getBean();
			OperateType curType = friendRelationBean.getOperatorType();
			// A null operator type or a bean of another class throws inside the try and is only
			// logged; NONE and other types write nothing.
			switch(curType){
			case ADD:
				addFriendRelationBean(friendRelationBean);
				break;
			case UPDATE:
				updateFriendRelationBean(friendRelationBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveFriendRelation("+pojo.toString()+")】，异常信息：" + e.getMessage(),e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		
	}
	
	public boolean addFriendRelationBean(FriendRelationBean friendRelationBean) {
		try {
			dao.addFriendRelationBean(friendRelationBean);
			// If the insert throws, this reset is skipped and the type stays ADD, so the next
			// savePojo retries the insert.
			friendRelationBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addFriendRelationBean("+friendRelationBean.toString()+")】【t_game_role_friend_relation】异常信息："+e.getMessage(),e);
			return false;
		}
	}
	
	public boolean updateFriendRelationBean(FriendRelationBean friendRelationBean) {
		try {
			dao.updateFriendRelationBean(friendRelationBean);
			// Reached whatever row count the DAO reports, so true means only that the update threw
			// nothing; a failed update keeps UPDATE for a retry.
			friendRelationBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateFriendRelationBean("+friendRelationBean.toString()+")】【t_game_role_friend_relation】异常信息："+e.getMessage(),e);
			return false;
		}
	}

	/**
	 * 根据角色ID获取角色好友列表
	 */
	public FriendRelationBean getFriendRelationBean(long roleId){
		try {
			return dao.getFriendRelationBean(roleId);
		} catch (Exception e) {
			logger.error("【getFriendRelationBean("+roleId+")】【t_game_role_friend_relation】异常信息："+e.getMessage(),e);
			return null;
		}
	}

}
