/*
 * One refine-table row: for a refine level and quality, the experience needed for each of four
 * slots. The field names must match the EquipType constant names, because they are read
 * reflectively.
 */
package com.taldatec.data.equiprefinecostdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.QualityType;

public class EquipRefineCostDefData extends BaseDefData {

    /**
     * ID
     */
    public int ID;

    /**
     * 精炼等级
     */
    public int level;

    /**
     * 装备品质
     */
    public QualityType Quality;

    /**
     * 武器需求经验
     */
    public int Weapon;

    /**
     * 头盔需求经验
     */
    public int Helmet;

    /**
     * 腰带需求经验
     */
    public int Belt;

    /**
     * 战甲需求经验
     */
    public int Armour;

}
