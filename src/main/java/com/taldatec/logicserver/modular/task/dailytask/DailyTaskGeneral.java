/*
 * Wraps the stored daily task summary bean of one role.
 */
package com.taldatec.logicserver.modular.task.dailytask;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.dailytask.DailyTaskGeneralBean;
import com.taldatec.logicserver.GamePlayer;

/**
 * 角色每日任务总览：当前模板、积分与已兑换的档位
 */
public class DailyTaskGeneral extends BasePojo<DailyTaskGeneralBean> {
	/**
	 * The player passed in at construction; it is not stored in the bean.
	 */
	private GamePlayer owner;

	public DailyTaskGeneral(DailyTaskGeneralBean bean, GamePlayer owner) {
		super(bean);
		this.owner = owner;
	}
}
