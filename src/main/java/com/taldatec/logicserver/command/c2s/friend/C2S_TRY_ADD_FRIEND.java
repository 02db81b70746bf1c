/*
 * Handles a friend application. The TryAddFriend body gives a player id and a player name. An
 * empty name applies by id; otherwise the name is used. Unlike the other friend handlers, the
 * result code is always sent back as an S2C_APPLY_FRIEND_RET reply, success or failure.
 */
package com.taldatec.logicserver.command.c2s.friend;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.friend.FriendModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import org.apache.mina.core.session.IoSession;

/**
 * 请求成为好友
 * 
 *
 */
@Cmd(C2S_CommandEnum.C2S_TRY_ADD_FRIEND)
public class C2S_TRY_ADD_FRIEND extends RequestCommand<GamePlayer, FriendModular> {

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer player, FriendModular modular) throws Exception {
		C2S_Protocol.TryAddFriend tryAddFriend = C2S_Protocol.TryAddFriend.parseFrom(message.getBody());
		long id = tryAddFriend.getPlayerId();
		String name = tryAddFriend.getPlayerName();
		int result = 0;
		// Protobuf string getters return an empty string when the field is not set, so the empty
		// check is what picks the id path.
		if (name == null || name.equals("")) {
			// No name given, look the player up by id
			result = modular.applyFor(id);
		} else {
			// When a name is given the id is ignored, even if it was set.
			result = modular.applyFor(name);
		}
		// The reply is sent for every code, including zero and positive ones.
		IMessage repMessage = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_APPLY_FRIEND_RET.getId(), result, player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
}
