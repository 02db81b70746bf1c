/*
 * Wraps an ItemBean as a persistable item and reads its sale price from the item definition data.
 * A plain Item cannot be used: usedAble returns false and usedTo returns ITEM_ERROR, so only
 * subclasses that override them can support use. Equality and hash code come entirely from the
 * wrapped bean, and clone returns a new ItemBean rather than an Item.
 */
package com.taldatec.logicserver.modular.item;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.item.ItemBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.GamePlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Item extends BasePojo<ItemBean> {
    private static final Logger logger = LoggerFactory.getLogger(Item.class);
    public Item(){
        super(new ItemBean());
    }
    public Item(ItemBean itemBean){
        super(itemBean);
    }
    
    public int getSalePrice(){
    	// The price comes from the definition for this item's reference id, looked up on every
    	// call.
    	return ItemDefDataManager.getInstance().getDefData(this.getBean().getItemRefId()).BasePrice;
    }

    public boolean usedAble(){
        return false;
    }

    public int usedTo(GamePlayer gamePlayer){
        return ErrorCodeDefData.ITEM_ERROR;
    }

    @Override
    public int hashCode() {
        ItemBean itemBean = this.getBean();
        final int prime = 31;
        int result = 1;
        // With seed 1 and prime 31, the result is 31 plus the bean's hash, or 31 when the bean is
        // null.
        result = prime * result + ((itemBean == null) ? 0 : itemBean.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        ItemBean itemBean = this.getBean();
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a subclass instance never equals a plain Item holding an
        // equal bean.
        if (getClass() != obj.getClass())
            return false;
        Item other = (Item)obj;
        // Two items with null beans count as equal.
        if (itemBean == null) {
            if (other.getBean() != null)
                return false;
        } else if (!itemBean.equals(other.getBean()))
            return false;
        return true;
    }
    @Override
    public ItemBean clone() {
        // Only these six fields are copied into the new bean, so later changes to the copy leave
        // this item's bean untouched.
        ItemBean itemBean = new ItemBean();
        itemBean.setRoleId(this.getBean().getRoleId());
        itemBean.setItemId(this.getBean().getItemId());
        itemBean.setItemRefId(this.getBean().getItemRefId());
        itemBean.setNum(this.getBean().getNum());
        itemBean.setEffectTime(this.getBean().getEffectTime());
        itemBean.setEffectEndTime(this.getBean().getEffectEndTime());
        return itemBean;
    }

}
