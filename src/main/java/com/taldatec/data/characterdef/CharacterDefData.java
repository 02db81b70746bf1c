package com.taldatec.data.characterdef;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EntityCategroy;
import com.taldatec.data.enumflag.EntityTag;
import com.taldatec.data.enumflag.QualityType;

/**
 * 角色表对应定义
 *
 */
public class CharacterDefData extends BaseDefData{
	public int	ID				;//--ID
	public String	Name			;//--名称
	public QualityType	Quality			;//--品质
	public int	Body			;//--怪物模型ID（盖本）
	public int	Weapon			;//--怪物模型ID（乾阳）
	public float	Scale			;//--大小
	public int	MoveSpeed			;//--移动速度
	public int	RotSpeed			;//--旋转速度
	public float[]	Collider			;//--碰撞外形
	public int[]	OnClickArgs			;//--点击参数
	public int	Trigger			;//--触发形状
	public String	HeadIcon			;//--图标
	public float[]	HeadOffset			;//--图标偏移
	public int[]	Skills			;//--技能列表
	public int[]	DefaultBuffs			;//--默认BUFF
	public int	GrowupMaxHP			;//--成长最大血量
	public int	GrowupAttack			;//--成长攻击
	public int	GrowupPhysicsDefense			;//--成长物理防御
	public int	GrowupMagicDefense			;//--成长魔法防御
	public int	MaxHp			;//--最大血量
	public int	DefaultMp			;//--初始魔法
	public int	MaxMp			;//--魔法上限
	public int	Attack			;//--攻击
	public int	PhyDefense			;//--物理防御
	public int	MagDefense			;//--魔法防御
	public int	CritChance			;//--暴击率
	public int	CritChanceReduction			;//--韧性
	public int	CritEnhance			;//--破击率
	public int	CritReduction			;//--招架率
	public int	ParryChance			;//--化解率
	public int	ParryChanceReduction			;//--化韧性
	public int	ParryEnhance			;//--破招率
	public int	ParryReduction			;//--招韧性
	public int	DamageEnhance			;//--伤害增进
	public int	DamageReduction			;//--伤害减免
	public int	DamageEnhance2			;//--物理伤害增进
	public int	DamageReduction2			;//--物理伤害削减
	public int	HealEnhance			;//--治疗增进
	public int	LifeDrain			;//--吸血
	public int	Exp			;//--经验
	public int	Price			;//--价格
	public int	MaxCount			;//--携带上限
	public int	LevelExp			;//--升级所需精元
	public int	JingYuan			;//--初始精元
	public int	PropGroupID			;//--属性组ID
	/**
	 * Tag and Category are typed as the EntityTag and EntityCategroy enums rather than as raw
	 * ints.
	 */
	public EntityTag	Tag			;//--EntityTag
	public EntityCategroy	Category;			//--EntityCategroy
}
