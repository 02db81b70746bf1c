package com.taldatec.logicserver.modular.quest;

/**
 * 缘分任务模块（其指令直接使用 QuestModular）
 */
public interface IQuestModular {
}
