/*
 * Records a role position reported by the client. It parses x, z and r from RolePositionInfo and
 * stores them through RoleSettingModular.setRoleXZR, sending no reply.
 */
package com.taldatec.logicserver.command.c2s.sceneroleinfo;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rolesetting.RoleSettingModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_ROLE_POSITION_INFO)
public class C2S_ROLE_POSITION_INFO extends RequestCommand<GamePlayer, RoleSettingModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, RoleSettingModular module) throws Exception {
        // Parsing happens before the null check, so a malformed body throws even when no module is
        // present.
        C2S_Protocol.RolePositionInfo rolePositionInfo = C2S_Protocol.RolePositionInfo.parseFrom(msg.getBody());
        // When this player has no RoleSettingModular, the update is dropped silently instead of
        // raising an exception.
        if (module == null) {
            return;
        }
        module.setRoleXZR(rolePositionInfo.getRoleX(), rolePositionInfo.getRoleZ(), rolePositionInfo.getRoleR());

    }
}
