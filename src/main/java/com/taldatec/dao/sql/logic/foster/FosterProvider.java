/*
 * Persists a role's foster beans through an IFosterDao and reads them by role id. savePojos skips
 * dissociated pojos, adds or updates each bean according to its operator type, and for DELETE
 * removes the pojo from the passed collection once the DAO delete returns without throwing. Add
 * and update reset the type to NONE. Errors are logged and returned as false or null rather than
 * thrown.
 */
package com.taldatec.dao.sql.logic.foster;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 历练系统提供类
 */
public class FosterProvider extends BaseDataProvider {
	private static FosterProvider instance = null;

	private FosterProvider() {
	}

	public static FosterProvider getInstance() {
		if (instance == null)
			instance = new FosterProvider();

		return instance;
	}

	private Logger logger = Logger.getLogger(FosterProvider.class);

	/**
	 * Resolved when the singleton is constructed, so the Spring DAO configuration must be ready
	 * before the first getInstance call.
	 */
	private IFosterDao dao = (IFosterDao) SpringContextHolder.getDaoConfig()
			.getServerDaoManager().getDao(IFosterDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		if (pojo.isDissociate()) {
			return;
		}
        try {
		FosterBean fosterBean= (FosterBean) pojo.getBean();
		OperateType curType = fosterBean.getOperatorType();
		switch (curType) {
		default:
			break;
		}
        }catch (Exception e) {
            logger.error("【saveFosterBean("
                    + pojo.toString() + ")】，异常信息："
                    + e.getMessage(), e);
        }
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		// One try covers the whole loop. A bad cast or a null operator type aborts the rest of the
		// collection, while DAO failures are caught per bean and the loop continues.
		try {
		Iterator<? extends BasePojo> it = pojoList.iterator();
		while (it.hasNext()) {
			BasePojo pojo = (BasePojo) it.next();
			if (pojo.isDissociate()) {
				continue;
			}
			FosterBean fosterBean= (FosterBean) pojo.getBean();
			OperateType curType = fosterBean.getOperatorType();
			switch (curType) {
			case ADD:
				addFosterBean(fosterBean);
				break;
			case UPDATE:
				updateFosterBean(fosterBean);
				break;
			// When the delete throws, false comes back and the pojo stays in the collection with
			// its DELETE type, so the next savePojos call tries it again.
			case DELETE:
				//先从数据库中删除，成功后再从缓存中删除
				if (deleteFosterBean(fosterBean)) {
					it.remove();
				}
				break;
                }
		}
        }catch (Exception e) {
            logger.error("【saveFosterBeans("
                    + pojoList.toString() + ")】，异常信息："
                    + e.getMessage(), e);
        }
    }
	
	public boolean addFosterBean(FosterBean fosterBean) {
		try {
			dao.addFosterBean(fosterBean);
			fosterBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addFosterBean(" + fosterBean.toString()
					+ ")】【t_game_role_forster】异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	public boolean updateFosterBean(FosterBean fosterBean) {
		try {
			dao.updateFosterBean(fosterBean);
			fosterBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateFosterBean(" + fosterBean.toString()
					+ ")】【t_game_role_forster】异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Success is reported only through the return value, which savePojos uses to decide removal.
	 * The bean's type is left as DELETE, not NONE.
	 */
	public boolean deleteFosterBean(FosterBean fosterBean) {
		try {
			dao.deleteFosterBean(fosterBean);
			fosterBean.setOperatorType(OperateType.DELETE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteFosterBean(" + fosterBean.toString()
					+ ")】【t_game_role_forster】异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	public List<FosterBean> getFosterBeanList(long roleId) {
		try {
			return dao.getFosterBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getFosterBeanList(" + roleId + ")】【t_game_role_forster】异常信息："
					+ e.getMessage(), e);
			// Null signals a failed query, as distinct from whatever list the DAO returns.
			return null;
		}
	}
}
