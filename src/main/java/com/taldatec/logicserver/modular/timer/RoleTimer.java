/*
 * Wraps a stored per-role timer of one type, exposing its Date as epoch milliseconds.
 */
package com.taldatec.logicserver.modular.timer;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.timer.RoleTimerBean;

import java.util.Date;

/**
 * 角色的一个计时（毫秒时间点）
 */
public class RoleTimer extends BasePojo<RoleTimerBean> {

	public RoleTimer(RoleTimerBean bean) {
		super(bean);
	}

	public RoleTimer(long roleId, int type, long timer) {
		super(new RoleTimerBean());
		getBean().setRoleId(roleId);
		getBean().setType(type);
		setTimer(timer);
	}

	/**
	 * 无时间记为0
	 */
	public long getTimer() {
		Date timer = getBean().getTimer();
		// setTimer(0) stores the epoch Date, which reads back as 0 here, the same as a null Date.
		return timer == null ? 0L : timer.getTime();
	}

	public void setTimer(long timer) {
		getBean().setTimer(new Date(timer));
	}
}
