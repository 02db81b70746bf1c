/*
 * Keeps one player's card collection in memory: every owned card by id, the cards placed on battle
 * positions, the main card, and the cards deleted since the last save. load or initRobot fills
 * these maps from stored beans, and an empty store starts a new save with a main card for the
 * player's occupation. Adds, deletes and position changes keep allCards, battleCards and each
 * bean's position in step, and push the matching client message. Decompose and reduction run in
 * two steps: a preview computes and stores a DropGroup, and the later call reuses it only for the
 * same cards, otherwise it previews again before rewarding.
 */
package com.taldatec.logicserver.modular.card;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ECoinChangePath;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.carddecompose.CardDecomposeBean;
import com.taldatec.dao.sql.log.cardreduction.CardReductionBean;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.card.CardDataProvider;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.AddCardEvent;
import com.taldatec.logicserver.event.DeleteCardEvent;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeCardInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.handbook.RoleHandbookModular;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol.BattleCardPosition;
import com.taldatec.protocol.S2C_Protocol.CardInfo;
import com.taldatec.protocol.S2C_Protocol.DeleteCardInfo;
import com.taldatec.protocol.S2C_Protocol.RoleAddOrUpdateCardInfo;
import com.taldatec.protocol.S2C_Protocol.RoleAllCardInfo;
import com.taldatec.protocol.S2C_Protocol.RoleReductionPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only allCards and deleteCards are concurrent maps. battleCards is a TreeMap, so iteration runs
 * in ascending position order, which installBuff and uninstallBuff rely on.
 */
@Depend(RoleHandbookModular.class)
public class CardModular extends ResidentModular implements ICardModular {

    /**
     * Shared provider, used for saving beans and for reading a stored bean when a card is not held
     * in memory.
     */
    private CardDataProvider cardDataProvider = CardDataProvider.getInstance();

    /**
     * 下一个卡牌Id
     */
    private AtomicInteger nextCardId = new AtomicInteger(0);
    /**
     * 主角卡牌
     */
    private MainCard mainCard;

    /**
     * 上阵卡牌 key:位置id
     */
    private TreeMap<Integer, Card> battleCards = new TreeMap<Integer, Card>();
    /**
     * 所有卡牌 key:cardId
     */
    private Map<Integer, Card> allCards = new ConcurrentHashMap<Integer, Card>();
    /**
     * Cards removed by deleteCard, already marked OperateType.DELETE; save writes them so the
     * removal reaches storage.
     */
    private Map<Integer, Card> deleteCards = new ConcurrentHashMap<Integer, Card>();

    /**
     * 本次分解掉落预览，只是在预览和分解中间使用
     */
    private DropGroup decomposeDrop;

    /**
     * 本次分解预览对应的卡牌Id
     */
    private List<Integer> decomposeCardIds;

    /**
     * 本次还原掉落预览，只是在预览和还原中间使用
     */
    private DropGroup reductionDrop;

    /**
     * 本次还原预览对应的卡牌Id
     */
    private int reductionCardId;

    @Override
    public int load() {
        // GM accounts return before anything is cleared or read, so their card maps keep whatever
        // they held (empty on a new module).
        if (player.getGmGroup() > 0)
        // 是GM用户
        {
            return ErrorCodeDefData.SUCCESS;
        }
        // Both maps are cleared first so a repeated load does not keep cards from an earlier one.
        allCards.clear();
        battleCards.clear();
        List<CardBean> roleCardList = CardDataProvider.getInstance().getCardBeanList(player.getJoinGameRoleId());
        init(roleCardList);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void release() {
        decomposeDrop = null;
        reductionDrop = null;
    }

    /**
     * Any exception thrown by init is logged and reported as false. An empty bean array takes
     * init's new-save branch and creates a main card.
     */
    @Override
    public boolean initRobot(CardBean... beans) {
        try {
            init(Arrays.asList(beans));
        } catch (Exception e) {
            logger.error("初始化机器人卡牌数据出现异常：", e);
            return false;
        }
        return true;
    }

    /**
     * For each bean, TypeFactory builds the typed card. A MainCard is kept as mainCard, an
     * in-battle card is put in battleCards under its position, and every card goes into allCards
     * by id.
     */
    private void init(List<CardBean> roleCardList) {
        if (roleCardList != null && roleCardList.size() > 0) {
            for (CardBean cardBean : roleCardList) {
                Card card = TypeFactory.createCardData(player, cardBean);
                if (card instanceof MainCard) {
                    mainCard = (MainCard) card;
                }
                if (card.isInBattle()) {
                    battleCards.put(card.getBean().getPositionId(), card);
                }
                allCards.put(card.getBean().getCardId(), card);

                // nextCardId ends one past the highest loaded id whatever the order: ids 0, 5 and
                // 3 leave it at 6, so new cards never reuse a loaded id.
                if (nextCardId.get() <= card.getBean().getCardId()) {
                    nextCardId.set(cardBean.getCardId() + 1);
                }
            }
        } else {
            // A null or empty list means a new save: a level-1 main card for the occupation is
            // added through player.cardModular.
            player.cardModular.addCard(getMainCardRefId(player.occupation), 1);
            // 创建新档

            if (!player.isRobot()) {
                // Only non-robot players are sent the refreshed user info.
                UserModular.sendUserInfo(player);
            }
        }

    }

    /**
     * @param occupationId
     * @return 主角英雄id
     */
    public int getMainCardRefId(int occupationId) {
        // An occupation outside the bounds of MAIN_CARD_REF_ID, or any other exception, yields -1
        // instead of throwing.
        try {
            return ConstantDefData.MAIN_CARD_REF_ID[occupationId];
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * No listeners are registered by this module.
     */
    @Override
    public void registerListener() {
    }

    @Override
    public void save() {
        // Deleted cards are written first, then the main card, then all current cards. Each bean
        // carries the OperateType that addCard or deleteCard set on it.
        cardDataProvider.savePojos(deleteCards.values());
        cardDataProvider.savePojo(mainCard);
        cardDataProvider.savePojos(allCards.values());

    }

    /**
     * Sends the full card list and then the battle position layout.
     */
    @Override
    public void onRoleJoinGame() {
        sendAllCardInfo();
        sendBattleCardPositionInfo();
    }

    /**
     * 添加卡牌
     *
     * @param cardBean
     * @return
     */
    public Card addCard(CardBean cardBean) {
        try {
            // Ids come from nextCardId and rise by one per added card; any id already set on the
            // bean is overwritten.
            cardBean.setCardId(nextCardId.getAndIncrement());
            // With no main card yet, the new bean is placed as a main card would be. It gets the
            // default position and ranged id battleCards.size() + 1 (1 when the map is empty), and
            // its id is stored on the role as the main card id.
            if (mainCard == null) {
                cardBean.setPositionId(ConstantDefData.MAIN_CARD_DEFAULT_POSITION);
                cardBean.setRangedId(battleCards.size() + 1);
                player.roleModular.setMainCardId(cardBean.getCardId());
            }
            // Marks the bean as added so save handles it as a new record.
            cardBean.setOperatorType(OperateType.ADD);
            Card card = TypeFactory.createCardData(player, cardBean);
            allCards.put(cardBean.getCardId(), card);
            // Only a MainCard goes straight into battleCards. Any other card keeps the position on
            // its bean (-1 from addCard(int, int)) and stays benched.
            if (card instanceof MainCard) {
                mainCard = (MainCard) card;
                battleCards.put(cardBean.getPositionId(), card);
            }
            player.selfListenerContext.notifyEvent(new AddCardEvent(LogicEventType.ADD_CARD, cardBean.getCardId()));
            return card;
        } catch (Exception e) {
            // Any failure is logged and null is returned; callers treat null as not added.
            logger.error("主角卡添加异常", e);
        }
        return null;
    }

    @Override
    public MainCard getMainCard() {
        return mainCard;
    }

    @Override
    public Map<Integer, Card> getBattleCards() {
        return battleCards;
    }

    @Override
    public Map<Integer, Card> getAllCards() {
        // Returns a new HashMap without negative ids. Callers can therefore delete cards while
        // iterating it, as gmDeleteAllCards does, and negative-id entries stay hidden from every
        // caller of this method.
        Map<Integer, Card> cards = new HashMap<Integer, Card>();
        for (Map.Entry<Integer, Card> entry : allCards.entrySet()) {
            if (entry.getKey() < 0) {
                continue;
            }
            cards.put(entry.getKey(), entry.getValue());
        }
        return cards;
    }

    /**
     * 删除卡牌
     *
     * @param cardId
     * @return
     */
    public boolean deleteCard(int cardId) {
        Card deletecard = allCards.get(cardId);
        if (deletecard != null) {
            // Outfits are taken off while the card is still present in allCards.
            player.outfitModular.getOffCardAllOutfit(cardId);
            // The card is marked DELETE and moved to deleteCards, so the next save carries the
            // removal.
            deletecard.getBean().setOperatorType(OperateType.DELETE);
            allCards.remove(cardId);
            deleteCards.put(cardId, deletecard);
            // A battle card also frees its position, and the client gets the new layout at once.
            if (deletecard.isInBattle()) {
                battleCards.remove(deletecard.getBean().getPositionId());
                sendBattleCardPositionInfo();
            }
            player.selfListenerContext.notifyEvent(new DeleteCardEvent(LogicEventType.DELETE_CARD, cardId));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Card getCardById(int cardId) {
        return allCards.get(cardId);
    }

    /**
     * 改变卡牌位置
     *
     * @param cardId        卡牌Id
     * @param newPositionId 位置，-1为不上阵
     * @param rangedId      远程ID，-1为近战
     * @return 错误码
     */

    public int changePosition(int cardId, int newPositionId, int rangedId) {
        // Precondition: cardId must be in allCards. The card must also accept the target through
        // fitBattlePosition, or nothing changes.
        Card changePositionCard = allCards.get(cardId);
        if (!changePositionCard.fitBattlePosition(newPositionId)) {
            // 不能上阵的卡牌
            return ErrorCodeDefData.CAN_NOT_BATTLE_CARD;
        }
        // The card is removed from its old slot only if that slot still holds this card. During
        // exchangeCardsPosition the first move already put the first card into the second card's
        // slot. When the second card then moves, its bean still names that slot, and this check
        // keeps the first card from being evicted.
        if (changePositionCard.equals(battleCards.get(changePositionCard.getBean().getPositionId()))) {
            battleCards.remove(changePositionCard.getBean().getPositionId());
        }
        // Positions of zero or below (-1 means benched) are not entered in battleCards.
        if (newPositionId > 0) {
            battleCards.put(newPositionId, changePositionCard);
        }
        changePositionCard.getBean().setPositionId(newPositionId);
        // The ranged id changes only when the sign flips. Old 3 with new -1 gives -3, so the card
        // takes -1. Old -1 with new 4 gives -4, so it takes 4. Old 2 with new 5 gives 10, so it
        // keeps 2. A zero on either side never changes it.
        if (changePositionCard.getBean().getRangedId() * rangedId < 0) {
            changePositionCard.getBean().setRangedId(rangedId);
        }
        // Writes the new position through the provider right away rather than waiting for save.
        CardDataProvider.getInstance().setCardBeanPosition(changePositionCard.getBean());

        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 获取指定位置上阵的卡牌
     *
     * @param positionId 位置Id
     * @return 指定位置上的卡牌
     */
    public Card getBattleCard(int positionId) {
        return battleCards.get(positionId);
    }

    /**
     * Scans the filtered copy from getAllCards, so cards with negative ids never match.
     */
    public boolean hasSameRefIdCard(int cardRefId) {
        for (Card card : getAllCards().values()) {
            if (card.getBean().getCardRefId() == cardRefId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Card addCard(int cardRefId, int level) {
        try {
            // Returns null when no character definition exists for the ref id.
            if (CharacterDefDataManager.getInstance().getDefData(cardRefId) == null) {

                return null;
            }
            // Builds a fresh bean. Card id -1 is replaced by addCard(CardBean), and position -1
            // keeps the card off the battle line. A level of zero or below becomes 1, and quality
            // is taken from the definition.
            CardBean cardBean = new CardBean();
            cardBean.setRoleId(player.getJoinGameRoleId());
            cardBean.setCardId(-1);
            cardBean.setPositionId(-1);
            cardBean.setLevel(level <= 0 ? 1 : level);
            cardBean.setQuality(CharacterDefDataManager.getInstance().getDefData(cardRefId).Quality
                    .getValue());
            cardBean.setExp(0);
            cardBean.setCardRefId(cardRefId);
            return addCard(cardBean);
        } catch (Exception e) {
            // Any exception is logged with the ref id and reported as null.
            logger.error("【卡牌添加出现异常】cardRefId:" + cardRefId, e);
            return null;
        }

    }

    @Override
    public List<Integer> addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType) {
        // Null or empty input returns null, not an empty list, and sends nothing.
        if (dropGoodsInfos == null || dropGoodsInfos.size() <= 0) {
            return null;
        }
        RoleAddOrUpdateCardInfo.Builder changedCardInfo = RoleAddOrUpdateCardInfo.newBuilder();
        List<Integer> cardIds = new ArrayList<Integer>();
        for (ChangeInfo dropGoodsInfo : dropGoodsInfos) {
            int num = dropGoodsInfo.getCount();
            for (int i = 0; i < num; i++) {
                // Each entry must be a ChangeCardInfo, since its level is read through a cast. The
                // entry's count decides how many separate cards of that ref are added.
                Card addCard = addCard(dropGoodsInfo.getRefId(), ((ChangeCardInfo) dropGoodsInfo).getLevel());
                if (addCard != null) {
                    changedCardInfo.addChangedCardInfo(getCardInfoMsg(addCard.getBean().getCardId()));
                    cardIds.add(addCard.getBean().getCardId());
                    // The entry's guId ends as the id of the last card created for it. For
                    // example, a count of 3 that creates ids 10, 11 and 12 leaves 12.
                    dropGoodsInfo.setGuId(addCard.getBean().getCardId());
                }
            }
        }
        // One batched add-or-update message is sent for all entries, even if every add failed and
        // it lists no cards.
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD.getId(),
                changedCardInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
        return cardIds;
    }

    @Override
    public boolean addCardAndMsg(int cardRefId) {
        // Adds a level-1 card and pushes only that card; returns false when addCard returned null.
        Card card = addCard(cardRefId, 1);
        if (card != null) {
            updateCardMsg(card.getBean().getCardId());
            return true;
        }
        return false;
    }

    /**
     * @param cardId 卡牌Id
     * @return
     */
    public Card getCard(int cardId) {
        return allCards.get(cardId);
    }

    /**
     * 改变卡牌位置
     *
     * @param cardId        卡牌Id
     * @param newPositionId 新的位置，-1为下阵
     * @return 错误码
     */
    public int changeCardPosition(int cardId, int newPositionId) {
        int result = 0;
        // Checks who holds the target position: an empty target means a plain move, an occupied
        // one means a swap.
        Card oldPositionCard = getBattleCard(newPositionId);
        if (oldPositionCard == null) {
            // The ranged id passed is -1 when benching and -1 for positions beyond
            // CARD_BATTLE_SIZE; otherwise it is the count of battle cards plus one. With three
            // cards placed, moving a benched card to an empty position 2 passes 4, which
            // changePosition applies because the sign flips from negative.
            result = changePosition(cardId, newPositionId, newPositionId == -1 ? -1
                    : (newPositionId > ConstantDefData.CARD_BATTLE_SIZE ? -1 : (battleCards.size() + 1)));// 改变位置
            if (newPositionId == -1) {
                player.outfitModular.exchangeCardEquip(cardId, -1);// 下阵不带走装备
            }
        } else {
            // When exactly one of the two positions is negative (one card benched, the other
            // placed), the product is negative and equipment is exchanged between the two cards
            // before they swap. Swaps between two placed positions leave each card's equipment
            // alone.
            if (getCardById(cardId).getBean().getPositionId() * newPositionId < 0) {
                player.outfitModular.exchangeCardEquip(cardId, oldPositionCard.getBean().getCardId());// 替换位置装备
            }
            result = exchangeCardsPosition(cardId, oldPositionCard.getBean().getCardId());// 两个位置互换
        }
        // 重新计算战斗力
        player.roleModular.updateFightNum();

        // After any move, a task update event is fired with 0 for each team-wide measure, so team
        // tasks see the new line-up.
        player.selfListenerContext.notifyEvent(
                new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamOutfitStrengthLevel, 0));// 队伍装备强化
        player.selfListenerContext
                .notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamOutfitQuality, 0));// 队伍装备品质
        player.selfListenerContext.notifyEvent(
                new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamOutfitRefineLevel, 0));// 队伍装备淬炼等级
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,
                ETaskAchieveType.TeamOutfitTopRefineLevel, 0));// 队伍装备极品淬炼等级
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,
                ETaskAchieveType.TeamAccessoryRefineLevel, 0));// 队伍首饰淬炼等级
        player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,
                ETaskAchieveType.TeamAccessoryTopRefineLevel, 0));// 队伍首饰极品淬炼等级
        player.selfListenerContext
                .notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamLevel, 0));// 队伍等级
        player.selfListenerContext
                .notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamDestinyLevel, 0));// 队伍天命等级
        player.selfListenerContext
                .notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.TeamWakeUpLevel, 0));// 队伍觉醒等级

        // The layout is pushed whatever result the move returned, including an error code.
        sendBattleCardPositionInfo();
        return result;
    }

    /**
     * 把两个位置不同的卡牌对换
     * 
     * @param cardId
     * @param anotherCardId
     * @return
     */
    public int exchangeCardsPosition(int cardId, int anotherCardId) {
        Card card = getCardById(cardId);
        Card anotherCard = getCardById(anotherCardId);
        // The old position and ranged id are read before the first move, because changePosition
        // overwrites them on the bean.
        int oldPosition = card.getBean().getPositionId();
        int oldRangedId = card.getBean().getRangedId();
        // Both cards must accept the other's position; this is checked before anything changes.
        if (!card.fitBattlePosition(anotherCard.getBean().getPositionId())
                || !anotherCard.fitBattlePosition(oldPosition)) {
            return ErrorCodeDefData.CAN_NOT_BATTLE_CARD;// 不能上阵的卡牌
        }
        // The second move runs only if the first returned a value above zero, and its result is
        // returned. Otherwise EXCHANGE_CARD_FAIL is returned.
        if (changePosition(cardId, anotherCard.getBean().getPositionId(), anotherCard.getBean().getRangedId()) > 0) {
            return changePosition(anotherCardId, oldPosition, oldRangedId);
        } else {
            return ErrorCodeDefData.EXCHANGE_CARD_FAIL;// 对换失败
        }
    }

    /**
     * 角色培养，进阶卡牌
     *
     * @param advancedCardId
     * @param selectedCards
     * @return 错误码
     */
    public int advanced(int advancedCardId, List<Integer> selectedCards) {
        // An unknown id returns the advanced-card error; otherwise the card handles selectedCards
        // itself and its code is returned.
        Card card = getCardById(advancedCardId);
        if (card == null) {
            return ErrorCodeDefData.CARD_ERROR_ADVANCED_CARD_ERROR;
        }
        return card.advanced(selectedCards);
    }

    @Override
    public void gmDeleteAllCards() {
        List<Integer> deleteCardsId = new ArrayList<Integer>();
        // Cards on the battle line are kept. The others are deleted through the list form, which
        // also pushes a single delete message.
        for (Card card : getAllCards().values()) {
            if (card.isInBattle()) {
                continue;
            }
            deleteCardsId.add(card.getBean().getCardId());
        }
        deleteCard(deleteCardsId);
    }

    @Override
    public void gmChangeCardPosition(int cardRefId) {
        // 遍历副本，changePosition会修改battleCards
        for (Card card : new ArrayList<Card>(battleCards.values())) {
            // A cardRefId of -1 benches every placed card of any ref, and the main card is always
            // left on its position.
            if (card.isInBattle() && (cardRefId == -1 || card.getBean().getCardRefId() == cardRefId)
                    && !mainCard.equals(card)) {
                changePosition(card.getBean().getCardId(), -1, -1);
            }
        }
        sendBattleCardPositionInfo();
    }

    @Override
    public void sendAllCardInfo() {
        RoleAllCardInfo.Builder allCardInfo = RoleAllCardInfo.newBuilder();
        // Sends every card from getAllCards in one message, so negative ids are left out.
        for (Card card : getAllCards().values()) {
            // 添加卡牌初始信息
            if (card != null) {
                allCardInfo.addAllCardInfo(getCardInfoMsg(card.getBean().getCardId()));
            }
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_CARD_INFO.getId(),
                allCardInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    @Override
    public CardInfo.Builder getCardInfoMsg(int cardId) {
        Card card = getCard(cardId);
        // A card missing from memory is rebuilt from the provider's stored bean, so a message can
        // still be built for an id no longer in allCards.
        if (card == null) {
            card = new Card(cardDataProvider.getCardBeanById(player.joinGameRoleId, cardId), player);
        }
        CardInfo.Builder cardInfoMsg = CardInfo.newBuilder();
        cardInfoMsg.setId(card.getBean().getCardId());
        cardInfoMsg.setRefId(card.getBean().getCardRefId());
        // Only the main card carries a name, the role's name; other cards send an empty string.
        cardInfoMsg.setName(card instanceof MainCard ? player.roleModular.getRoleName() : "");
        cardInfoMsg.setLevel(card.getBean().getLevel());
        cardInfoMsg.setQuality(card.getQuality().getValue());
        cardInfoMsg.setAdvancedLevel(card.getBean().getAdvancedLevel());
        cardInfoMsg.setExp(card.getBean().getExp());
        cardInfoMsg.setBattleScore(card.getBattleScore());
        return cardInfoMsg;
    }

    /**
     * Builds the main card message straight from storage for any role bean, so no in-memory card
     * is needed. Returns null when that role has no main card bean. Advanced level and battle
     * score are not set here.
     */
    public static CardInfo.Builder getMainCardInfoMsg(RoleBean roleBean) {
        CardBean card = CardDataProvider.getInstance().getMainCardBean(roleBean.getRoleId());
        if (card == null) {
            return null;
        }
        CardInfo.Builder cardInfoMsg = CardInfo.newBuilder();
        cardInfoMsg.setId(card.getCardId());
        cardInfoMsg.setRefId(card.getCardRefId());
        cardInfoMsg.setName(roleBean.getRoleName());
        cardInfoMsg.setLevel(card.getLevel());
        cardInfoMsg.setQuality(card.getQuality());
        cardInfoMsg.setExp(card.getExp());
        return cardInfoMsg;
    }

    @Override
    public BattleCardPosition.Builder getBattleCardPositionMsg() {
        BattleCardPosition.Builder battleCardPosition = BattleCardPosition.newBuilder();
        // One slot for each battle and partner position, all -1 until a ranged card fills it.
        int[] rangedIds = new int[ConstantDefData.CARD_BATTLE_SIZE + ConstantDefData.CARD_PARTNER_SIZE];
        for (int index = 0; index < rangedIds.length; index++) {
            rangedIds[index] = -1;
        }
        // Positions are numbered from 1, so position i becomes the i-th cardId entry, and an empty
        // position adds -1.
        for (int i = 1; i <= ConstantDefData.CARD_BATTLE_SIZE + ConstantDefData.CARD_PARTNER_SIZE; i++) {
            Card card = getBattleCard(i);
            if (card == null)// 如果有空位置，则为-1
            {
                battleCardPosition.addCardId(-1);
            } else {
                battleCardPosition.addCardId(card.getBean().getCardId());
                if (card.getBean().getRangedId() > 0) {
                    // Ranged ids are 1-based: a card with ranged id 2 is written at index 1 of the
                    // ranged list. Cards whose ranged id is zero or below do not appear in that
                    // list.
                    rangedIds[card.getBean().getRangedId() - 1] = card.getBean().getCardId();
                }
            }

        }
        for (int rangedId : rangedIds) {
            battleCardPosition.addRangedCardId(rangedId);
        }
        return battleCardPosition;
    }

    @Override
    public void sendBattleCardPositionInfo() {
        BattleCardPosition.Builder battleCardPosition = getBattleCardPositionMsg();
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_BATTLE_CARD_POSITION.getId(),
                battleCardPosition.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * 删除卡牌并推送给客户端
     *
     * @param cardIdList 卡牌ID列表
     * @return 是否删除成功
     */
    @Override
    public boolean deleteCard(List<Integer> cardIdList) {
        DeleteCardInfo.Builder deleteCardInfo = DeleteCardInfo.newBuilder();
        List<Integer> deleteList = new ArrayList<Integer>();
        // Deletes in list order and stops at the first id that cannot be deleted, leaving later
        // ids untouched.
        for (int deleteCardId : cardIdList) {
            if (deleteCard(deleteCardId)) {
                deleteList.add(deleteCardId);
            } else {
                break;
            }
        }
        // The client is told only about the ids actually deleted.
        deleteCardInfo.addAllDeleteCardId(deleteList);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DELETE_CARD.getId(),
                deleteCardInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
        // True only when every id was deleted. For ids [4, 9, 5] with 9 unknown, card 4 is
        // removed, card 5 is kept and false is returned.
        return cardIdList.size() == deleteList.size();
    }

    @Override
    public void updateCardMsg(int cardId) {
        // Goes through getCardInfoMsg, so it also works for a card that is only in storage.
        RoleAddOrUpdateCardInfo.Builder changedCardInfo = RoleAddOrUpdateCardInfo.newBuilder();
        changedCardInfo.addChangedCardInfo(getCardInfoMsg(cardId));
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ADD_OR_UPDATE_CARD.getId(),
                changedCardInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

    /**
     * 卡牌分解预览
     *
     * @param cardIds
     * @return
     */
    public int decomposePreview(List<Integer> cardIds) {

        // Rejects an empty list, an id of 0, duplicate ids, and any id that is not an owned card.
        if (cardIds.size() == 0) {
            return ErrorCodeDefData.NO_CARD_ERROR;
        }
        if (cardIds.contains(0)) {
            return ErrorCodeDefData.NO_CARD_ERROR;
        }
        // A set smaller than the list means an id repeats: [3, 3, 5] gives a set of two.
        if (new HashSet<Integer>(cardIds).size() != cardIds.size()) {
            return ErrorCodeDefData.NO_CARD_ERROR;
        }
        Set<Integer> allCardIds = allCards.keySet();
        if (!allCardIds.containsAll(cardIds)) {
            return ErrorCodeDefData.NO_CARD_ERROR;
        }
        for (int cardId : cardIds) {
            Card card = allCards.get(cardId);
            QualityType qualityType = card.getQuality();
            // Only qualities from Green to Purple inclusive can be decomposed. The checks stop at
            // the first failing card, before any preview state changes.
            if (qualityType.getValue() > QualityType.Purple.getValue()) {
                return ErrorCodeDefData.QUALITY_TYPE_ERROR;
            }
            if (qualityType.getValue() < QualityType.Green.getValue()) {
                return ErrorCodeDefData.QUALITY_TYPE_ERROR;
            }
            if (card.isInBattle()) {
                return ErrorCodeDefData.IS_BATTLE_CARD_ERROR;
            }
            if (card instanceof AutoFillCard) {
                return ErrorCodeDefData.CAN_OPEARTION_CARD;
            }
        }
        // Preview state is replaced only after all checks pass. A copy of the id list is kept for
        // decompose to compare against.
        decomposeDrop = new DropGroup(player, EPlayType.CardDecompose);
        decomposeCardIds = new ArrayList<Integer>(cardIds);

        for (int cardId : cardIds) {
            Card card = allCards.get(cardId);
            card.decomposeCompute(decomposeDrop);
        }

        // JingYuan, coin and item drops are combined by type before the preview is read.
        decomposeDrop.combineGoods(EDropType.JingYuan, true);
        decomposeDrop.combineGoods(EDropType.Coin, true);
        decomposeDrop.combineGoods(EDropType.Item, true);
        List<ChangeInfo> allDropGoodsInfoList = decomposeDrop.getAllDropGoodsInfo();

        // Nothing is sent when the cards yield no drops, yet SUCCESS is still returned; decompose
        // treats an empty drop list as failure.
        if (allDropGoodsInfoList.size() > 0) {
            com.taldatec.protocol.S2C_Protocol.DecomposeRolePreview.Builder builder = com.taldatec.protocol.S2C_Protocol.DecomposeRolePreview
                    .newBuilder();

            for (ChangeInfo dropGoodsInfo : allDropGoodsInfoList) {
                builder.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
            }
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DECOMPOSE_ROLE_PREVIEW.getId(),
                    builder.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);

        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 卡牌分解方法，如果先前有预览，那么按照预览分解，如果没有预览则先预览再分解
     *
     * @param cardIds
     * @return
     */
    public int decompose(List<Integer> cardIds) {

        // The stored preview is reused only when it has drops and the list equals the previewed
        // one. List.equals is order-sensitive, so calling with [5, 3] after a preview of [3, 5]
        // recomputes.
        if (decomposeDrop == null || decomposeDrop.getAllDropGoodsInfo().size() == 0
                || !cardIds.equals(decomposeCardIds)) {
            decomposeDrop = null;
            decomposeCardIds = null;
            // A negative code from the preview is treated as failure.
            if (decomposePreview(cardIds) < 0) {
                return ErrorCodeDefData.DECOMPOSE_ERROR;
            }
            if (decomposeDrop == null || decomposeDrop.getAllDropGoodsInfo().size() == 0) {
                return ErrorCodeDefData.DECOMPOSE_ERROR;
            }
        }

        // Rewards are granted before the cards are deleted.
        decomposeDrop.reward();

        // The first card is read before deleteCard removes it from allCards, since the log needs
        // its ids. Only that card is logged, with the awards of the whole batch.
        Card card = getCardById(cardIds.get(0));

        deleteCard(cardIds);

        if (card != null) {
            try {
                CardDecomposeBean cardDecomposeLog = new CardDecomposeBean();
                cardDecomposeLog.setRoleId(this.player.getJoinGameRoleId());
                cardDecomposeLog.setCardRefId(card.getBean().getCardRefId());
                cardDecomposeLog.setCardId(card.getBean().getCardId());
                String awards = "";
                for (ChangeInfo addGoodsInfo : decomposeDrop.getAllDropGoodsInfo()) {
                    awards += addGoodsInfo.getAwardLogStr();
                }
                cardDecomposeLog.setAwards(awards);
                LogUtil.addLog(ELogType.CardDecompose, cardDecomposeLog);
            } catch (Exception e) {
                logger.error("记录" + ELogType.CardDecompose.toString() + "错误", e);
            }
        }

        // Clearing the preview makes the next decompose run its own preview.
        decomposeDrop = null;
        decomposeCardIds = null;

        return ErrorCodeDefData.SUCCESS;

    }

    /**
     * 卡牌还原预览
     *
     * @param cardId
     * @return
     */
    public int reductionPreview(int cardId) {
        if (cardId == 0) {
            return ErrorCodeDefData.NO_CARD_ERROR;
        }

        if (!allCards.containsKey(cardId)) {
            return ErrorCodeDefData.NO_CARD_ERROR;
        }

        Card card = allCards.get(cardId);

        if (card.isInBattle()) {
            return ErrorCodeDefData.IS_BATTLE_CARD_ERROR;
        }

        if (card instanceof AutoFillCard) {
            return ErrorCodeDefData.CAN_OPEARTION_CARD;
        }

        CardBean cardBean = card.getBean();

        // A card at level 1 or below, with no advanced level and no foster count, has no growth to
        // return and is refused.
        if (cardBean.getLevel() <= 1 && cardBean.getAdvancedLevel() <= 0
                && player.fosterModular.getFosterCount(cardId) <= 0) {
            return ErrorCodeDefData.CARD_NO_GROW_ERROR;
        }

        // The drop and the card id are stored for reduction to reuse.
        reductionDrop = new DropGroup(player, EPlayType.CardReduction);
        reductionCardId = cardId;

        card.reductionCompute(reductionDrop);

        // Only coin and item drops are combined here.
        reductionDrop.combineGoods(EDropType.Coin, true);
        reductionDrop.combineGoods(EDropType.Item, true);

        List<ChangeInfo> allDropGoodsInfoList = reductionDrop.getAllDropGoodsInfo();

        if (allDropGoodsInfoList.size() > 0) {
            RoleReductionPreview.Builder builder = RoleReductionPreview.newBuilder();
            for (ChangeInfo dropGoodsInfo : allDropGoodsInfoList) {
                builder.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
            }
            IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_REDUCTION_PREVIEW.getId(),
                    builder.build(), player);
            MessageHelper.sendMessage(player.session, repMessage);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    /**
     * 卡牌还原方法，如果先前有预览，那么按照预览还原，如果没有预览则先预览再还原
     *
     * @param cardId
     * @return
     */
    public int reduction(int cardId) {
        // The stored preview is reused only when it has drops, names the same card, and that card
        // is still owned.
        if (reductionDrop == null || reductionDrop.getAllDropGoodsInfo().size() == 0
                || reductionCardId != cardId || !allCards.containsKey(cardId)) {
            reductionDrop = null;
            reductionCardId = 0;
            if (reductionPreview(cardId) < 0) {
                return ErrorCodeDefData.REDUCTION_ERROR;
            }
            if (reductionDrop == null || reductionDrop.getAllDropGoodsInfo().size() == 0) {
                return ErrorCodeDefData.REDUCTION_ERROR;
            }
        }

        // The fixed REDUCTION_COST_YUANBAO is checked and taken through BalanceModular before
        // anything is deleted. On failure that code is returned and the stored preview is kept.
        FinanceBalanceInfo financeBalanceInfo = player.financeModular.createFinanceBalance(
                ECoinChangePath.CardReduction.getPlayType(), ActionType.DELETE, FinanceType.MONEY,
                ConstantDefData.REDUCTION_COST_YUANBAO);
        int result = BalanceModular.checkAndProcess(player, financeBalanceInfo);
        if (result != ErrorCodeDefData.SUCCESS) {
            return result;
        }

        // The bean is captured before deletion, so the log below can still read its ids.
        Card card = allCards.get(cardId);
        CardBean cardBean = card.getBean();
        int refCardId = cardBean.getCardRefId();
        List<Integer> deleteCardIds = new ArrayList<Integer>();
        deleteCardIds.add(cardId);
        deleteCard(deleteCardIds);

        // One ChangeCardInfo of type Role with the card's ref id is added to the drop, so the
        // reward includes a card of the same ref.
        reductionDrop.addDropGoods(new ChangeCardInfo(EDropType.Role, refCardId, 1, 1));

        reductionDrop.reward();

        try {
            CardReductionBean cardReductionLog = new CardReductionBean();
            cardReductionLog.setRoleId(this.player.getJoinGameRoleId());
            cardReductionLog.setCostCoin(ConstantDefData.REDUCTION_COST_YUANBAO);
            cardReductionLog.setCardRefId(cardBean.getCardRefId());
            cardReductionLog.setCardId(cardBean.getCardId());
            String awards = "";
            for (ChangeInfo addGoodsInfo : reductionDrop.getAllDropGoodsInfo()) {
                awards += addGoodsInfo.getAwardLogStr();
            }
            cardReductionLog.setAwards(awards);
            LogUtil.addLog(ELogType.CardReduction, cardReductionLog);
        } catch (Exception e) {
            logger.error("记录" + ELogType.CardReduction.toString() + "错误", e);
        }
        // Clearing the preview makes the next reduction run its own preview.
        reductionDrop = null;
        reductionCardId = 0;
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public List<Integer> getSameRefIdCardIds(int cardRefId) {
        List<Integer> sameCardIds = new ArrayList<Integer>();
        // Unlike hasSameRefIdCard, this scans allCards directly, so negative ids are included.
        for (Map.Entry<Integer, Card> entry : allCards.entrySet()) {
            Card card = entry.getValue();
            CardBean cardBean = card.getBean();
            if (cardRefId == cardBean.getCardRefId()) {
                sameCardIds.add(cardBean.getCardId());
            }
        }
        return sameCardIds;
    }

    @Override
    public void changeCardRefId(int cardId, int targetRefId) {
        // An unknown id is ignored silently. Otherwise the ref id changes on the in-memory bean
        // and the client is updated.
        if (allCards.containsKey(cardId)) {
            Card card = allCards.get(cardId);
            CardBean cardBean = card.getBean();
            cardBean.setCardRefId(targetRefId);
            updateCardMsg(cardId);
        }
    }

    @Override
    public void installBuff(int cardId, Integer... buffIds) {
        // A card id of zero or below means the battle cards. Since battleCards is ordered by
        // position, the first card past CARD_BATTLE_SIZE ends the loop, and every later card is
        // also beyond that size, so none of them gets the buff.
        if (cardId <= 0) {
            for (Card card : getBattleCards().values()) {
                if (card.getBean().getPositionId() > ConstantDefData.CARD_BATTLE_SIZE) {
                    return;// 援军列表卡牌不产生buff效果
                }
                card.addBuff(buffIds);
            }
        } else {
            // A positive id must belong to an owned card.
            getCard(cardId).addBuff(buffIds);
        }
    }

    @Override
    public void uninstallBuff(int cardId, Integer... buffIds) {
        // Same rule as installBuff: zero or below means the battle cards, and the loop ends at the
        // first position beyond CARD_BATTLE_SIZE.
        if (cardId <= 0) {
            for (Card card : getBattleCards().values()) {
                if (card.getBean().getPositionId() > ConstantDefData.CARD_BATTLE_SIZE) {
                    return;// 援军列表卡牌不产生buff效果
                }
                card.deleteBuff(buffIds);
            }
        } else {
            getCard(cardId).deleteBuff(buffIds);
        }
    }

    @Override
    public int getCardBagSize() {
        // Counts every entry in allCards, including the negative ids that getAllCards hides.
        return allCards.size();
    }

}
