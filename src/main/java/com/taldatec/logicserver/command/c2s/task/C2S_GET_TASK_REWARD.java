/*
 * Handles a client request to claim a task reward. It parses the request, sends it to one of three
 * reward handlers and replies with the returned code. Activity tasks go to the player's activity
 * modular, seven-day tasks go to the seven-day modular, and all other tasks go to the task modular
 * passed in. Only one handler runs per request.
 */
package com.taldatec.logicserver.command.c2s.task;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskContentType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.task.TaskModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_GET_TASK_REWARD)
public class C2S_GET_TASK_REWARD extends RequestCommand<GamePlayer, TaskModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer cache, TaskModular modular) throws Exception {
		C2S_Protocol.GetTaskReward command = C2S_Protocol.GetTaskReward.parseFrom(message.getBody());
		
		int activityId = command.getActivityId();
		int activityType = command.getActivityType();
		int index = command.getIndex();
		int taskId = command.getRefTaskRefId();
		int taskContentType = command.getTaskContentType();
		
		int error;
		
		// A positive activity type takes precedence, and taskId and taskContentType are then
		// ignored. For example, type 2 with content Day7 still goes to awardTask on the activity
		// modular.
		if (activityType > 0) {//是活动
			error = cache.activityModular.awardTask(EActivityType.valueOf(activityType), activityId, index);
		} else {
			ETaskContentType contentType = ETaskContentType.valueOf(taskContentType);		
			switch (contentType) {
			case Day7:
				error = cache.activity7DayModular.awardTask(taskId, index);
				break;
			default:{
				error = modular.award(taskId, index);
			}
				
			}
		}
		
		
		
		
		IMessage result = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_GET_TASK_REWARD_RETURN.getId(), error, cache);
		MessageHelper.sendMessage(cache.session, result);
		
	}

}
