/*
 * Persists and loads a role's wake-up equipment rows through IWakeUpEquipDao, using one instance
 * that is created on first use. savePojo reads the bean's operator type and runs the matching add,
 * update or delete. Each of these resets the type to NONE only when the DAO call returns without
 * throwing, and savePojos uses this to tell a finished delete from a failed one. Errors are
 * logged, not rethrown, so callers get false, null or a silent no-op.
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
 * 武魂装备: the wake-up equipment stacks a role owns.
 */
public class WakeUpEquipProvider extends BaseDataProvider {

	private WakeUpEquipProvider() {
	}

	private static WakeUpEquipProvider instance;

	public static WakeUpEquipProvider getInstance() {
		if (instance == null) {
			instance = new WakeUpEquipProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(WakeUpEquipProvider.class);

	/**
	 * Resolved when the instance is built, so the server DAO manager in SpringContextHolder must
	 * be configured before the first getInstance call.
	 */
	private IWakeUpEquipDao dao = (IWakeUpEquipDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IWakeUpEquipDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null || pojo.isDissociate()) {
			return;
		}
		try {
			WakeUpEquipBean wakeUpEquipBean = (WakeUpEquipBean) pojo.getBean();
			// NONE and any other type fall to default and write nothing.
			switch (wakeUpEquipBean.getOperatorType()) {
			case ADD:
				addWakeUpEquipBean(wakeUpEquipBean);
				break;
			case UPDATE:
				updateWakeUpEquipBean(wakeUpEquipBean);
				break;
			case DELETE:
				deleteWakeUpEquipBean(wakeUpEquipBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveWakeUpEquipBean(" + pojo.toString() + ")】【t_game_role_wake_up_equip】异常信息：" + e.getMessage(), e);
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
			// Read before savePojo because a successful write resets it to NONE. For example,
			// DELETE before and NONE after means the row is gone and the pojo is dropped. DELETE
			// before and after means the delete threw, and the pojo stays for another save.
			OperateType curType = ((WakeUpEquipBean) pojo.getBean()).getOperatorType();
			savePojo(pojo);
			if (curType == OperateType.DELETE && ((WakeUpEquipBean) pojo.getBean()).getOperatorType() == OperateType.NONE) {
				it.remove();
			}
		}
	}

	public boolean addWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		try {
			dao.addWakeUpEquipBean(wakeUpEquipBean);
			wakeUpEquipBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addWakeUpEquipBean(" + wakeUpEquipBean.toString() + ")】【t_game_role_wake_up_equip】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	public boolean updateWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		try {
			// The returned row count is ignored, so an update that matches no row still counts as
			// success and clears the mark.
			dao.updateWakeUpEquipBean(wakeUpEquipBean);
			wakeUpEquipBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateWakeUpEquipBean(" + wakeUpEquipBean.toString() + ")】【t_game_role_wake_up_equip】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	public boolean deleteWakeUpEquipBean(WakeUpEquipBean wakeUpEquipBean) {
		try {
			dao.deleteWakeUpEquipBean(wakeUpEquipBean);
			wakeUpEquipBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteWakeUpEquipBean(" + wakeUpEquipBean.toString() + ")】【t_game_role_wake_up_equip】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Returns null, not an empty list, when the query throws.
	 */
	public List<WakeUpEquipBean> getWakeUpEquipBeanList(long roleId) {
		try {
			return dao.getWakeUpEquipBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getWakeUpEquipBeanList(" + roleId + ")】【t_game_role_wake_up_equip】异常信息：" + e.getMessage(), e);
		}
		return null;
	}
}
