/*
 * Card-piece operations exposed to other modules: adding pieces, adding dropped goods and sending
 * the full piece list to the client.
 */
package com.taldatec.logicserver.modular.cardpiece;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;

public interface ICardPieceModular {

	CardPiece addCardPiece(int cardRefId, int num);

	void addDropGoods(List<ChangeInfo> list, EPlayType playTypeByPlayMode);

	void sendRoleAllCardPieceInfo();

}
