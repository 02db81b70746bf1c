/*
 * Answers a client search for gangs by name. The request body carries the name string, the gang
 * module returns the matching gangs, and GangHelper sorts a copy of them. Each gang's info message
 * then goes into one AllLeagueInfo reply, which also carries how long the player must still wait
 * before applying to join a gang, read from the player's role timers. The reply is queued to the
 * player's own session.
 */
package com.taldatec.logicserver.command.c2s.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.logicserver.modular.gang.GangHelper;
import com.taldatec.logicserver.modular.gang.GangModular;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 请求目标顾问团信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_TARGET_GANG_INFO)
public class C2S_REQUEST_TARGET_GANG_INFO extends
		RequestCommand<GamePlayer, GangModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			GangModular handler) throws Exception {

		C2S_Protocol.StringValue gangName = C2S_Protocol.StringValue
				.parseFrom(req.getBody());

		S2C_Protocol.AllLeagueInfo.Builder allLeagueInfo = S2C_Protocol.AllLeagueInfo
				.newBuilder();

		// Wrapped in a new ArrayList so the sort gets a list of its own rather than the collection
		// the module returned.
		List<Gang> gangList = GangHelper.sortGangList(new ArrayList<Gang>(
				handler.getTargetGang(gangName.getStringValue())));

		for (Gang gang : gangList) {
			allLeagueInfo.addAllLeagueInfo(gang.getGangInfoMsg());
		}

		long cdTime = role.roleTimerModular
				.getTimeDifference(RoleTimerType.RequestJoinGangCdTime);
		// A positive difference means the wait is over and sends 0; otherwise the magnitude is
		// sent, so a difference of -30 becomes 30 before being narrowed to int.
		allLeagueInfo.setCDTime((int) (cdTime > 0L ? 0L : Math.abs(cdTime)));
		IMessage rep = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_TARGET_GANG_INFO.getId(),
				allLeagueInfo.build(), role);

		MessageHelper.sendMessage(role.session, rep);
	}

}
