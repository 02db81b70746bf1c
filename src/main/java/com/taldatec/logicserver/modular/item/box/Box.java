/*
 * Makes an item usable as a box. Using it removes one unit from the player's items, then builds a
 * DropGroup from the Var1 value of the item's definition, tagged with EPlayType.ItemBox. A private
 * helper can turn a DropGroup's change list into a preview message sent to the player's session.
 */
package com.taldatec.logicserver.modular.item.box;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.item.ItemBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.item.Item;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Box extends Item
{
    private static final Logger logger = LoggerFactory.getLogger(Box.class);

    public Box()
    {
    }

    public Box(ItemBean pojo)
    {
        super(pojo);
    }

    @Override
    public boolean usedAble()
    {
        return true;
    }

    @Override
    public int usedTo(GamePlayer roleInfo)
    {
        // The unit is removed first. If that fails, nothing else runs and ITEM_ERROR is returned
        // in place of the item module's own code.
        if(ErrorCodeDefData.SUCCESS != roleInfo.itemModular.usedToDel(getBean().getItemId(), 1)){
         return ErrorCodeDefData.ITEM_ERROR;
        }

        // The DropGroup is created only for what its constructor does, and the instance is not
        // kept. The definition is looked up by the template id, not the instance id.
        new DropGroup(roleInfo, ItemDefDataManager.getInstance().getDefData(getBean().getItemRefId()).Var1, true, EPlayType.ItemBox);
        return ErrorCodeDefData.SUCCESS;
    }

    private void sendDropInfo(GamePlayer player, DropGroup dropGroup) {

    	try {
            S2C_Protocol.RoleReductionPreview.Builder dropInfo = S2C_Protocol.RoleReductionPreview.newBuilder
            		();

            // Null entries are skipped; every other entry adds all of its good-info messages to
            // the one preview.
            for (ChangeInfo goodInfo : dropGroup.getAllDropGoodsInfo()) {
                if (goodInfo != null) dropInfo.addAllPreview(goodInfo.getGoodInfoMsgList());
            }
            IMessage remMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_DROP_INFO
                    .getId(), dropInfo.build(), player);
            MessageHelper.sendMessage(player.session, remMessage);
        } catch (Exception ex) {
            // Any failure while building or sending is only logged, so no exception reaches the
            // caller.
            logger.error("掉落信息发送出现异常：", ex);
        }

    }
}
