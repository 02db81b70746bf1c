package com.taldatec.logicserver.modular.quest;

/**
 * 缘分任务状态，存库的是序号（QuestBean.state）
 */
public enum QuestStateEnum {
	Working, // 进行中
	Finihed, // 已完成
	;
}
