/*
 * Wraps a role's VIP bean, either loaded or freshly created empty.
 */
package com.taldatec.logicserver.modular.vip;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.vip.RoleVipBean;

/**
 * 角色VIP信息
 */
public class RoleVip extends BasePojo<RoleVipBean> {

	public RoleVip() {
		super(new RoleVipBean());
	}

	public RoleVip(RoleVipBean bean) {
		super(bean);
	}
}
