/*
 * Declares the piece-holding operations other modules call: crediting drop lists, pushing every
 * held piece to the client, reading accessory pieces, and removing a count of one piece.
 */
package com.taldatec.logicserver.modular.outfitpiece;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.List;
import java.util.Map;

public interface IOutfitPieceModular {
    void addDropGoods(List<ChangeInfo> changeInfoList, EPlayType playType);
    void sendRoleAllOutfitPieceInfo();

    Map<Integer, OutfitPiece> getAllAccessoryPieces();
    boolean deleteOutfitPiece(EDropType dropType, int refId, int deleteCount);
}
