/*
 * Handles a client request to create a role. It decodes the CreateRole protobuf body, records the
 * requested occupation on the player, and passes the role name, the occupation and a fixed user
 * type of 5 to the static RoleModular.createRole.
 */
package com.taldatec.logicserver.command.c2s.role;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_CREATE_ROLE)
public class C2S_CREATE_ROLE extends RequestCommand<GamePlayer, RoleModular> {

	@Override
	public void exec(IoSession session, IMessage msg, GamePlayer gamePlayer, RoleModular roleModular) throws Exception {
		C2S_Protocol.CreateRole createRole = C2S_Protocol.CreateRole.parseFrom(msg.getBody());
		createRole.getUserId();
		// 角色名
		String roleName = createRole.getRoleName();
		// 用户类型
		int userType = 5;
		int occupation = createRole.getOccupation();
		// The occupation is stored on the player before createRole runs, so the player already
		// carries it while the role is being created.
		gamePlayer.occupation = occupation;
		// 创建角色
		RoleModular.createRole(gamePlayer, roleName, occupation, userType);
	}
}
