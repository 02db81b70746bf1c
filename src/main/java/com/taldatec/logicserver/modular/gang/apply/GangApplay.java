/*
 * Wraps a GangApplyBean in BasePojo with no behaviour of its own.
 */
package com.taldatec.logicserver.modular.gang.apply;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.gangapply.GangApplyBean;

/**
 * 入会申请
 */
public class GangApplay extends BasePojo<GangApplyBean> {

	public GangApplay(GangApplyBean bean) {
		super(bean);
	}
}
