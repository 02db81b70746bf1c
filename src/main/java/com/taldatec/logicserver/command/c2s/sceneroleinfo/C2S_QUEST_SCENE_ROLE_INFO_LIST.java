/*
 * Handles a request for the other roles in the same scene. The body is ignored, and
 * SceneRoleProducer.sendCanSeeRoles works from the player alone to send the roles that player can
 * see.
 */
package com.taldatec.logicserver.command.c2s.sceneroleinfo;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.util.SceneRoleProducer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求同一场景人物信息
 *
 */
@Cmd(C2S_CommandEnum.C2S_QUEST_SCENE_ROLE_INFO_LIST)
public class C2S_QUEST_SCENE_ROLE_INFO_LIST extends RequestCommand<GamePlayer, RoleModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, RoleModular module) throws Exception {
    	
        // This is a static helper, so the result depends only on the player passed here.
        SceneRoleProducer.sendCanSeeRoles(player);

    }
}
