/*
 * Holds one fairy place row: its linked id, four weighted drop options, and the devil invasion
 * chance with its kill and rescue drops. getRandomDropId lines up the four options as parallel id,
 * weight and award type lists. MathTool.getIndexWeight then chooses one index from the weights.
 */
package com.taldatec.data.fairypalace;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.enumflag.EPatrolEventType;
import com.taldatec.net.util.logic.MathTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 仙灵所属地 属性
 */
public class FairyPalaceDefData extends BaseDefData {

	/**
	 * 仙灵ID关联
	 */
	public int LevelInfoID;
	
	/**
	 * 奖励1角色
	 */
	public int RoleDropID;
	
	/**
	 * 奖励1角色权重
	 */
	public int RoleDropWeight;
	
	/**
	 * 奖励2特产
	 */
	public int SpecialtyDropID;
	
	/**
	 * 奖励2特产权重
	 */
	public int SpecialtyDropWeight;
	
	/**
	 * 奖励3极品
	 */
	public int TopDropID;
	
	/**
	 * 奖励3极品权重
	 */
	public int TopDropWeight;
	
	/**
	 * 奖励4道具
	 */
	public int EtcDropID;
	
	/**
	 * 奖励4道具权重
	 */
	public int EtcDropWeight;
	
	/**
	 * 魔化怪物概率
	 */
	public int DevilInvadeProbability;
	
	/**
	 * 击败魔物掉落ID
	 */
	public int KillDevilDropID;
	
	/**
	 * 救助仙灵掉落ID
	 */
	public int BeHelpedDropID;
	
	public int ID;
	
	public int[] getRandomDropId() {
		List<Integer> dropIds = new ArrayList<>();
		List<Integer> weightList = new ArrayList<>();
		List<Integer> awardTypeList = new ArrayList<>();
		// Each add to the three lists must stay in step, because a single index reads all of them.
		dropIds.add(RoleDropID);
		weightList.add(RoleDropWeight);
		awardTypeList.add(EPatrolEventType.RoleDrop.getValue());
		dropIds.add(SpecialtyDropID);
		weightList.add(SpecialtyDropWeight);
		awardTypeList.add(EPatrolEventType.SpecialtyDrop.getValue());
		dropIds.add(TopDropID);
		weightList.add(TopDropWeight);
		awardTypeList.add(EPatrolEventType.TopDrop.getValue());
		dropIds.add(EtcDropID);
		weightList.add(EtcDropWeight);
		awardTypeList.add(EPatrolEventType.EtcDrop.getValue());
		int randomIndex = MathTool.getIndexWeight(weightList);
		// Example: index 2 returns {TopDropID, EPatrolEventType.TopDrop.getValue()}.
		return new int[]{dropIds.get(randomIndex), awardTypeList.get(randomIndex)};
	}

}
