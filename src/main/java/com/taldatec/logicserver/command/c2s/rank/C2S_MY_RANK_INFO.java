/*
 * Handles the client request for the caller's own place in a ranking: it reads a numeric rank type
 * and an optional parameter list, maps the type to ERankingType, and hands off to one of two
 * sendMyRankInfo overloads in the rank module.
 */
package com.taldatec.logicserver.command.c2s.rank;

import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rank.RankModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_MY_RANK_INFO)
public class C2S_MY_RANK_INFO extends RequestCommand<GamePlayer, RankModular>
{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			RankModular modular) throws Exception {
		C2S_Protocol.AckMyPvpRankInfo protocolData = C2S_Protocol.AckMyPvpRankInfo.parseFrom(message.getBody());
		int rankType = protocolData.getRankType();
		List<Integer> params = protocolData.getParamsList();
		
		ERankingType eRankType = ERankingType.valueOf(rankType);
		// A null result means the number does not map to a ranking type, and the request is then
		// dropped with no reply.
		if (null == eRankType)
		{
			return;
		}
		
		// Only the first parameter is used and any further entries are ignored; an empty list
		// selects the overload without a parameter.
		if (params != null && params.size()>0){
			
			modular.sendMyRankInfo( player, eRankType,params.get(0));
		}else{
			
			modular.sendMyRankInfo( player, eRankType);
		}
		
	}

}
