/*
 * Lets a role enter the game. It parses RoleJoinGame and rejects the request with
 * ROLE_ERROR_USER_INFO_ERROR when its user id differs from the one bound to the player. Otherwise
 * it passes the role id to RoleModular.requestJoinGame, together with user type 5 and two constant
 * arguments of 1.
 */
package com.taldatec.logicserver.command.c2s.role;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_ROLE_JOIN_GAME)
public class C2S_ROLE_JOIN_GAME extends RequestCommand<GamePlayer, RoleModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, RoleModular module) throws Exception {
        C2S_Protocol.RoleJoinGame roleJoinGame = C2S_Protocol.RoleJoinGame.parseFrom(msg.getBody());
        long userId = roleJoinGame.getUserId();
        long roleId = roleJoinGame.getRoleId();
        // Stops a request that names another account. For example, player.userId 1001 with a
        // request userId 1002 sends the error and returns before any join is attempted.
        if (player.userId != userId) {
            IMessage message = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.ROLE_ERROR_USER_INFO_ERROR, player);
            // The error goes to player.session, the session held on the player, rather than the
            // session parameter.
            MessageHelper.sendMessage(player.session, message);
            return;
        }
        int userType = 5;
        RoleModular.requestJoinGame(player, userType, 1, 1, roleId);
    }
}
