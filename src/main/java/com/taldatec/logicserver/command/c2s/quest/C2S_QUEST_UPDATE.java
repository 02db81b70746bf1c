/*
 * Applies a client's quest update. It looks up the quest by the sent task id, then creates it,
 * resets it, or sets its schedule, depending on whether it exists and whether it is finished. The
 * quest that was current before the call is marked finished whenever the quest is created or
 * reset. No reply is sent from this handler.
 */
package com.taldatec.logicserver.command.c2s.quest;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.quest.QuestBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.quest.Quest;
import com.taldatec.logicserver.modular.quest.QuestModular;
import com.taldatec.logicserver.modular.quest.QuestStateEnum;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 缘分任务信息修改
 */
@Cmd(C2S_CommandEnum.C2S_QUEST_UPDATE)
public class C2S_QUEST_UPDATE extends RequestCommand<GamePlayer, QuestModular> {

	public C2S_QUEST_UPDATE() {
		super();

	}

	@Override
	public void exec(IoSession session, IMessage request,
                     GamePlayer gamePlayer, QuestModular modular) throws Exception {

		/** 协议格式化 **/
		C2S_Protocol.TaskUpdate updateTaskMsg = C2S_Protocol.TaskUpdate.parseFrom(request.getBody());

		// Both lookups happen before any change, so currentQuest is the quest that was current
		// when the request arrived.
		Quest quest = modular.getQuestById(updateTaskMsg.getTaskID());
		Quest currentQuest = modular.getCurrentQuest();

		/**如果可进行的缘分任务与当前缘分任务不相同直接改变当前任务**/
		if (quest == null) {
			// A quest the role does not have yet is built from the request at the sent action
			// index. Its state is stored as the byte ordinal of Working, so reordering
			// QuestStateEnum changes the stored value.
			QuestBean questBean = new QuestBean(gamePlayer.getJoinGameRoleId(), updateTaskMsg.getTaskID(),
					updateTaskMsg.getActionIndex(), 0, (byte)QuestStateEnum.Working.ordinal());

			quest = new Quest(questBean);
			modular.addQuest(quest);
			if (currentQuest != null) {
				modular.changeQuestState(currentQuest, QuestStateEnum.Finihed);
			}
		} else if (quest.isFinished()) {
			// A finished quest is reset to the sent action index instead of being created again.
			modular.resetQuest(updateTaskMsg.getTaskID(), updateTaskMsg.getActionIndex());
			if (currentQuest != null) {
				modular.changeQuestState(currentQuest, QuestStateEnum.Finihed);
			}

		} else {
			// For an existing unfinished quest, only the schedule is overwritten and the bean is
			// flagged with OperateType.UPDATE. The previous current quest keeps its state.
			quest.getBean().setSchedule(updateTaskMsg.getActionIndex());
			quest.getBean().setOperatorType(OperateType.UPDATE);
			// This is the only branch that sets the current quest explicitly.
			modular.setCurrentQuest(quest);
		}
	}
}
