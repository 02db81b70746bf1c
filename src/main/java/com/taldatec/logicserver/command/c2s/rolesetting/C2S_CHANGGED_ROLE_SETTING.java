/*
 * Applies one role setting change. It parses a UserSetting type and value pair, asks
 * RoleSettingModular to change that setting, and replies with S2C_ROLE_CHANGGED_SETTING_RETURN.
 * The reply carries the module's result code and the setting's current state as read back from the
 * module after the change.
 */
package com.taldatec.logicserver.command.c2s.rolesetting;

import com.taldatec.data.enumflag.EUserSetting;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.rolesetting.RoleSettingModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 *          角色设置修改
 *
 */
@Cmd(C2S_CommandEnum.C2S_ROLE_CHANGGED_SETTING)
public class C2S_CHANGGED_ROLE_SETTING extends RequestCommand<GamePlayer, RoleSettingModular> {

    @Override
    public void exec(IoSession session, IMessage msg, GamePlayer player, RoleSettingModular module) throws Exception {
        C2S_Protocol.UserSetting userSetting = C2S_Protocol.UserSetting.parseFrom(msg.getBody());
        int type = userSetting.getSettingType();
        int value = userSetting.getValue();
        S2C_Protocol.UserSettingReturn.Builder userSettingResult = S2C_Protocol.UserSettingReturn.newBuilder();
        /**
         * 修改设置项
         */
        int returnCode = module.changgedRoleSetting(type, value);
        // The module's return code is copied into the reply unchanged. The handler does not branch
        // on it, so the setting is read back and sent whatever the code is.
        userSettingResult.setResultCode(returnCode);
        /**
         * 更新角色设置项
         */
        userSettingResult.setChanggedSetting(module.getUserSetting(EUserSetting.valueOf(type)));
        // The reply uses the queue variant of the message builder and goes to player.session, as
        // the other replies in this package do.
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_CHANGGED_SETTING_RETURN.getId(), userSettingResult.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }
}
