/*
 * Wraps a role's stored used count for one type, loaded from a bean or built new.
 */
package com.taldatec.logicserver.modular.surplus;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.surplus.RoleSurplusBean;

/**
 * 角色某类型的已使用次数
 */
public class RoleSurplus extends BasePojo<RoleSurplusBean> {

	public RoleSurplus(RoleSurplusBean bean) {
		super(bean);
	}

	/**
	 * Fills a new bean with role id, type and count.
	 */
	public RoleSurplus(long roleId, int type, int count) {
		super(new RoleSurplusBean());
		getBean().setRoleId(roleId);
		getBean().setType(type);
		getBean().setCount(count);
	}
}
