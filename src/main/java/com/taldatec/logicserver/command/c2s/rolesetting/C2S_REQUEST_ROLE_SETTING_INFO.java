/*
 * Serves a request for the role's settings by delegating to
 * RoleSettingModular.sendRoleSettingInfo; the request body is never parsed.
 */
package com.taldatec.logicserver.command.c2s.rolesetting;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.rolesetting.RoleSettingModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 *角色选项信息请求
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ROLE_SETTING_INFO)
public class C2S_REQUEST_ROLE_SETTING_INFO extends RequestCommand<GamePlayer, RoleSettingModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, RoleSettingModular module) throws Exception {
        // Building and sending the reply is left entirely to the module.
        module.sendRoleSettingInfo();
    }
}
