/*
 * One price step: buying from group GroupID at purchase count Times costs Price.
 */
package com.taldatec.data.steppricedef;

import com.taldatec.data.BaseDefData;

public class StepPriceDefData extends BaseDefData {
    // 索引
    public int ID;
    // 购买物品标示
    public int GroupID;
    // 购买次数
    public int Times;
    // 价格
    public int Price;
}
