/*
 * Sends every gang to the player in one AllLeagueInfo message, in the order produced by
 * GangHelper.sortGangList, together with the player's remaining join-application cooldown taken
 * from the role timer.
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
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_GANG_INFO)
public class C2S_REQUEST_ALL_GANG_INFO extends RequestCommand<GamePlayer, GangModular> {

    @Override
    public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, GangModular modular) throws Exception {
        final S2C_Protocol.AllLeagueInfo.Builder allLeagueInfo = S2C_Protocol.AllLeagueInfo.newBuilder();
        // The gangs are copied into a new ArrayList before sorting, so the sort works on that copy
        // rather than on the collection getAllGang returns.
        for (Gang gang : GangHelper.sortGangList(new ArrayList<Gang>(modular.getAllGang()))) {
            allLeagueInfo.addAllLeagueInfo(gang.getGangInfoMsg());
        }
        long cdTime = gamePlayer.roleTimerModular.getTimeDifference(RoleTimerType.RequestJoinGangCdTime);
        // 申请冷却剩余时间(已过则为0)
        allLeagueInfo.setCDTime((int) (cdTime > 0L ? 0L : Math.abs(cdTime)));
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_GANG_INFO.getId(),
                allLeagueInfo.build(), gamePlayer);
        MessageHelper.sendMessage(gamePlayer.session, repMessage);
    }

}
