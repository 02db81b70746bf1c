/*
 * Ties unit categories to integer codes 0 to 6, and valueOf(int) finds the constant with a given
 * code.
 */
package com.taldatec.data.enumflag;

public enum EntityCategroy {
	None(0),
	Physics(1),//物攻&型
	Magic(2),//法攻&型
	Defense(3),//护盾&型
	Heal(4),//辅助&型
	MainRoleMagic(5),//受击特效(法术型)
	MainRolePhysics(6);//受击特效(物攻型)
	private int value;

	EntityCategroy(int value){
		this.value = value;
	}
	public int getValue(){
		return value;
	}
	/**
	 * The scan returns null when no constant has the code, for example 7.
	 */
	public static EntityCategroy valueOf(int value){
		for(EntityCategroy temp : EntityCategroy.values()){
			if(temp.value == value){
				return temp;
			}
		}
		return null;
	}
}
