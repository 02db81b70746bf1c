package com.taldatec.data.equipdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.enumflag.QualityType;

/**
 * 装备数据
 */

public class EquipDefData extends BaseDefData {

    /**
     * 物品ID
     */
    public int ID;

    /**
     * 物品名称
     */
    public String Name;

    /**
     * 物品描述
     */
    public String Description;

    /**
     * 装备类型
     */
    public EquipType EquipType;

    /**
     * 物品品质
     */
    public QualityType Quality;

    /**
     * 装备编号
     */
    public int GroupID;

    /**
     * 回收价格
     */
    public int Price;

    /**
     * 回收经验
     */
    public int Exp;

    /**
     * 图标
     */
    public String Icon;

    /**
     * 初始生命
     */
    public int GrowupMaxHP;

    /**
     * 初始物攻
     */
    public int GrowupAttack;

    /**
     * 初始物防
     */
    public int GrowupPhysicsDefense;

    /**
     * 初始法防
     */
    public int GrowupMagicDefense;

    /**
     * 生命值
     */
    public int MaxHp;

    /**
     * 魔法值
     */
    public int MaxMp;

    /**
     * 物理攻击
     */
    public int Attack;

    /**
     * 物理防御
     */
    public int PhyDefense;

    /**
     * 魔法防御
     */
    public int MagDefense;

    /**
     * 克隆武器最大数量
     */
    public int MaxCount;

    /**
     * 重封消耗材料的产出数
     */
    public int XuanTie;

}
