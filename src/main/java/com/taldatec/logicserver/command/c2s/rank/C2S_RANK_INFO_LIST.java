/*
 * Handles the client request for a ranking list: it reads a numeric rank type and an optional
 * parameter list, maps the type to ERankingType, and calls one of two sendRankInfoList overloads
 * on the rank module.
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

@Cmd(C2S_CommandEnum.C2S_RANK_INFO_LIST)
public class C2S_RANK_INFO_LIST extends RequestCommand<GamePlayer, RankModular>
{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player,
			RankModular modular) throws Exception {
		C2S_Protocol.AckPvpRankInfoList protocolData = C2S_Protocol.AckPvpRankInfoList.parseFrom(message.getBody());
		int rankType = protocolData.getRankType();
		
		List<Integer> params = protocolData.getParamsList();
		
		ERankingType eRankType = ERankingType.valueOf(rankType);
		// A type number with no matching ERankingType gives null here, and the request ends
		// without sending anything.
		if (null == eRankType)
		{
			return;
		}
		
		// Only the first parameter is used, so a list such as [3, 7] passes 3; an empty list uses
		// the overload without a parameter.
		if (params != null && params.size()>0){
			
			modular.sendRankInfoList( player, eRankType,params.get(0));
		}else{
			modular.sendRankInfoList( player, eRankType);
		}
		
	}

}
