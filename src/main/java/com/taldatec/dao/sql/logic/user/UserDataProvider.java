/*
 * Acts as the shared, lazily created access point for user data and forwards each call to the
 * IUserDao taken from the Spring-held DAO configuration. Each bean's operator type drives a save:
 * ADD inserts, UPDATE updates and NONE is skipped, and a successful write resets the type to NONE
 * so the bean is not written again. Methods that change one user report success only when the
 * statement touched exactly one row. Every exception is logged and turned into false, null or -1.
 */
package com.taldatec.dao.sql.logic.user;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class UserDataProvider extends BaseDataProvider {
	
	private static final Logger logger = Logger.getLogger(UserDataProvider.class);

	private static UserDataProvider instance;

	public static UserDataProvider getInstance() {
		if (UserDataProvider.instance == null) {
			UserDataProvider.instance = new UserDataProvider();
		}
		return UserDataProvider.instance;
	}

	/**
	 * Resolved when the singleton is built, so the DAO configuration must be ready before the
	 * first getInstance call.
	 */
	private IUserDao dao = (IUserDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IUserDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		// Dissociated pojos are never written.
		if (pojo.isDissociate()) {
			return;
		}
		try {
			UserBean userBean = (UserBean) pojo.getBean();
			OperateType curType = userBean.getOperatorType();
			switch (curType) {
			case NONE:
				return;
			case ADD:
				addUserBean(userBean);
				break;
			case UPDATE:
				updateUserBean(userBean);
				break;
			default:// 不操作
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		// A null or empty collection writes nothing.
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		// The try wraps the whole loop, so one failing element stops the remaining ones from being
		// saved.
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				UserBean userBean = (UserBean) pojo.getBean();
				OperateType curType = userBean.getOperatorType();
				switch (curType) {
				case NONE:
					break;
				case ADD:
					addUserBean(userBean);
					break;
				case UPDATE:
					updateUserBean(userBean);
					break;
				case DELETE:
					// DELETE only removes the pojo from the caller's collection through the
					// iterator and runs no statement; a collection that rejects removal throws
					// here, which ends the loop.
					it.remove();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	public void addUserBean(UserBean userBean) {
		try {
			// The type is cleared only after the insert succeeds, so a failed insert is retried by
			// a later save.
			dao.addUserBean(userBean);
			userBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error("【addUserBean(" + userBean.toString() + ")】【t_game_user】添加用户数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	public boolean changeUserBeanState(long userId, byte state) {
		try {
			// Zero rows, such as for an unknown userId, or more than one row both give false.
			if (dao.changeUserBeanState(userId, state) != 1) {
				return false;
			}
		} catch (Exception e) {
			logger.error("【changeUserBeanState(" + userId + "," + state + ")】【t_game_user】通过userId修改指定用户的冻结状态时抛出异常，异常信息："
					+ e.getMessage(), e);
			return false;
		}
		return true;
	}

	public boolean updateUserBean(UserBean userBean) {
		try {
			// With zero rows updated the type stays UPDATE so a later save retries, yet the method
			// still returns true; only an exception gives false.
			if (dao.updateUserBean(userBean) == 1) {
				userBean.setOperatorType(OperateType.NONE);// 更新成功则置空动作类型
			}
		} catch (Exception e) {
			logger.error("【updateUserBean(" + userBean + ")】【t_game_user】更新用户数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
		return true;
	}

	public UserBean getUserBeanByUserId(long userId) {
		try {
			return dao.getUserBeanByUserId(userId);
		} catch (Exception e) {
			logger.error("【getUserBeanByUserId(" + userId + ")】【t_game_user】根据用户id查询用户数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// Null means either that no such user exists or that the query failed, and callers cannot
		// tell which.
		return null;
	}

	public UserBean getUserBeanByNameWhenRegist(String name) {
		try {
			return dao.getUserBeanByNameWhenRegist(name);
		} catch (Exception e) {
			logger.error("【getUserBeanByNameWhenRegist(" + name + ")】【t_game_user】查询指定名字的用户数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}

	public boolean updateUserBeanLoginState(UserBean userBean) {
		try {
			// Same one-row rule as changeUserBeanState.
			if (dao.updateUserBeanLoginState(userBean) != 1) {
				return false;
			}
		} catch (Exception e) {
			logger.error("【updateUserBeanLoginState(" + userBean + ")】【t_game_user】更新用户登录相关信息时抛出异常，异常信息：" + e.getMessage(),
					e);
			return false;
		}
		return true;
	}

	public boolean clearUserInfo(UserBean userBean) {
		try {
			if (dao.clearUserInfo(userBean) != 1) {
				return false;
			}
		} catch (Exception e) {
			logger.error("【clearUserInfo(" + userBean + ")】【t_game_user】更新用户相关信息时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
		return true;
	}

	public int getVipLevel(long userId) {
		try {
			// -1 covers both a user with no VIP row, as UserDao maps it, and a failed query.
			return dao.getVipLevel(userId);
		} catch (Exception e) {
			logger.error("【getVipLevel(" + userId + ")】【t_game_user】获取vip等级异常，异常信息：" + e.getMessage(), e);
		}
		return -1;
	}

	public List<UserBean> getUserBeanList() {
		try {
			return dao.getUserBeanList();
		} catch (Exception e) {
			logger.error("【getUserBeanList】【t_game_user】查询所有用户时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
}
