/*
 * Wraps a FosterBean in BasePojo with no behaviour of its own.
 */
package com.taldatec.logicserver.modular.foster;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.foster.FosterBean;

/**
 * 卡牌培养信息
 */
public class Foster extends BasePojo<FosterBean> {

	public Foster(FosterBean bean) {
		super(bean);
	}
}
