/*
 * Per-player handbook module. On load it fetches the role's stored handbook bean, or creates a
 * fresh one tagged ADD, and save hands the RoleHandbook to the provider. On each ADD_CARD event it
 * looks up the card's reference id and records it once. Clients get the full unlocked list when
 * the role joins and one message per new unlock, both filtered to reference ids that
 * HandbookDefDataManager reports as part of the handbook. load has to run before events or
 * onRoleJoinGame, because both use roleHandbook.
 */
package com.taldatec.logicserver.modular.handbook;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.handbook.HandbookBean;
import com.taldatec.dao.sql.logic.handbook.HandbookDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.handbookdef.HandbookDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.AddCardEvent;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

/**
 * @Description: 图鉴
 */
public class RoleHandbookModular extends TransientModular implements IRoleHandbookModular {

    /**
     * The same provider serves the lookup in load and the write in save.
     */
    private HandbookDataProvider roleHandbookDataProvider = HandbookDataProvider.getInstance();
    private RoleHandbook roleHandbook;


    @Override
    public int load() {
        // Keyed by the id of the role that is joining the game.
        HandbookBean handbookBean = roleHandbookDataProvider.getHandbookBean(player.getJoinGameRoleId());
        if (handbookBean != null) {
            this.roleHandbook = new RoleHandbook(handbookBean);
        } else {
            // With no stored row, the new bean gets the role id and the ADD operation type.
            this.roleHandbook = new RoleHandbook();
            this.roleHandbook.getBean().setRoleId(this.player.getJoinGameRoleId());
            this.roleHandbook.getBean().setOperatorType(OperateType.ADD);
        }

        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
        // 1009: 添加卡牌事件
        this.eventRegister.registListener(new EventListener(LogicEventType.ADD_CARD) {
            @Override
            public void onEvent(Event event) {
                // The cast relies on every ADD_CARD event being an AddCardEvent.
                AddCardEvent addCardEvent = (AddCardEvent) event;
                RoleHandbookModular.this.addCard(addCardEvent.getCardId());
            }
        });
    }

    @Override
    public void save() {
        this.roleHandbookDataProvider.savePojo(this.roleHandbook);
    }

    /**
     * 玩家角色进入游戏
     */
    @Override
    public void onRoleJoinGame() {
        sendAllUnlockHandbookInfo();
    }

    /**
     * 添加图鉴信息
     *
     * @param cardId
     */
    private void addCard(int cardId) {
        // An unknown card id ends the handling without recording anything.
        Card card = player.cardModular.getCardById(cardId);
        if (card == null) {
            return;
        }
        // The handbook tracks reference ids, so several cards sharing one reference id unlock a
        // single entry.
        int cardRefId = player.cardModular.getCardById(cardId).getBean().getCardRefId();
        // This check keeps each reference id in the list at most once, since addRoleHandbookData
        // does not check.
        if (isUnlocked(cardRefId)) {
            return;
        }
        // The id is stored even when it is not a handbook entry; only the client notice below is
        // filtered.
        this.roleHandbook.addRoleHandbookData(cardRefId);

        boolean isInHandbook = HandbookDefDataManager.getInstance().isInHandbook(cardRefId);
        if (isInHandbook)
            sendAddUnlockHandbookInfo(cardRefId);
    }

    /**
     * 判断是否已经解锁
     *
     * @param cardRefId
     * @return
     */
    private boolean isUnlocked(int cardRefId) {
        // contains scans the whole unlocked list in order.
        return this.roleHandbook.getRoleHandbookData().contains(cardRefId) ? true : false;
    }

    /**
     * 发送全局解锁图鉴
     */
    @Override
    public void sendAllUnlockHandbookInfo() {

        S2C_Protocol.AllUnlockHandbook.Builder allUnlockHandbook = S2C_Protocol.AllUnlockHandbook.newBuilder();
        if (this.roleHandbook.getRoleHandbookData() != null) {
            // Filtering happens at send time, so stored ids missing from the current handbook
            // definitions are left out of the message.
            for (int cardRefId : this.roleHandbook.getRoleHandbookData()) {
                boolean isInHandbook = HandbookDefDataManager.getInstance().isInHandbook(cardRefId);
                if (isInHandbook)
                    allUnlockHandbook.addOutfitRefId(cardRefId);
            }
        }


        // The message goes out even when no id qualifies, giving the client an empty list.
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_UNLOCK_HANDBOOK.getId(), allUnlockHandbook.build(), this.player);
        MessageHelper.sendMessage(player.session, repMessage);

    }

    /**
     * 发送添加解锁图鉴信息
     */
    public void sendAddUnlockHandbookInfo(int cardRefId) {

        S2C_Protocol.AddUnlockHandbook.Builder addUnlockHandbook = S2C_Protocol.AddUnlockHandbook.newBuilder();
        // The reference id is carried in the protocol field named outfitRefId.
        addUnlockHandbook.setOutfitRefId(cardRefId);
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ADD_UNLOCK_HANDBOOK.getId(), addUnlockHandbook.build(), this.player);
        MessageHelper.sendMessage(player.session, repMessage);
    }

}
