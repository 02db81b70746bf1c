/*
 * Persists and loads the wake-up rows of a role's cards through IWakeUpDao, with the same single
 * lazily built instance and save flow as the equipment provider. The bean's operator type picks
 * add, update or delete. A write that returns without throwing resets the type to NONE. Failures
 * are logged and reach the caller as false, null or a silent no-op.
 */
package com.taldatec.dao.sql.logic.wakeup;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 武魂: the wake-up state of each card of a role.
 */
public class WakeUpProvider extends BaseDataProvider {

	private WakeUpProvider() {
	}

	private static WakeUpProvider instance;

	public static WakeUpProvider getInstance() {
		if (instance == null) {
			instance = new WakeUpProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(WakeUpProvider.class);

	/**
	 * Looked up once when the singleton is built, so the DAO config must already be loaded before
	 * getInstance is first called.
	 */
	private IWakeUpDao dao = (IWakeUpDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IWakeUpDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		// A dissociated pojo is skipped without touching its bean, so its operator type stays as
		// it was.
		if (pojo == null || pojo.isDissociate()) {
			return;
		}
		try {
			WakeUpBean wakeUpBean = (WakeUpBean) pojo.getBean();
			switch (wakeUpBean.getOperatorType()) {
			case ADD:
				addWakeUpBean(wakeUpBean);
				break;
			case UPDATE:
				updateWakeUpBean(wakeUpBean);
				break;
			case DELETE:
				deleteWakeUpBean(wakeUpBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveWakeUpBean(" + pojo.toString() + ")】【t_game_role_wake_up】异常信息：" + e.getMessage(), e);
		}
	}

	/**
	 * A pojo whose bean is marked DELETE leaves the caller's collection once its delete succeeds,
	 * so the collection must support Iterator.remove.
	 */
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		for (Iterator<? extends BasePojo> it = pojoList.iterator(); it.hasNext();) {
			BasePojo pojo = it.next();
			if (pojo.isDissociate()) {
				continue;
			}
			// Captured first because savePojo overwrites it on success. Only a DELETE that became
			// NONE removes the pojo, so failed deletes and all adds and updates stay in the
			// collection.
			OperateType curType = ((WakeUpBean) pojo.getBean()).getOperatorType();
			savePojo(pojo);
			if (curType == OperateType.DELETE && ((WakeUpBean) pojo.getBean()).getOperatorType() == OperateType.NONE) {
				it.remove();
			}
		}
	}

	public boolean addWakeUpBean(WakeUpBean wakeUpBean) {
		try {
			dao.addWakeUpBean(wakeUpBean);
			wakeUpBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addWakeUpBean(" + wakeUpBean.toString() + ")】【t_game_role_wake_up】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	public boolean updateWakeUpBean(WakeUpBean wakeUpBean) {
		try {
			// Success here means no exception; the row count from update is discarded.
			dao.updateWakeUpBean(wakeUpBean);
			wakeUpBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateWakeUpBean(" + wakeUpBean.toString() + ")】【t_game_role_wake_up】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	public boolean deleteWakeUpBean(WakeUpBean wakeUpBean) {
		try {
			dao.deleteWakeUpBean(wakeUpBean);
			// Cleared only after the DAO call returns, so a thrown delete leaves DELETE set and
			// savePojos keeps the pojo.
			wakeUpBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteWakeUpBean(" + wakeUpBean.toString() + ")】【t_game_role_wake_up】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Returns null, not an empty list, when the query throws.
	 */
	public List<WakeUpBean> getWakeUpBeanList(long roleId) {
		try {
			return dao.getWakeUpBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getWakeUpBeanList(" + roleId + ")】【t_game_role_wake_up】异常信息：" + e.getMessage(), e);
		}
		return null;
	}
}
