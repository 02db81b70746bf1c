/*
 * Handles a client request for all item info by calling the item module's sendRoleAllItemInfo. The
 * request body, the session and the player are unused here, so the module instance passed in
 * decides whose items are sent.
 */
package com.taldatec.logicserver.command.c2s.item;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.modular.item.ItemModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;

import org.apache.mina.core.session.IoSession;

/**
 * 请求物品信息
 */
@Cmd(C2S_CommandEnum.C2S_REQUEST_ALL_ITEM_INFO)
public class C2S_REQUEST_ALL_ITEM_INFO extends
		RequestCommand<GamePlayer, ItemModular> {

	@Override
	public void exec(IoSession session, IMessage req, GamePlayer role,
			ItemModular handler) throws Exception {

		handler.sendRoleAllItemInfo();
	}

}
