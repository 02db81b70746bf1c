/*
 * Holds one role's special-shop state (role id, tab, last free refresh moment, paid refresh count
 * and goods bytes) as a BaseBean that the special-shop data provider writes through its DAO.
 */
package com.taldatec.dao.sql.logic.specialshop;

import com.taldatec.dao.BaseBean;

/**
 * RoleSpecialShopBean.java 描述: 角色特殊商店数据实体
 */
public class RoleSpecialShopBean extends BaseBean {

    /** 角色Id */
    private long roleId;
    /** 分页 */
    private int tab;
    /** 最后一次免费刷新特殊商品列表时刻 */
    private long lastFreeRefreshTime;
    /** 收费刷新次数 */
    private int costRefreshTimes;
    /** 商品信息 */
    private byte[] shopGoodsInfo;

    public RoleSpecialShopBean() {
        super();
    }

    /**
     * The tab is not set here and stays 0 until setTab is called; the goods array is kept as the
     * very reference passed in, unlike in setShopGoodsInfo.
     */
    public RoleSpecialShopBean(long roleId, long lastFreeRefreshTime, int costRefreshTimes, byte[] shopGoodsInfo) {
        super();
        this.roleId = roleId;
        this.lastFreeRefreshTime = lastFreeRefreshTime;
        this.costRefreshTimes = costRefreshTimes;
        this.shopGoodsInfo = shopGoodsInfo;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public long getLastFreeRefreshTime() {
        return lastFreeRefreshTime;
    }

    public void setLastFreeRefreshTime(long lastFreeRefreshTime) {
        this.lastFreeRefreshTime = lastFreeRefreshTime;
    }

    public int getCostRefreshTimes() {
        return costRefreshTimes;
    }

    public void setCostRefreshTimes(int costRefreshTimes) {
        this.costRefreshTimes = costRefreshTimes;
    }

    public byte[] getShopGoodsInfo() {
        return shopGoodsInfo;
    }

    /**
     * Clears the field first so that a null argument leaves it null, then copies a non-null array
     * into a new one of the same length, so later changes to the caller's array do not reach this
     * bean.
     */
    public void setShopGoodsInfo(byte[] shopGoodsInfo) {
        this.shopGoodsInfo = null;

        if (null != shopGoodsInfo) {
            this.shopGoodsInfo = new byte[shopGoodsInfo.length];
            System.arraycopy(shopGoodsInfo, 0, this.shopGoodsInfo, 0, shopGoodsInfo.length);
        }
    }
}
