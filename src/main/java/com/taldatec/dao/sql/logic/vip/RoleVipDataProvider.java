/*
 * Writes VIP pojos to the database: savePojo reads the operator type of the wrapped RoleVipBean
 * and inserts or updates it through the DAO taken from the Spring DAO manager, then marks it NONE.
 * Every database call catches its exception and logs it, so callers get false or null instead of a
 * throw. getInstance builds the shared instance on first use, and that construction is what
 * resolves the DAO.
 */
package com.taldatec.dao.sql.logic.vip;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * VIP数据: one row per role.
 */
public class RoleVipDataProvider extends BaseDataProvider {

	private RoleVipDataProvider() {
	}

	/**
	 * Built on the first getInstance call and returned unchanged afterwards; building it also
	 * resolves the DAO, so the Spring DAO configuration must be ready by then.
	 */
	private static RoleVipDataProvider instance;

	public static RoleVipDataProvider getInstance() {
		if (instance == null) {
			instance = new RoleVipDataProvider();
		}
		return instance;
	}

	private Logger logger = Logger.getLogger(RoleVipDataProvider.class);

	private IRoleVipDao dao = (IRoleVipDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IRoleVipDao.class);

	/**
	 * Only ADD and UPDATE reach the database; a VIP row is never deleted.
	 */
	@Override
	public void savePojo(BasePojo pojo) {
		// Null pojos and dissociated ones are skipped without touching the database.
		if (pojo == null || pojo.isDissociate()) {
			return;
		}
		try {
			RoleVipBean roleVipBean = (RoleVipBean) pojo.getBean();
			switch (roleVipBean.getOperatorType()) {
			case ADD:
				addRoleVipBean(roleVipBean);
				break;
			case UPDATE:
				updateRoleVipBean(roleVipBean);
				break;
			// NONE and any other operator type write nothing, so no delete is ever issued from
			// here.
			default:
				break;
			}
		} catch (Exception e) {
			// A failed cast or a switch on a null operator type lands here too, so one bad pojo is
			// logged rather than stopping savePojos.
			logger.error("【saveRoleVipBean(" + pojo.toString() + ")】【t_game_role_vip】异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null) {
			return;
		}
		// Each pojo is saved on its own; savePojo catches its own errors, so one failure does not
		// stop the loop, and null elements are skipped by savePojo's check.
		for (BasePojo pojo : pojoList) {
			savePojo(pojo);
		}
	}

	public boolean addRoleVipBean(RoleVipBean roleVipBean) {
		try {
			dao.addRoleVipBean(roleVipBean);
			// Reset only after the insert returns, so a failed insert keeps ADD and the next save
			// tries again.
			roleVipBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addRoleVipBean(" + roleVipBean.toString() + ")】【t_game_role_vip】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	public boolean updateRoleVipBean(RoleVipBean roleVipBean) {
		try {
			// The DAO's row count is ignored, so true means only that no exception was thrown,
			// even if no row matched.
			dao.updateRoleVipBean(roleVipBean);
			roleVipBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateRoleVipBean(" + roleVipBean.toString() + ")】【t_game_role_vip】异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	public RoleVipBean getRoleVipBean(long roleId) {
		try {
			// Yields null both when the query fails and when no row matches, so callers cannot
			// tell the two apart from the result.
			return dao.getRoleVipBean(roleId);
		} catch (Exception e) {
			logger.error("【getRoleVipBean(" + roleId + ")】【t_game_role_vip】异常信息：" + e.getMessage(), e);
		}
		return null;
	}
}
