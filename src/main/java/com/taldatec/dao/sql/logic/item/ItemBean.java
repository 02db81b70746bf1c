/*
 * Holds one stack of a role's miscellaneous items: its id, type reference, count and, for
 * time-limited items, start and end times. The sale price comes from the item definition keyed by
 * the type reference, and equality, hashing and copying cover exactly these six fields.
 */
package com.taldatec.dao.sql.logic.item;

import com.taldatec.dao.BaseBean;
import com.taldatec.data.itemdef.ItemDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;

/**
 * 杂物
 */
public class ItemBean extends BaseBean 
{

    /**
     * 角色Id
     */
    private long roleId;
    /**
     * 杂物Id
     */
    private int itemId;
    /**
     * 杂物类型
     */
    private int itemRefId;
    /**
     * 杂物个数
     */
    private int num;
    /**
     * 如果为时限道具，开始计时时间
     */
    private long effectTime;
    /**
     * 如果为时限道具，结束计时时间
     */
    private long effectEndTime;

    /**
     * @return the roleId
     */
    public long getRoleId() 
    {
        return roleId;
    }

    /**
     * @param roleId the roleId to set
     */
    public void setRoleId(long roleId) 
    {
        this.roleId = roleId;
    }

    /**
     * @return the itemId
     */
    public int getItemId() 
    {
        return itemId;
    }

    /**
     * @param itemId the itemId to set
     */
    public void setItemId(int itemId) 
    {
        this.itemId = itemId;
    }

    /**
     * @return the itemRefId
     */
    public int getItemRefId() 
    {
        return itemRefId;
    }

    /**
     * @param itemRefId the itemRefId to set
     */
    public void setItemRefId(int itemRefId) {
        this.itemRefId = itemRefId;
    }

    /**
     * @return the num
     */
    public int getNum() {
        return num;
    }

    /**
     * @param num the num to set
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * @return the effectTime
     */
    public long getEffectTime() {
        return effectTime;
    }

    /**
     * @param effectTime the effectTime to set
     */
    public void setEffectTime(long effectTime) {
        this.effectTime = effectTime;
    }

    /**
     * @return the effectEndTime
     */
    public long getEffectEndTime()
    {
        return effectEndTime;
    }

    /**
     * @param effectEndTime the effectEndTime to set
     */
    public void setEffectEndTime(long effectEndTime) 
    {
        this.effectEndTime = effectEndTime;
    }

    /**
     * 获取杂物出售价格
     */
    public int getSalePrice()
    {
        // The price is the definition's BasePrice for the itemRefId, returned as is, so it does
        // not scale with num.
        return ItemDefDataManager.getInstance().getDefData(getItemRefId()).BasePrice;
    }
    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same six fields that equals compares, so equal
        // beans hash equally.
        final int prime = 31;
        int result = 1;
        // Each long is folded to an int by XORing its high and low halves; for 2^32 + 5 that gives
        // 1 ^ 5 = 4.
        result = prime * result + (int) (effectEndTime ^ (effectEndTime >>> 32));
        result = prime * result + (int) (effectTime ^ (effectTime >>> 32));
        result = prime * result + itemId;
        result = prime * result + itemRefId;
        result = prime * result + num;
        result = prime * result + (int) (roleId ^ (roleId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means an instance of a subclass never equals an ItemBean.
        if (getClass() != obj.getClass())
            return false;
        ItemBean other = (ItemBean) obj;
        // State inherited from BaseBean, such as the operation type, is not compared, so beans
        // differing only in pending operation are equal.
        if (itemId != other.itemId)
            return false;
        if (itemRefId != other.itemRefId)
            return false;
        if (num != other.num)
            return false;
        if (roleId != other.roleId)
            return false;
        if (effectEndTime != other.effectEndTime)
            return false;
        if (effectTime != other.effectTime)
            return false;
        return true;
    }

    @Override
    public ItemBean clone()
    {
        // Built with the constructor rather than super.clone; only these six fields are copied, so
        // inherited state such as the operation type is whatever a new ItemBean starts with.
        ItemBean itemBean = new ItemBean();
        itemBean.setRoleId(getRoleId());
        itemBean.setItemId(getItemId());
        itemBean.setItemRefId(getItemRefId());
        itemBean.setNum(getNum());
        itemBean.setEffectTime(getEffectTime());
        itemBean.setEffectEndTime(getEffectEndTime());
        return itemBean;
    }
}
