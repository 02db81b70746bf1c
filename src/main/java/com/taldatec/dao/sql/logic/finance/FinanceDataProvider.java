/*
 * Persists a role's currency records, each keyed by role id and a byte type, through an
 * IFinanceDao, and loads one record or all of a role's records. savePojo and savePojos skip
 * dissociated pojos, send ADD beans to addFinanceBean and UPDATE beans to updateFinanceBean, and
 * write nothing for any other type. The getters log failures and return null.
 */
package com.taldatec.dao.sql.logic.finance;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * 货币信息持久存储
 * 
 */
public class FinanceDataProvider extends BaseDataProvider {
	private static final Logger logger = Logger
			.getLogger(FinanceDataProvider.class);
	private static FinanceDataProvider instance;
	/**
	 * Resolved when the instance is constructed, so the Spring DAO configuration must already be
	 * available on the first getInstance call.
	 */
	private IFinanceDao dao = (IFinanceDao) SpringContextHolder
			.getDaoConfig().getServerDaoManager()
			.getDao(IFinanceDao.class);

	public static FinanceDataProvider getInstance() {
		if (null == instance) {
			instance = new FinanceDataProvider();
		}
		return instance;
	}

	public boolean addFinanceBean(FinanceBean financeBean) {
		try {
			dao.addFinanceBean(financeBean);
			financeBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("添加货币数据错误，player=" + financeBean.getRoleId()
					+ ",type=" + financeBean.getType(), e);
			return false;
		}

	}

	public FinanceBean getFinanceBean(long roleId , byte type) {
		try {
			return dao.getFinanceBean(roleId,type);
		} catch (Exception e) {
			logger.error("获取货币数据错误，player=" + roleId + ",type="
					+ type, e);
		}
		return null;
	}

	public List<FinanceBean> getFinanceBeanList(long roleId) {
		try {
			return dao.getFinanceBeanList(roleId);
		} catch (Exception e) {
			logger.error("获取玩家所有货币数据错误，player=" + roleId , e);
		}
		return null;
	}

	public boolean updateFinanceBean(FinanceBean financeBean) {
		try {
			// The type is cleared only when exactly one row changed. If the count is 0, the method
			// still returns true, but the bean stays UPDATE, so a later savePojo would send it
			// again.
			if (dao.updateFinanceBean(financeBean) == 1) {
				financeBean.setOperatorType(OperateType.NONE);
			}
			return true;
		} catch (Exception e) {
			logger.error(
					"更新货币数据错误，roleId=" + financeBean.getRoleId() + ",type="
							+ financeBean.getType(), e);
			return false;
		}

	}

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		// A dissociated pojo is skipped before its bean is touched.
		if (pojo.isDissociate()) {
			return;
		}

		try {
			FinanceBean financeBean = (FinanceBean) pojo.getBean();
			OperateType operater = financeBean.getOperatorType();

			switch (operater) {
			case ADD:
				addFinanceBean(financeBean);
				break;
			case UPDATE:
				updateFinanceBean(financeBean);
				break;
			}
		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}

		// The try wraps the whole loop. A failed cast or a null operator type ends processing of
		// the remaining pojos, while DAO errors are caught inside the add and update methods and
		// do not stop the loop.
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = (BasePojo) it.next();

				if (pojo.isDissociate()) {
					continue;
				}

				FinanceBean financeBean = (FinanceBean) pojo.getBean();

				OperateType operater = financeBean.getOperatorType();

				// Unlike the fashion provider, nothing is removed from the collection here.
				switch (operater) {
				case ADD:
					addFinanceBean(financeBean);
					break;
				case UPDATE:
					updateFinanceBean(financeBean);
					break;
				}
			}

		} catch (Exception e) {
			logger.error("数据库操作出现异常", e);
		}
	}
}
