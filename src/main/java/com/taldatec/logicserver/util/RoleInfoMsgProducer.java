/*
 * Builds the protobuf description of another player's PVP lineup. It includes each battle card in
 * formation order with its computed props and battle score, the formation positions, the outfits
 * worn by those battle cards, the player's occupation and any equipped fashions. getOtherRoleInfo
 * drives the whole flow, taking its card order from sortcardList. The builder is returned unbuilt,
 * so the caller can still add fields before building.
 */
package com.taldatec.logicserver.util;

import com.google.common.collect.Table;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.battle.CardPropData;
import com.taldatec.logicserver.battle.luafuntion.CalculateAboutBattle;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.fashion.Fashion;
import com.taldatec.logicserver.modular.outfit.Outfit;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleInfoMsgProducer {
    protected static final Logger logger = LoggerFactory.getLogger(RoleInfoMsgProducer.class);

    /**
     * Private constructor: everything here is static, so the class is never instantiated.
     */
    private RoleInfoMsgProducer() {

    }

    /**
     * Returns null for a null player. Props and scores for all cards are computed once up front,
     * with the same -1 argument, then looked up per card; a card absent from either map is sent
     * without that field.
     */
    public static S2C_Protocol.OtherPvpRoleInfo.Builder getOtherRoleInfo(GamePlayer otherGamePlayer) throws Exception {
        if (otherGamePlayer == null) return null;
        com.taldatec.protocol.S2C_Protocol.OtherPvpRoleInfo.Builder builder = S2C_Protocol.OtherPvpRoleInfo.newBuilder();
        // Ids of the cards actually in the lineup, kept so the outfit loop below can ignore gear
        // on cards that are not fighting.
        List<Integer> cardIds = new ArrayList<>();
        Map<Integer, CardPropData> allBattleCardProps = CalculateAboutBattle.getCardProp(otherGamePlayer, -1);
        Map<Integer, Integer> allBattleCardScores = CalculateAboutBattle.getCardBattleScore(otherGamePlayer, -1);
        Map<Integer, Card> battleCards = otherGamePlayer.cardModular.getBattleCards();
        for (Card card : sortcardList(battleCards.values())) {
            CardBean cardBean = card.getBean();
            int cardId = cardBean.getCardId();
            cardIds.add(cardId);
            S2C_Protocol.CardInfo.Builder cardInfoBuilder = otherGamePlayer.cardModular.getCardInfoMsg(cardId);
            if (allBattleCardProps.containsKey(cardId)) {
                cardInfoBuilder.setCardProp(BattleUtil.getCardPropMsgInfo(allBattleCardProps.get(cardId)));
            }
            if (allBattleCardScores.containsKey(cardId)) {
                cardInfoBuilder.setBattleScore(allBattleCardScores.get(cardId));
            }
            builder.addBattleCards(cardInfoBuilder);
        }
        builder.setBattleCardPosition(otherGamePlayer.cardModular.getBattleCardPositionMsg());
        Table<Integer, Integer, Outfit> allEquipOutfits = otherGamePlayer.outfitModular.getAllEquipOutfits();
        // The outfit table is keyed by card id in its rows; rows for cards outside cardIds are
        // skipped, so a card owning gear but sitting out of the lineup contributes nothing.
        for (int cardId : allEquipOutfits.rowKeySet()) {
            if (!cardIds.contains(cardId)) continue;
            Collection<Outfit> outfitList = allEquipOutfits.row(cardId).values();
            for (Outfit outfit : outfitList) {
                builder.addWearOutfitInfoList(otherGamePlayer.outfitModular.getOutfitInfoMsg(outfit.getBean().getOutfitId()));
            }
        }
        builder.setOccupation(otherGamePlayer.roleModular.getRole().getBean().getOccupation());

        //装备时装
        if(otherGamePlayer.fashionModular!=null){
            Map<Integer, Fashion> allEquipFashionList = otherGamePlayer.fashionModular.getAllEquipFashions();
            for(Fashion fashion:allEquipFashionList.values()){
                builder.addWearFashionInfoList(fashion.getMsg());
            }
        }
        return builder;
    }

    /**
     * Sorts a copy, so the caller's collection (here a map's values view) is left untouched; a
     * null input yields an immutable empty list. Example: cards with ranged ids 3, 1, 2 come back
     * ordered 1, 2, 3.
     */
    public static List<Card> sortcardList(Collection<Card> cards) {
        if (cards == null) {
            return Collections.emptyList();
        }
        List<Card> list = new ArrayList<Card>(cards);
        Collections.sort(list, new CardComparator());
        return list;
    }
    /**
     * Orders cards ascending by ranged id, the formation slot: comparing ids 2 and 5 gives -3, so
     * the card with 2 sorts first.
     */
    static class CardComparator implements Comparator<Card> {
        @Override
        public int compare(Card c1, Card c2) {
            //按照阵型排序
            return c1.getBean().getRangedId() - c2.getBean().getRangedId();
        }
    }
}
