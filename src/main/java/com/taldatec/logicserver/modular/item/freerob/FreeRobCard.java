/*
 * Makes an item that, when used, spends one unit, extends the player's RobSafeTime timer, and then
 * pushes the free-rob timer to the client.
 */
package com.taldatec.logicserver.modular.item.freerob;

import com.taldatec.dao.sql.logic.item.ItemBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.item.Item;
import com.taldatec.logicserver.modular.timer.RoleTimerType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FreeRobCard extends Item
{
    private static final Logger logger = LoggerFactory.getLogger(FreeRobCard.class);

    public FreeRobCard()
    {
    }

    public FreeRobCard(ItemBean pojo)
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
        // If the unit cannot be removed, ITEM_ERROR is returned and no time is added.
        if(ErrorCodeDefData.SUCCESS != roleInfo.itemModular.usedToDel(getBean().getItemId(), 1)){
         return ErrorCodeDefData.ITEM_ERROR;
        }
        // Var1 from the item definition is scaled by 60000L, so a value of 30 adds 1,800000. The
        // long literal keeps the product from overflowing int.
        roleInfo.roleTimerModular.addTime(RoleTimerType.RobSafeTime,ItemDefDataManager.getInstance().getDefData(getBean().getItemRefId()).Var1 * 60000L);
        // This is sent after the timer change so the client receives the updated value.
        roleInfo.robModular.sendFreeRobTimer(roleInfo);
        return ErrorCodeDefData.SUCCESS;
    }

}
