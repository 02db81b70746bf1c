/*
 * GM command that grants cards: each ref id in the AddCard message becomes one change entry, and
 * the whole batch goes to the card module as a drop of GM origin.
 */
package com.taldatec.logicserver.command.c2s.card;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.info.change.ChangeCardInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * GM添加卡牌
 */
@Cmd(C2S_CommandEnum.C2S_ADD_CARD)
public class C2S_ADD_CARD extends RequestCommand<GamePlayer,CardModular>{

	@Override
	public void exec(IoSession session, IMessage message, GamePlayer gamePlayer, CardModular modular) throws Exception {
		C2S_Protocol.AddCard addCardInfo = C2S_Protocol.AddCard.parseFrom(message.getBody());
		List<ChangeInfo> addCards = new ArrayList<>();
		// A repeated ref id yields a separate entry for each occurrence, and an empty list still
		// calls addDropGoods, with an empty batch.
		for(int cardRefId: addCardInfo.getCardRefIdList()) {
			// Each entry uses drop type Role, with the two trailing arguments fixed at 1.
			ChangeCardInfo addCard = new ChangeCardInfo(EDropType.Role, cardRefId, 1, 1);
			addCards.add(addCard);
		}
		// This handler builds no reply message.
		modular.addDropGoods(addCards, EPlayType.GM);
	}
}
