/*
 * Wraps one stored quest row; a quest counts as finished only when its stored state equals
 * Finihed's ordinal.
 */
package com.taldatec.logicserver.modular.quest;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.quest.QuestBean;

/**
 * 缘分任务
 */
public class Quest extends BasePojo<QuestBean> {

	public Quest(QuestBean bean) {
		super(bean);
	}

	public boolean isFinished() {
		return getBean().getState() == QuestStateEnum.Finihed.ordinal();
	}
}
