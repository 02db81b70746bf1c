/*
 * Writes a role's fashion beans to storage through an IFashionDao taken from the Spring-held DAO
 * manager, and reads them back by role id. savePojo dispatches on each bean's operator type to
 * add, update or delete. Each of those resets the type to NONE only when the DAO call returns
 * without throwing, so a bean whose write failed keeps its pending type. savePojos runs savePojo
 * over a collection and drops the beans whose delete succeeded. Failures are logged rather than
 * thrown.
 */
package com.taldatec.dao.sql.logic.fashion;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 时装系统提供类
 */
public class FashionProvider extends BaseDataProvider {
	private static FashionProvider instance = null;

	private FashionProvider() {
	}

	public static FashionProvider getInstance() {
		if (instance == null)
			instance = new FashionProvider();

		return instance;
	}

	private Logger logger = Logger.getLogger(FashionProvider.class);

	/**
	 * Resolved when the singleton is first built, so the Spring DAO configuration must be ready
	 * before the first getInstance call.
	 */
	private IFashionDao dao = (IFashionDao) SpringContextHolder.getDaoConfig()
			.getServerDaoManager().getDao(IFashionDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
        try {
		FashionBean fashionBean= (FashionBean) pojo.getBean();
		OperateType curType = fashionBean.getOperatorType();
		// A NONE type matches no case, so nothing is written. A null type throws inside the try
		// and is only logged.
		switch (curType) {
		case ADD:
			addFashionBean(fashionBean);
			break;
		case UPDATE:
			updateFashionBean(fashionBean);
			break;
		case DELETE:
			deleteFashionBean(fashionBean);
			break;
		}
        }catch (Exception e) {
            logger.error("【saveFashionBean("
                    + pojo.toString() + ")】【t_game_role_fashion】保存时抛出异常，异常信息："
                    + e.getMessage(), e);
        }
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		Iterator<? extends BasePojo> it = pojoList.iterator();
		while (it.hasNext()) {
			BasePojo pojo = (BasePojo) it.next();
			// The type is read before savePojo because a successful write resets it. DELETE before
			// and NONE after means the row was deleted, so the bean is removed from the passed
			// collection. If the DAO delete throws, the type stays DELETE and the bean stays in
			// the collection.
			OperateType curType = ((FashionBean) pojo.getBean())
					.getOperatorType();
			savePojo(pojo);
			if (curType == OperateType.DELETE
					&& ((FashionBean) pojo.getBean()).getOperatorType() == OperateType.NONE) {
				//已删除的时装从缓存中移除
				it.remove();
			}
		}
	}

	public boolean addFashionBean(FashionBean fashionBean) {
		try {
			dao.addFashionBean(fashionBean);
			fashionBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addFashionBean(" + fashionBean.toString()
					+ ")】【t_game_role_fashion】异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	public boolean updateFashionBean(FashionBean fashionBean) {
		try {
			dao.updateFashionBean(fashionBean);
			fashionBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateFashionBean(" + fashionBean.toString()
					+ ")】【t_game_role_fashion】异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	public boolean deleteFashionBean(FashionBean fashionBean) {
		try {
			dao.deleteFashionBean(fashionBean);
			fashionBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteFashionBean(" + fashionBean.toString()
					+ ")】【t_game_role_fashion】异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	public List<FashionBean> getFashionBeanList(long roleId) {
		try {
			return dao.getFashionBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getFashionBeanList(" + roleId + ")】【t_game_role_fashion】异常信息："
					+ e.getMessage(), e);
			// Null signals a failed query, as distinct from whatever list the DAO returns.
			return null;
		}
	}
}
