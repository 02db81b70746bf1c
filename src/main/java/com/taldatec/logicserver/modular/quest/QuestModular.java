/*
 * Keeps a role's quests in memory, keyed by quest id, and tracks at most one current quest. load
 * rebuilds the map from stored beans and picks the current quest. addQuest inserts a bean at once,
 * and changeQuestState and resetQuest only mark beans, which save later writes through the data
 * provider. Callers read quests through getQuestById and getCurrentQuest. Only changeQuestState
 * clears the current quest, and only when that quest becomes finished.
 */
package com.taldatec.logicserver.modular.quest;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.quest.QuestBean;
import com.taldatec.dao.sql.logic.quest.QuestDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.net.modular.TransientModular;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缘分任务：进度由客户端推动（C2S_QUEST_UPDATE），服务器记录每个任务的进度与状态。
 * 同一时间只有一个当前任务，载入时取进行中的任务。
 */
public class QuestModular extends TransientModular implements IQuestModular {
	private QuestDataProvider questDataProvider = QuestDataProvider.getInstance();
	/**
	 * Concurrent map because other threads may read it while save iterates the values.
	 */
	private Map<Integer, Quest> allQuests = new ConcurrentHashMap<Integer, Quest>();// <questId,Quest>
	private Quest currentQuest;

	@Override
	public int load() {
		// Cleared first so a repeated load starts from the stored rows only, with no stale quests
		// or current quest left over.
		allQuests.clear();
		currentQuest = null;
		List<QuestBean> questBeanList = questDataProvider.getQuestBeanList(player.getJoinGameRoleId());
		if (questBeanList != null) {
			for (QuestBean questBean : questBeanList) {
				Quest quest = new Quest(questBean);
				allQuests.put(questBean.getQuestId(), quest);
				if (!quest.isFinished()) {
					// With several unfinished beans, the last one in list order ends up as the
					// current quest.
					currentQuest = quest;
				}
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {
	}

	@Override
	public void save() {
		questDataProvider.savePojos(allQuests.values());
	}

	@Override
	public void onRoleJoinGame() {
	}

	public Quest getQuestById(int questId) {
		return allQuests.get(questId);
	}

	public Quest getCurrentQuest() {
		return currentQuest;
	}

	public void setCurrentQuest(Quest quest) {
		this.currentQuest = quest;
	}

	/**
	 * 接受新任务，成为当前任务。立即入库，之后的修改都按 UPDATE 保存；入库失败则留待 save() 再插入
	 */
	public void addQuest(Quest quest) {
		quest.getBean().setOperatorType(OperateType.ADD);
		questDataProvider.addQuestBean(quest.getBean());
		allQuests.put(quest.getBean().getQuestId(), quest);
		currentQuest = quest;
	}

	/**
	 * 改变任务状态；完成时记录完成时间
	 */
	public void changeQuestState(Quest quest, QuestStateEnum state) {
		quest.getBean().setState((byte) state.ordinal());
		if (state == QuestStateEnum.Finihed) {
			quest.getBean().setFinishTime(new Date());
		}
		// A bean still marked ADD keeps that mark, so it is still inserted rather than updated.
		if (quest.getBean().getOperatorType() != OperateType.ADD) {
			quest.getBean().setOperatorType(OperateType.UPDATE);
		}
		// Finishing any quest other than the current one leaves currentQuest unchanged.
		if (state == QuestStateEnum.Finihed && quest == currentQuest) {
			currentQuest = null;
		}
	}

	/**
	 * 重新进行已完成的任务，从 schedule 处开始，成为当前任务
	 */
	public void resetQuest(int questId, int schedule) {
		Quest quest = allQuests.get(questId);
		if (quest == null) {
			return;
		}
		quest.getBean().setSchedule(schedule);
		// The finish time is cleared here because changeQuestState to Working never touches it.
		quest.getBean().setFinishTime(null);
		changeQuestState(quest, QuestStateEnum.Working);
		// Needed because changeQuestState never sets currentQuest itself.
		currentQuest = quest;
	}
}
